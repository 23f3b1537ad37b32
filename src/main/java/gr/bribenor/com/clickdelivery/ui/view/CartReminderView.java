/*
 * Displays one provisioning reminder as a tappable card. The constructor stores the reminder,
 * inflates and binds the layout, installs a click handler and then fills in the logo, title and
 * optional subtitle. A tap hands the stored reminder to whichever listener is set at that moment,
 * so the listener may be set after construction.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.Provisioning;

public class CartReminderView extends FrameLayout {

    public interface OnReminderClickListener {
        void onClick(Provisioning.Reminder reminder);
    }

    @BindView(R.id.reminder_logo)
    ImageView mReminderLogo;
    @BindView(R.id.reminder_title)
    TextView mReminderTitle;
    @BindView(R.id.reminder_subtitle)
    TextView mReminderSubtitle;
    /**
     * May be null; the card then keeps the layout's default content, and taps still forward null.
     */
    private Provisioning.Reminder mReminder;
    OnReminderClickListener mListener;

    public CartReminderView(Context context, Provisioning.Reminder reminder) {
        super(context);
        mReminder = reminder;
        inflate(getContext(), R.layout.layout_cart_reminder, this);
        ButterKnife.bind(this, this);
        // The listener is read when the tap happens, not when this lambda is created.
        super.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(mReminder);
            }
        });
        init();
    }

    public void setOnReminderClickListener(OnReminderClickListener listener) {
        mListener = listener;
    }

    private void init() {
        if (mReminder == null) {
            return;
        }
        // Picasso fetches the logo asynchronously and sets it into the image view when it arrives.
        Picasso.with(getContext())
                .load(mReminder.getLogo())
                .into(mReminderLogo);
        mReminderTitle.setText(mReminder.getTitle());

        // An empty or null subtitle hides its line rather than leaving blank space.
        if (!TextUtils.isEmpty(mReminder.getSubtitle())) {
            mReminderSubtitle.setText(mReminder.getSubtitle());
            mReminderSubtitle.setVisibility(VISIBLE);
        } else {
            mReminderSubtitle.setVisibility(GONE);
        }
    }
}
