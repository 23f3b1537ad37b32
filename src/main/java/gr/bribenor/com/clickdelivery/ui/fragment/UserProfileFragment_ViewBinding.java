/*
 * Looks up the views of a UserProfileFragment layout under the given source view, stores them in
 * the fragment's fields and routes clicks on four of them to the fragment's handlers. Most lookups
 * are required and throw if the view is missing or has the wrong type. The two date-of-birth views
 * and the user name view may be absent. The four clickable views are kept in fields so that unbind
 * can remove their listeners. unbind nulls the fragment's fields and must run at most once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class UserProfileFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind; null afterwards is how a second unbind is detected.
     */
    private UserProfileFragment target;

    /**
     * These are kept only so unbind can detach their click listeners; view7f0a012d stays null when
     * the layout has no date_of_birth_layout.
     */
    private View view7f0a0176;
    private View view7f0a012d;
    private View view7f0a01db;
    private View view7f0a011d;

    public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the stated class;
        // the quoted string names the field in that error.
        target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mProfileImage'", ImageView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", TextInputEditText.class);
        target.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", TextInputEditText.class);
        target.mCellphone = Utils.findRequiredViewAsType(source, R.id.cellphone, "field 'mCellphone'", TextInputEditText.class);
        target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'mFirstNameLayout'", TextInputLayout.class);
        target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'mLastNameLayout'", TextInputLayout.class);
        target.mCellphoneLayout = Utils.findRequiredViewAsType(source, R.id.cellphone_layout, "field 'mCellphoneLayout'", TextInputLayout.class);

        // The save button is found once and serves both as a field value and as a click source.
        View view = Utils.findRequiredView(source, R.id.save_changes_button, "field 'mSaveChanges' and method 'onAccountUserChangeClick'");
        target.mSaveChanges = Utils.castView(view, R.id.save_changes_button, "field 'mSaveChanges'", Button.class);
        view7f0a0176 = view;
        // Save, password change and logout all call onAccountUserChangeClick with the clicked
        // view, so that handler has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onAccountUserChangeClick(clickedView);
            }
        });

        // A plain findViewById may return null here, which leaves mDateOfBirthLayout null and
        // skips the listener below.
        view = source.findViewById(R.id.date_of_birth_layout);
        target.mDateOfBirthLayout = Utils.castView(view, R.id.date_of_birth_layout, "field 'mDateOfBirthLayout'", LinearLayout.class);

        if (view != null) {
            view7f0a012d = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View clickedView) {
                    target.onDateOfBirthClick();
                }
            });
        }

        // Optional lookups leave these fields null when the layout lacks the view.
        target.mDateOfBirth = Utils.findOptionalViewAsType(source, R.id.date_of_birth, "field 'mDateOfBirth'", TextView.class);
        target.mUserName = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);

        view = Utils.findRequiredView(source, R.id.password_change, "method 'onAccountUserChangeClick'");
        view7f0a01db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onAccountUserChangeClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.logout, "method 'onAccountUserChangeClick'");
        view7f0a011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onAccountUserChangeClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and the field is cleared before the fragment's fields are
        // nulled, so a repeated call reaches the throw.
        UserProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileImage = null;
        target.mEmail = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mCellphone = null;
        target.mFirstNameLayout = null;
        target.mLastNameLayout = null;
        target.mCellphoneLayout = null;
        target.mSaveChanges = null;
        target.mDateOfBirthLayout = null;
        target.mDateOfBirth = null;
        target.mUserName = null;

        // Removing the listeners stops the views from keeping the handler objects, which reference
        // the fragment.
        view7f0a0176.setOnClickListener(null);
        view7f0a0176 = null;
        // This view is only present if the optional layout existed at bind time.
        if (view7f0a012d != null) {
            view7f0a012d.setOnClickListener(null);
            view7f0a012d = null;
        }
        view7f0a01db.setOnClickListener(null);
        view7f0a01db = null;
        view7f0a011d.setOnClickListener(null);
        view7f0a011d = null;
    }
}
