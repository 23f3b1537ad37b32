/*
 * Hosts the main screen: a navigation drawer and one content frame whose fragments are swapped
 * over a home fragment that stays at the bottom. onCreate adds the home fragment and may open a
 * second screen chosen by the ACTION extra. After that, fragments report user actions over
 * EventBus, and the @Subscribe handlers answer by opening fragments, popping the back stack or
 * starting other activities. Reorders share state across calls: reorder details set mReorder and
 * mMenuItems, a shortage check and an address choice follow, and startReorder fills the cart.
 * setupContentFrame re-derives padding and drawer-or-back-arrow from the back stack after each
 * change.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.DrawerHelper;
import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.ReorderOfferBundle;
import gr.bribenor.com.clickdelivery.api.model.ReorderProduct;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.api.model.response.UserPrivacyDataResponse;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.adapter.DrawerAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.ExpandableAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.fragment.AboutFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddCreditCardFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressDetailsFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressVerificationFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AuthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.CreditCardListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.CuisineFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.HomeFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.LoginFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordChangeFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordResetFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PaymentMethodsFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegionListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserFavoriteRestaurantListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserFavoritesFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderRatingFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserPrivacyDataFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserProfileFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserRatingListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.RatingSuccessDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomePresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.HomeView;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;

@RequiresPresenter(HomePresenter.class)
public class HomeActivity extends BaseActivity<HomePresenter> implements HomeView {

  /**
   * Request codes for startActivityForResult; onActivityResult acts only on REQUEST_SELECT_ADDRESS
   * with RESULT_OK.
   */
  private static final int REQUEST_SELECT_ADDRESS = 100;
  private static final int REQUEST_USER_CONFIRMATION = 101;

  /**
   * Read by onCreate for the cuisine screen and also written into AddressActivity and
   * RestaurantActivity intents, holding a plain String except in onAddAddressClickedEvent for the
   * cuisine screen, where the filters are Parcels-wrapped.
   */
  public static final String EXTRA_FILTERS = "extra_filters";

  public static final String EXTRA_ORDER_ID = "extra_order_id";
  public static final String EXTRA_REORDER_ID = "extra_reorder_id";
  public static final String EXTRA_MESSAGE = "extra_message";
  public static final String EXTRA_MESSAGE_TITLE = "extra_message_title";
  public static final String EXTRA_EMAIL = "extra_email";
  public static final String EXTRA_PASSWORD_RESET_KEY = "extra_password_reset_key";
  public static final String EXTRA_CUISINE_NAME = "extra_cuisine_name";

  public static final String ACTION = "action";

  /**
   * Read from the ACTION extra in onCreate; a missing extra or ACTION_HOME leaves only the home
   * fragment. The values put under ACTION for AddressActivity, AuthActivity and RestaurantActivity
   * are those activities' own constants, not this list.
   */
  public static final int ACTION_HOME = 0;
  public static final int ACTION_LOGIN = 1;
  public static final int ACTION_USER_ORDERS = 2;
  public static final int ACTION_RATINGS = 3;
  public static final int ACTION_REGIONS = 4;
  public static final int ACTION_CUISINE = 5;
  public static final int ACTION_PASSWORD_RESET = 6;
  public static final int ACTION_USER_ORDER = 7;
  public static final int ACTION_USER_ORDER_RATING = 8;
  public static final int ACTION_USER_PRIVACY_DATA = 9;

  private static final String DIALOG_TAG_MESSAGE_ALERT = "message_alert_dialog";
  private static final String DIALOG_TAG_PASSWORD_CHANGE_SUCCESS = "password_change_success_dialog";
  private static final String DIALOG_TAG_PAYPAL_ACCOUNT_ADD_FAILED =
      "message_alert_paypal_account_add_failed_dialog";
  private static final String DIALOG_TAG_RATING_SUCCESS = "rating_success_dialog";
  /**
   * The two confirm-dialog tags are compared with the dialog tag in onConfirmDismissedEvent, which
   * is how an answer gets routed back to the flow that asked.
   */
  private static final String DIALOG_TAG_EDIT_RATING_DISMISS_CONFIRM =
      "rating_dismiss_confirm_dialog";

  private static final String DIALOG_TAG_REORDER_WITH_SHORTAGES_CONFIRM =
      "reorder_with_shortages_confirm";

  @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
  @BindView(R.id.drawer_list) RecyclerView mDrawerList;

  @BindView(R.id.content_frame) ViewGroup mContentFrame;

  @BindView(R.id.toolbar) Toolbar mToolbar;

  private ActionBarDrawerToggle mDrawerToggle;
  private DrawerAdapter mDrawerAdapter;
  /**
   * Starts at -1 and is set back to -1 by screens not reached through a drawer entry, such as
   * login and password reset. setupContentFrame passes it to DrawerHelper.isToolbarOverlayEnabled
   * and to the adapter to highlight an entry; it is saved with the instance state so it survives
   * recreation.
   */
  @State int mLastSelectedDrawerTag = -1;
  /**
   * Set together with mMenuItems in onReorderDetailsFetched and read later by startReorder,
   * possibly only after AddressActivity returns, so both are saved with the instance state.
   */
  @State(ParcelerBundler.class) Reorder mReorder;
  /**
   * Keyed by product id for plain products and by product id, a space and the offer for offer
   * lines; see existsMenuItemForProduct.
   */
  @State(ParcelerBundler.class) Map<String, MenuItem> mMenuItems;
  /**
   * When true, back shows a confirmation instead of leaving the rating screen. It copies
   * order.isRated() from the order list, is false from order details, and is cleared by a saved
   * rating or an accepted confirmation.
   */
  @State boolean mShouldShowEditDismissDialog = false;
  /**
   * One-shot flag: the next setupContentFrame shows the back arrow whatever the back-stack depth
   * and then clears it.
   */
  @State boolean mShouldShowBackButton = false;

  /**
   * Latest top system-window inset, 0 until the insets listener first runs; setupContentFrame adds
   * it to the content frame's top padding.
   */
  private int mWindowInsetTop = 0;

  /**
   * Posted on every toolbar option selection; this class only posts it.
   */
  public static final class CloseBottomSheetEvent {}

  /**
   * Order matters here: ButterKnife.bind must run before the toolbar and views are used, and
   * initDrawer must create mDrawerToggle and mDrawerAdapter before any setupContentFrame call,
   * which the back-stack listener and onStart can trigger.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle((CharSequence) null);
    }
    // Read once, outside the listener, so each inset callback adds the inset to the original value
    // instead of stacking. With 8 px original padding and a 24 px inset, the list gets 32 px on
    // every call, not 56 on the second.
    final int originalDrawerTopPadding = mDrawerList.getPaddingTop();
    ViewCompat.setOnApplyWindowInsetsListener(mContentFrame, (view, insets) -> {
      mWindowInsetTop = insets.getSystemWindowInsetTop();
      ViewUtils.setPaddingTop(mDrawerList, originalDrawerTopPadding + mWindowInsetTop);
      setupContentFrame();
      return insets;
    });
    initDrawer();
    // Only on a fresh launch; after recreation the FragmentManager restores fragments and the back
    // stack itself, and adding the home fragment again would duplicate it.
    if (savedInstanceState == null) {
      // Without extras HomeFragment receives 0 and a null location.
      long reorderId = 0;
      Location currentUserLocation = null;
      if (getIntent() != null && getIntent().getExtras() != null) {
        reorderId = getIntent().getLongExtra(EXTRA_REORDER_ID, 0);
        currentUserLocation = getIntent().getParcelableExtra("extra_current_user_location");
      }
      HomeFragment homeFragment = HomeFragment.newInstance(reorderId, currentUserLocation);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.content_frame, homeFragment, getString(R.string.tag_fragment_home));
      ft.commit();
      if (getIntent() != null && getIntent().getExtras() != null) {
        Bundle bundle = getIntent().getExtras();
        int action = bundle.getInt(ACTION, ACTION_HOME);
        if (action == ACTION_LOGIN) {
          AuthFragment authFragment = AuthFragment.newInstance(AuthFragment.Page.LOGIN);
          openFragment(authFragment, R.string.tag_fragment_auth);
        } else if (action == ACTION_PASSWORD_RESET) {
          // Both keys must be present; otherwise no reset screen opens and the home fragment stays
          // on its own.
          if (bundle.containsKey(EXTRA_EMAIL) && bundle.containsKey(EXTRA_PASSWORD_RESET_KEY)) {
            mLastSelectedDrawerTag = -1;
            String email = bundle.getString(EXTRA_EMAIL, "");
            String hash = bundle.getString(EXTRA_PASSWORD_RESET_KEY, "");
            PasswordResetFragment passwordResetFragment = PasswordResetFragment.newInstance(email, hash);
            openFragment(passwordResetFragment, R.string.tag_fragment_reset_password);
          }
        } else if (action == ACTION_USER_ORDERS) {
          UserOrderListFragment orderListFragment = UserOrderListFragment.newInstance();
          // 5 is the tag that the drawer click handler maps to the order list, so
          // setupContentFrame highlights that entry as if it had been tapped.
          mLastSelectedDrawerTag = 5;
          openFragment(orderListFragment, R.string.tag_fragment_user_order_list);
        } else if (action == ACTION_RATINGS) {
          UserRatingListFragment userRatingListFragment = UserRatingListFragment.newInstance();
          // 8 is the tag the drawer click handler maps to the ratings list.
          mLastSelectedDrawerTag = 8;
          openFragment(userRatingListFragment, R.string.tag_fragment_user_rating_list);
        } else if (action == ACTION_USER_PRIVACY_DATA) {
          UserPrivacyDataFragment userPrivacyDataFragment = UserPrivacyDataFragment.newInstance();
          // 13 is the tag the drawer click handler maps to the privacy-data screen.
          mLastSelectedDrawerTag = 13;
          openFragment(userPrivacyDataFragment, R.string.tag_fragment_user_privacy_data);
        } else if (action == ACTION_REGIONS) {
          RegionListFragment regionListFragment = RegionListFragment.newInstance();
          openFragment(regionListFragment, R.string.tag_fragment_region_list);
        } else if (action == ACTION_CUISINE) {
          mLastSelectedDrawerTag = 16;
          CuisineFragment cuisineFragment = CuisineFragment.newInstance(bundle.getString(EXTRA_CUISINE_NAME, ""), bundle.getString(EXTRA_FILTERS, ""));
          openFragment(cuisineFragment, R.string.tag_fragment_cuisine);
        } else if (action == ACTION_USER_ORDER || action == ACTION_USER_ORDER_RATING) {
          // A missing id reads as 0 and only positive ids open a screen, so a bad extra leaves
          // just the home fragment. The boolean argument is true only for
          // ACTION_USER_ORDER_RATING.
          Long orderId = bundle.getLong(EXTRA_ORDER_ID, 0);
          if (orderId > 0) {
            final UserOrderFragment userOrderFragment = UserOrderFragment.newInstance(orderId,
                action == ACTION_USER_ORDER_RATING);
            openFragment(userOrderFragment, R.string.tag_fragment_user_order);
          }
        }
        // Checked regardless of the action, so the alert can appear over any screen opened above;
        // the title may be null.
        if (bundle.containsKey(EXTRA_MESSAGE)) {
          String message = bundle.getString(EXTRA_MESSAGE);
          DialogUtils.alert(this, bundle.getString(EXTRA_MESSAGE_TITLE, null), message, DIALOG_TAG_MESSAGE_ALERT);
        }
      }
    }
    // Registered on every create, recreation included, so padding and the drawer indicator follow
    // each push and pop.
    getSupportFragmentManager().addOnBackStackChangedListener(this::setupContentFrame);
  }

  @Override public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Run after the framework restores the drawer state, so the indicator matches whether the
    // drawer is open.
    mDrawerToggle.syncState();
  }

  @Override public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Posted before the toggle can consume the home button, so it goes out even when the tap only
    // opens the drawer.
    EventBus.getDefault().post(new CloseBottomSheetEvent());
    if (mDrawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onStart() {
    super.onStart();
    // Registering here and unregistering in onStop limits the @Subscribe handlers to the started
    // period.
    EventBus.getDefault().register(this);
    // Fetched on every start while logged in; the result lands in onUserPrivacyDataFetched.
    if (UserManager.getInstance().isLoggedIn()) {
      getPresenter().requestPrivacyDataFetch();
    }
    // Both are redone on each start so the padding, header and drawer entries reflect the current
    // login state when the activity comes back to the front.
    setupContentFrame();
    refreshDrawer();
  }

  @Override protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The cart is reset before the chosen address is set, so startReorder fills an empty cart at
    // that address.
    if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == RESULT_OK) {
      Address address = Parcels.unwrap(data.getParcelableExtra("result_data_address"));
      CartManager.getInstance().reset();
      CartManager.getInstance().setSelectedAddress(address);
      startReorder();
    }
  }

  @Override public void onBackPressed() {
    // Back is handled in priority order: close an open drawer; ask before leaving a rating edit;
    // let a WebviewFragment consume it; otherwise fall back to the default pop.
    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
      mDrawerLayout.closeDrawer(GravityCompat.START);
    } else {
      if (mShouldShowEditDismissDialog) {
        DialogUtils.confirm(this, new DialogOptions.Builder().title(R.string.user_order_rating_edit_dismiss_dialog_title).message(R.string.user_order_rating_edit_dismiss_dialog_message).tag(DIALOG_TAG_EDIT_RATING_DISMISS_CONFIRM).accept(R.string.yes).reject(R.string.no).build());
      } else {
        // Found only if it was added under the webview tag; a true result means the webview
        // handled back itself.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_fragment_webview));
        if (fragment instanceof WebviewFragment) {
          boolean result = ((WebviewFragment) fragment).onBackPressed();
          if (result) {
            return;
          }
        }
        super.onBackPressed();
      }
    }
  }

  @Override public void onProgressChanged(boolean visible) {
    if (visible) {
      DialogUtils.showProgress(this, R.string.please_wait);
    } else {
      DialogUtils.hideProgress(this);
    }
  }

  @Override public void onLogoutComplete() {
    // Pops only the top entry, then restartFragment rebuilds whatever screen is now current and
    // refreshDrawer rebuilds the header and entries for the logged-out state.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStackImmediate();
    }
    restartFragment();
    refreshDrawer();
  }

  @Override public void onServingAddresses(List<Address> addresses) {
    // A null list opens the address picker with no list. Otherwise only addresses whose isServed
    // is non-null and true count: exactly one skips the picker and reorders there, while zero or
    // several open the picker with the full unfiltered list. With three addresses and one served,
    // the reorder starts at once; with two served, all three are offered.
    if (addresses == null) {
      startServingAddressActivity(null);
    } else {
      Observable.from(addresses)
          .filter(address -> address.isServed() != null && address.isServed())
          .toList()
          .subscribe(servedAddresses -> {
            if (servedAddresses.size() == 1) {
              CartManager.getInstance().reset();
              CartManager.getInstance().setSelectedAddress(servedAddresses.get(0));
              startReorder();
            } else {
              startServingAddressActivity(addresses);
            }
          });
    }
  }

  @Override protected void applyLanguage() {
    super.applyLanguage();
    // Sent sticky only while the address list exists, so the event is kept for that fragment even
    // if it subscribes after the language change rebuilds it.
    Fragment addressesFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_fragment_address_list));
    if (addressesFragment != null) {
      EventBus.getDefault().postSticky(new AddressListFragment.RefreshAddressesRequestEvent());
    }
  }

  @Subscribe public void InfoUrlRequestedEvent(AboutFragment.AboutPageSelectedEvent event) {
    WebviewFragment webviewFragment = WebviewFragment.newInstance(event.getPage());
    // Pushed above the current screen without clearing the stack, so back returns to the About
    // page.
    openFragment(webviewFragment, R.string.tag_fragment_webview, false);
  }

  @Subscribe public void onOrderDetailsRequestedEvent(HomeFragment.OrderDetailsRequestedEvent event) {
    // Tag 5 makes the drawer highlight the order list while order details are shown.
    mLastSelectedDrawerTag = 5;
    UserOrderFragment fragment = UserOrderFragment.newInstance(event.getOrderId());
    openFragment(fragment, R.string.tag_fragment_user_order);
  }

  @Subscribe public void onOpenOrderHistoryEvent(HomeFragment.OpenOrderHistoryEvent event) {
    mLastSelectedDrawerTag = 5;
    final UserOrderListFragment orderListFragment = UserOrderListFragment.newInstance();
    openFragment(orderListFragment, R.string.tag_fragment_user_order_list);
  }

  @Subscribe public void onAddAddressClickedEvent(HomeFragment.AddAddressClickedEvent event) {
    Intent intent = new Intent(this, AddressActivity.class);
    intent.putExtra(ACTION, AddressActivity.ACTION_ADD);
    startActivity(intent);
  }

  @Subscribe public void onStartOrderClicked(HomeFragment.StartOrderClickedEvent event) {
    // A null address from the event leads to AddressActivity in add mode instead of the restaurant
    // list.
    onStartOrderClicked(event.getAddress());
  }

  @Subscribe public void onLoginClicked(HomeFragment.LoginClickedEvent event) {
    mLastSelectedDrawerTag = -1;
    AuthFragment authFragment = AuthFragment.newInstance(AuthFragment.Page.LOGIN);
    openFragment(authFragment, R.string.tag_fragment_auth);
  }

  @Subscribe public void onStartOrderClicked(CuisineFragment.StartOrderClickedEvent event) {
    onStartOrderClicked(event.getAddress(), event.getFilters());
  }

  @Subscribe public void onAddAddressClickedEvent(CuisineFragment.AddAddressClickedEvent event) {
    Intent intent = new Intent(this, AddressActivity.class);
    intent.putExtra(ACTION, AddressActivity.ACTION_ADD);
    intent.putExtra(EXTRA_FILTERS, Parcels.wrap(event.getFilters()));
    startActivity(intent);
  }

  @Subscribe public void onRestaurantSelectedEvent(CuisineFragment.RestaurantSelectedEvent event) {
    // Address, restaurants and cart products are all cleared before a restaurant is viewed from
    // the cuisine screen, so nothing from an earlier order carries over.
    CartManager.getInstance().setSelectedAddress(null);
    CartManager.getInstance().setSelectedRestaurant(null);
    CartManager.getInstance().setViewingRestaurant(null);
    CartManager.getInstance().empty();
    Bundle bundle = new Bundle(2);
    bundle.putInt(ACTION, RestaurantActivity.ACTION_VIEW);
    bundle.putString("extra_restaurant_slug", event.getSlug());
    bundle.putBoolean("extra_restaurant_is_chain_model", event.isChain());
    Intent intent = new Intent(this, RestaurantActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Subscribe public void onUserLoggedIn(LoginFragment.UserLoggedInEvent event) {
    // The immediate pop removes the auth screen synchronously, so restartFragment then finds the
    // screen underneath, or home when the stack becomes empty.
    getSupportFragmentManager().popBackStackImmediate();
    restartFragment();
    refreshDrawer();
  }

  @Subscribe public void onUserRegisteredIn(RegisterFragment.UserRegisteredEvent event) {
    getSupportFragmentManager().popBackStackImmediate();
    restartFragment();
    refreshDrawer();
  }

  @Subscribe public void onUserRegisteredIn(DateOfBirthFragment.UserRegisteredEvent event) {
    // Two pops because the date-of-birth screen is pushed above the auth screen without clearing
    // the stack; both leave before the restart.
    getSupportFragmentManager().popBackStackImmediate();
    getSupportFragmentManager().popBackStackImmediate();
    restartFragment();
    refreshDrawer();
  }

  @Subscribe public void onUserProfileUpdatedEvent(UserProfileFragment.UserProfileUpdatedEvent event) {
    getSupportFragmentManager().popBackStackImmediate();
    restartFragment();
    refreshDrawer();
    // A logged-in user who is still unverified is sent to AuthActivity in confirm mode right after
    // the profile screen closes.
    if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().getUser().isVerified()) {
      Intent intent = new Intent(this, AuthActivity.class);
      intent.putExtra(ACTION, AuthActivity.ACTION_CONFIRM);
      startActivityForResult(intent, REQUEST_USER_CONFIRMATION);
    }
  }

  @Subscribe public void onUserDoBUpdatedEvent(DateOfBirthFragment.UserDoBUpdatedEvent event) {
    // Pops only the date-of-birth screen; nothing is restarted.
    getSupportFragmentManager().popBackStackImmediate();
  }

  @Subscribe public void onChangePasswordClickedEvent(UserProfileFragment.PasswordChangeClickedEvent event) {
    PasswordChangeFragment passwordChangeFragment = PasswordChangeFragment.newInstance();
    openFragment(passwordChangeFragment, R.string.tag_fragment_change_password, false);
  }

  @Subscribe public void onLogoutClickedEvent(UserProfileFragment.LogoutClickedEvent event) {
    onLogoutClicked();
  }

  @Subscribe public void onPasswordChangedEvent(PasswordChangeFragment.PasswordChangedEvent event) {
    // Asynchronous pop; the alert is shown without waiting for it.
    getSupportFragmentManager().popBackStack();
    DialogUtils.alert(this, R.string.password_change_success_title, R.string.password_change_success, DIALOG_TAG_PASSWORD_CHANGE_SUCCESS);
  }

  @Subscribe public void onPasswordChangedEvent(PasswordResetFragment.PasswordChangedEvent event) {
    AuthFragment authFragment = AuthFragment.newInstance(AuthFragment.Page.LOGIN);
    // The login screen replaces the whole stack and the stored user is cleared, so the app treats
    // the user as logged out after a reset.
    openFragment(authFragment, R.string.tag_fragment_auth);
    UserManager.getInstance().setUser(null);
    DialogUtils.alert(this, R.string.password_change_success_title, R.string.password_change_success, DIALOG_TAG_PASSWORD_CHANGE_SUCCESS);
  }

  @Subscribe public void onUserOrderClicked(UserOrderListFragment.UserOrderClickedEvent event) {
    UserOrderFragment fragment = UserOrderFragment.newInstance(event.getOrder().getId());
    openFragment(fragment, R.string.tag_fragment_user_order, false);
  }

  @Subscribe public void onOpenDateOfBirthFragmentEvent(RegisterFragment.OpenDateOfBirthFragmentEvent event) {
    DateOfBirthFragment dateOfBirthFragment = DateOfBirthFragment.newInstance(DateOfBirthFragment.DoBType.REGISTER, event.getUserData());
    openFragment(dateOfBirthFragment, R.string.tag_fragment_date_of_birth, false);
  }

  @Subscribe public void onRateButtonClickedEvent(UserOrderListFragment.UserOrderRateInteractionEvent event) {
    final UserOrder order = event.getOrder();
    // Editing an order that is already rated arms the leave-confirmation; rating from order
    // details never does.
    mShouldShowEditDismissDialog = order.isRated();
    onUserOrderRateButtonClicked(order);
  }

  @Subscribe public void onOpenUserOrderAddRatingEvent(UserOrderFragment.OpenUserOrderRatingAddEvent event) {
    mShouldShowEditDismissDialog = false;
    onUserOrderRateButtonClicked(event.getOrder());
  }

  @Subscribe public void onReorderDetailsFetched(UserOrderFragment.ReorderDetailsFetched event) {
    // Both fields are replaced on every event, even when the reorder is null, which leaves nothing
    // to reorder.
    mReorder = event.getReorder();
    if (mReorder != null) {
      mReorder.setIsFromHome(event.isFromHome());
    }
    mMenuItems = event.getMenuItems();
    if (mReorder != null) {
      // The stream is empty when every product is valid and has a menu item, and then the address
      // step follows. One invalid or missing product out of three makes it non-empty and asks the
      // user first; the answer comes back in onConfirmDismissedEvent. An empty product list goes
      // straight on.
      Observable.from(mReorder.getProducts())
          .filter(product -> !product.isValid() || !existsMenuItemForProduct(product))
          .isEmpty()
          .subscribe(noShortages -> {
            if (noShortages) {
              requestAddressForReorder();
            } else {
              DialogUtils.confirm(this, new DialogOptions.Builder().title(R.string.user_reorder_shortage_title).message(R.string.user_reorder_shortage_message).tag(DIALOG_TAG_REORDER_WITH_SHORTAGES_CONFIRM).accept(R.string.yes).reject(R.string.no).build());
            }
          });
    }
  }

  @Subscribe public void onUserOrderRatingSavedEvent(UserOrderRatingFragment.RatingSavedEvent event) {
    getSupportFragmentManager().popBackStack();
    mShouldShowEditDismissDialog = false;
    // Sticky posts are kept for the order details, order list and rating list screens, which sit
    // behind the current screen and pick them up when they subscribe again.
    EventBus.getDefault().postSticky(new UserOrderFragment.UserOrderRatingRefreshRequest(event.getOrder()));
    EventBus.getDefault().postSticky(new UserOrderListFragment.UserOrderRatingRefreshRequest(event.getOrder()));
    EventBus.getDefault().postSticky(new UserRatingListFragment.UserOrderRatingRefreshRequest());
    // Rebuilds the order details screen by tag if it still exists; with no such fragment nothing
    // is restarted.
    restartFragment(getString(R.string.tag_fragment_user_order));
    // The success dialog is shown only outside the clickdelivery flavor, titled for an edit or for
    // a new rating.
    if (!Utils.isClickdeliveryFlavor()) {
      String ratingSuccessTitle = getString(R.string.rating_success_title);
      RatingSuccessDialogFragment.newInstance(event.isEditMode() ? getString(R.string.user_order_rating_edit_success_title) : ratingSuccessTitle).show(getSupportFragmentManager(), DIALOG_TAG_RATING_SUCCESS);
    }
  }

  @Subscribe public void onAddressSelected(AddressListFragment.AddressSelectedEvent event) {
    onAddressSelected(event.getAddress());
  }

  @Subscribe public void onAddAddressClicked(AddressListFragment.AddAddressClickedEvent event) {
    openFragment(AddressAddFragment.newInstance(), R.string.tag_fragment_address_add, false);
  }

  @Subscribe public void onAddressEditSelectedEvent(AddressListFragment.AddressEditSelectedEvent event) {
    AddressDetailsFragment addressDetailsFragment = AddressDetailsFragment.newInstance(event.getAddress(), false);
    openFragment(addressDetailsFragment, R.string.tag_fragment_address_details, false);
  }

  @Subscribe public void onAddressVerificationRequested(AddressAddFragment.AddressVerificationRequestedEvent event) {
    AddressVerificationFragment addressVerificationFragment = AddressVerificationFragment.newInstance(event.getAddress());
    openFragment(addressVerificationFragment, R.string.tag_fragment_address_verification, false);
  }

  @Subscribe public void onManualAddressRequested(AddressAddFragment.ManualAddressRequestedEvent event) {
    AddressVerificationFragment addressVerificationFragment = AddressVerificationFragment.newInstance();
    openFragment(addressVerificationFragment, R.string.tag_fragment_address_verification, false);
  }

  @Subscribe public void onAddressCompletedEvent(AddressVerificationFragment.AddressCompletedEvent event) {
    // An inclusive pop by name removes the address-add screen and everything above it, such as
    // verification, leaving the address list on top.
    getSupportFragmentManager().popBackStackImmediate(getString(R.string.tag_fragment_address_add), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    EventBus.getDefault().post(new AddressListFragment.RefreshAddressesRequestEvent());
    // The tracker flag is false here, for a completed new address, and true in
    // onAddressSavedEvent, for an edited one.
    EventBus.getDefault().post(new TrackerEvent.AddressSavedEvent(event.getAddress(), false));
  }

  @Subscribe public void onAddressSavedEvent(AddressDetailsFragment.AddressSavedEvent event) {
    getSupportFragmentManager().popBackStack();
    EventBus.getDefault().post(new AddressListFragment.RefreshAddressesRequestEvent());
    EventBus.getDefault().post(new TrackerEvent.AddressSavedEvent(event.getAddress(), true));
  }

  @Subscribe public void onRestaurantSelectedEvent(UserFavoriteRestaurantListFragment.RestaurantSelectedEvent event) {
    Bundle bundle = new Bundle(2);
    bundle.putInt(ACTION, RestaurantActivity.ACTION_VIEW);
    bundle.putString("extra_restaurant_slug", event.getRestaurant().getSlug());
    Intent intent = new Intent(this, RestaurantActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Subscribe public void onNewCreditCardRequestedEvent(CreditCardListFragment.NewCreditCardRequestedEvent event) {
    AddCreditCardFragment addCreditCardFragment = AddCreditCardFragment.newInstance();
    openFragment(addCreditCardFragment, R.string.tag_fragment_add_credit_card, false);
  }

  @Subscribe public void onCreditCardAddedEvent(AddCreditCardFragment.CreditCardAddedEvent event) {
    getSupportFragmentManager().popBackStack();
    EventBus.getDefault().postSticky(new CreditCardListFragment.CardListRefreshRequested(event.getCard()));
  }

  @Subscribe public void onCreditCardBackRequested(AddCreditCardFragment.BackRequestedEvent event) {
    getSupportFragmentManager().popBackStack();
  }

  @Subscribe public void onAreaSelectedEvent(RegionListFragment.AreaSelectedEvent event) {
    // A null area does nothing.
    if (event.getArea() == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putInt(ACTION, RestaurantActivity.ACTION_LIST);
    bundle.putString("extra_area_slug", event.getArea().getAreaSlug());
    Intent intent = new Intent(this, RestaurantActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Subscribe public void onConfirmDismissedEvent(ConfirmDialogFragment.DismissedEvent event) {
    // Only accepted answers act; rejecting either dialog does nothing, and a rejected
    // leave-confirmation keeps the flag set, so the next back asks again.
    if (DIALOG_TAG_REORDER_WITH_SHORTAGES_CONFIRM.equals(event.getDialogTag()) && event.isAccepted()) {
      requestAddressForReorder();
    } else if (DIALOG_TAG_EDIT_RATING_DISMISS_CONFIRM.equals(event.getDialogTag()) && event.isAccepted()) {
      mShouldShowEditDismissDialog = false;
      // Calls the base implementation directly, skipping this class's drawer, confirmation and
      // webview checks.
      super.onBackPressed();
    }
  }

  @Subscribe public void onCloseDrawerEvent(DrawerAdapter.CloseDrawerEvent event) {
    mDrawerLayout.closeDrawer(GravityCompat.START);
  }

  /**
   * Does nothing without a reorder. If the cart already has an address the reorder starts there,
   * and products are added to whatever the cart holds. Otherwise the presenter fetches serving
   * addresses for the restaurant, and the answer comes back through onServingAddresses.
   */
  private void requestAddressForReorder() {
    if (mReorder == null) {
      return;
    }
    if (CartManager.getInstance().hasSelectedAddress()) {
      startReorder();
    } else {
      getPresenter().requestServingAddresses(mReorder.getRestaurantId());
    }
  }

  private void onLogoutClicked() {
    // Posted first, while UserManager still returns the user. Facebook and Google sign-out follow,
    // then the presenter logout, which ends in onLogoutComplete.
    EventBus.getDefault().post(new TrackerEvent.LogoutEvent(UserManager.getInstance().getUser()));
    LoginManager.getInstance().logOut();
    getGoogleApiClientHelper().signOut();
    getPresenter().requestLogout();
  }

  private void initDrawer() {
    // Both callbacks reset the list to the top and close the keyboard; only opening posts a
    // tracking event, with the screen type at that moment.
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_closed) {
      @Override public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        mDrawerList.scrollToPosition(0);
        invalidateOptionsMenu();
        EventBus.getDefault().post(new TrackerEvent.DrawerOpenedEvent(UserManager.getInstance().getUser(), getScreenType()));
        Utils.closeKeyboard(HomeActivity.this);
      }

      @Override public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        mDrawerList.scrollToPosition(0);
        invalidateOptionsMenu();
        Utils.closeKeyboard(HomeActivity.this);
      }
    };
    mDrawerLayout.addDrawerListener(mDrawerToggle);
    mDrawerToggle.setDrawerIndicatorEnabled(true);
    mDrawerList.setLayoutManager(new LinearLayoutManager(this));
    List<ExpandableAdapter.Entry> drawerItems = getDrawerItems();
    mDrawerAdapter = new DrawerAdapter(drawerItems);
    mDrawerAdapter.setOnItemClickedListener(new DrawerAdapter.OnItemClickedListener() {
      // The tag is stored before the switch so that setupContentFrame, run by the back-stack
      // change that openFragment causes, highlights the new entry. Tags with no case only post the
      // tracking event with a null label and close the drawer.
      @Override public void onItemClick(int tag, ExpandableAdapter.Entry entry) {
        mLastSelectedDrawerTag = tag;
        // Computed before any fragment changes, so tracking records the screen the tap came from.
        ScreenType screenType = getScreenType();
        String label = null;
        switch (tag) {
          case 12:
            label = "home";
            // Pops one back-stack entry asynchronously.
            getSupportFragmentManager().popBackStack();
            break;
          case 4:
            label = "language english";
            // Each language entry acts only when the language differs: apply it, rebuild the
            // current fragment, then rebuild the drawer so its labels change.
            if (!AppState.getInstance().getLanguage().equals("en")) {
              AppState.getInstance().setLanguage("en");
              applyLanguage();
              restartFragment();
              refreshDrawer();
            }
            break;
          case 3:
            label = "language greek";
            if (!AppState.getInstance().getLanguage().equals("el")) {
              AppState.getInstance().setLanguage("el");
              applyLanguage();
              restartFragment();
              refreshDrawer();
            }
            break;
          case -1:
            label = "language croatian";
            if (!AppState.getInstance().getLanguage().equals("hr")) {
              AppState.getInstance().setLanguage("hr");
              applyLanguage();
              restartFragment();
              refreshDrawer();
            }
            break;
          case 7:
            label = "favorites";
            // Which favorites screen opens depends on the build flavor; both use the same tag.
            openFragment(!Utils.isClickdeliveryFlavor() ? UserFavoriteRestaurantListFragment.newInstance() : UserFavoritesFragment.newInstance(), R.string.tag_fragment_user_favorites);
            break;
          case 5:
            label = "orders";
            openFragment(UserOrderListFragment.newInstance(), R.string.tag_fragment_user_order_list);
            break;
          case 11:
            label = "cards";
            openFragment(PaymentMethodsFragment.newInstance(PaymentMethodsFragment.Page.CREDIT_CARDS), R.string.tag_fragment_credit_card_list);
            break;
          case 6:
            label = "addresses";
            openFragment(AddressListFragment.newInstance(), R.string.tag_fragment_address_list);
            break;
          case 8:
            label = "ratings";
            openFragment(UserRatingListFragment.newInstance(), R.string.tag_fragment_user_rating_list);
            break;
          case 13:
            label = "privacy data";
            openFragment(UserPrivacyDataFragment.newInstance(), R.string.tag_fragment_user_privacy_data);
            break;
          case 15:
            label = "about";
            openFragment(AboutFragment.newInstance(), R.string.tag_fragment_about);
            break;
          case 1:
            label = "terms";
            openFragment(WebviewFragment.newInstance(new WebviewFragment.Page(R.string.about_terms, "https://assets.example/terms_and_conditions.html")), R.string.tag_fragment_webview);
            break;
          case 2:
            label = "privacy policy";
            openFragment(WebviewFragment.newInstance(new WebviewFragment.Page(R.string.about_privacy, "https://assets.example/privacy_policy.html")), R.string.tag_fragment_webview);
            break;
          case 9:
            label = "contact";
            EventBus.getDefault().post(new TrackerEvent.ScreenEvent(ScreenType.COMPANY_CONTENT, ScreenType.COMPANY_CONTENT.toString()));
            // Opens an app chooser for a mail intent whose address, subject and body come from
            // getContactMailUri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(getContactMailUri());
            startActivity(Intent.createChooser(intent, getString(R.string.home_contact_chooser_title)));
            break;
          case 14:
            label = "version description";
            String versionDescription = Utils.getVersionDescription(HomeActivity.this);
            // Copies the version text to the clipboard and shows a toast; an empty text does
            // nothing.
            if (!TextUtils.isEmpty(versionDescription)) {
              ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
              ClipData clip = ClipData.newPlainText("app.version", versionDescription);
              clipboard.setPrimaryClip(clip);
              Utils.showToast(HomeActivity.this, getString(R.string.copied), 1000);
            }
            break;
          case 10:
            label = "logout";
            onLogoutClicked();
            break;
        }
        // Runs for every tag, matched or not, after the switch.
        EventBus.getDefault().post(new TrackerEvent.DrawerItemClickedEvent(UserManager.getInstance().getUser(), screenType, label));
        mDrawerLayout.closeDrawer(GravityCompat.START);
      }
    });
    setupDrawerHeaderView();
    mDrawerList.setAdapter(mDrawerAdapter);
  }

  /**
   * Reads the name of the top back-stack entry: an empty stack gives HOME, the profile tag gives
   * USER_ACCOUNT, any other name gives OTHER.
   */
  private ScreenType getScreenType() {
    ScreenType screenType = ScreenType.HOME;
    FragmentManager fragmentManager = getSupportFragmentManager();
    int backStackEntryCount = fragmentManager.getBackStackEntryCount();
    if (backStackEntryCount > 0) {
      String tag = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName();
      screenType = tag.equals(getString(R.string.tag_fragment_user_profile)) ? ScreenType.USER_ACCOUNT : ScreenType.OTHER;
    }
    return screenType;
  }

  private List<ExpandableAdapter.Entry> getDrawerItems() {
    return DrawerHelper.getDrawerItems(this);
  }

  private void setupDrawerHeaderView() {
    setupDrawerHeaderView(false);
  }

  /**
   * A header is inflated on first use, or again when refresh is true as refreshDrawer asks, and
   * the click listener is attached only to a newly inflated view. The logged-in and logged-out
   * containers are switched on every call.
   */
  private void setupDrawerHeaderView(boolean refresh) {
    View headerView = mDrawerAdapter.getHeaderView();
    if (refresh || headerView == null) {
      headerView = getLayoutInflater().inflate(R.layout.drawer_header, mDrawerList, false);
      mDrawerAdapter.setHeaderView(headerView);
      headerView.setOnClickListener(view -> {
        // A header tap resets the selected tag to -1 because profile and auth screens are not
        // drawer entries.
        mLastSelectedDrawerTag = -1;
        mDrawerLayout.closeDrawer(GravityCompat.START);
        ScreenType screenType = getScreenType();
        String label = null;
        if (UserManager.getInstance().isLoggedIn()) {
          label = "user account";
          openFragment(UserProfileFragment.newInstance(), R.string.tag_fragment_user_profile);
        } else {
          label = "login/sign up";
          openFragment(AuthFragment.newInstance(AuthFragment.Page.LOGIN), R.string.tag_fragment_auth);
        }
        EventBus.getDefault()
            .post(new TrackerEvent.DrawerItemClickedEvent(UserManager.getInstance().getUser(), screenType, label));
      });
    }
    final View loggedInContainer = headerView.findViewById(R.id.logged_in);
    final View loggedOutContainer = headerView.findViewById(R.id.logged_out);
    if (UserManager.getInstance().isLoggedIn()) {
      final User user = UserManager.getInstance().getUser();
      ((TextView) headerView.findViewById(R.id.text)).setText(user.getFirstName() + " " + user.getLastName());
      ImageView profileImageView = (ImageView) headerView.findViewById(R.id.profile_image);
      // The image URL is asked for at the header's pixel size; the default profile icon serves as
      // placeholder and on error.
      int size = getResources().getDimensionPixelSize(R.dimen.drawer_header_profile_image);
      Picasso.with(this)
          .load(user.getProfileImageUrl(size))
          .transform(CropCircleTransformation.getInstance())
          .placeholder(R.drawable.ic_profile_64dp)
          .error(R.drawable.ic_profile_64dp)
          .into(profileImageView);
      loggedInContainer.setVisibility(View.VISIBLE);
      loggedOutContainer.setVisibility(View.GONE);
    } else {
      loggedOutContainer.setVisibility(View.VISIBLE);
      loggedInContainer.setVisibility(View.GONE);
    }
  }

  private void onAddressSelected(Address address) {
    onAddressSelected(address, null);
  }

  /**
   * Setting a new address clears the selected and viewing restaurants and empties the cart;
   * filters may be null and are still put.
   */
  private void onAddressSelected(Address address, String filters) {
    CartManager.getInstance().setSelectedAddress(address);
    CartManager.getInstance().setSelectedRestaurant(null);
    CartManager.getInstance().setViewingRestaurant(null);
    CartManager.getInstance().empty();
    Intent intent = new Intent(this, RestaurantActivity.class);
    intent.putExtra(ACTION, RestaurantActivity.ACTION_LIST);
    intent.putExtra(EXTRA_FILTERS, filters);
    startActivity(intent);
  }

  private void onStartOrderClicked(Address address) {
    onStartOrderClicked(address, null);
  }

  private void onStartOrderClicked(Address address, String filters) {
    // With no address the user is sent to add one first, carrying the filters along.
    if (address != null) {
      onAddressSelected(address, filters);
    } else {
      Intent intent = new Intent(this, AddressActivity.class);
      intent.putExtra(ACTION, AddressActivity.ACTION_ADD);
      intent.putExtra(EXTRA_FILTERS, filters);
      startActivity(intent);
    }
  }

  private void onUserOrderRateButtonClicked(UserOrder order) {
    // The flag is set before openFragment, so the back-stack change it causes shows the back
    // arrow.
    mShouldShowBackButton = true;
    openFragment(UserOrderRatingFragment.newInstance(order), R.string.tag_fragment_user_order_rating, false);
  }

  /**
   * Needs a non-null mReorder for the restaurant id; the list goes in Parcels-wrapped only when
   * non-null, and the chosen address returns under REQUEST_SELECT_ADDRESS.
   */
  private void startServingAddressActivity(List<Address> servingAddresses) {
    final Intent intent = new Intent(this, AddressActivity.class);
    intent.putExtra(ACTION, AddressActivity.ACTION_SELECT_SERVED);
    intent.putExtra("extra_restaurant_id", mReorder.getRestaurantId());
    if (servingAddresses != null) {
      intent.putExtra("extra_addresses", Parcels.wrap(servingAddresses));
    }
    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
  }

  /**
   * Valid products with a menu item become cart products: plain ones go into the cart, offer ones
   * are grouped by offer-bundle id into ReorderOfferBundle, created with the first product's offer
   * id. A second pass removes every bundle that has an unavailable product. With bundle 7 holding
   * available A and missing B, A is grouped and then the whole bundle is dropped.
   */
  private void startReorder() {
    Map<Integer, ReorderOfferBundle> offerBundleMap = new HashMap<>();
    if (mReorder.hasProducts()) {
      Observable.from(mReorder.getProducts())
          .filter(ReorderProduct::isValid)
          .filter(this::existsMenuItemForProduct)
          .subscribe(reorderProduct -> {
            final MenuItem menuItem = getMenuItemForProduct(reorderProduct);
            if (reorderProduct.getOffer() != null) {
              if (!offerBundleMap.containsKey(reorderProduct.getOfferBundle())) {
                offerBundleMap.put(reorderProduct.getOfferBundle(), new ReorderOfferBundle(reorderProduct.getOfferBundle(), reorderProduct.getOfferId()));
              }
              offerBundleMap.get(reorderProduct.getOfferBundle()).addProduct(buildCartProduct(reorderProduct, menuItem));
            } else {
              CartManager.getInstance().addProduct(buildCartProduct(reorderProduct, menuItem));
            }
          });
      // Offer bundles with an unavailable product are not reordered
      Observable.from(mReorder.getProducts())
          .filter(product -> !product.isValid() || !existsMenuItemForProduct(product))
          .filter(product -> product.getOffer() != null)
          .map(ReorderProduct::getOfferBundle)
          .distinct()
          .subscribe(offerBundleMap::remove);
    }
    // Sent before RestaurantActivity starts, with the restaurant id and whether the reorder began
    // from home.
    EventBus.getDefault().post(new TrackerEvent.ReorderEvent(mReorder.getRestaurantId(), -1, mReorder.isFromHome()));
    List<ReorderOfferBundle> offerBundles = new ArrayList<>();
    // The remaining bundles go to RestaurantActivity as a Parcels-wrapped list, separately from
    // the cart products.
    offerBundles.addAll(offerBundleMap.values());
    Intent intent = new Intent(this, RestaurantActivity.class);
    intent.putExtra(ACTION, RestaurantActivity.ACTION_VIEW);
    intent.putExtra("extra_mark_as_selected", true);
    intent.putExtra("extra_open_cart", true);
    intent.putExtra("extra_reorder_offer_bundles", Parcels.wrap(offerBundles));
    intent.putExtra("extra_restaurant_id", mReorder.getRestaurantId());
    Cart.PaymentMethod paymentMethod = null;
    // PayPal maps to PAYPAL, both card kinds to CREDIT_CARD and cash to CASH; any other value
    // leaves the extra null.
    switch (mReorder.getPaymentMethod()) {
      case PAYPAL:
        paymentMethod = Cart.PaymentMethod.PAYPAL;
        break;
      case CREDIT_CARD:
      case PIRAEUS_CREDIT_CARD:
        paymentMethod = Cart.PaymentMethod.CREDIT_CARD;
        break;
      case CASH:
        paymentMethod = Cart.PaymentMethod.CASH;
        break;
    }
    intent.putExtra("extra_payment_type", paymentMethod);
    startActivity(intent);
  }

  /**
   * Starts from the menu item and then takes quantity, offer line, comment, price, total and
   * materials from the past order.
   */
  private CartProduct buildCartProduct(ReorderProduct reorderProduct, MenuItem menuItem) {
    final CartProduct.Builder builder = CartProduct.newBuilder(menuItem)
        .quantity(reorderProduct.getQuantity())
        .offerLine(reorderProduct.getOffer())
        .comment(reorderProduct.getComment())
        .price(reorderProduct.getPrice())
        .total(reorderProduct.getTotal())
        .materials(reorderProduct.getMaterials());
    // Each emission of materialNames() goes to the builder; only emissions delivered before
    // build() runs reach the product.
    menuItem.materialNames().subscribe(builder::materialNames);
    return builder.build();
  }

  /**
   * The default clears the stack, so drawer-level screens sit directly above home.
   */
  private void openFragment(Fragment fragment, int tag) {
    openFragment(fragment, tag, true);
  }

  /**
   * With clearBackStack, every entry is popped inclusively before the push; otherwise the fragment
   * is pushed above the current screen. Stack [orders, order] plus openFragment(addresses) becomes
   * [addresses]; with false it becomes [orders, order, addresses]. Each entry is named by its tag
   * string, which getScreenType and restartFragment read back.
   */
  private void openFragment(Fragment fragment, int tag, boolean clearBackStack) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    if (clearBackStack && fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    final String tagString = getString(tag);
    fragmentManager.beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .addToBackStack(tagString)
        .replace(R.id.content_frame, fragment, tagString)
        .commit();
  }

  private void setupContentFrame() {
    boolean hasToolbarOverlay = DrawerHelper.isToolbarOverlayEnabled(mLastSelectedDrawerTag);
    // Content is pushed below the toolbar only when something is on the back stack and the current
    // tag has no toolbar overlay; home and overlay screens get 0. With a 24 px inset and a 56 px
    // action bar the padding is 80 px.
    final int contentFrameTopPadding = getSupportFragmentManager().getBackStackEntryCount() > 0 && !hasToolbarOverlay ? mWindowInsetTop + Utils.getAttributeDimension(this, R.attr.actionBarSize) : 0;
    ViewUtils.setPaddingTop(mContentFrame, contentFrameTopPadding);
    final FragmentManager fragmentManager = getSupportFragmentManager();
    // A pending forced back arrow wins. Depth 0 highlights home and tints the icon inverse; depth
    // 1 highlights the last drawer tag and unlocks the drawer; deeper stacks show the back arrow.
    if (mShouldShowBackButton) {
      setBackArrow();
      mShouldShowBackButton = false;
    } else if (fragmentManager.getBackStackEntryCount() <= 1) {
      if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
        mDrawerAdapter.setSelectedTag(12);
        mDrawerToggle.getDrawerArrowDrawable().setColorFilter(ContextCompat.getColor(this, R.color.toolbarIconColorInverse), PorterDuff.Mode.SRC_ATOP);
      } else {
        mDrawerAdapter.setSelectedTag(mLastSelectedDrawerTag);
        if (!hasToolbarOverlay) {
          mDrawerToggle.getDrawerArrowDrawable().setColorFilter(ContextCompat.getColor(this, R.color.toolbarIconColor), PorterDuff.Mode.SRC_ATOP);
        }
      }
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
      mDrawerToggle.setDrawerIndicatorEnabled(true);
      mDrawerToggle.syncState();
    } else {
      setBackArrow();
    }
  }

  private void setBackArrow() {
    // The custom arrow is set only without a toolbar overlay. Either way the drawer indicator is
    // turned off and the drawer locked closed, so it can't be swiped open while the arrow shows.
    if (!DrawerHelper.isToolbarOverlayEnabled(mLastSelectedDrawerTag)) {
      Drawable d = ContextCompat.getDrawable(this, R.drawable.ic_action_arrow_back);
      if (d != null) {
        d.setColorFilter(ContextCompat.getColor(this, R.color.toolbarIconColor), PorterDuff.Mode.SRC_ATOP);
      }
      mDrawerToggle.setHomeAsUpIndicator(d);
    }
    mDrawerToggle.setDrawerIndicatorEnabled(false);
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
    mDrawerToggle.syncState();
  }

  private Uri getContactMailUri() {
    final String email = getString(R.string.contact_email);
    // Subject and body are URI-encoded before joining into one mailto URI.
    final String subject = Uri.encode("Android App");
    final String mailto = "mailto:" + email + "?subject=" + subject;
    String model = Build.MODEL;
    // The case-sensitive prefix check adds the upper-cased manufacturer unless the model already
    // starts with it: manufacturer "Google" and model "Pixel 5" give "GOOGLE Pixel 5".
    if (!model.startsWith(Build.MANUFACTURER)) {
      model = Build.MANUFACTURER.toUpperCase() + " " + model;
    } else {
      model = model.toUpperCase();
    }
    String sdkVersion = Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
    String version = "";
    try {
      // If the package lookup fails, the app version line is left empty.
      final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      version = packageInfo.versionName + " (" + packageInfo.versionCode + ") ";
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    final String mailBody = "Device: " + model + "\n" + "Android SDK: " + sdkVersion + "\n" + "App version: " + version + "\n\n";
    final String body = Uri.encode(mailBody);
    final String mailApp = mailto + "&body=" + body;
    return Uri.parse(mailApp);
  }

  private void restartFragment() {
    restartFragment(null);
  }

  /**
   * A given tag is looked up directly; otherwise the top back-stack entry's name, or the home tag
   * on an empty stack. Detaching and reattaching in one transaction rebuilds the fragment's view,
   * and commitAllowingStateLoss avoids throwing after the state has been saved. A missing fragment
   * means no-op.
   */
  private void restartFragment(String tag) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    final Fragment fragment;
    if (!TextUtils.isEmpty(tag)) {
      fragment = fragmentManager.findFragmentByTag(tag);
    } else if (fragmentManager.getBackStackEntryCount() > 0) {
      final String currentFragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
      fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
    } else {
      fragment = fragmentManager.findFragmentByTag(getString(R.string.tag_fragment_home));
    }
    if (fragment != null) {
      final FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.detach(fragment);
      transaction.attach(fragment);
      transaction.commitAllowingStateLoss();
    }
  }

  private void refreshDrawer() {
    // New items and a re-inflated header, then the adapter is set again so the list rebinds.
    mDrawerAdapter.setItems(getDrawerItems());
    setupDrawerHeaderView(true);
    mDrawerList.setAdapter(mDrawerAdapter);
    mDrawerAdapter.notifyDataSetChanged();
  }

  @Override public void onUserPrivacyDataFetched(UserPrivacyDataResponse data) {
    // The flag is stored only if the user is still logged in when the response arrives.
    if (UserManager.getInstance().isLoggedIn()) {
      UserManager.getInstance().getUser().setHasBanDeletion(data.hasBanDeletion());
    }
  }

  @Override public void onUserPrivacyDataFetchError(Throwable e) {
  }

  // Offer products are keyed by product id and offer
  private boolean existsMenuItemForProduct(ReorderProduct product) {
    // A missing or empty map counts every product as unavailable.
    if (mMenuItems == null || mMenuItems.isEmpty()) {
      return false;
    }
    // A product with id 42 and offer 3 is looked up under "42 3"; without an offer the key is the
    // product id.
    if (product.getOffer() == null) {
      return mMenuItems.get(product.getProductId()) != null;
    }
    return mMenuItems.get(product.getProductId() + " " + product.getOffer()) != null;
  }

  /**
   * Has no null or empty-map guard; startReorder calls it only for products that passed
   * existsMenuItemForProduct.
   */
  private MenuItem getMenuItemForProduct(ReorderProduct product) {
    if (product.getOffer() == null) {
      return mMenuItems.get(product.getProductId());
    }
    return mMenuItems.get(product.getProductId() + " " + product.getOffer());
  }
}
