/*
 * Non-cancelable dialog that presents a piñata offer in one of two modes: confirming the offer, or
 * confirming that the user wants to abandon it. Each button tap is reported as a
 * PinataChoiceEvent. The pinata and the mode come in through the arguments and are read in
 * onCreate. onViewCreated then sets visibility and texts from the mode and from whether the pinata
 * was already accepted, and posts one tracking event on first creation only. Close and reject both
 * report false, while accept reports true. Every tap dismisses the dialog.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.view.PinataTiersView;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class PinataDialogFragment extends BaseDialogFragment {
  public enum Mode {
    PINATA_CONFIRM,
    PINATA_ABANDON_CONFIRM,
  }

  private static final String ARG_PINATA = "arg_pinata";
  private static final String ARG_MODE = "arg_mode";

  @BindView(R.id.tiers)
  PinataTiersView mTiersView;
  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.description)
  TextView mDescription;
  @BindView(R.id.close_button)
  ImageButton mCloseButton;
  @BindView(R.id.reject_button)
  Button mRejectButton;
  @BindView(R.id.accept_button)
  Button mAcceptButton;

  private Pinata mPinata;
  private Mode mMode;

  /**
   * Bundle(1) is only a capacity hint; the bundle grows to hold both entries.
   */
  public static PinataDialogFragment newInstance(Pinata pinata, Mode mode, String tag) {
    Bundle args = new Bundle(1);
    args.putParcelable(ARG_PINATA, Parcels.wrap(pinata));
    args.putSerializable(ARG_MODE, mode);
    PinataDialogFragment f = new PinataDialogFragment();
    f.setArguments(args);
    f.setDialogTag(tag);
    f.setCancelable(false);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These reads need the arguments from newInstance; the pinata is unwrapped with the same
    // Parcels wrapper used to store it.
    mPinata = Parcels.unwrap(getArguments().getParcelable(ARG_PINATA));
    mMode = (Mode) getArguments().getSerializable(ARG_MODE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dialog_pinata, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mTiersView.setTiers(mPinata.getTiers());

    boolean hasAccepted = mPinata.hasAccepted();
    // There are three layouts. Confirm, not yet accepted: close button and tiers shown, no reject
    // button, "accept". Confirm, already accepted: a resume text with reject and "continue".
    // Abandon: abandonment title with "leave" and "stay". The title keeps its layout text in both
    // confirm cases.
    if (mMode == Mode.PINATA_CONFIRM) {
      if (hasAccepted) {
        mCloseButton.setVisibility(View.GONE);
        mTiersView.setVisibility(View.GONE);
        mDescription.setText(R.string.pinata_resume_description);
        mRejectButton.setText(R.string.pinata_reject);
        mRejectButton.setVisibility(View.VISIBLE);
        mAcceptButton.setText(R.string.pinata_continue);
      } else {
        mCloseButton.setVisibility(View.VISIBLE);
        mTiersView.setVisibility(View.VISIBLE);
        mDescription.setText(R.string.pinata_description);
        mRejectButton.setVisibility(View.GONE);
        mAcceptButton.setText(R.string.pinata_accept);
      }
    } else {
      mCloseButton.setVisibility(View.GONE);
      mTiersView.setVisibility(View.GONE);
      mTitle.setText(R.string.pinata_abandonment_title);
      mDescription.setText(R.string.pinata_abandonment_description);
      mRejectButton.setText(R.string.pinata_leave);
      mRejectButton.setVisibility(View.VISIBLE);
      mAcceptButton.setText(R.string.pinata_stay);
    }

    // A saved state means the dialog is being recreated, for example after rotation, so the
    // tracking event is skipped to avoid counting the same showing twice.
    if (savedInstanceState == null) {
      if (mMode == Mode.PINATA_CONFIRM) {
        if (hasAccepted) {
          EventBus.getDefault().post(new TrackerEvent.PinataResumeShownEvent(mPinata, mPinata.getAcceptedOffer()));
        } else {
          EventBus.getDefault().post(
              new TrackerEvent.PinataShownEvent(mPinata, CartManager.getInstance().getSelectedAddress()));
        }
      } else {
        EventBus.getDefault().post(
            new TrackerEvent.PinataAbandonStartedEvent(mPinata, PinataManager.getInstance().getSelectedOffer()));
      }
    }
  }

  /**
   * Close and reject post identical events, so subscribers cannot tell which of the two was
   * tapped.
   */
  @OnClick(R.id.close_button)
  void onCloseClick() {
    EventBus.getDefault().post(new PinataChoiceEvent(false, mPinata, mMode));
    dismiss();
  }

  @OnClick(R.id.reject_button)
  void onRejectClick() {
    EventBus.getDefault().post(new PinataChoiceEvent(false, mPinata, mMode));
    dismiss();
  }

  @OnClick(R.id.accept_button)
  void onAcceptClick() {
    EventBus.getDefault().post(new PinataChoiceEvent(true, mPinata, mMode));
    dismiss();
  }

  /**
   * The class is non-static so its constructor can read the enclosing dialog's tag.
   */
  public class PinataChoiceEvent {
    private boolean mIsAccepted;
    private Pinata mPinata;
    private Mode mMode;
    private String mDialogTag;

    PinataChoiceEvent(boolean isAccepted, Pinata pinata, Mode mode) {
      mIsAccepted = isAccepted;
      mPinata = pinata;
      mMode = mode;
      // The tag is captured when the event is built, so subscribers can tell which dialog instance
      // answered.
      mDialogTag = PinataDialogFragment.this.getDialogTag();
    }

    public boolean isAccepted() {
      return mIsAccepted;
    }

    public Pinata getPinata() {
      return mPinata;
    }

    public Mode getMode() {
      return mMode;
    }

    public String getDialogTag() {
      return mDialogTag;
    }
  }
}
