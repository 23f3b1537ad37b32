// Stand-in for it.sephiroth.android.library.xtooltip.Tooltip (sephiroth74 xtooltip), which no
// registry here serves. A text bubble in a PopupWindow beside an anchor view, styled by a view
// style (text colour, background, padding), floating up and down while shown, closed by touches
// as its ClosePolicy says. The arrow and overlay flags are kept but nothing is drawn for them.
package it.sephiroth.android.library.xtooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Tooltip {

	/**
	 * Only LEFT is defined in this stub; the library's Gravity also has RIGHT, TOP, BOTTOM and
	 * CENTER.
	 */
	public enum Gravity {
		LEFT
	}

	/** The floating movement while shown: how far (in px) and how long one way takes (ms). */
	public static final class Animation {
		private static final Animation DEFAULT = new Animation(8, 400);

		/** The library's predefined animations, as Java sees them. */
		public static final Companion Companion = new Companion();

		public static final class Companion {
			private Companion() {
			}

			public Animation getDEFAULT() {
				return DEFAULT;
			}
		}

		final int radius;
		final long duration;

		private Animation(int radius, long duration) {
			this.radius = radius;
			this.duration = duration;
		}
	}

	private final Context mContext;
	private final Builder mBuilder;
	private PopupWindow mPopup;
	private ValueAnimator mFloating;
	private Function1<? super Tooltip, Unit> mOnHidden;

	private Tooltip(Context context, Builder builder) {
		mContext = context;
		mBuilder = builder;
	}

	public Tooltip doOnHidden(Function1<? super Tooltip, Unit> onHidden) {
		mOnHidden = onHidden;
		return this;
	}

	/**
	 * Shows the tooltip over parent's window on the gravity side of the anchor (the builder's,
	 * else parent). With fitToScreen it is moved back inside the window's bounds.
	 */
	public void show(View parent, Gravity gravity, boolean fitToScreen) {
		if (mPopup != null) {
			return;
		}
		TextView content = mBuilder.mStyleId != null ? new TextView(mContext, null, 0, mBuilder.mStyleId) : new TextView(mContext);
		content.setText(mBuilder.mText);
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		View anchor = mBuilder.mAnchor != null ? mBuilder.mAnchor : parent;
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		int width = content.getMeasuredWidth();
		int height = content.getMeasuredHeight();
		int x = location[0] + mBuilder.mXOffset;
		int y = location[1] + mBuilder.mYOffset;
		if (gravity == Gravity.LEFT) {
			x -= width;
			y += (anchor.getHeight() - height) / 2;
		}
		if (fitToScreen) {
			View root = parent.getRootView();
			x = Math.max(0, Math.min(x, root.getWidth() - width));
			y = Math.max(0, Math.min(y, root.getHeight() - height));
		}

		mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ClosePolicy policy = mBuilder.mClosePolicy;
		if (policy != null && (policy.inside || policy.outside)) {
			mPopup.setOutsideTouchable(policy.outside);
			mPopup.setTouchInterceptor((v, event) -> {
				boolean inside = event.getAction() != MotionEvent.ACTION_OUTSIDE;
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (inside ? policy.inside : policy.outside) {
						dismiss();
						return policy.consume;
					}
				}
				return false;
			});
		}
		mPopup.setOnDismissListener(this::onDismissed);
		mPopup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y);

		if (mBuilder.mAnimation != null) {
			mFloating = ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, -mBuilder.mAnimation.radius, mBuilder.mAnimation.radius);
			mFloating.setDuration(mBuilder.mAnimation.duration);
			mFloating.setRepeatCount(ValueAnimator.INFINITE);
			mFloating.setRepeatMode(ValueAnimator.REVERSE);
			mFloating.start();
		}
	}

	public void dismiss() {
		if (mPopup != null) {
			mPopup.dismiss();
		}
	}

	private void onDismissed() {
		if (mFloating != null) {
			mFloating.cancel();
			mFloating = null;
		}
		mPopup = null;
		if (mOnHidden != null) {
			mOnHidden.invoke(this);
		}
	}

	public static class Builder {
		private final Context mContext;
		private View mAnchor;
		private int mXOffset;
		private int mYOffset;
		private boolean mFollowAnchor;
		private ClosePolicy mClosePolicy;
		private CharSequence mText;
		private Animation mAnimation;
		private Integer mStyleId;
		private boolean mArrow = true;
		private boolean mOverlay = true;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder anchor(View view, int xOffset, int yOffset, boolean follow) {
			mAnchor = view;
			mXOffset = xOffset;
			mYOffset = yOffset;
			// The follow flag is stored but never read, so the tooltip stays where show placed it;
			// in the library it moves with the anchor.
			mFollowAnchor = follow;
			return this;
		}

		public Builder closePolicy(ClosePolicy policy) {
			mClosePolicy = policy;
			return this;
		}

		public Builder text(CharSequence text) {
			mText = text;
			return this;
		}

		public Builder floatingAnimation(Animation animation) {
			mAnimation = animation;
			return this;
		}

		public Builder styleId(Integer styleId) {
			mStyleId = styleId;
			return this;
		}

		public Builder arrow(boolean arrow) {
			mArrow = arrow;
			return this;
		}

		public Builder overlay(boolean overlay) {
			mOverlay = overlay;
			return this;
		}

		public Tooltip create() {
			return new Tooltip(mContext, this);
		}
	}
}
