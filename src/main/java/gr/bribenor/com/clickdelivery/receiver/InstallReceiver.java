/*
 * Forwards every broadcast it receives to both the Adjust and the Google Tag Manager install
 * referrer receivers, so one registered receiver serves both.
 */
package gr.bribenor.com.clickdelivery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Adjust receives the intent first, and then Tag Manager receives the same intent.
        new AdjustReferrerReceiver().onReceive(context, intent);
        new InstallReferrerReceiver().onReceive(context, intent);
    }

}
