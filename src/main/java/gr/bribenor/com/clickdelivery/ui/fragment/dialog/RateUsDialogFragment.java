/*
 * Dialog with three answer buttons. A tap records the answer and dismisses the dialog. On any
 * dismissal, a DismissedEvent carrying the dialog's tag and the recorded answer is posted, but
 * only when something subscribes to that event. Because the answer starts as LATER, a dismissal
 * that no tap came before reports LATER.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.clickdelivery.R;

import org.greenrobot.eventbus.EventBus;

public class RateUsDialogFragment extends BaseDialogFragment {
  private Answer mAnswer = Answer.LATER;

  public static RateUsDialogFragment newInstance(String dialogTag) {
    RateUsDialogFragment f = new RateUsDialogFragment();
    f.setDialogTag(dialogTag);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dialog_rate_us, container, false);
  }

  /**
   * The event is posted here rather than in the click handler, so it also goes out when the dialog
   * closes without a tap.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    EventBus eventBus = EventBus.getDefault();
    if (eventBus.hasSubscriberForEvent(DismissedEvent.class)) {
      eventBus.post(new DismissedEvent(super.getDialogTag(), mAnswer));
    }
    super.onDismiss(dialog);
  }

  @OnClick({R.id.accept_button, R.id.later_button, R.id.never_button})
  public void onAnswerClick(View v) {
    // An id other than these three leaves the earlier answer unchanged.
    switch (v.getId()) {
      case R.id.accept_button:
        mAnswer = Answer.ACCEPT;
        break;
      case R.id.later_button:
        mAnswer = Answer.LATER;
        break;
      case R.id.never_button:
        mAnswer = Answer.NEVER;
        break;
    }
    // Dismissing while allowing state loss avoids the IllegalStateException that a plain dismiss
    // throws after the state has been saved.
    dismissAllowingStateLoss();
  }

  public enum Answer {
    ACCEPT,
    LATER,
    NEVER,
  }

  public static class DismissedEvent {
    private String mDialogTag;
    private Answer mAnswer;

    public DismissedEvent(String dialogTag, Answer answer) {
      mDialogTag = dialogTag;
      mAnswer = answer;
    }

    public String getDialogTag() {
      return mDialogTag;
    }

    public Answer getAnswer() {
      return mAnswer;
    }
  }
}
