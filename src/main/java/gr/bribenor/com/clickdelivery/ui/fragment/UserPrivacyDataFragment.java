/*
 * Shows the signed-in user's marketing and newsletter consent and their account-deletion request,
 * and lets them change and resend these. Each setting is kept twice: a server value (the last one
 * fetched or saved) and a temp value (what the screen shows and sends). A successful save copies
 * temp into server, and a failed save rolls temp back. Deletion goes through a confirm dialog
 * whose answer arrives over EventBus between onStart and onStop; accepting it sets the
 * ban-deletion flag and saves. The ban-deletion flag is also copied onto the logged-in user in
 * UserManager, and that user flag decides whether the top info banner is shown.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.response.UserPrivacyDataResponse;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserPrivacyDataPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserPrivacyDataView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(value = UserPrivacyDataPresenter.class)
public class UserPrivacyDataFragment extends BaseFragment<UserPrivacyDataPresenter> implements UserPrivacyDataView {

    /**
     * Tags that tell this screen's dialogs apart; only the delete-confirm tag is checked again, in
     * onConfirmDismissedEvent.
     */
    private static final String DIALOG_TAG_USER_PRIVACY_DATA_ERROR = "user_privacy_data_save_error_dialog";
    private static final String DIALOG_TAG_USER_PRIVACY_DATA_DELETE_ACCOUNT_SUCCESS = "user_privacy_data_delete_account_success_dialog";
    private static final String DIALOG_TAG_USER_PRIVACY_DATA_FETCH_ERROR = "user_privacy_data_fetch_error_dialog";
    private static final String DIALOG_TAG_USER_PRIVACY_DELETE_ACCOUNT_CONFIRM = "user_privacy_delete_account_confirm_dialog";

    /**
     * Root group that onUserPrivacyDataFetched makes visible once the data has arrived.
     */
    @BindView(R.id.fragment_user_privacy_data)
    ViewGroup mFragmentUserPrivacyData;
    /**
     * Info banner whose visibility is set by updateTopInfoForDeleteAccount and which the close
     * click slides away.
     */
    @BindView(R.id.delete_account_top_info)
    View mDeleteTopInfo;
    @BindView(R.id.marketing_optin_view_group)
    ViewGroup mMarketingOptinViewGroup;
    @BindView(R.id.checkbox_marketing_optin)
    CheckBox mMarketingOptinCheckBox;
    @BindView(R.id.newsletter_optin_view_group)
    ViewGroup mNewsletterOptinViewGroup;
    @BindView(R.id.checkbox_newsletter_optin)
    CheckBox mNewsletterOptinCheckBox;
    @BindView(R.id.send_privacy_data_button)
    Button mSendPrivacyDataButton;
    @BindView(R.id.delete_account_button)
    Button mDeleteAccountButton;

    /**
     * Last values confirmed by a fetch or a save; onUserPrivacyDataSaveError restores the temp
     * values from these.
     */
    private boolean mHasMarketingOptinServerValue;
    private boolean mHasNewsletterOptinServerValue;
    private boolean mHasBanDeletionServerValue;
    /**
     * Pending values shown by the checkboxes and sent on save; the checkboxes only mirror these
     * flags.
     */
    private boolean mHasMarketingOptinTemp;
    private boolean mHasNewsletterOptinTemp;
    private boolean mHasBanDeletionTemp;
    /**
     * Marks that the save in flight came from the delete flow, so only that save shows the success
     * alert. It is cleared on success, on error and on every confirm-dialog dismissal.
     */
    private boolean mIsDeleteAccount;
    /**
     * Once set, the banner stays hidden for this fragment instance, even after later fetches or
     * saves.
     */
    private boolean mHasDismissedDeleteNotification;

    public static UserPrivacyDataFragment newInstance() {
        return new UserPrivacyDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_privacy_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the fetch so the banner first reflects the flag cached on the user model;
        // the fetch result refreshes it.
        updateTopInfoForDeleteAccount();

        // Initial request to fetch privacy data.
        getPresenter().requestPrivacyDataFetch();

        // Tapping anywhere on the row flips the temp flag, and the checkbox follows it; for
        // example, false becomes true and the box is checked.
        mMarketingOptinViewGroup.setOnClickListener(v -> {
            mHasMarketingOptinTemp = !mHasMarketingOptinTemp;
            mMarketingOptinCheckBox.setChecked(mHasMarketingOptinTemp);
        });

        mNewsletterOptinViewGroup.setOnClickListener(v -> {
            mHasNewsletterOptinTemp = !mHasNewsletterOptinTemp;
            mNewsletterOptinCheckBox.setChecked(mHasNewsletterOptinTemp);
        });

        // Sends the pending values as they stand; ban-deletion keeps its fetched value unless the
        // delete flow changed it.
        mSendPrivacyDataButton.setOnClickListener(v -> getPresenter().requestPrivacyDataSave(
                mHasMarketingOptinTemp,
                mHasNewsletterOptinTemp,
                mHasBanDeletionTemp
        ));

        // The dialog's answer comes back as an EventBus event, and onConfirmDismissedEvent
        // recomputes mIsDeleteAccount from it.
        mDeleteAccountButton.setOnClickListener(v -> {
            mIsDeleteAccount = true;

            DialogOptions options = new DialogOptions.Builder()
                    .title(R.string.user_privacy_delete_account_dialog_title)
                    .message(R.string.user_privacy_delete_account_dialog_text)
                    .tag(DIALOG_TAG_USER_PRIVACY_DELETE_ACCOUNT_CONFIRM)
                    .accept(R.string.yes)
                    .reject(R.string.no)
                    .build();

            DialogUtils.confirm(this.getActivity(), options);
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        setupActionBar();

        // Registered only while started, so a dialog dismissal posted while unregistered does not
        // reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(boolean showProgress) {
        if (showProgress) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    /**
     * The values just sent become the server values. The banner and checkboxes are then refreshed,
     * and the delete button is disabled once ban-deletion is true.
     */
    @Override
    public void onUserPrivacyDataSaved() {
        mHasMarketingOptinServerValue = mHasMarketingOptinTemp;
        mHasNewsletterOptinServerValue = mHasNewsletterOptinTemp;
        mHasBanDeletionServerValue = mHasBanDeletionTemp;

        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().getUser().setHasBanDeletion(mHasBanDeletionTemp);
        }

        updateTopInfoForDeleteAccount();
        updateCheckBoxesAndDeleteAccountButton();

        // The success alert is shown only for the delete flow; a plain opt-in save shows nothing.
        if (mIsDeleteAccount) {
            mIsDeleteAccount = false;
            DialogUtils.alert(this.getActivity(),
                    R.string.user_privacy_delete_account_success_title,
                    R.string.user_privacy_delete_account_success_text,
                    DIALOG_TAG_USER_PRIVACY_DATA_DELETE_ACCOUNT_SUCCESS
            );
        }
    }

    /**
     * Rolls every temp flag back to the server value. For example, if marketing was toggled to
     * true but the server value is false, it returns to false and its box is unchecked. A failed
     * delete returns ban-deletion to false, which re-enables the delete button.
     */
    @Override
    public void onUserPrivacyDataSaveError(Throwable e) {
        mIsDeleteAccount = false;

        mHasMarketingOptinTemp = mHasMarketingOptinServerValue;
        mHasNewsletterOptinTemp = mHasNewsletterOptinServerValue;
        mHasBanDeletionTemp = mHasBanDeletionServerValue;

        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().getUser().setHasBanDeletion(mHasBanDeletionTemp);
        }

        updateCheckBoxesAndDeleteAccountButton();

        DialogUtils.alert(this.getActivity(),
                getString(R.string.failure),
                getString(R.string.user_privacy_generic_error),
                DIALOG_TAG_USER_PRIVACY_DATA_ERROR
        );
    }

    @Override
    public void onUserPrivacyDataFetched(UserPrivacyDataResponse response) {
        // Both copies are overwritten by the response, so any unsaved toggles are discarded.
        mHasMarketingOptinTemp = mHasMarketingOptinServerValue = response.hasMarketingOptin();
        mHasNewsletterOptinTemp = mHasNewsletterOptinServerValue = response.hasNewsletterOptin();
        mHasBanDeletionTemp = mHasBanDeletionServerValue = response.hasBanDeletion();

        // Update user model delete flag in case it has already changed.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().getUser().setHasBanDeletion(mHasBanDeletionTemp);
        }

        updateTopInfoForDeleteAccount();
        updateCheckBoxesAndDeleteAccountButton();

        // Show views once the data is fetched.
        mFragmentUserPrivacyData.setVisibility(View.VISIBLE);
    }

    /**
     * The root group's visibility is left unchanged here, and no retry is made.
     */
    @Override
    public void onUserPrivacyDataFetchError(Throwable throwable) {
        DialogUtils.alert(this.getActivity(),
                R.string.connection_error,
                R.string.connection_error_desc,
                DIALOG_TAG_USER_PRIVACY_DATA_FETCH_ERROR
        );
    }

    /**
     * Slides the banner from 0 to minus its own height over 350 ms with deceleration, then makes
     * it GONE so it stops taking space. For example, a 120 px banner ends at -120.
     */
    @OnClick(R.id.delete_account_top_info_close)
    void onDeleteAccountTopInfoCloseClick() {
        mHasDismissedDeleteNotification = true;

        ValueAnimator slideAnimator = ValueAnimator
                .ofFloat(0, -mDeleteTopInfo.getHeight())
                .setDuration(350);

        Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);

        slideAnimator.setInterpolator(interpolator);

        slideAnimator.addUpdateListener(animation -> {
            float translationY = (float) animation.getAnimatedValue();
            mDeleteTopInfo.setTranslationY(translationY);
        });

        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDeleteTopInfo.setVisibility(View.GONE);
            }
        });

        slideAnimator.start();
    }

    @Subscribe
    public void onConfirmDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
        // Reset for every dismissed confirm dialog, whatever its tag, so a declined delete never
        // leaves the flag set.
        mIsDeleteAccount = false;

        if (DIALOG_TAG_USER_PRIVACY_DELETE_ACCOUNT_CONFIRM.equals(event.getDialogTag())) {
            if (event.isAccepted()) {
                mIsDeleteAccount = true;
                // Ban-deletion is set before the save; if the save fails,
                // onUserPrivacyDataSaveError restores it from the server value.
                mHasBanDeletionTemp = true;
                getPresenter().requestPrivacyDataSave(
                        mHasMarketingOptinTemp,
                        mHasNewsletterOptinTemp,
                        mHasBanDeletionTemp
                );
            }
        }
    }

    private void setupActionBar() {
        hasElevatedActionbar(true);
        setActionBarTitle(R.string.user_privacy_fragment_title);
        setActionbarColor(R.color.colorPrimary);
    }

    /**
     * Copies the temp flags to the views; the delete button stays enabled only while no deletion
     * has been requested.
     */
    private void updateCheckBoxesAndDeleteAccountButton() {
        mMarketingOptinCheckBox.setChecked(mHasMarketingOptinTemp);
        mNewsletterOptinCheckBox.setChecked(mHasNewsletterOptinTemp);
        mDeleteAccountButton.setEnabled(!mHasBanDeletionTemp);
    }

    /**
     * The banner shows only when a user is logged in, their model has ban-deletion set, and the
     * banner has not been dismissed; otherwise it is GONE.
     */
    private void updateTopInfoForDeleteAccount() {
        if (UserManager.getInstance().isLoggedIn()) {
            boolean shouldShow = UserManager.getInstance().getUser().hasBanDeletion() && !mHasDismissedDeleteNotification;
            mDeleteTopInfo.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        } else {
            mDeleteTopInfo.setVisibility(View.GONE);
        }
    }
}
