/*
 * Extends LoginView with callbacks for provisioning completion, a UDL parsed into a path or an
 * error, a user or a coded user error, and a loaded address.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.User;

public interface SplashView extends LoginView{

    void onProvisioningCompleted();

    void onParseUDLSuccess(final String path);

    void onParseUDLError(final Throwable error);

    void onUser(final User user);

    void onUserError(String errorCode, Throwable error);

    void onAddressLoad(final Address address);
}
