/*
 * Shows a menu item for quick adding: its image, description, a quantity selector, an optional
 * comment box and an add button. It turns the user's choice into a CartProduct posted on the
 * EventBus. The item arrives as a parcelled argument and is unwrapped in onCreate. onViewCreated
 * fills the views and ties quantity changes to the price shown by the host, while onStart restyles
 * the toolbar and uses CartManager's address and restaurant state to decide whether the quantity
 * and add controls appear. A press on the add button is debounced, checks that the restaurant is
 * open, and posts an AddProductFinishedEvent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemQuantityView;

import icepick.State;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class QuickAddMenuItemFragment extends BaseFragment {

    private static final String ARG_ITEM = "arg_item";
    /**
     * Passed as the duration of the host's background colour fade; the delay before that fade
     * starts is a separate 300 literal.
     */
    private static final int BACKGROUND_COLOR_DURATION_FADE_IN = 300;
    private static final String DIALOG_TAG_MENU_ITEM_RESTAURANT_CLOSED = "menu_item_restaurant_closed_dialog";
    /**
     * Passed as the position in AddProductFinishedEvent, since products from this screen are built
     * without an offer line.
     */
    private static final int NO_OFFER_POSITION = -1;

    @BindView(R.id.quick_add_item_main_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.quantity_view)
    MenuItemQuantityView mQuantityView;

    @BindView(R.id.content_item_details)
    ViewGroup mContentItemDetails;

    @BindView(R.id.content_wrapper)
    ViewGroup mContentWrapper;

    @BindView(R.id.additional_info_wrapper)
    LinearLayout mAdditionalInfoWrapper;

    @BindView(R.id.add_fab)
    FloatingActionButton mAddFab;

    @BindView(R.id.additional_info)
    EditText mAdditionalInfo;

    @BindView(R.id.cart_info_panel)
    CartInfoPanelView mCartInfoPanelView;

    /**
     * Starts at 1, follows every change from the quantity view, and survives recreation;
     * buildCartProduct uses it for both quantity and total.
     */
    @State
    int mQuantity = 1;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment;
     * onStop drops whatever is still pending.
     */
    final Handler handlerBackgroundTransition = new Handler();

    private MenuCategory.Item mItem;

    public static QuickAddMenuItemFragment newInstance(MenuCategory.Item item) {
        Bundle args = new Bundle(1);
        // Parceler wraps the item so onCreate can unwrap it from the arguments; the bundle is
        // sized for this single entry.
        args.putParcelable(ARG_ITEM, Parcels.wrap(item));

        QuickAddMenuItemFragment fragment = new QuickAddMenuItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Time (in ms) of the last add press, used to ignore double/fast touches on the Fab.
     */
    private long mLastAddClickMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenType = ScreenType.PRODUCT_DETAILS;
        mScreenName = ScreenType.PRODUCT_DETAILS.toString();
        // Relies on the argument set by newInstance; a fragment created any other way has null
        // arguments here.
        mItem = Parcels.unwrap(getArguments().getParcelable(ARG_ITEM));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_add_menu_item, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an image URL the view is removed from layout; otherwise the circle-cropped
        // picture loads, with the menu icon shown while loading and on error.
        if (mItem.getImage() != null) {
            Picasso.with(mImage.getContext()).load(mItem.getImage())
                    .transform(CropCircleTransformation.getInstance())
                    .error(R.drawable.ic_menu_item_48dp)
                    .placeholder(R.drawable.ic_menu_item_48dp)
                    .into(mImage);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }

        mQuantityView.setOnQuantityChangedListener(quantity -> {
            // close keybord on any quantity change
            Utils.closeKeyboard(mAdditionalInfo);
            // The field is updated for saving and building the product, though updatePriceViews
            // reads the quantity back from the view itself.
            mQuantity = quantity;
            updatePriceViews();
        });

        setupContent();
        updatePriceViews();

        // Runs 300 ms later and fades the host background from transparent to grey; hosts other
        // than MenuItemActivity are skipped.
        handlerBackgroundTransition.postDelayed(() -> {
            if (getActivity() instanceof MenuItemActivity) {
                MenuItemActivity activity = (MenuItemActivity) getActivity();
                activity.transitionBackgroundColor(R.color.transparent,
                        R.color.transparentGrey, BACKGROUND_COLOR_DURATION_FADE_IN);
            }
        }, 300);

        setScrollableCommentBox();

        // Posted on every view creation, including after recreation.
        EventBus.getDefault().post(new TrackerEvent.MenuItemLoadedEvent(mItem));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeated on every start, so this overrides the visibility setupContent chose and follows
        // address changes made while the fragment was stopped.
        if (CartManager.getInstance().hasSelectedAddress() && mItem != null) {
            mQuantityView.setVisibility(View.VISIBLE);
        } else {
            mQuantityView.setVisibility(View.GONE);
        }

        hasElevatedActionbar(true);
        setActionbarColor(R.color.toolbarBackground);
        setUpIndicator(R.drawable.ic_action_close, R.color.toolbarIconColor);

        String title = "";
        if (mItem != null) {
            title = mItem.getName();
        }

        // The two host types take different toolbar-text parameters; any other host gets no title.
        if (getActivity() instanceof MenuItemActivity) {
            ((MenuItemActivity) getActivity()).setScrollableToolbarTexts(getActivity(), title, R.color.toolbarTextColor, null);
        } else if (getActivity() instanceof OfferActivity) {
            ((OfferActivity) getActivity()).setScrollableToolbarTexts(getActivity(), title, R.color.toolbarTextColor);
        }

        setScrollableToolbarVisibility(true, false, true);

        updateAddFabVisibility();
        mCartInfoPanelView.refresh();
    }

    @Override
    public void onStop() {
        // Cancels the delayed background fade if the fragment stops within 300 ms, so it never
        // reaches the activity after stopping.
        handlerBackgroundTransition.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @OnClick(R.id.add_fab)
    @SuppressWarnings("unused")
    public void onAddClick(View view) {
        long now = System.currentTimeMillis();
        // Presses within 550 ms of the last accepted one are ignored; for example, presses at 1000
        // and 1400 ms keep only the first, while one at 1600 ms is accepted.
        if ((now - mLastAddClickMillis) < 550) {
            return;
        }
        mLastAddClickMillis = now;
        Utils.closeKeyboard(view);
        postCartProduct();
    }

    /**
     * A disallowed comment box is INVISIBLE, so it keeps its layout space, while a null or empty
     * description is GONE.
     */
    private void setupContent() {
        if (mItem != null) {
            // Show comment box only if allowed.
            if (mItem.allowComments()) {
                mAdditionalInfoWrapper.setVisibility(View.VISIBLE);
            } else {
                mAdditionalInfoWrapper.setVisibility(View.INVISIBLE);
            }

            // Set description text only if there is one.
            if (!TextUtils.isEmpty(mItem.getDescription())) {
                mDescription.setText(mItem.getDescription());
                mDescription.setVisibility(View.VISIBLE);
            } else {
                mDescription.setVisibility(View.GONE);
            }
        }

        // Without an item the background turns white, and quantity, details and comment box all go
        // GONE, overriding the comment visibility above.
        mContentWrapper.setBackgroundColor(getResources().getColor(mItem == null ? R.color.white : R.color.lightGrey));
        mQuantityView.setVisibility(mItem == null ? View.GONE : View.VISIBLE);
        mContentItemDetails.setVisibility(mItem == null ? View.GONE : View.VISIBLE);
        if (mItem == null) {
            mAdditionalInfoWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The total shown is quantity × unit price; for example, 3 × 4.50 gives 13.50. Whenever the
     * fragment is hosted by a MenuItemActivity, that activity shows the total.
     */
    private void updatePriceViews() {
        // The unit price is pushed to the quantity view on each call, before the quantity is read
        // back from that view for the total.
        mQuantityView.setUnitPrice(mItem.getPrice());
        if (getActivity() instanceof MenuItemActivity) {
            MenuItemActivity activity = (MenuItemActivity) getActivity();
            activity.setSecondaryTitleText(mQuantityView.getQuantity() * mItem.getPrice());
        }
    }

    private void updateAddFabVisibility() {
        // Short-circuit order matters: the open and serving checks call getViewingRestaurant only
        // after hasViewingRestaurant is true.
        boolean canAddToCart = mItem != null
                && CartManager.getInstance().hasSelectedAddress()
                && CartManager.getInstance().hasViewingRestaurant()
                && CartManager.getInstance().getViewingRestaurant().isOpen()
                && CartManager.getInstance().getViewingRestaurant().isServing();
        if (canAddToCart) {
            mAddFab.show();
        } else {
            mAddFab.hide();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setScrollableCommentBox() {
        // While the box has focus, the parent is told not to intercept touches so the text can
        // scroll inside it; a scroll action hands interception back and is consumed, and every
        // other case returns false so the EditText handles the touch itself.
        mAdditionalInfo.setOnTouchListener((v, event) -> {
            if (mAdditionalInfo.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });
    }

    private CartProduct buildCartProduct() {
        // The comment is trimmed, and the total is quantity times unit price, for example 2 × 3.20
        // = 6.40; no offer line, materials or material names are attached.
        return CartProduct.newBuilder(mItem, mItem.getImage())
                .quantity(mQuantity)
                .offerLine(null)
                .comment(mAdditionalInfo.getText().toString().trim())
                .price(mItem.getPrice())
                .total(mQuantity * mItem.getPrice())
                .materials(Collections.emptyList())
                .materialNames(Collections.emptyMap())
                .build();
    }

    private void postCartProduct() {
        // Open state is checked again at press time, since it can change after onStart; a closed
        // restaurant gets an alert and nothing is posted.
        if (!CartManager.getInstance().getViewingRestaurant().isOpen()) {
            DialogUtils.alert(getActivity(), R.string.menu_item_restaurant_closed_title,
                    R.string.menu_item_restaurant_closed, DIALOG_TAG_MENU_ITEM_RESTAURANT_CLOSED);
            return;
        }
        CartProduct product = buildCartProduct();
        // Reuses MenuItemFragment's event type, passing NO_OFFER_POSITION as the position.
        EventBus.getDefault().post(new MenuItemFragment.AddProductFinishedEvent(product, NO_OFFER_POSITION));
    }

    /**
     * Convenience wrapper around {@link MenuItemActivity#setScrollableToolbarVisibility(boolean, boolean, boolean)}
     */
    private void setScrollableToolbarVisibility(boolean visible, boolean isDoubleIcon, boolean transparent) {
        // Does nothing unless the host is a MenuItemActivity.
        if (getActivity() instanceof MenuItemActivity) {
            ((MenuItemActivity) getActivity()).setScrollableToolbarVisibility(visible, isDoubleIcon, transparent);
        }
    }
}
