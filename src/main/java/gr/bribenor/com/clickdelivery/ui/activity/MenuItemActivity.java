/*
 * Hosts a screen for adding a menu item to the cart or editing one already in it. onCreate picks
 * the mode from the launch extras: a cart product means edit, and a menu item means add. The add
 * case then opens a quick-add, popular or default fragment and sets the flags that onStart,
 * onWindowInsetTop and finish later read for layout and exit animation. When a fragment posts
 * AddProductFinishedEvent over EventBus, the handler updates CartManager, posts tracking events,
 * sets the result and leaves through the two-pass back handling. EventBus registration lasts from
 * onStart to onStop.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.PopularItem;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.fragment.MenuItemFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.QuickAddMenuItemFragment;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbarHelper;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;


public class MenuItemActivity extends BaseActivity {

    // intent action codes
    public static final int ACTION_ADD = 1;
    public static final int ACTION_EDIT = 2;

    // result data codes
    public static final int RESULT_PRODUCT_ADDED = 101;
    public static final int RESULT_PRODUCT_EDITED = 102;

    // intent extras codes
    public static final String EXTRA_CART_PRODUCT = "extra_cart_product";
    public static final String EXTRA_MENU_ITEM = "extra_menu_item";
    /**
     * Read in onCreate with a default of -1, so mCartIndex is -1 whenever this extra is absent.
     */
    public static final String EXTRA_CART_INDEX = "extra_cart_index";

    // result data
    public static final String RESULT_DATA_CART_PRODUCT = "result_data_cart_product";
    public static final String RESULT_DATA_CART_INDEX = "result_data_cart_index";

    @BindView(R.id.scrollable_toolbar)
    Toolbar mScrollableToolbar;

    @BindView(R.id.menu_item_layout)
    RelativeLayout mMenuItemLayout;

    @BindView(R.id.relative_layout)
    RelativeLayout mLayout;

    @BindView(R.id.content_frame)
    FrameLayout mFrameLayout;

    /**
     * Starts at 0, which matches neither action code, so handleAddProductFinished leaves the cart
     * untouched until onCreate sets ADD or EDIT.
     */
    @State
    int mAction = 0;
    @State
    int mCartIndex;
    /**
     * Set only in add mode on first creation and not part of the saved state, so after recreation
     * it stays null.
     */
    private MenuCategory.Item menuCategoryItem;
    private ScrollableToolbarHelper mScrollableToolbarHelper;

    /**
     * Passed to the toolbar helper in onCreate; after recreation it stays empty because only first
     * creation assigns it.
     */
    private String mItemTitle = "";
    /**
     * Set by openQuickAddFragment and saved, so onStart, onWindowInsetTop and finish keep the
     * quick-add layout and slide-down exit after recreation.
     */
    @State
    boolean mIsQuickAddItem = false;

    @State
    boolean mIsPopularItem = false;
    /**
     * Milliseconds, used both as the fade length and as the delay before the second back press, so
     * the two end together.
     */
    private static final int BACKGROUND_COLOR_DURATION_FADE_OUT = 200;
    /**
     * Gate for onBackPressed: false means the fade has not run yet, and true lets the next call
     * really close the screen.
     */
    boolean mHasFinishFadeAnimation = false;
    /**
     * Holds the delayed back runnable; onStop drops it.
     */
    final Handler mAnimationHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_item);
        ButterKnife.bind(this);
        setSupportActionBar(mScrollableToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Launch extras are required here, because getExtras returns null when none were set.
        Bundle args = getIntent().getExtras();

        // Read on every creation, including recreation, so the index passed at launch is always
        // the one in use.
        mCartIndex = args.getInt(EXTRA_CART_INDEX, -1);

        if (mScrollableToolbar != null) {
            mScrollableToolbar.setFitsSystemWindows(true);
        }

        // Mode and fragment are chosen only on first creation; after recreation the fragment
        // manager brings the fragment back and the saved state brings back the flags.
        if (savedInstanceState == null) {
            // A cart product extra wins over a menu item extra, which makes edit the mode whenever
            // both are present.
            if (args.containsKey(EXTRA_CART_PRODUCT)) {
                mAction = ACTION_EDIT;
                CartProduct cartProduct = Parcels.unwrap(args.getParcelable(EXTRA_CART_PRODUCT));
                mItemTitle = cartProduct.getName();
                setStatusBarColor(R.color.black_40);
                setFrameLayoutBelowToolbar();
                openFragment(MenuItemFragment.newInstance(cartProduct), false);
            } else if (args.containsKey(EXTRA_MENU_ITEM)) {
                mAction = ACTION_ADD;
                menuCategoryItem = Parcels.unwrap(args.getParcelable(EXTRA_MENU_ITEM));
                mItemTitle = menuCategoryItem.getName();

                // Quick-add items open the short screen. Popular items skip the below-toolbar
                // layout and get a transparent status bar.
                if (menuCategoryItem.isQuickAddItem()) {
                    openQuickAddFragment();
                } else if (menuCategoryItem.isPopularItem()) {
                    openMenuItemFragmentWithPopular();
                } else {
                    openDefaultMenuItemFragment();
                }
            }
        }

        // bringToFront raises the toolbar above its sibling views in the layout's drawing order.
        if (mScrollableToolbar != null) {
            mScrollableToolbar.bringToFront();
            mScrollableToolbarHelper = new ScrollableToolbarHelper();
            mScrollableToolbarHelper.Builder(mScrollableToolbar, mItemTitle);
        }
    }

    @Override
    protected void onStart() {
        // Registering also delivers any pending sticky PinataTimerFinishedEvent at once.
        EventBus.getDefault().register(this);
        super.onStart();
        // The below-toolbar rule is applied again on every start for the default and quick-add
        // modes; for popular items the frame's layout is left as it is.
        if (!mIsPopularItem) {
            setFrameLayoutBelowToolbar();
            if (mIsQuickAddItem) {
                // Quick-add gives up fitsSystemWindows and instead gets its top inset as a toolbar
                // margin in onWindowInsetTop.
                if (mScrollableToolbar != null) {
                    mScrollableToolbar.setFitsSystemWindows(false);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // Removes a pending back runnable so it cannot call onBackPressed after the activity has
        // stopped.
        mAnimationHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back works in two passes: the first call starts the fade and schedules a second call,
        // and only that second call, with the flag set, closes the screen.
        if (mHasFinishFadeAnimation) {
            Utils.closeKeyboard(this);
            super.onBackPressed();
            // Reset so that if the screen stays open, a later back press fades again.
            mHasFinishFadeAnimation = false;
            finish();
        } else {
            mHasFinishFadeAnimation = false;
            onBackPressedWithAnimation();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit depends on the mode: quick-add slides down and other modes slide right; 0 means no
        // enter animation.
        overridePendingTransition(0, mIsQuickAddItem ? R.anim.slide_out_bottom : R.anim.slide_out_right);
    }

    @Override
    public void onWindowInsetTop(int insetTop) {
        super.onWindowInsetTop(insetTop);
        // Only quick-add pushes the toolbar down by the top inset, to match fitsSystemWindows
        // being off in onStart.
        if (mIsQuickAddItem) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollableToolbar.getLayoutParams();
            layoutParams.topMargin = insetTop;
        }
    }

    @Override
    public boolean inheritParentScreenOrientation() {
        return true;
    }

    @OnClick(R.id.menu_item_layout)
    void onMenuItemClick(){
        // Tapping the outer layout dismisses only the quick-add screen; in other modes the tap
        // does nothing.
        if (mIsQuickAddItem) {
            onBackPressed();
        }
    }

    private void onBackPressedWithAnimation(){
        // Fades the dimmed background to transparent over the same 200 ms that the runnable waits.
        transitionBackgroundColor(R.color.transparentGrey, R.color.transparent, BACKGROUND_COLOR_DURATION_FADE_OUT);
        Runnable backRunnable = () -> {
                    mHasFinishFadeAnimation = true;
                    // Sets the final color directly so the layout ends transparent no matter where
                    // the animator stopped.
                    mMenuItemLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    onBackPressed();
                };
        mAnimationHandler.postDelayed(backRunnable, BACKGROUND_COLOR_DURATION_FADE_OUT);
    }

    public void setScrollableToolbarTexts(Activity activity, CharSequence title, int textColor, CharSequence subtitle) {
        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setTitle(title);
            mScrollableToolbarHelper.setTitleTextColor(activity, textColor);
            mScrollableToolbarHelper.setSubTitle(subtitle);
        }
    }

    public void setSecondaryTitleText(double price) {
        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setSecondaryTitle(mScrollableToolbar, this, price);
        }
    }

    /**
     * from and to are color resource ids, resolved up front; the view's backgroundColor property
     * is animated with ARGB interpolation.
     */
    public void transitionBackgroundColor(int from, int to, int duration) {
        ObjectAnimator anim = ObjectAnimator.ofObject(mMenuItemLayout, "backgroundColor",
                new ArgbEvaluator(), getResources().getColor(from), getResources().getColor(to));
        anim.setDuration(duration);
        anim.start();
    }

    public void setScrollableToolbarVisibility(boolean isVisible) {
        if (mScrollableToolbar != null) {
            mScrollableToolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setScrollableToolbarVisibility(boolean isToolbarVisible,
                                               boolean isToolbarTitleVisible,
                                               boolean isSecondaryToolbarTitleVisible) {
        if (mScrollableToolbarHelper != null) {
            mScrollableToolbarHelper.setVisibilityPartsOfToolbar(isToolbarVisible,
                    isToolbarTitleVisible,
                    isSecondaryToolbarTitleVisible);
        }
    }

    /**
     * fromBottom only picks the fragment tag; both branches add into content_frame without a back
     * stack entry.
     */
    private void openFragment(Fragment f, boolean fromBottom) {
        if (fromBottom) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, f, getString(R.string.tag_fragment_menu_quick_item))
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, f, getString(R.string.tag_fragment_menu_item))
                    .commit();
        }
    }

    private void openDefaultMenuItemFragment() {
        setStatusBarColor(R.color.black_40);
        setFrameLayoutBelowToolbar();
        openFragment(MenuItemFragment.newInstance(menuCategoryItem), false);
    }

    private void openMenuItemFragmentWithPopular() {
        mIsPopularItem = true;
        setStatusBarColor(R.color.transparent);
        openFragment(MenuItemFragment.newInstance(menuCategoryItem), false);
    }

    private void openQuickAddFragment() {
        setStatusBarColor(R.color.transparent);
        mIsQuickAddItem = true;
        setFrameLayoutBelowToolbar();
        ViewCompat.setElevation(mScrollableToolbar, 0.0F);
        openFragment(QuickAddMenuItemFragment.newInstance(menuCategoryItem), true);
    }

    /**
     * Replaces the frame's layout params entirely (full width, wrap-content height, below the
     * toolbar), so any other rule on the frame is lost.
     */
    private void setFrameLayoutBelowToolbar() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.scrollable_toolbar);
        mFrameLayout.setLayoutParams(lp);
    }

    private void setStatusBarColor(int color) {
        Window window = getWindow();
        // setStatusBarColor takes effect only with system bar backgrounds drawn and the
        // translucent flag cleared; below Lollipop the color is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    @Subscribe
    public void onAddProductFinished(MenuItemFragment.AddProductFinishedEvent event) {

        CartManager cartManager = CartManager.getInstance();

        // A non-empty cart that belongs to a different restaurant from the one being viewed is
        // emptied before the new item goes in.
        if(!cartManager.isEmpty() && cartManager.getSelectedRestaurant().getId() != cartManager.getViewingRestaurant().getId()) {
            CartManager.getInstance().empty();
        }

        handleAddProductFinished(event.getCartProduct());
    }

    private void handleAddProductFinished(CartProduct cartProduct) {

        CartManager cartManager = CartManager.getInstance();
        // Makes the viewed restaurant the selected one when none is selected yet or when the two
        // differ.
        if (!cartManager.hasSelectedRestaurant() || cartManager.getViewingRestaurant().getId() != cartManager.getSelectedRestaurant().getId()) {
            cartManager.setSelectedRestaurant(cartManager.getViewingRestaurant());
        }

        // The one-element array lets the lambda write into a local; the later comparison uses
        // whatever price it holds, and 0 if nothing was emitted.
        final double[] lastPrice = {0};
        if (PinataManager.getInstance().hasPinata()) {
            cartManager.unvalidatedPrice().subscribe(price -> lastPrice[0] = price);
        }

        switch (mAction) {
            case ACTION_ADD:
                CartManager.getInstance().addProduct(cartProduct);

                final Intent itemIntent = getIntent();
                final Bundle bundle = itemIntent.getExtras();
                // Reads the item back from the launch extras under the literal key, which equals
                // EXTRA_MENU_ITEM.
                final MenuCategory.Item item = Parcels.unwrap(bundle.getParcelable("extra_menu_item"));

                final PopularItem popularItem = item.getPopularItem();
                // Recommended means the added product's id equals the popular item's code; with no
                // popular item or a null product id the result is false.
                final boolean isRecommended = popularItem != null && cartProduct.getProductId() != null && cartProduct.getProductId().equals(popularItem.getCode());

                EventBus.getDefault().post(new TrackerEvent.AddCartProductEvent(cartProduct, isRecommended));
                final Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_CART_PRODUCT, Parcels.wrap(cartProduct));
                setResult(RESULT_PRODUCT_ADDED, intent);
                break;
            case ACTION_EDIT:
                // Edit replaces the cart entry at the launch index; mCartIndex is -1 when no index
                // extra was given.
                CartManager.getInstance().replaceProduct(mCartIndex, cartProduct);
                final Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_DATA_CART_PRODUCT, Parcels.wrap(cartProduct));
                resultIntent.putExtra(RESULT_DATA_CART_INDEX, mCartIndex);
                setResult(RESULT_PRODUCT_EDITED, resultIntent);
                break;
            default:
                break;
        }
        // After the cart changes, a tier event is posted only when the price changed and the new
        // price falls in a tier above 0 that differs from the old price's tier; for example, if 8
        // maps to tier 0 and 12 to tier 1, going from 8 to 12 posts tier 1, while going from 12 to
        // 8 posts nothing.
        if (PinataManager.getInstance().hasPinata()) {
            cartManager.unvalidatedPrice().subscribe(price -> {
                if (price != lastPrice[0]) {
                    int tier = PinataManager.getInstance().getPinata().getTierRankForPrice(price);
                    if (tier > 0) {
                        if (tier != PinataManager.getInstance().getPinata().getTierRankForPrice(lastPrice[0])) {
                            EventBus.getDefault().post(new TrackerEvent.PinataTierReachedEvent(
                                    PinataManager.getInstance().getPinata(),
                                    PinataManager.getInstance().getSelectedOffer(),
                                    tier));
                        }
                    }
                }
            });
        }
        // The back press runs the fade and then finishes, returning the result set above.
        EventBus.getDefault().post(new RefreshCartInfoPanelEvent());
        onBackPressed();
    }

    /**
     * Sticky, so an expiry posted while this screen was stopped is handled on the next start;
     * removing it keeps later registrations from receiving it again.
     */
    @Subscribe(sticky = true)
    public void onPinataTimerFinishedEvent(PinataManager.PinataTimerFinishedEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        if(mScrollableToolbarHelper != null){
            mScrollableToolbarHelper.setTitle(getResources().getString(R.string.pinata_title));
            mScrollableToolbarHelper.setTitleTextColor(this, R.color.primaryTextInverse);
            mScrollableToolbarHelper.setSubTitle(null);
        }
        openPinataExpiredFragment(R.id.content_frame);
    }

    /**
     * Posted at the end of every finished product action; it carries no data.
     */
    public static class RefreshCartInfoPanelEvent {
    }
}
