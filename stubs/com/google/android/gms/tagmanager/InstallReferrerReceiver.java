// Stand-in for com.google.android.gms.tagmanager.InstallReferrerReceiver (Google Tag Manager for
// Android), which no registry here serves. Pushes the install referrer of an INSTALL_REFERRER
// broadcast to the data layer.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			TagManager.getInstance(context).getDataLayer().push("referrer", referrer);
		}
	}
}
