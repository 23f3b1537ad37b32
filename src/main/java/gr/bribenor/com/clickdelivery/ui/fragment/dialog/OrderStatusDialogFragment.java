/*
 * Shows a non-cancelable dialog with a spinning image while it asks its presenter for the order's
 * status every five seconds, for at most ten minutes from when the dialog first appeared. The
 * order id and start time are @State fields, so after recreation onStart runs the timer only for
 * the time that is left. Status results come back through onStatus. An accepted, cancelled or
 * delayed status ends polling, dismisses the dialog and posts a sticky OrderCompletedEvent.
 * Running out of time counts as a delayed status. An auth error posts a sticky AuthErrorEvent
 * instead. The timer stops in onStop, so no polling happens while the dialog is stopped.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.OrderStatus;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.OrderStatusPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OrderStatusView;

import icepick.State;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(OrderStatusPresenter.class)
public class OrderStatusDialogFragment extends NucleusBaseDialogFragment<OrderStatusPresenter>
    implements OrderStatusView {
  private static final String ARG_ORDER_ID = "arg_order_id";

  /**
   * 5,000 ms between polls; over the 600,000 ms window below that gives about 120 status requests.
   */
  private static final long CHECK_INTERVAL = TimeUnit.SECONDS.toMillis(5);
  private static final long MAX_CHECK_TIME = TimeUnit.MINUTES.toMillis(10);

  @State long mOrderId;
  @State long mStartMillis;

  @BindView(R.id.order_progress) ImageView mOrderProgress;

  private CountDownTimer mTimer;

  /**
   * orderId must be non-null, because putLong unboxes it.
   */
  public static OrderStatusDialogFragment newInstance(Long orderId, String dialogTag) {
    OrderStatusDialogFragment f = new OrderStatusDialogFragment();
    Bundle args = new Bundle(1);
    args.putLong(ARG_ORDER_ID, orderId);
    f.setArguments(args);
    f.setDialogTag(dialogTag);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Transparent);
    // This is read from the arguments on every creation, so the order id matches the one given to
    // newInstance even before any saved state is applied.
    mOrderId = getArguments().getLong(ARG_ORDER_ID);
    setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dialog_order_status, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    rotateProgressImage();

    long now = System.currentTimeMillis();
    // Only the first creation stamps the start time; on recreation the saved value is kept so the
    // deadline does not move.
    if (savedInstanceState == null) {
      mStartMillis = now;
    }
  }

  @Override public void onStart() {
    super.onStart();

    // Example: if the dialog is restarted 3 minutes in, elapsed is 180,000 ms and the timer runs
    // for the remaining 420,000 ms. If more than 600,000 ms have passed, one status request is
    // made; a non-final reply then reaches the time-out branch in onStatus and ends as delayed.
    long elapsedMillis = System.currentTimeMillis() - mStartMillis;
    if (elapsedMillis > MAX_CHECK_TIME) {
      requestOrderStatus();
    } else {
      startTimer(MAX_CHECK_TIME - elapsedMillis);
    }
  }

  @Override public void onStop() {
    stopTimer();
    super.onStop();
  }

  @Override
  public void onStatus(OrderStatus orderStatus) {
    // Sticky posting lets a subscriber that registers after the dismissal still receive the
    // result.
    if (orderStatus.isAccepted() || orderStatus.isCancelled() || orderStatus.isDelayed()) {
      stopTimer();
      dismiss();
      EventBus.getDefault().postSticky(new OrderCompletedEvent(orderStatus));
    } else {
      // Keep checking order status

      if ((System.currentTimeMillis() - mStartMillis) > MAX_CHECK_TIME) {
        onMaxCheckTimePassed();
      }
    }
  }

  @Override
  public void onAuthError() {
    // The timer stops before dismissing so no further ticks call the presenter for a closed
    // dialog.
    stopTimer();
    dismiss();
    EventBus.getDefault().postSticky(new AuthErrorEvent());
  }

  private void rotateProgressImage() {
    // Turns the image a full 360 degrees around its centre, at constant speed, forever, taking 2
    // seconds per turn.
    RotateAnimation animation = new RotateAnimation(0, 360,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    animation.setInterpolator(AnimationUtils.loadInterpolator(mOrderProgress.getContext(),
        android.R.anim.linear_interpolator));
    animation.setRepeatCount(Animation.INFINITE);
    animation.setDuration(2000L);

    mOrderProgress.startAnimation(animation);
  }

  /**
   * Polls the order status every check interval until the given time has passed.
   */
  private void startTimer(long millisInFuture) {
    // Any earlier timer is cancelled first, so repeated onStart calls never leave two timers
    // polling.
    stopTimer();
    mTimer = new CountDownTimer(millisInFuture, CHECK_INTERVAL) {
      @Override
      public void onTick(long millisUntilFinished) {
        requestOrderStatus();
      }

      @Override
      public void onFinish() {
        onMaxCheckTimePassed();
      }
    }.start();
  }

  private void stopTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      // Nulling makes stopTimer idempotent; onStatus, onAuthError and onStop may all call it.
      mTimer = null;
    }
  }

  private void requestOrderStatus() {
    // A tick is skipped while a request is still pending, so slow replies do not pile up duplicate
    // requests.
    if (!getPresenter().isPendingOrderStatus()) {
      getPresenter().requestOrderStatus(mOrderId);
    }
  }

  /**
   * Passes a delayed status back into onStatus, so the time-out ends the same way a reported delay
   * does.
   */
  private void onMaxCheckTimePassed() {
    // The maximum check time has passed, treat the order as delayed.
    onStatus(OrderStatus.createDelayed());
  }

  /**
   * Carries the final status to the subscriber that receives the sticky post.
   */
  public static class OrderCompletedEvent {
    OrderStatus mOrderStatus;

    OrderCompletedEvent(OrderStatus orderStatus) {
      mOrderStatus = orderStatus;
    }

    public OrderStatus getOrderStatus() {
      return mOrderStatus;
    }
  }

  public static class AuthErrorEvent {
  }

}
