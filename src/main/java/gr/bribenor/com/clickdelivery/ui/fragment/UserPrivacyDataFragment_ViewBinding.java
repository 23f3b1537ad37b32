/*
 * Binds UserPrivacyDataFragment's annotated fields for ButterKnife. The constructor looks up each
 * view in source, assigns it to the fragment and routes the banner close control's clicks to
 * onDeleteAccountTopInfoCloseClick. unbind reverses all of this.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class UserPrivacyDataFragment_ViewBinding implements Unbinder {
  private UserPrivacyDataFragment target;

  private View deleteAccountTopInfoCloseView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type; the quoted
   * description names the field or method in that error.
   */
  public UserPrivacyDataFragment_ViewBinding(final UserPrivacyDataFragment target, View source) {
    this.target = target;

    target.mFragmentUserPrivacyData = Utils.findRequiredViewAsType(source, R.id.fragment_user_privacy_data, "field 'mFragmentUserPrivacyData'", ViewGroup.class);
    target.mDeleteTopInfo = Utils.findRequiredView(source, R.id.delete_account_top_info, "field 'mDeleteTopInfo'");
    target.mMarketingOptinViewGroup = Utils.findRequiredViewAsType(source, R.id.marketing_optin_view_group, "field 'mMarketingOptinViewGroup'", ViewGroup.class);
    target.mMarketingOptinCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_marketing_optin, "field 'mMarketingOptinCheckBox'", CheckBox.class);
    target.mNewsletterOptinViewGroup = Utils.findRequiredViewAsType(source, R.id.newsletter_optin_view_group, "field 'mNewsletterOptinViewGroup'", ViewGroup.class);
    target.mNewsletterOptinCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_newsletter_optin, "field 'mNewsletterOptinCheckBox'", CheckBox.class);
    target.mSendPrivacyDataButton = Utils.findRequiredViewAsType(source, R.id.send_privacy_data_button, "field 'mSendPrivacyDataButton'", Button.class);
    target.mDeleteAccountButton = Utils.findRequiredViewAsType(source, R.id.delete_account_button, "field 'mDeleteAccountButton'", Button.class);
    deleteAccountTopInfoCloseView = Utils.findRequiredView(source, R.id.delete_account_top_info_close, "method 'onDeleteAccountTopInfoCloseClick'");
    // The debouncing listener drops a click that follows another before its reset runs, so a
    // double tap starts the slide animation only once.
    deleteAccountTopInfoCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteAccountTopInfoCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserPrivacyDataFragment target = this.target;
    // unbind works only once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentUserPrivacyData = null;
    target.mDeleteTopInfo = null;
    target.mMarketingOptinViewGroup = null;
    target.mMarketingOptinCheckBox = null;
    target.mNewsletterOptinViewGroup = null;
    target.mNewsletterOptinCheckBox = null;
    target.mSendPrivacyDataButton = null;
    target.mDeleteAccountButton = null;

    // Detaching the listener drops the view's reference to the fragment.
    deleteAccountTopInfoCloseView.setOnClickListener(null);
    deleteAccountTopInfoCloseView = null;
  }
}
