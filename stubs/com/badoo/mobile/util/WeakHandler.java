// Stand-in for com.badoo.mobile.util.WeakHandler (badoo android-weak-handler), which no registry
// here serves. Posts to the main thread's Handler without the Handler's queue keeping the
// Runnable (and what it captures) alive: the queue holds only a weak reference, this WeakHandler
// the strong one, so once the WeakHandler is gone its pending Runnables do not run.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class WeakHandler {

	/**
	 * Always the main looper here; the real WeakHandler's no-argument constructor uses the looper
	 * of the thread that creates it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** The pending Runnables, held here so that they live as long as this WeakHandler. */
	private final Set<Runnable> mPending = new HashSet<>();

	public final boolean postDelayed(Runnable runnable, long delayMillis) {
		synchronized (mPending) {
			mPending.add(runnable);
		}
		return mHandler.postDelayed(new WeakRunnable(this, runnable), delayMillis);
	}

	private void run(Runnable runnable) {
		synchronized (mPending) {
			if (!mPending.remove(runnable)) {
				return;
			}
		}
		runnable.run();
	}

	private static class WeakRunnable implements Runnable {
		private final WeakReference<WeakHandler> mOwner;
		private final WeakReference<Runnable> mRunnable;

		WeakRunnable(WeakHandler owner, Runnable runnable) {
			mOwner = new WeakReference<>(owner);
			mRunnable = new WeakReference<>(runnable);
		}

		@Override
		public void run() {
			WeakHandler owner = mOwner.get();
			Runnable runnable = mRunnable.get();
			if (owner != null && runnable != null) {
				owner.run(runnable);
			}
		}
	}
}
