package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.response.UserPrivacyDataResponse;

import java.util.List;

/**
 * Home screen callbacks: progress, serving addresses, the user's privacy data and logout
 * completion.
 */
public interface HomeView {

    /**
     * Notification on progress change
     * @param inProgress true if in progress, false otherwise
     */
    void onProgressChanged(boolean inProgress);


    /**
     * Serving addresses updated
     * @param servingAddresses list of addresses
     */
    void onServingAddresses(List<Address> servingAddresses);

    /**
     * User privacy data have been fetched
     * @param response response containing relative user data
     */
    void onUserPrivacyDataFetched(UserPrivacyDataResponse response);

    /**
     * User privacy data could not be fetched
     * @param error fetch error
     */
    void onUserPrivacyDataFetchError(Throwable error);


    /**
     * Logout process has been completed
     */
    void onLogoutComplete();
}
