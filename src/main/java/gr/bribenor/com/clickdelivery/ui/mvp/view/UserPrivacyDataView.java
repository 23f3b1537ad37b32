/*
 * Callback interface that shares one progress flag between fetching privacy data and saving it,
 * with separate success and error methods for each.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.response.UserPrivacyDataResponse;

public interface UserPrivacyDataView {
    void onProgressChanged(final boolean isInProgress);

    void onUserPrivacyDataFetched(UserPrivacyDataResponse data);
    void onUserPrivacyDataFetchError(Throwable error);

    void onUserPrivacyDataSaved();
    void onUserPrivacyDataSaveError(Throwable error);
}
