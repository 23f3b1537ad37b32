/*
 * Wires MenuItemFragment's view fields and two click handlers to views in its layout, and releases
 * them on unbind. Each field is filled by a required lookup by id followed by a cast to the
 * field's declared type. A layout that lacks one of these ids, or holds a view of another class
 * there, therefore fails during construction rather than later. The add button forwards the
 * clicked view to onAddClick, while the personalized-materials apply button calls
 * onApplyPersonalizedMaterialsClick with no argument. unbind nulls every field, detaches both
 * listeners and throws if called a second time.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemQuantityView;

public class MenuItemFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private MenuItemFragment target;

  /**
   * Views carrying click listeners, kept only so unbind can detach them.
   */
  private View view7f090025;

  private View view7f0901fc;

  public MenuItemFragment_ViewBinding(final MenuItemFragment target, View source) {
    this.target = target;

    View view;
    // castView reports the quoted field name when the view found at the id is not of the class
    // given, here ImageView, and the same for each lookup below.
    target.mCover = Utils.castView(Utils.findRequiredView(source,
        R.id.cover, "field 'mCover'"), R.id.cover, "field 'mCover'", ImageView.class);
    target.mProgress = Utils.castView(Utils.findRequiredView(source,
        R.id.content_progress, "field 'mProgress'"), R.id.content_progress, "field 'mProgress'", ProgressBar.class);
    target.mContentWrapper = Utils.castView(Utils.findRequiredView(source,
        R.id.content_wrapper, "field 'mContentWrapper'"), R.id.content_wrapper, "field 'mContentWrapper'", ViewGroup.class);
    target.mImage = Utils.castView(Utils.findRequiredView(source,
        R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'", ImageView.class);
    target.mDescription = Utils.castView(Utils.findRequiredView(source,
        R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'", TextView.class);
    target.mQuantityView = Utils.castView(Utils.findRequiredView(source,
        R.id.quantity_view, "field 'mQuantityView'"), R.id.quantity_view, "field 'mQuantityView'", MenuItemQuantityView.class);
    target.mTiersWrapper = Utils.castView(Utils.findRequiredView(source,
        R.id.tiers_wrapper, "field 'mTiersWrapper'"), R.id.tiers_wrapper, "field 'mTiersWrapper'", ViewGroup.class);
    target.mRequiredTiersLabel = Utils.castView(Utils.findRequiredView(source,
        R.id.required_tiers_label, "field 'mRequiredTiersLabel'"), R.id.required_tiers_label, "field 'mRequiredTiersLabel'", TextView.class);
    target.mRequiredTiersWrapper = Utils.castView(Utils.findRequiredView(source,
        R.id.required_tiers_wrapper, "field 'mRequiredTiersWrapper'"), R.id.required_tiers_wrapper, "field 'mRequiredTiersWrapper'", LinearLayout.class);
    target.mOptionalTiersLabel = Utils.castView(Utils.findRequiredView(source,
        R.id.optional_tiers_label, "field 'mOptionalTiersLabel'"), R.id.optional_tiers_label, "field 'mOptionalTiersLabel'", TextView.class);
    target.mOptionalTiersWrapper = Utils.castView(Utils.findRequiredView(source,
        R.id.optional_tiers_wrapper, "field 'mOptionalTiersWrapper'"), R.id.optional_tiers_wrapper, "field 'mOptionalTiersWrapper'", LinearLayout.class);
    target.mAdditionalInfoWrapper = Utils.castView(Utils.findRequiredView(source,
        R.id.additional_info_wrapper, "field 'mAdditionalInfoWrapper'"), R.id.additional_info_wrapper, "field 'mAdditionalInfoWrapper'", LinearLayout.class);
    target.mAdditionalInfo = Utils.castView(Utils.findRequiredView(source,
        R.id.additional_info, "field 'mAdditionalInfo'"), R.id.additional_info, "field 'mAdditionalInfo'", EditText.class);
    target.mCartInfoPanelView = Utils.castView(Utils.findRequiredView(source,
        R.id.cart_info_panel, "field 'mCartInfoPanelView'"), R.id.cart_info_panel, "field 'mCartInfoPanelView'", CartInfoPanelView.class);
    // The add button is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.add_fab, "field 'mAddFab' and method 'onAddClick'");
    target.mAddFab = Utils.castView(view, R.id.add_fab, "field 'mAddFab'", FloatingActionButton.class);
    view7f090025 = view;
    // The debouncing listener ignores further clicks in the same frame, so a quick double tap does
    // not reach onAddClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, unlike the apply button's handler, which takes no
        // argument.
        target.onAddClick(p0
        );
      }
    });
    // Both personalized-materials views are required, so the layout must contain them even when
    // the banner is not shown.
    target.mPersonalizedMaterialsBanner = Utils.castView(Utils.findRequiredView(source,
        R.id.personalized_materials_banner_view, "field 'mPersonalizedMaterialsBanner'"), R.id.personalized_materials_banner_view, "field 'mPersonalizedMaterialsBanner'", ViewGroup.class);
    target.mPersonalizedMaterialsTextView = Utils.castView(Utils.findRequiredView(source,
        R.id.personalized_materials, "field 'mPersonalizedMaterialsTextView'"), R.id.personalized_materials, "field 'mPersonalizedMaterialsTextView'", TextView.class);
    // The apply button has no field in the fragment; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.personalized_materials_apply_button, "method 'onApplyPersonalizedMaterialsClick'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyPersonalizedMaterialsClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuItemFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding these views once its layout is gone.
    target.mCover = null;
    target.mProgress = null;
    target.mContentWrapper = null;
    target.mImage = null;
    target.mDescription = null;
    target.mQuantityView = null;
    target.mTiersWrapper = null;
    target.mRequiredTiersLabel = null;
    target.mRequiredTiersWrapper = null;
    target.mOptionalTiersLabel = null;
    target.mOptionalTiersWrapper = null;
    target.mAdditionalInfoWrapper = null;
    target.mAdditionalInfo = null;
    target.mCartInfoPanelView = null;
    target.mAddFab = null;
    target.mPersonalizedMaterialsBanner = null;
    target.mPersonalizedMaterialsTextView = null;

    // Detaching the listeners drops the references each one captured to the fragment.
    view7f090025.setOnClickListener(null);
    view7f090025 = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
  }
}
