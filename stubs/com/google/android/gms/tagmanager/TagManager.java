// Stand-in for com.google.android.gms.tagmanager.TagManager (Google Tag Manager for Android),
// which no registry here serves. Opens the app's bundled default container (loading from the
// network is not done) and keeps one DataLayer in memory; dispatch sends nothing.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;

public class TagManager {

	private static TagManager sInstance;

	private final Context mContext;
	private final DataLayer mDataLayer = new DataLayer();
	private int mDispatchCount;

	private TagManager(Context context) {
		mContext = context;
	}

	public static synchronized TagManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TagManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	public DataLayer getDataLayer() {
		return mDataLayer;
	}

	/** The holder's status says whether the default container resource could be read. */
	public PendingResult<ContainerHolder> openContainer(String containerId, int defaultContainerResourceId) {
		Status status;
		// Success only means the resource opened: its contents are not read or parsed here,
		// whereas the real TagManager loads the default container from them.
		try (InputStream in = mContext.getResources().openRawResource(defaultContainerResourceId)) {
			status = Status.RESULT_SUCCESS;
		} catch (Resources.NotFoundException | IOException e) {
			status = new Status(CommonStatusCodes.ERROR, "No default container: " + e.getMessage());
		}
		return PendingResults.immediatePendingResult(new ContainerHolder(containerId, status));
	}

	/** Nothing is sent; the data layer keeps what was pushed. */
	public synchronized void dispatch() {
		mDispatchCount++;
	}
}
