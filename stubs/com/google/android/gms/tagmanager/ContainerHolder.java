// Stand-in for com.google.android.gms.tagmanager.ContainerHolder (Google Tag Manager for
// Android), which no registry here serves. Holds the opened container: the app's bundled default
// one, as no newer version is ever fetched.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {

	public interface ContainerAvailableListener {
		void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
	}

	private final String mContainerId;
	private final Status mStatus;
	private ContainerAvailableListener mContainerAvailableListener;
	private boolean mAvailabilityReported;

	ContainerHolder(String containerId, Status status) {
		mContainerId = containerId;
		mStatus = status;
	}

	@Override
	public Status getStatus() {
		return mStatus;
	}

	public void setContainerAvailableListener(ContainerAvailableListener listener) {
		mContainerAvailableListener = listener;
	}

	/**
	 * No server to ask: the container at hand (the default one) is reported available, once, as
	 * no newer version ever comes.
	 */
	public void refresh() {
		if (mStatus.isSuccess() && mContainerAvailableListener != null && !mAvailabilityReported) {
			mAvailabilityReported = true;
			mContainerAvailableListener.onContainerAvailable(this, mContainerId);
		}
	}
}
