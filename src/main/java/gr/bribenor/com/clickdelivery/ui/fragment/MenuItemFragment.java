/*
 * Shows one menu product so it can be added to the cart, edited as an existing cart product, or
 * chosen as an offer item. onCreate unwraps the options from the arguments. onViewCreated asks the
 * presenter for the item, or rebuilds the screen from restored state, and onMenuItem builds one
 * view per tier. Tier listeners and the options dialog edit one map of chosen option codes per
 * tier, refresh the other tier views and call calculatePrice. That method prices the item locally
 * or through the presenter. onAddClick validates the choices and, once a price is settled, posts
 * an AddProductFinishedEvent on the EventBus.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTierOption;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.OfferTier;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.TierOptionListDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.MenuItemPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.MenuItemView;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.transform.LinearGradientTransform;
import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemOptionalTierView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemQuantityView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemRequiredTierView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemTierView;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import rx.Observable;

@RequiresPresenter(MenuItemPresenter.class)
public class MenuItemFragment extends BaseFragment<MenuItemPresenter> implements MenuItemView {

    /**
     * Fragment-manager tags for the alerts; the optional-tier tag is also looked up to stop a
     * second options dialog opening and to reattach the listener after recreation.
     */
    private final static String DIALOG_TAG_MENU_ITEM_LOAD_FAILED = "menu_item_load_failed_dialog";
    private final static String DIALOG_TAG_MENU_ITEM_PRICE_FAILED = "menu_item_price_failed_dialog";
    private final static String DIALOG_TAG_MENU_ITEM_REQUIRED_TIER_OPTION_MISSING = "menu_item_required_tier_option_missing_dialog";
    private final static String DIALOG_TAG_MENU_ITEM_RESTAURANT_CLOSED = "menu_item_restaurant_closed_dialog";
    private final static String DIALOG_TAG_MENU_ITEM_OPTIONAL_TIER_OPTIONS = "menu_item_option_tier_options_dialog";

    private static final String ARG_OPTIONS = "arg_options";

    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.favorite)
    ImageView mImage;
    @BindView(R.id.tiers_wrapper)
    ViewGroup mTiersWrapper;
    @BindView(R.id.required_tiers_label)
    TextView mRequiredTiersLabel;
    @BindView(R.id.required_tiers_wrapper)
    LinearLayout mRequiredTiersWrapper;
    @BindView(R.id.optional_tiers_label)
    TextView mOptionalTiersLabel;
    @BindView(R.id.optional_tiers_wrapper)
    LinearLayout mOptionalTiersWrapper;
    @BindView(R.id.additional_info)
    EditText mAdditionalInfo;
    @BindView(R.id.quantity_price_wrapper)
    MenuItemQuantityView mQuantityView;
    @BindView(R.id.content_wrapper)
    ViewGroup mContentWrapper;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.add_to_order)
    FloatingActionButton mAddFab;
    @BindView(R.id.cart_info_panel)
    CartInfoPanelView mCartInfoPanelView;
    @BindView(R.id.additional_info_wrapper)
    LinearLayout mAdditionalInfoWrapper;
    @BindView(R.id.product_description)
    TextView mDescription;
    @BindView(R.id.personalized_content_wrapper)
    ViewGroup mPersonalizedMaterialsBanner;
    @BindView(R.id.personalized_content_text)
    TextView mPersonalizedMaterialsTextView;

    /**
     * Unwrapped in onCreate from the arguments. A non-null offer line marks free-product mode,
     * where quantity, cover and local pricing are all skipped.
     */
    private MenuItemFragmentOptions mOptions;

    @State(value = ParcelerBundler.class)
    MenuItem mMenuItem;
    @State(value = ParcelerBundler.class)
    CartProduct mCartProduct;
    /**
     * Tier code to the option codes chosen in that tier. A list can be empty after its tier is
     * disabled, and reset replaces the whole map rather than clearing it.
     */
    @State(value = ParcelerBundler.class)
    Map<String, List<String>> mSelectedTierOptionCodes = new HashMap<>();
    /**
     * Starts at 1 and is reset to the cart product's quantity when editing; onPriceCalculated
     * divides by it.
     */
    @State
    int mQuantity = 1;
    /**
     * Unit price, not the line total; buildCartProduct multiplies it by mQuantity.
     */
    @State
    double mPrice;
    @State
    double mPriceWithoutDiscount = 0.0;
    @State
    boolean mShowPersonalizedMaterialsBanner;

    /**
     * Tier views in tier order, used to refresh, validate and close option lists across tiers; it
     * is not saved and is rebuilt by setupContent.
     */
    private List<MenuItemTierView> mTierViews = new ArrayList<>();

    /**
     * Time of the last accepted add click, used to drop rapid repeat taps.
     */
    private long mLastAddClickMillis = 0;

    /**
     * New product with nothing from the cart to prefill.
     */
    public static MenuItemFragment newInstance(MenuCategory.Item item) {
        return newInstance(item, null);
    }

    /**
     * Only popular items get a cover image; other items show just the round item image.
     */
    public static MenuItemFragment newInstance(MenuCategory.Item item, CartProduct cartProduct) {
        return newInstance(MenuItemFragmentOptions.newBuilder(item.getCode())
                .itemImage(item.getImage())
                .coverImage(item.isPopularItem() ? item.getPopularItem().getUrl() : null)
                .cartProduct(cartProduct)
                .build());
    }

    /**
     * Editing a cart product: its product id is the item code to load, and it has no cover image.
     */
    public static MenuItemFragment newInstance(CartProduct cartProduct) {
        return newInstance(MenuItemFragmentOptions.newBuilder(cartProduct.getProductId())
                .itemImage(cartProduct.getImage())
                .cartProduct(cartProduct)
                .build());
    }

    /**
     * Offer items carry no images; the offer line switches the screen to free-product mode and the
     * position travels back in the finished event.
     */
    public static MenuItemFragment newInstance(Offer offer, OfferTier.Item item, Long offerLine, int offerPosition, CartProduct cartProduct) {
        return newInstance(MenuItemFragmentOptions.newBuilder(item.getCode())
                .offer(offer)
                .offerLine(offerLine)
                .offerPosition(offerPosition)
                .cartProduct(cartProduct)
                .build());
    }

    /**
     * The options are wrapped with Parceler under one argument key, which onCreate unwraps.
     */
    private static MenuItemFragment newInstance(MenuItemFragmentOptions options) {
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_OPTIONS, Parcels.wrap(options));

        MenuItemFragment fragment = new MenuItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScreenType = ScreenType.PRODUCT_DETAILS;
        mScreenName = ScreenType.PRODUCT_DETAILS.toString();

        // Relies on the arguments set by newInstance; a fragment created without them has no
        // options here.
        mOptions = Parcels.unwrap(getArguments().getParcelable(ARG_OPTIONS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // handle cart product editing
        if (mOptions.getCartProduct() != null) {
            // mCartProduct is set from the options even after a restore. Quantity and comment are
            // seeded only on first creation, so user changes made before recreation are not
            // overwritten.
            mCartProduct = mOptions.getCartProduct();
            if (savedInstanceState == null) {
                mQuantity = mCartProduct.getQuantity();
                mQuantityView.setQuantity(mQuantity);
                mAdditionalInfo.setText(mCartProduct.getComment());
            }
        }

        checkCoverAvailability();

        // The quantity must be updated before pricing, because the server price path divides the
        // returned totals by mQuantity.
        mQuantityView.setOnQuantityChangedListener(quantity -> {
            Utils.closeKeyboard(mAdditionalInfo);
            mQuantity = quantity;
            calculatePrice();
        });

        // setup content and menu item requests
        if (savedInstanceState == null) {
            // First creation: content stays hidden until onMenuItem or onError answers the
            // request.
            setContentVisible(false);
            loadMenuItem(mOptions.getItemCode());
        }
        else {
            // After recreation, a pending request keeps the content hidden. Otherwise the restored
            // item and selection map rebuild the tier views without reloading.
            if (getPresenter().isLoadingMenuItem()) {
                setContentVisible(false);
            }
            else if (mMenuItem != null) {
                // dialog fragment in backstack will handle tier option selections
                setContentVisible(true);
                setupContent(false);
                calculatePrice();
            }
        }

        // setup options list listener if another dialog instance exists
        Fragment dialog = getChildFragmentManager().findFragmentByTag(DIALOG_TAG_MENU_ITEM_OPTIONAL_TIER_OPTIONS);
        // A dialog restored by the child fragment manager has lost its listener, so it is pointed
        // back at this fragment's handler.
        if (dialog != null) {
            ((TierOptionListDialogFragment) dialog).setOnTierOptionsSelectedListener((menuItemTier, tierOptionCodes) -> onTierOptionsSelected(menuItemTier, tierOptionCodes));
        }

        setScrollableCommentBox();
    }



    @Override
    public void onStart() {
        super.onStart();

        // Offer items are treated as free products: no quantity changer, no cover and no local
        // price.
        final boolean isFreeProduct = mOptions.getOfferLine() != null;

        // show qty changer only if we have address for serving
        if (CartManager.getInstance().hasSelectedAddress() && !isFreeProduct) {
            mQuantityView.setVisibility(View.VISIBLE);
            hasElevatedActionbar(false);
        }
        else {
            mQuantityView.setVisibility(View.GONE);
            hasElevatedActionbar(true);
        }

        // Default bar colours; a cover image, outside free-product mode, makes the bar transparent
        // with inverse-coloured icons.
        int actionbarColor = R.color.colorPrimary;
        int indicatorColor = R.color.toolbarIconColor;

        if (isFreeProduct) {
            // hide cover when in free product mode
            mCover.setVisibility(View.GONE);
        }
        else {
            // Images are loaded again on every start as well as in onViewCreated.
            checkCoverAvailability();
            if (mOptions.getCoverImage() != null) {
                actionbarColor = android.R.color.transparent;
                indicatorColor = R.color.toolbarTextColorInverse;
            }
        }

        setupActionBarTitle();
        setActionbarColor(actionbarColor);
        setUpIndicator(R.drawable.ic_action_arrow_back, indicatorColor);
        // The fab is re-evaluated on each start because cart address and restaurant state may have
        // changed.
        updateAddFabVisibility();
        mCartInfoPanelView.refresh();
    }

    /**
     * Loads the circular item image and the gradient cover from the options, and hides each view
     * whose URL is null.
     */
    private void checkCoverAvailability() {
        if (mOptions.getItemImage() != null) {
            Picasso.with(mImage.getContext())
                    .load(mOptions.getItemImage())
                    .transform(CropCircleTransformation.getInstance())
                    .error(R.drawable.ic_menu_item_48dp)
                    .placeholder(R.drawable.ic_menu_item_48dp)
                    .into(mImage);
            mImage.setVisibility(View.VISIBLE);
        }
        else {
            mImage.setVisibility(View.GONE);
        }

        if (mOptions.getCoverImage() != null) {
            Context context = mCover.getContext();
            Picasso.with(context)
                    .load(mOptions.getCoverImage())
                    .transform(new LinearGradientTransform(
                            ContextCompat.getColor(context, R.color.linearGradientStartColor),
                            ContextCompat.getColor(context, R.color.linearGradientEndColor)))
                    .into(mCover);
            mCover.setVisibility(View.VISIBLE);
        }
        else {
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        Utils.closeKeyboard(mAdditionalInfo);

        super.onPause();
    }

    @Override
    protected void onWindowInsetTopChanged(int top) {
        super.onWindowInsetTopChanged(top);

        // if it's visible adjust height to include the top inset
        if (mCover.getVisibility() == View.VISIBLE && mOptions.getCoverImage() == null) {
            ViewGroup.LayoutParams lp = mCover.getLayoutParams();
            // For example, an action-bar dimension of 168 px and a 63 px inset give a 231 px tall
            // cover.
            lp.height = getActionBarAttrDimension() + top;
            mCover.setLayoutParams(lp);
        }
    }

    @Override
    public void onMenuItem(MenuItem menuItem) {
        // Clears the selections and tier views before rebuilding, and resets quantity to the cart
        // product's quantity or 1.
        reset();

        mMenuItem = menuItem;
        // The banner is recomputed for every loaded item and only set true by the check below.
        mShowPersonalizedMaterialsBanner = false;

        // we do not support personalized materials banner on repeated products
        if (mMenuItem.hasPersonalizedMaterials() && mCartProduct == null
                && CartManager.getInstance().hasViewingRestaurant()
                && CartManager.getInstance().getViewingRestaurant().isOpen()) {
            // A set so that each code counts once in the size comparison below.
            final Set<String> personalizedMaterials = new LinkedHashSet<>(mMenuItem.getPersonalizedMaterials());

            // Collects the options of every tier whose code is a personalized material and that is
            // not in shortage. It sorts those without dependencies first. The chain runs
            // synchronously on plain lists, so the flag is settled before setupContent reads it.
            Observable.from(mMenuItem.getTiers())
                    .concatMapIterable(MenuItemTier::getOptions)
                    .filter(option -> personalizedMaterials.contains(option.getCode()) && !option.isShortage())
                    .toSortedList((o1, o2) -> {
                        // Options with the same dependency status compare equal; those with
                        // dependencies sort after.
                        if (o1.hasDependencies() == o2.hasDependencies()) return 0;
                        else if (o1.hasDependencies()) return 1;
                        else return -1;
                    })
                    .subscribe(options -> {

                        // bail out as not all personalized materials exist in tiers
                        if (personalizedMaterials.size() != options.size()) return;

                        // An AtomicBoolean is used because a lambda cannot assign a local
                        // variable. It starts true, and only the callback below clears it.
                        AtomicBoolean showBanner = new AtomicBoolean(true);

                        // For each option with dependencies, looks for a dependency that is itself
                        // a personalized material but is disabled; finding one for any option
                        // hides the banner.
                        Observable.from(options)
                                .filter(MenuItemTierOption::hasDependencies)
                                .subscribe(option ->
                                        Observable.from(option.getDependencies())
                                                .filter(dependency -> personalizedMaterials.contains(dependency.getCode()))
                                                .exists(dependency -> !dependency.isEnabled()) // find dangling dependency
                                                .subscribe(hasDanglingDependency -> { if (hasDanglingDependency) showBanner.set(false); }));

                        mShowPersonalizedMaterialsBanner = showBanner.get();
                    });
        }
        // Tier options are editable only for a new product, not when editing a cart product.
        setupContent(mCartProduct == null);

        calculatePrice();
        setupActionBarTitle();
        setContentVisible(true);
        updateAddFabVisibility();

        // Reports the loaded item, with the offer if any, to the tracker through the EventBus.
        EventBus.getDefault().post(new TrackerEvent.MenuItemLoadedEvent(mMenuItem, mOptions.getOffer()));
    }

    @Override
    public void onError(Throwable e) {
        // Drops any partial selections and tier views, then hides content and the fab behind the
        // failure alert.
        reset();
        DialogUtils.alert(getActivity(), R.string.failure, R.string.menu_item_error_loading_failed, DIALOG_TAG_MENU_ITEM_LOAD_FAILED);
        setContentVisible(false);
        updateAddFabVisibility();
    }

    @Override
    public void onPriceError(Throwable e) {
        DialogUtils.alert(getActivity(), R.string.failure, R.string.menu_item_error_loading_price_failed, DIALOG_TAG_MENU_ITEM_PRICE_FAILED);
    }

    @Override
    public void onPriceCalculated(double price, double priceWithoutDiscount, boolean shouldPostCartProduct) {
        // The server returns totals for the whole quantity, which are stored as unit prices; for
        // example 12.00 at quantity 3 becomes 4.00.
        mPrice = price / mQuantity;
        mPriceWithoutDiscount = priceWithoutDiscount / mQuantity;
        updatePriceViews();
        // True only when the price was requested from onAddClick, so the product is posted once
        // the server price arrives.
        if (shouldPostCartProduct) {
            postCartProduct();
        }
    }

    @Override
    public void onProgressChange(boolean visible) {
        // The visible flag is not used; the bar stays up while either the item or the price
        // request is pending.
        mProgress.setVisibility(getPresenter().hasPendingRequests() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPriceProgressChange(boolean visible) {
        mProgress.setVisibility(getPresenter().hasPendingRequests() ? View.VISIBLE : View.GONE);
        // The fab is hidden while any request is pending, so an add can't use a price that is
        // still loading.
        updateAddFabVisibility();
    }

    @OnClick(R.id.add_to_order)
    public void onAddClick(View v) {
        // ignore clicks rapid-fire
        if (((System.currentTimeMillis() - mLastAddClickMillis) < 550)) return;
        // Rejected taps don't move this timestamp: a tap 400 ms after an accepted one is dropped,
        // and one at 600 ms is accepted.
        mLastAddClickMillis = System.currentTimeMillis();

        Utils.closeKeyboard(v);

        // The non-silent check highlights every unfilled required tier and alerts for the first
        // one.
        if (validateSelections(false) && mMenuItem != null) {
            // Server-priced items are priced again with the post flag, and posting happens in
            // onPriceCalculated. Free products and locally priced items are posted at once.
            if (mOptions.getOfferLine() == null && mMenuItem.needsServerCalculation()) {
                calculatePrice(true);
            }
            else {
                postCartProduct();
            }
        }
    }

    @OnClick(R.id.personalized_content_wrapper_arrow)
    public void onApplyPersonalizedMaterialsClick() {
        // Guards against applying twice, since the banner is hidden on the first click.
        if (!mShowPersonalizedMaterialsBanner) return;

        mShowPersonalizedMaterialsBanner = false;
        TransitionManager.beginDelayedTransition((ViewGroup) mPersonalizedMaterialsBanner.getParent());
        mPersonalizedMaterialsBanner.setVisibility(View.GONE);

        // All current choices are dropped, so after this each tier holds only its
        // personalized-material options.
        mSelectedTierOptionCodes.clear();

        // For each tier view, the options whose codes are personalized materials are added to the
        // map and set on the view. The view is then refreshed with the map as it stands at that
        // point.
        Observable.from(mTierViews)
                .subscribe(tierView -> {
                    // update selected options based on personalized materials
                    Observable.from(tierView.getTier().getOptions())
                            .filter(option -> mMenuItem.getPersonalizedMaterials().contains(option.getCode()))
                            .map(MenuItemTierOption::getCode)
                            .doOnNext(optionCode -> addTierOption(tierView.getTier().getCode(), optionCode))
                            .toList()
                            .subscribe(tierView::setSelectedOptions);

                    tierView.update(mSelectedTierOptionCodes);
                });
        // Prices the new selection, locally or through the presenter.
        calculatePrice();
    }

    private void setupActionBarTitle() {
        // The title comes from the loaded item, falls back to the cart product name, and is empty
        // if neither exists.
        String title = "";
        if (mMenuItem != null) {
            title = mMenuItem.getName();
        }
        else if (mCartProduct != null) {
            title = mCartProduct.getName();
        }

        int textColor = R.color.toolbarTextColor;
        // Inverse text only over a cover image outside free-product mode, matching the bar colours
        // chosen in onStart.
        if (mOptions.getCoverImage() != null && mOptions.getOfferLine() == null) {
            textColor = R.color.toolbarTextColorInverse;
        }

        // Only these two host activities get a title; any other host is left unchanged.
        if (getActivity() instanceof MenuItemActivity) {
            ((MenuItemActivity) getActivity()).setScrollableToolbarTexts(getActivity(), title, textColor, null);
        }
        else if (getActivity() instanceof OfferActivity) {
            ((OfferActivity) getActivity()).setScrollableToolbarTexts(getActivity(), title, textColor);
        }
    }

    private void setContentVisible(boolean visible) {
        // Skipped when the content view is not bound.
        if (mContentWrapper == null) return;

        TransitionManager.beginDelayedTransition((ViewGroup) mContentWrapper.getParent());
        mContentWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadMenuItem(String itemCode) {
        // Needs a viewing restaurant in CartManager; the offer line is passed so the presenter can
        // load the offer variant.
        getPresenter().requestMenuItem(CartManager.getInstance().getViewingRestaurant().getId(), itemCode, mOptions.getOfferLine());
    }

    private void reset() {
        // A new map instead of clear(), so tier views built next start from an empty selection.
        mSelectedTierOptionCodes = new HashMap<>();
        mTierViews = new ArrayList<>();
        mOptionalTiersWrapper.removeAllViews();
        mRequiredTiersWrapper.removeAllViews();

        // Editing keeps the cart product's quantity; a new product starts at 1.
        mQuantity = mCartProduct != null ? mCartProduct.getQuantity() : 1;
        mQuantityView.setQuantity(mQuantity);
    }

    private void setupContent(boolean tierOptsEditable) {
        // Does nothing until an item is loaded.
        if (mMenuItem == null) return;

        boolean hasRequired = false;
        boolean hasOptional = false;

        if (mMenuItem.allowComments()) {
            mAdditionalInfoWrapper.setVisibility(View.VISIBLE);
        } else {
            mAdditionalInfoWrapper.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMenuItem.getDescription())) {
            mDescription.setText(mMenuItem.getDescription());
            mDescription.setVisibility(View.VISIBLE);
        }
        else {
            mDescription.setVisibility(View.GONE);
        }

        // setup tiers
        if (mMenuItem.hasTiers()) {

            // on replicated products pre-select tier options
            if (mCartProduct != null && mCartProduct.hasMaterials()) {
                // Each material code is added under every tier that offers it, skipping codes
                // already chosen; a code offered by tiers A and B is recorded under both.
                for (String materialCode : mCartProduct.getMaterials()) {
                    for (MenuItemTier tier : mMenuItem.getTiers()) {
                        if (!tier.getOptionsMap().containsKey(materialCode)) continue;
                        if (!isTierOptionSelected(tier.getCode(), materialCode)) {
                            addTierOption(tier.getCode(), materialCode);
                        }
                    }
                }
            }

            // One-element arrays because the lambdas below cannot assign local variables; they
            // record whether any radio or checkbox tier exists.
            boolean[] anyRadioTier = new boolean[1]; // if any required
            boolean[] anyCheckboxTier = new boolean[1]; // if any optional

            // Tiers are sorted by ascending order value, so mTierViews and the on-screen order
            // follow it.
            Observable.from(mMenuItem.getTiers())
                    .sorted((tier1, tier2) -> tier1.getOrder() - tier2.getOrder())
                    .doOnNext(tier -> {
                        anyRadioTier[0] = anyRadioTier[0] || tier.getType() == MenuItemTier.Type.RADIO;
                        anyCheckboxTier[0] = anyCheckboxTier[0] || tier.getType() == MenuItemTier.Type.CHECKBOX;
                    })
                    .subscribe(tier -> mTierViews.add(addTierView(tier, tierOptsEditable)));

            hasRequired = anyRadioTier[0];
            hasOptional = anyCheckboxTier[0];

            if (hasRequired) {
                mRequiredTiersLabel.setVisibility(View.VISIBLE);
                mRequiredTiersWrapper.setVisibility(View.VISIBLE);
            }
            else {
                mRequiredTiersLabel.setVisibility(View.GONE);
                mRequiredTiersWrapper.setVisibility(View.GONE);
            }

            if (hasOptional) {
                mOptionalTiersLabel.setVisibility(View.VISIBLE);
                mOptionalTiersWrapper.setVisibility(View.VISIBLE);
            }
            else {
                mOptionalTiersLabel.setVisibility(View.GONE);
                mOptionalTiersWrapper.setVisibility(View.GONE);
            }

            mTiersWrapper.setVisibility(View.VISIBLE);
        }
        else {
            mTiersWrapper.setVisibility(View.GONE);
        }

        // The banner text is the names of the personalized options across all tiers, joined with
        // ", ", for example "Tomato, Basil".
        if (!mShowPersonalizedMaterialsBanner) {
            mPersonalizedMaterialsBanner.setVisibility(View.GONE);
        }
        else {
            Observable.from(mMenuItem.getTiers())
                    .flatMapIterable(MenuItemTier::getOptions)
                    .filter(option -> mMenuItem.getPersonalizedMaterials().contains(option.getCode()))
                    .map(MenuItemTierOption::getName)
                    .toList()
                    .map(names -> TextUtils.join(", ", names))
                    .subscribe(s -> mPersonalizedMaterialsTextView.setText(s));

            mPersonalizedMaterialsBanner.setVisibility(View.VISIBLE);
        }
    }

    private MenuItemTierView addTierView(MenuItemTier tier, boolean editable) {

        final MenuItemTierView tierView;
        // Radio tiers and tiers with at most two options use the inline view; larger checkbox
        // tiers open a dialog. The wrapper is still chosen by type, so a two-option checkbox tier
        // appears inline under the optional label.
        if (tier.getType() == MenuItemTier.Type.RADIO || tier.getOptions().size() <= 2) {

            MenuItemRequiredTierView requiredTierView = new MenuItemRequiredTierView(getContext(), tier, mSelectedTierOptionCodes, editable);
            // on tier option selected
            requiredTierView.setOnChangedListener((option, isSelected) -> {
                // In a radio tier a new choice replaces the tier's list with a fresh one, so only
                // one code remains, and the inline list is closed.
                if (isSelected && !isTierOptionSelected(tier.getCode(), option.getCode())) {
                    // when tier type is radio, replace the last option
                    if (tier.getType() == MenuItemTier.Type.RADIO) {
                        mSelectedTierOptionCodes.put(tier.getCode(), new ArrayList<>());
                        requiredTierView.toggleOptionList();
                    }
                    addTierOption(tier.getCode(), option.getCode());
                }
                else if (!isSelected && isTierOptionSelected(tier.getCode(), option.getCode())) {
                    removeTierOption(tier.getCode(), option.getCode());
                }
                // The other tier views are refreshed because their state may depend on this tier's
                // choices; the changed view already shows its own state.
                Observable.from(mTierViews)
                        .subscribe(view -> {
                            if (!view.equals(requiredTierView)) {
                                view.update(mSelectedTierOptionCodes);
                            }
                        });
                calculatePrice();
            });

            // close any other option lists
            requiredTierView.setOnOptionListToggleListener(() -> {
                // Only one inline option list stays open at a time.
                Observable.from(mTierViews)
                        .subscribe(view -> {
                            if (!view.equals(requiredTierView) && view instanceof MenuItemRequiredTierView) {
                                MenuItemRequiredTierView required = (MenuItemRequiredTierView) view;
                                if (required.isOptionListOpen()) {
                                    required.closeOptionList();
                                }
                            }
                        });
                Utils.closeKeyboard(mAdditionalInfo);
            });
            // Option prices are shown only when the price is worked out locally.
            requiredTierView.setShowPrices(!mMenuItem.needsServerCalculation());

            tierView = requiredTierView;
        }
        else {
            final MenuItemOptionalTierView optionalTierView = new MenuItemOptionalTierView(getContext(), tier, mSelectedTierOptionCodes, editable);
            // request options list dialog
            optionalTierView.setOnOptionListDialogRequestListener(options -> {
                // ignore if there is a dialog request in progress
                if (getChildFragmentManager().findFragmentByTag(DIALOG_TAG_MENU_ITEM_OPTIONAL_TIER_OPTIONS) != null)
                    return;

                // The dialog receives the tier, its current codes, the options to list, whether to
                // show prices and its tag; setOptionPrices gets the whole selection map.
                TierOptionListDialogFragment dialog = TierOptionListDialogFragment.newInstance(tier, optionalTierView.getSelectedTierOptionCodes(), options, !mMenuItem.needsServerCalculation(), DIALOG_TAG_MENU_ITEM_OPTIONAL_TIER_OPTIONS);
                dialog.setOptionPrices(mSelectedTierOptionCodes);
                dialog.setOnTierOptionsSelectedListener((menuItemTier, tierOptionCodes) -> onTierOptionsSelected(menuItemTier, tierOptionCodes));
                dialog.show(getChildFragmentManager(), DIALOG_TAG_MENU_ITEM_OPTIONAL_TIER_OPTIONS);

                // close any other option lists
                Observable.from(mTierViews)
                        .subscribe(view -> {
                            if (view instanceof MenuItemRequiredTierView) {
                                MenuItemRequiredTierView required = (MenuItemRequiredTierView) view;
                                if (required.isOptionListOpen()) {
                                    required.closeOptionList();
                                }
                            }
                        });
                Utils.closeKeyboard(mAdditionalInfo);
            });
            tierView = optionalTierView;
        }

        // Disabling a tier empties its list but keeps the key. Enabling a checkbox tier with no
        // choices seeds it with the options flagged selected in the model. Either way, every other
        // tier view is then refreshed.
        tierView.setOnEnabledChangedListener(enabled -> {
            List<String> selectedOptions = mSelectedTierOptionCodes.get(tierView.getTier().getCode());
            if (!enabled && selectedOptions != null) {
                mSelectedTierOptionCodes.get(tierView.getTier().getCode()).clear();
            }
            else //noinspection ConstantConditions
                if (enabled && (selectedOptions == null || selectedOptions.isEmpty()) && tierView.getTier().getType() == MenuItemTier.Type.CHECKBOX) {
                    Observable.from(tierView.getTier().getOptions())
                            .filter(MenuItemTierOption::isSelected)
                            .map(MenuItemTierOption::getCode)
                            .toList()
                            .doOnNext(codes -> mSelectedTierOptionCodes.put(tierView.getTier().getCode(), codes))
                            .doOnNext(tierView::setSelectedOptions)
                            .subscribe(options -> tierView.update(mSelectedTierOptionCodes));
                }
            Observable.from(mTierViews)
                    .subscribe(view -> {
                        if (!view.equals(tierView)) {
                            view.update(mSelectedTierOptionCodes);
                        }
                    });
        });

        // restore selected options if any in view
        Observable.from(tierView.getSelectedTierOptionCodes())
                .subscribe(optionCode -> {
                    // Codes the view already shows are copied into the map unless present, so the
                    // map and view start in agreement.
                    if (!isTierOptionSelected(tier.getCode(), optionCode)) {
                        addTierOption(tier.getCode(), optionCode);
                    }
                });

        (tier.getType() == MenuItemTier.Type.RADIO ? mRequiredTiersWrapper : mOptionalTiersWrapper)
                .addView(tierView);

        return tierView;
    }

    private void onTierOptionsSelected(MenuItemTier menuItemTier, List<String> tierOptionCodes) {
        // The dialog's result replaces the tier's whole list rather than merging with it.
        mSelectedTierOptionCodes.put(menuItemTier.getCode(), tierOptionCodes);

        Observable.from(mTierViews)
                .subscribe(view -> {
                    // Only the matching view gets the new codes, but every view, including it, is
                    // refreshed with the full map.
                    if (view.getTier().getCode().equals(menuItemTier.getCode())) {
                        view.setSelectedOptions(tierOptionCodes);
                    }
                    view.update(mSelectedTierOptionCodes);
                });
        calculatePrice();
    }

    private boolean isTierOptionSelected(String tierCode, String optionCode) {
        // False for a null or empty map, or a missing or empty tier list.
        return mSelectedTierOptionCodes != null
                && !mSelectedTierOptionCodes.isEmpty()
                && mSelectedTierOptionCodes.get(tierCode) != null
                && !mSelectedTierOptionCodes.get(tierCode).isEmpty()
                && mSelectedTierOptionCodes.get(tierCode).contains(optionCode);
    }

    private void addTierOption(String tierCode, String optionCode) {
        // Creates the tier's list on first use. It adds without checking for duplicates, so
        // callers test isTierOptionSelected first where that matters.
        if (mSelectedTierOptionCodes.get(tierCode) == null) {
            mSelectedTierOptionCodes.put(tierCode, new ArrayList<>());
        }
        mSelectedTierOptionCodes.get(tierCode).add(optionCode);
    }

    private void removeTierOption(String tierCode, String optionCode) {
        if (mSelectedTierOptionCodes.get(tierCode) != null) {
            // Removes only the first matching code; an unknown tier is ignored.
            mSelectedTierOptionCodes.get(tierCode).remove(optionCode);
        }
    }

    private void calculatePrice() {
        calculatePrice(false);
    }

    private void calculatePrice(boolean shouldPostCartProduct) {
        // No item loaded, or free-product mode: nothing is priced and the price views are left
        // unchanged.
        if (mMenuItem == null || mOptions.getOfferLine() != null) return;

        if (!mMenuItem.needsServerCalculation()) {
            // All selected codes across tiers, used below to match option dependencies.
            List<String> materialCodes = new ArrayList<>();
            Observable.from(mSelectedTierOptionCodes.values())
                    .flatMap(Observable::from).toList().subscribe(materialCodes::addAll);

            // Local price is the base price plus a charge for each tier's selected codes after its
            // free count. In a checkbox tier, options flagged selected in the model are not
            // charged. Each charged option costs its first dependency whose code is also selected,
            // or else its own price. Example: base 5.00, one free option, codes [a,b,c] at 0.50
            // each gives 6.00. If b depends on a selected d priced 0.80, the total is 6.30.
            Observable.from(mMenuItem.getTiers())
                    .filter(tier -> mSelectedTierOptionCodes.containsKey(tier.getCode()))
                    .flatMap(tier -> Observable.from(mSelectedTierOptionCodes.get(tier.getCode()))
                            .skip(tier.getFreeOptions() > 0 ? tier.getFreeOptions() : 0)
                            .flatMap(optionCode ->
                                    Observable.from(tier.getOptions())
                                            .filter(option -> tier.getType() == MenuItemTier.Type.RADIO || !option.isSelected())
                                            .takeFirst(option -> option.getCode().equals(optionCode))))
                    .flatMap(option -> Observable.from(option.getDependencies())
                            .takeFirst(dependency -> materialCodes.contains(dependency.getCode()))
                            .map(MenuItemTierOption.Dependency::getPrice)
                            .firstOrDefault(option.getPrice()))
                    .reduce(mMenuItem.getPrice(), (total, next) -> total + next).subscribe(price -> mPrice = price);
            // Local pricing has no discount, so both prices are equal.
            mPriceWithoutDiscount = mPrice;
        }
        else if (validateSelections(true)) {
            getPresenter().requestMenuItemPrice(
                    CartManager.getInstance().getViewingRestaurant().getId(),
                    buildCartProduct(),
                    shouldPostCartProduct);
        }
        updatePriceViews();
    }

    private void updatePriceViews() {
        // While a price request is pending, the quantity view shows progress instead of a price
        // that may be stale.
        if (getPresenter().isLoadingMenuItemPrice()) {
            mQuantityView.setInProgress(true);
        }
        else {
            mQuantityView.setInProgress(false);
            mQuantityView.setUnitPrice(mPrice);
        }
    }

    private void updateAddFabVisibility()
    {
        // The fab appears only with a loaded item, a selected address, no pending requests, and a
        // viewing restaurant that is both open and serving.
        if (mMenuItem != null
                && CartManager.getInstance().hasSelectedAddress()
                && !getPresenter().hasPendingRequests()
                && CartManager.getInstance().hasViewingRestaurant()
                && CartManager.getInstance().getViewingRestaurant().isOpen()
                && CartManager.getInstance().getViewingRestaurant().isServing())
        {
            mAddFab.show();
        }
        else
            {
                mAddFab.hide();
            }
    }

    private boolean validateSelections(boolean isSilentCheck) {
        // Every unfilled radio tier is highlighted and the others are cleared. The first unfilled
        // tier in order names the alert. With no tier views the result is true.
        MenuItemTier showDialogForTier = null;
        for (MenuItemTierView tierView : mTierViews) {
            // when tier type is radio, it must have selected options
            if (tierView.getTier().getType() == MenuItemTier.Type.RADIO && !tierView.hasSelectedOptions()) {
                tierView.setHighlightChoices(true);

                if (showDialogForTier == null) {
                    showDialogForTier = tierView.getTier();
                }
            }
            else {
                tierView.setHighlightChoices(false);
            }
        }

        if (!isSilentCheck && showDialogForTier != null) {
            DialogUtils.alert(getActivity(), getString(R.string.attention), getString(R.string.menu_item_missing_required_tier_option, showDialogForTier.getName()), DIALOG_TAG_MENU_ITEM_REQUIRED_TIER_OPTION_MISSING);
        }
        return showDialogForTier == null;
    }

    private CartProduct buildCartProduct() {
        // The total is the quantity times the unit price, for example 3 × 4.00 = 12.00. The
        // comment text is trimmed.
        CartProduct.Builder builder = CartProduct.newBuilder(mMenuItem, mOptions.getItemImage())
                .quantity(mQuantity)
                .offerLine(mOptions.getOfferLine())
                .comment(mAdditionalInfo.getText().toString().trim())
                .price(mPrice)
                .total(mQuantity * mPrice);

        // Materials are all selected codes across tiers, with duplicates removed and sorted.
        Observable.from(mSelectedTierOptionCodes.values())
                .concatMap(Observable::from).distinct().toSortedList().subscribe(builder::materials);
        mMenuItem.materialNames().subscribe(builder::materialNames);

        return builder.build();
    }

    private void postCartProduct() {
        // cancel any adds if restaurant is not open
        if (!CartManager.getInstance().getViewingRestaurant().isOpen()) {
            DialogUtils.alert(getActivity(), R.string.menu_item_restaurant_closed_title, R.string.menu_item_restaurant_closed, DIALOG_TAG_MENU_ITEM_RESTAURANT_CLOSED);
            return;
        }

        // The event carries the built product and the offer position from the options; it is
        // posted for whichever EventBus subscriber handles the add.
        EventBus.getDefault().post(new AddProductFinishedEvent(buildCartProduct(), mOptions.getOfferPosition()));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setScrollableCommentBox()
    {
        // While the comment box has focus, the parent may not intercept touches, so the box
        // scrolls its own text; on ACTION_SCROLL the parent is allowed again. Returning false lets
        // the EditText still handle the touch.
        mAdditionalInfo.setOnTouchListener((v, event) -> {
            if (mAdditionalInfo.hasFocus()) {
                v.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent()
                                .requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
            return false;
        });
    }

    /**
     * The result of an add: the built cart product and the offer position it belongs to.
     */
    public static class AddProductFinishedEvent {
        private CartProduct mCartProduct;
        private int mOfferPosition = -1;

        AddProductFinishedEvent(CartProduct cartProduct, int position) {
            mCartProduct = cartProduct;
            mOfferPosition = position;
        }

        public CartProduct getCartProduct() {
            return mCartProduct;
        }

        public int getOfferPosition() {
            return mOfferPosition;
        }
    }
}
