/*
 * Fetches the device's last known location through the fused location provider for the bound
 * activity and hands it to a single stored listener. getLastKnownLocation reports null at once
 * when the GPS provider is off or neither location permission is granted. Otherwise
 * requestCurrentLocation asks the fused client for the last location and reports it, or null on
 * failure. Success and every failure path use the same callback method, so the listener must treat
 * null as "no location".
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class LocationHelper extends ActivityHelper {

    /**
     * Interface definition for a callback used to receive notifications when the
     * asynchronous operation on getting last known location is completed
     */
    public interface onLocationChangedListener {
        void onLocationDetectedSuccess(Location location);
    }

    private onLocationChangedListener mOnLocationChangedListener;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Attempts to acquire last known location.
     */
    public void getLastKnownLocation(onLocationChangedListener listener) {
        // Without a bound activity the call returns silently and the listener is never called.
        if (getActivity() == null) {
            return;
        }
        // Stored before the checks, and each call replaces it, so a still-pending earlier request
        // reports to the newest listener.
        this.mOnLocationChangedListener = listener;

        // Only the GPS provider is checked, so with GPS off no network-based location is tried.
        if (!isGpsEnabled() || !hasLocationPermissions()) {
            if (mOnLocationChangedListener != null) {
                mOnLocationChangedListener.onLocationDetectedSuccess(null);
            }
            return;
        }

        // A null listener skips the request entirely.
        if (mOnLocationChangedListener != null) {
            requestCurrentLocation();
        }
    }

    /**
     * Asynchronously retrieves location information
     */
    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {
        // Created once, against the activity bound at first use, and reused afterwards.
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }
        // Passing the activity ties both listeners to its lifecycle. A successful task can still
        // deliver a null location when none is cached, and that null also reaches the listener.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), location -> {
            // Success
            mOnLocationChangedListener.onLocationDetectedSuccess(location);
        }).addOnFailureListener(getActivity(), exception -> {
            // Fail
            mOnLocationChangedListener.onLocationDetectedSuccess(null);
        });
    }

    private boolean hasLocationPermissions() {
        // Either the coarse or the fine permission is enough.
        return getActivity() != null
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
