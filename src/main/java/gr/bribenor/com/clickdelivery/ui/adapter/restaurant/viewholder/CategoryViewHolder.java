/*
 * Renders a menu category row with its name, an optional description and an optional alcohol
 * warning. The warning text is picked once in the constructor from the user's login, birth-date,
 * adult and consent state. bind() shows the warning only for categories that contain alcohol while
 * consent is missing. Tapping the warning reports the last bound category to the listener.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.manager.UserManager;

public class CategoryViewHolder extends ViewHolder<MenuCategory> implements View.OnClickListener {

    @BindView(R.id.restaurant_menu_category_name)
    TextView mNameView;

    @BindView(R.id.restaurant_menu_category_description)
    TextView mDescriptionView;

    @Nullable
    @BindView(R.id.restaurant_menu_category_has_alcohols)
    TextView mHasAlcoholsView;

    private MenuCategory mCategory;
    private final boolean mHasConsent;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        UserManager um = UserManager.getInstance();
        // Computed once per holder, so it reflects the user state at creation time. The && keeps
        // getUser() from being called when nobody is logged in.
        mHasConsent = um.isLoggedIn() && um.getUser().hasConsent("is_adult");
        // The alcohol warning view is optional in the layout
        if (mHasAlcoholsView != null) {
            // The field is already filled here because the base constructor binds views before
            // this body runs.
            mHasAlcoholsView.setOnClickListener(this);
            mHasAlcoholsView.setClickable(true);

            // Update message according to case
            int stringId = 0;
            if (!um.isLoggedIn()) {
                stringId = R.string.restaurant_no_alcohol_anonymous;
            } else if (!um.getUser().hasDateOfBirth()) {
                stringId = R.string.restaurant_no_alcohol_missing_dob;
            } else if (!um.isAdult() || !mHasConsent) {
                stringId = R.string.restaurant_no_alcohol_underage;
            }
            if (stringId != 0) {
                mHasAlcoholsView.setText(itemView.getContext().getText(stringId));
            }

        }
    }

    @Override
    public void bind(MenuCategory category, int position) {
        mCategory = category;
        mNameView.setText(mCategory.getName());
        if (!TextUtils.isEmpty(mCategory.getDescription())) {
            mDescriptionView.setText(mCategory.getDescription());
            mDescriptionView.setVisibility(View.VISIBLE);
        } else {
            mDescriptionView.setVisibility(View.GONE);
        }

        if (mHasAlcoholsView != null) {
            boolean showWarning = mCategory.hasAlcohols() && !mHasConsent;
            mHasAlcoholsView.setVisibility(showWarning ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        if (mSelectedListener != null) {
            mSelectedListener.onCategorySelected(mCategory);
        }
    }
}
