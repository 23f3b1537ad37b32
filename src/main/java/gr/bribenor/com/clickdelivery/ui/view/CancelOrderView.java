/*
 * Three-step order-cancellation panel driven by CancelOrderPresenter. FIRST offers to cancel,
 * SECOND asks for confirmation, and THIRD shows success. A countdown started through
 * setRemainingTimeMillis updates the time text every second; when it finishes it marks the view
 * expired, which disables the start button. The accept button calls the presenter, which answers
 * through onProgressChange, onSuccess and onError. updateContents derives visibility from
 * mCurrentStep and mExpired, and updateTexts derives text from the restaurant and the allowed
 * time, so setRestaurant and setAllowedCancelTime show only after refresh. Icepick keeps the step
 * and flags across recreation, and restoring calls refresh.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.CancelOrderPresenter;

import icepick.Icepick;
import icepick.State;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusLinearLayout;

@RequiresPresenter(CancelOrderPresenter.class)
public class CancelOrderView
        extends NucleusLinearLayout<CancelOrderPresenter>
        implements gr.bribenor.com.clickdelivery.ui.mvp.view.CancelOrderView {

    /**
     * In seconds; 120 appears as 2 minutes in the start subtext.
     */
    private static final long DEFAULT_ALLOWED_CANCEL_TIME_SECONDS = 120;
    @BindView(R.id.cancel_order__icon)
    View mIcon;

    @BindView(R.id.cancel_order__time)
    TextView mTime;

    @BindView(R.id.cancel_order__first_step)
    ViewGroup mFirstStep;
    @BindView(R.id.cancel_order__subtext)
    TextView mStartSubtext;
    @BindView(R.id.cancel_order__button)
    Button mStartButton;

    @BindView(R.id.cancel_order__second_step)
    ViewGroup mSecondStep;
    @BindView(R.id.cancel_order__confirm_subtext)
    TextView mConfirmSubtext;
    @BindView(R.id.cancel_order__reject_button)
    Button mRejectButton;
    @BindView(R.id.cancel_order__accept_button)
    Button mAcceptButton;

    @BindView(R.id.cancel_order__third_step)
    ViewGroup mThirdStep;
    @BindView(R.id.cancel_order__success_subtext)
    TextView mSuccessSubtext;

    @BindView(R.id.cancel_order__loading)
    ViewGroup mProgressView;

    /**
     * Saved and restored by the generated CancelOrderView$$Icepick injector, which is why these
     * fields are package-private.
     */
    @State
    Step mCurrentStep = Step.FIRST;
    @State
    boolean mIsUserCancelled = false;
    @State
    boolean mExpired = false;

    private Long mOrderId;
    /**
     * Seconds, unlike the millisecond value given to setRemainingTimeMillis.
     */
    private Long mAllowedCancelTime = DEFAULT_ALLOWED_CANCEL_TIME_SECONDS;
    private Restaurant mRestaurant;
    private OnOrderCancelledListener mOnOrderCancelledListener;
    private CountDownTimer mTimer;
    private static final String DIALOG_TAG_ERROR = "CancelOrderPresenter.error_dialog_tag";

    public CancelOrderView(Context context) {
        super(context);
        init(context);
    }

    public CancelOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CancelOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CancelOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Icepick unwraps its Bundle before super receives the parent state; refresh then redraws
        // from the restored fields.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        refresh();
    }

    @Override
    public void onProgressChange(boolean active) {
        mProgressView.setVisibility(active ? VISIBLE : GONE);
    }

    @Override
    public void onSuccess(BasicResponse response) {
        // The timer is stopped so its onFinish cannot later mark the view expired and reset the
        // success step.
        stopTimer();
        mIsUserCancelled = true;
        mCurrentStep = Step.THIRD;
        updateContents();
        if (mOnOrderCancelledListener != null) {
            mOnOrderCancelledListener.onOrderCancelled();
        }
    }

    @Override
    public void onError(String errorCode, Throwable throwable) {
        // A missed-window reply from the server is handled the same way as the local timer running
        // out.
        if ("cancellation_window_missed".equals(errorCode)) {
            onTimerExpired();
        } else {
            // Any other error returns to the confirmation step so the user can retry; the dialog
            // is shown only when getActivity returns non-null.
            mCurrentStep = Step.SECOND;
            updateContents();

            if (getActivity() != null) {
                DialogUtils.alert(getActivity(), R.string.warning, R.string.cancel_order_error,
                        DIALOG_TAG_ERROR);
            }
        }
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant = restaurant;
    }

    public void setOrderId(Long orderId) {
        mOrderId = orderId;
    }

    public void setAllowedCancelTime(Long allowedCancelTime) {
        mAllowedCancelTime = allowedCancelTime;
    }

    /**
     * Starts or restarts the countdown; the value is unboxed in startTimer, so it must not be
     * null.
     */
    public void setRemainingTimeMillis(Long remainingTime) {
        startTimer(remainingTime);
    }

    public boolean isUserCancelled() {
        return mIsUserCancelled;
    }

    public void setOnOrderCancelledListener(OnOrderCancelledListener onOrderCancelledListener) {
        mOnOrderCancelledListener = onOrderCancelledListener;
    }

    public void refresh() {
        updateTexts();
        updateContents();
    }

    private void init(Context context) {
        setSaveEnabled(true);

        // Inflating with attachToRoot true adds the layout's children to this LinearLayout.
        // Binding must come before the listeners below, because the button fields are null until
        // then.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_cancel_order, this, true));

        mStartButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Once expired, this button and the accept button only set the step back to FIRST;
                // resetStep does not redraw, so the change shows on the next updateContents.
                if (!mExpired) {
                    mCurrentStep = Step.SECOND;
                    updateContents();
                } else {
                    resetStep();
                }
            }
        });
        mAcceptButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (!mExpired) {
                    getPresenter().requestCancelOrder(mOrderId);
                } else {
                    resetStep();
                }
            }
        });
        mRejectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mCurrentStep = Step.FIRST;
                updateContents();
            }
        });

        // First draw, which uses the default allowed time and no restaurant until the setters and
        // refresh run.
        mCurrentStep = Step.FIRST;
        updateContents();
        refresh();
    }

    private void updateTexts() {
        Context context = getContext();
        if (context == null) return;

        if (mRestaurant != null) {
            String title = mRestaurant.getTitle();
            mConfirmSubtext.setText(Utils.getText(context, R.string.cancel_order_confirm_subtext, title));
            mSuccessSubtext.setText(Utils.getText(context, R.string.cancel_order_success_subtext, title));
        }
        // For example, 90 seconds gives 1.5 minutes, formatted with the "#.#" pattern.
        double minutes = mAllowedCancelTime / 60.0d;
        String minutesText = Utils.formatNumber(minutes, "#.#");
        mStartSubtext.setText(context.getString(R.string.cancel_order_subtext, minutesText));
    }

    private void updateContents() {
        mFirstStep.setVisibility(mCurrentStep == Step.FIRST ? VISIBLE : GONE);
        mSecondStep.setVisibility(mCurrentStep == Step.SECOND ? VISIBLE : GONE);
        mThirdStep.setVisibility(mCurrentStep == Step.THIRD ? VISIBLE : GONE);
        // The countdown text is hidden only on the success step.
        mTime.setVisibility(mCurrentStep != Step.THIRD ? VISIBLE : GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
        // The icon grows to the large size on the success step.
        params.width = params.height = getContext().getResources().getDimensionPixelSize(
                mCurrentStep == Step.THIRD ? R.dimen.cancel_order_icon_large_size : R.dimen.cancel_order_icon_size);
        mIcon.setLayoutParams(params);

        mStartButton.setEnabled(!mExpired);

        // Runs after updateTexts inside refresh, so the expired message replaces the normal start
        // subtext and the time is pinned at zero.
        if (mExpired) {
            mTime.setText(Utils.formatMillisToMinutesSeconds(0L));
            mStartSubtext.setText(getResources().getString(R.string.cancel_order_expired_subtext, "210 000 0000"));
        }
    }

    private void startTimer(Long remainingTime) {
        stopTimer();

        // A negative remaining time is clamped to 0, so the timer finishes almost at once and
        // marks the view expired.
        Long timerRemainingMillis = remainingTime < 0 ? 0 : remainingTime;
        // A 1000 ms interval makes onTick update the time text about once per second.
        mTimer = new CountDownTimer(timerRemainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CancelOrderView.this.onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CancelOrderView.this.onTimerExpired();
            }
        };
        mTimer.start();
    }

    private void onTimerTick(long millisUntilFinished) {
        mTime.setText(Utils.formatMillisToMinutesSeconds(millisUntilFinished));
    }

    private void onTimerExpired() {
        // The step is reset before the flag is set and refresh runs, so the expired view shows
        // FIRST with its start button disabled.
        resetStep();
        mExpired = true;
        refresh();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void resetStep() {
        mCurrentStep = Step.FIRST;
    }

    /**
     * Enums are Serializable, which lets the injector store the step with putSerializable.
     */
    enum Step {
        FIRST,
        SECOND,
        THIRD
    }

    public interface OnOrderCancelledListener {
        void onOrderCancelled();
    }
}
