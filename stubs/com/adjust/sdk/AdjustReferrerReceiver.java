// Stand-in for com.adjust.sdk.AdjustReferrerReceiver (Adjust Android SDK), which no registry
// here serves. Hands the install referrer of an INSTALL_REFERRER broadcast to Adjust.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			Adjust.addReferrer(referrer);
		}
	}
}
