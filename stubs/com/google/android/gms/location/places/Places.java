// Stand-in for com.google.android.gms.location.places.Places (the legacy Places API of
// play-services-places up to 16.x), which no registry here serves. The app only adds the two
// Apis to its GoogleApiClient; their client connects at once, in process, and offers nothing.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Places {

	public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = newApi("Places.GEO_DATA_API");
	public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = newApi("Places.PLACE_DETECTION_API");

	private Places() {
	}

	private static Api<Api.ApiOptions.NoOptions> newApi(String name) {
		return new Api<>(name, new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
			@Override
			public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
					Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
					GoogleApiClient.OnConnectionFailedListener listener) {
				return new LocalClient();
			}

			@Override
			public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
					Api.ApiOptions.NoOptions options,
					com.google.android.gms.common.api.internal.ConnectionCallbacks callbacks,
					com.google.android.gms.common.api.internal.OnConnectionFailedListener listener) {
				return new LocalClient();
			}
		}, new Api.ClientKey<LocalClient>());
	}

	/** Needs no service: connecting succeeds at once. */
	private static final class LocalClient implements Api.Client {
		private boolean mConnected;

		@Override
		public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
			mConnected = true;
			callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
		}

		@Override
		public void disconnect() {
			mConnected = false;
		}

		@Override
		public boolean isConnected() {
			return mConnected;
		}

		@Override
		public boolean isConnecting() {
			return false;
		}

		/**
		 * Does nothing here; a BaseGmsClient makes a remote service request to Google Play
		 * services for it.
		 */
		@Override
		public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
		}

		@Override
		public boolean requiresSignIn() {
			return false;
		}

		@Override
		public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
			callbacks.onSignOutComplete();
		}

		@Override
		public boolean requiresAccount() {
			return false;
		}

		/**
		 * False here; a client built on BaseGmsClient returns true, because it runs through Google
		 * Play services.
		 */
		@Override
		public boolean requiresGooglePlayServices() {
			return false;
		}

		@Override
		public boolean providesSignIn() {
			return false;
		}

		@Override
		public Intent getSignInIntent() {
			return null;
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		}

		@Override
		public IBinder getServiceBrokerBinder() {
			return null;
		}

		@Override
		public Feature[] getRequiredFeatures() {
			return new Feature[0];
		}

		/**
		 * Empty here; a BaseGmsClient returns the Google Play services package name.
		 */
		@Override
		public String getEndpointPackageName() {
			return "";
		}

		/**
		 * 0 here; a BaseGmsClient requires the Play services version that the library was built
		 * against.
		 */
		@Override
		public int getMinApkVersion() {
			return 0;
		}

		@Override
		public Feature[] getAvailableFeatures() {
			return new Feature[0];
		}

		@Override
		public Set<Scope> getScopesForConnectionlessNonSignIn() {
			return Collections.emptySet();
		}
	}
}
