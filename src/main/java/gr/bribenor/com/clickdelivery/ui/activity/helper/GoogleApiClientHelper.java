/*
 * Owns a lazily built Google Play services client for sign-in, location and places, and reports
 * connection outcomes on the EventBus. initGoogleApiClient builds the client against the bound
 * activity with auto-management and connects it. onConnected first carries out any sign-out that
 * signOut deferred while the client was not connected, then posts GoogleApiConnectedEvent. onStop
 * and unbind disconnect the client, and unbind also drops it so the next getGoogleApiClient builds
 * a new one.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.clickdelivery.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class GoogleApiClientHelper extends ActivityHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static class GoogleApiConnectionFailedEvent {

        private ConnectionResult mConnectionResult;

        GoogleApiConnectionFailedEvent(ConnectionResult connectionResult) {
            this.mConnectionResult = connectionResult;
        }

        ConnectionResult getConnectionResult() {
            return mConnectionResult;
        }
    }

    public static class GoogleApiConnectedEvent {

        private Bundle mBundle;

        GoogleApiConnectedEvent(Bundle bundle) {
            this.mBundle = bundle;
        }

        public Bundle getBundle() {
            return mBundle;
        }
    }

    @State Location mLocation;

    private boolean mSignOutRequested = false;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays -1 until setAction is called. The helper itself never reads it.
     */
    private int mAction = -1;

    @Override
    public void unbind(AppCompatActivity activity) {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        super.unbind(activity);
    }

    /**
     * Suspension is ignored and no event is posted.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mSignOutRequested) {
            // The flag is reset before signing out so a later reconnect does not sign out again.
            mSignOutRequested = false;
            googleApiSignOut();
        }
        EventBus.getDefault().post(new GoogleApiConnectedEvent(bundle));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        EventBus bus = EventBus.getDefault();
        // Posted only when something subscribes, so a failure with no listener is dropped without
        // EventBus's no-subscriber event.
        if (bus.hasSubscriberForEvent(GoogleApiConnectionFailedEvent.class)) {
            bus.post(new GoogleApiConnectionFailedEvent(connectionResult));
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        // Built lazily. The method returns null when no activity is bound, because
        // initGoogleApiClient then returns without building anything.
        if (mGoogleApiClient == null) {
            initGoogleApiClient();
        }
        return mGoogleApiClient;
    }

    public void initGoogleApiClient() {
        if (getActivity() == null) {
            return;
        }
        AppCompatActivity activity = getActivity();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client to the activity's lifecycle and sends connection
        // failures to this helper's onConnectionFailed. The id token request uses the web client
        // id from resources.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .enableAutoManage(activity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .build();
        // Registering this helper for callbacks is what lets onConnected post its event and finish
        // a deferred sign-out.
        mGoogleApiClient.registerConnectionCallbacks(this);
        mGoogleApiClient.connect();
    }

    public void onStop() {
        if (mGoogleApiClient != null) {
            // Releases auto-management and disconnects but keeps the client object, so
            // getGoogleApiClient later returns this same, now disconnected client, and signOut
            // reconnects it.
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    public void signOut() {
        if (mGoogleApiClient == null) {
            initGoogleApiClient();
        }
        // Signs out at once when connected. Otherwise it records the request and starts a
        // connection unless one is already in progress, and onConnected then performs the
        // sign-out.
        if (mGoogleApiClient.isConnected()) {
            googleApiSignOut();
        } else {
            mSignOutRequested = true;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    private void googleApiSignOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        mAction = action;
    }

}
