/*
 * Holds one AppCompatActivity between bind and unbind and gives subclasses shortcuts to its
 * fragment manager and to startActivity. Bind must come first: after unbind, getActivity returns
 * null and the protected helpers would throw NullPointerException.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A small helper class that provides access to the {@link AppCompatActivity} object
 */
public class ActivityHelper {

    private AppCompatActivity mActivity;

    public void bind(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    /**
     * The argument is ignored, so the stored activity is cleared whichever instance is passed.
     */
    public void unbind(AppCompatActivity activity) {
        this.mActivity = null;
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    protected FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    protected void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    protected void startActivity(Intent intent, Bundle options) {
        getActivity().startActivity(intent, options);
    }
}
