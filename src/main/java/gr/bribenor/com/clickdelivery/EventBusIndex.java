/*
 * Builds a fixed lookup table that tells greenrobot EventBus which methods on each listed
 * subscriber class handle which event types, so registering an object can read its handlers from
 * this table instead of scanning the class by reflection. A static initializer fills one HashMap,
 * keyed by subscriber class, through putIndex, and getSubscriberInfo only reads it. Each entry
 * pairs a method name with an event class, and adds thread mode, priority and a sticky flag where
 * the defaults are not used. EventBus resolves the method names against the subscriber class when
 * it reads an entry, so they must match declared handler methods exactly.
 */
package gr.bribenor.com.clickdelivery;

import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.GoogleApiClientHelper;
import gr.bribenor.com.clickdelivery.ui.activity.helper.RestaurantHelper;
import gr.bribenor.com.clickdelivery.ui.adapter.DrawerAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.RestaurantListAdapter;
import gr.bribenor.com.clickdelivery.ui.fragment.AboutFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddCreditCardFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressDetailsFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressVerificationFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.CreditCardListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.CuisineFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.HomeFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.LoginFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.MenuItemFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.OfferFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.OrderCompletedFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordChangeFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PasswordResetFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PayPalListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.PinataFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegionListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFiltersFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserConfirmFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserFavoriteRestaurantListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserOrderRatingFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserProfileFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.UserRatingListFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.CouponDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.OrderStatusDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.PasswordReminderDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.PinataDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.RateUsDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements EventBus's SubscriberInfoIndex, which EventBus consults when an object registers. An
 * instance holds no state of its own because the table is static, so every instance gives the same
 * answers.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact runtime class of a subscriber, not its supertypes, because HashMap lookup
     * uses class equality. A subclass of, say, HomeActivity therefore finds no entry here. The map
     * is written only during class initialization and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because every write happens inside this static block. The JVM
        // finishes class initialization before any other code can call getSubscriberInfo, so
        // readers see the completed map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // All entries in this block use the two-argument SubscriberMethodInfo form, which means
        // POSTING thread mode, priority 0 and not sticky. Each handler runs synchronously on
        // whatever thread posts the TrackerEvent, and only events posted while the tracker is
        // registered reach it. LoginEvent, RegisterEvent and OrderSentEvent are also listed for
        // AppboyTracker, FirebaseTracker and AdjustTracker, so one post of them reaches each of
        // those trackers that is registered.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.tracker.gtm.TagManagerTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInstalledEvent", TrackerEvent.InstalledEvent.class),
            new SubscriberMethodInfo("onOpenedEvent", TrackerEvent.OpenedEvent.class),
            new SubscriberMethodInfo("onScreenEvent", TrackerEvent.ScreenEvent.class),
            new SubscriberMethodInfo("onRegisterStartEvent", TrackerEvent.RegisterStartEvent.class),
            new SubscriberMethodInfo("onRegisterEvent", TrackerEvent.RegisterEvent.class),
            new SubscriberMethodInfo("onRegisterFailedEvent", TrackerEvent.RegisterFailedEvent.class),
            new SubscriberMethodInfo("onLoginEvent", TrackerEvent.LoginEvent.class),
            new SubscriberMethodInfo("onLoginFailedEvent", TrackerEvent.LoginFailedEvent.class),
            new SubscriberMethodInfo("onLogoutEvent", TrackerEvent.LogoutEvent.class),
            new SubscriberMethodInfo("onAddressSavedEvent", TrackerEvent.AddressSavedEvent.class),
            new SubscriberMethodInfo("onRestaurantListLoadedEvent", TrackerEvent.RestaurantListLoadedEvent.class),
            new SubscriberMethodInfo("onRestaurantClickedEvent", TrackerEvent.RestaurantClickedEvent.class),
            new SubscriberMethodInfo("onFeaturedItemClickedEvent", TrackerEvent.FeaturedItemClicked.class),
            new SubscriberMethodInfo("onRestaurantLoadedEvent", TrackerEvent.RestaurantLoadedEvent.class),
            new SubscriberMethodInfo("onRestaurantRatingListOpenedEvent", TrackerEvent.RestaurantRatingListOpenedEvent.class),
            new SubscriberMethodInfo("onRestaurantRatingInfoEvent", TrackerEvent.RestaurantInfoOpenedEvent.class),
            new SubscriberMethodInfo("onAddUserOrderRatingClickedEvent", TrackerEvent.AddUserOrderRatingClickedEvent.class),
            new SubscriberMethodInfo("onUserOrderRatingSubmitted", TrackerEvent.UserOrderRatingSubmittedEvent.class),
            new SubscriberMethodInfo("onAddCartProductEvent", TrackerEvent.AddCartProductEvent.class),
            new SubscriberMethodInfo("onRemoveCartProductEvent", TrackerEvent.RemoveCartProductEvent.class),
            new SubscriberMethodInfo("onCartClickedEvent", TrackerEvent.CartClickedEvent.class),
            new SubscriberMethodInfo("onCartLoadedEvent", TrackerEvent.CartLoadedEvent.class),
            new SubscriberMethodInfo("onPaymentMethodChanged", TrackerEvent.PaymentMethodChanged.class),
            new SubscriberMethodInfo("onCouponAcceptedEvent", TrackerEvent.CouponAcceptedEvent.class),
            new SubscriberMethodInfo("onCouponRejectedEvent", TrackerEvent.CouponRejectedEvent.class),
            new SubscriberMethodInfo("onOrderSendClickedEvent", TrackerEvent.OrderSendClickedEvent.class),
            new SubscriberMethodInfo("onOrderSentEvent", TrackerEvent.OrderSentEvent.class),
            new SubscriberMethodInfo("onRemindersLoadedEvent", TrackerEvent.RemindersLoadedEvent.class),
            new SubscriberMethodInfo("onReminderLoadedEvent", TrackerEvent.ReminderClickedEvent.class),
            new SubscriberMethodInfo("onReorderEvent", TrackerEvent.ReorderEvent.class),
            new SubscriberMethodInfo("onReorderSlideEvent", TrackerEvent.ReorderSlideEvent.class),
            new SubscriberMethodInfo("onPinataShownEvent", TrackerEvent.PinataShownEvent.class),
            new SubscriberMethodInfo("onPinataResumeShownEvent", TrackerEvent.PinataResumeShownEvent.class),
            new SubscriberMethodInfo("onPinataAcceptedEvent", TrackerEvent.PinataAcceptedEvent.class),
            new SubscriberMethodInfo("onPinataRejectedEvent", TrackerEvent.PinataRejectedEvent.class),
            new SubscriberMethodInfo("onPinataOffersShownEvent", TrackerEvent.PinataOffersShownEvent.class),
            new SubscriberMethodInfo("onPinataOfferOpenedEvent", TrackerEvent.PinataOfferOpenedEvent.class),
            new SubscriberMethodInfo("onPinataTierReachedEvent", TrackerEvent.PinataTierReachedEvent.class),
            new SubscriberMethodInfo("onPinataCartReachedEvent", TrackerEvent.PinataCartReachedEvent.class),
            new SubscriberMethodInfo("onPinataAbandonStartedEvent", TrackerEvent.PinataAbandonStartedEvent.class),
            new SubscriberMethodInfo("onPinataAbandonCompletedEvent", TrackerEvent.PinataAbandonCompletedEvent.class),
            new SubscriberMethodInfo("onPinataExpiredEvent", TrackerEvent.PinataExpiredEvent.class),
            new SubscriberMethodInfo("onPinataOrderSentEvent", TrackerEvent.PinataOrderSentEvent.class),
            new SubscriberMethodInfo("onRateUsDialogOpenedEvent", TrackerEvent.RateUsDialogOpenedEvent.class),
            new SubscriberMethodInfo("onRateUsDialogAnswerEvent", TrackerEvent.RateUsDialogAnswerEvent.class),
            new SubscriberMethodInfo("onShortcutOpenedEvent", TrackerEvent.ShortcutOpenedEvent.class),
            new SubscriberMethodInfo("onABTestSelectedEvent", TrackerEvent.ABTestSelectedEvent.class),
            new SubscriberMethodInfo("onABTestParticipatedEvent", TrackerEvent.ABTestParticipatedEvent.class),
            new SubscriberMethodInfo("onSocialProofShownEvent", TrackerEvent.SocialProofShown.class),
            new SubscriberMethodInfo("onDrawerOpenedEvent", TrackerEvent.DrawerOpenedEvent.class),
            new SubscriberMethodInfo("onDrawerItemClickedEvent", TrackerEvent.DrawerItemClickedEvent.class),
            new SubscriberMethodInfo("onSearchClickedEvent", TrackerEvent.SearchClickedEvent.class),
        }));

        // The five-argument form here only switches sticky on; POSTING and priority 0 equal the
        // defaults. Besides normal delivery, a sticky handler is handed the last event of its type
        // posted with postSticky at the moment the fragment registers. It gets that event again on
        // each later registration until removeStickyEvent clears it. The
        // ConfirmDialogFragment.DismissedEvent entry is plain, so a dismissal posted while this
        // fragment is unregistered never reaches it.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.AddressListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshAddressesRequestEvent", AddressListFragment.RefreshAddressesRequestEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onConfirmDialogDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
        }));

        // EventBus looks up each method name on AppboyTracker by exact string and event type with
        // getDeclaredMethod. The entry "RestaurantListLoadedEvent", which has no on prefix, must
        // therefore equal the declared method name as written. Renaming a handler without editing
        // its string makes registration throw an EventBusException. A handler inherited from a
        // superclass and not redeclared here is not found through this entry.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.tracker.appboy.AppboyTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", TrackerEvent.LoginEvent.class),
            new SubscriberMethodInfo("onRegisterStartEvent", TrackerEvent.RegisterStartEvent.class),
            new SubscriberMethodInfo("onRegisterEvent", TrackerEvent.RegisterEvent.class),
            new SubscriberMethodInfo("onAppInstalledEvent", TrackerEvent.InstalledEvent.class),
            new SubscriberMethodInfo("RestaurantListLoadedEvent", TrackerEvent.RestaurantListLoadedEvent.class),
            new SubscriberMethodInfo("onRestaurantLoadedEvent", TrackerEvent.RestaurantLoadedEvent.class),
            new SubscriberMethodInfo("onMenuItemLoadedEvent", TrackerEvent.MenuItemLoadedEvent.class),
            new SubscriberMethodInfo("onCouponRejectedEvent", TrackerEvent.CouponRejectedEvent.class),
            new SubscriberMethodInfo("onAddCartProductEvent", TrackerEvent.AddCartProductEvent.class),
            new SubscriberMethodInfo("onCartClearedEvent", TrackerEvent.CartClearedEvent.class),
            new SubscriberMethodInfo("onAcquisitionEvent", TrackerEvent.AcquisitionEvent.class),
            new SubscriberMethodInfo("onOrderSentEvent", TrackerEvent.OrderSentEvent.class),
            new SubscriberMethodInfo("onOrderCompletedEvent", TrackerEvent.OrderCompletedEvent.class),
            new SubscriberMethodInfo("onUserOrderRatingOpened", TrackerEvent.UserOrderRatingOpened.class),
            new SubscriberMethodInfo("onUserOrderRatingSubmitted", TrackerEvent.UserOrderRatingSubmittedEvent.class),
            new SubscriberMethodInfo("onAttributionChangedEvent", TrackerEvent.AttributionChangedEvent.class),
            new SubscriberMethodInfo("onScreenEvent", TrackerEvent.ScreenEvent.class),
        }));

        // The method named onBackToHomeClickedEvent receives
        // OrderCompletedFragment.BackToScreenClickedEvent. The pairing is by event type, so the
        // names need not agree; what matters is that a method with this exact name, taking that
        // type, exists on the activity.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.OrderCompletedActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBackToHomeClickedEvent", OrderCompletedFragment.BackToScreenClickedEvent.class),
        }));

        // Unlike TagManagerTracker, this tracker also receives MenuItemLoadedEvent and
        // OrderPaymentFailedEvent. Its handler for TrackerEvent.OrderSentEvent is registered under
        // the name onOrderCompletedEvent. TrackerEvent.OrderCompletedEvent itself is not among
        // this class's entries.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.tracker.firebase.FirebaseTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOpenedEvent", TrackerEvent.OpenedEvent.class),
            new SubscriberMethodInfo("onAttributionChangedEvent", TrackerEvent.AttributionChangedEvent.class),
            new SubscriberMethodInfo("onScreenEvent", TrackerEvent.ScreenEvent.class),
            new SubscriberMethodInfo("onMenuItemLoadedEvent", TrackerEvent.MenuItemLoadedEvent.class),
            new SubscriberMethodInfo("onAddCartProductEvent", TrackerEvent.AddCartProductEvent.class),
            new SubscriberMethodInfo("onRemoveCartProductEvent", TrackerEvent.RemoveCartProductEvent.class),
            new SubscriberMethodInfo("onOrderCompletedEvent", TrackerEvent.OrderSentEvent.class),
            new SubscriberMethodInfo("onAddressSavedEvent", TrackerEvent.AddressSavedEvent.class),
            new SubscriberMethodInfo("onRestaurantListLoadedEvent", TrackerEvent.RestaurantListLoadedEvent.class),
            new SubscriberMethodInfo("onFeaturedItemClickedEvent", TrackerEvent.FeaturedItemClicked.class),
            new SubscriberMethodInfo("onSearchClickedEvent", TrackerEvent.SearchClickedEvent.class),
            new SubscriberMethodInfo("onRestaurantClickedEvent", TrackerEvent.RestaurantClickedEvent.class),
            new SubscriberMethodInfo("onRestaurantLoadedEvent", TrackerEvent.RestaurantLoadedEvent.class),
            new SubscriberMethodInfo("onCartClickedEvent", TrackerEvent.CartClickedEvent.class),
            new SubscriberMethodInfo("onCartLoadedEvent", TrackerEvent.CartLoadedEvent.class),
            new SubscriberMethodInfo("onPaymentMethodChanged", TrackerEvent.PaymentMethodChanged.class),
            new SubscriberMethodInfo("onCouponAcceptedEvent", TrackerEvent.CouponAcceptedEvent.class),
            new SubscriberMethodInfo("onCouponRejectedEvent", TrackerEvent.CouponRejectedEvent.class),
            new SubscriberMethodInfo("onOrderSendClickedEvent", TrackerEvent.OrderSendClickedEvent.class),
            new SubscriberMethodInfo("onOrderPaymentFailedEvent", TrackerEvent.OrderPaymentFailedEvent.class),
            new SubscriberMethodInfo("onRegisterStartEvent", TrackerEvent.RegisterStartEvent.class),
            new SubscriberMethodInfo("onRegisterEvent", TrackerEvent.RegisterEvent.class),
            new SubscriberMethodInfo("onRegisterFailedEvent", TrackerEvent.RegisterFailedEvent.class),
            new SubscriberMethodInfo("onLoginEvent", TrackerEvent.LoginEvent.class),
            new SubscriberMethodInfo("onLoginFailedEvent", TrackerEvent.LoginFailedEvent.class),
            new SubscriberMethodInfo("onLogoutEvent", TrackerEvent.LogoutEvent.class),
        }));

        // The sticky UserOrderRatingRefreshRequest here is the class nested in
        // UserRatingListFragment. UserOrderListFragment and UserOrderFragment each declare their
        // own type with the same simple name. Delivery is matched by event class, so each fragment
        // subscribes to its own type rather than a shared one.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.UserRatingListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("UserOrderRatingRefreshRequest", UserRatingListFragment.UserOrderRatingRefreshRequest.class, ThreadMode.POSTING, 0, true),
        }));

        // PinataManager.PinataTimerFinishedEvent is sticky here, as it is for RestaurantActivity
        // and CartActivity. Whichever of them registers after a sticky finish has been posted
        // still receives it at registration. AddProductFinishedEvent is plain, and OfferActivity
        // subscribes to the same MenuItemFragment event under a different handler name.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddProductFinished", MenuItemFragment.AddProductFinishedEvent.class),
            new SubscriberMethodInfo("onPinataTimerFinishedEvent", PinataManager.PinataTimerFinishedEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Listens for a type nested in HomeActivity, so events flow from activity to fragment
        // here. Because the entry is not sticky, a close request posted while the fragment is
        // unregistered is not delivered to it later.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseBottomSheetEvent", HomeActivity.CloseBottomSheetEvent.class),
        }));

        // Both event types come from other classes: the password reminder dialog and
        // GoogleApiClientHelper. RegisterFragment also listens for GoogleApiConnectionFailedEvent,
        // so one failure post reaches both fragments when both are registered.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.LoginFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPasswordRemindedSentEvent", PasswordReminderDialogFragment.PasswordReminderSentEvent.class),
            new SubscriberMethodInfo("onGoogleApiConnectionFailedEvent", GoogleApiClientHelper.GoogleApiConnectionFailedEvent.class),
        }));

        // All of these except OpenAddressAddRequestEvent are also listed for HomeActivity under
        // the same handler names. When both activities are registered, a single post such as
        // AddressListFragment.AddressSelectedEvent runs onAddressSelected on each of them.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.AddressActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddressSelected", AddressListFragment.AddressSelectedEvent.class),
            new SubscriberMethodInfo("onAddAddressClicked", AddressListFragment.AddAddressClickedEvent.class),
            new SubscriberMethodInfo("onOpenAddressAddRequestEvent", AddressListFragment.OpenAddressAddRequestEvent.class),
            new SubscriberMethodInfo("onAddressEditSelectedEvent", AddressListFragment.AddressEditSelectedEvent.class),
            new SubscriberMethodInfo("onAddressVerificationRequested", AddressAddFragment.AddressVerificationRequestedEvent.class),
            new SubscriberMethodInfo("onManualAddressRequested", AddressAddFragment.ManualAddressRequestedEvent.class),
            new SubscriberMethodInfo("onAddressCompletedEvent", AddressVerificationFragment.AddressCompletedEvent.class),
            new SubscriberMethodInfo("onAddressSavedEvent", AddressDetailsFragment.AddressSavedEvent.class),
        }));

        // This is a single sticky entry. A rating refresh request posted with postSticky is
        // delivered when the list registers, and again at every later registration until the
        // sticky event is removed. The list therefore receives a request even if it was posted
        // while the list was not registered.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.UserOrderListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserOrderRatingRefreshRequest", UserOrderListFragment.UserOrderRatingRefreshRequest.class, ThreadMode.POSTING, 0, true),
        }));

        // Three of the four entries are sticky. The pinata timer tick is not, so ticks posted
        // while the fragment is unregistered are missed and the next tick is the first it sees. A
        // RefreshCartInfoPanelEvent posted sticky while this fragment is unregistered reaches it
        // when it registers.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRestaurantRefreshRequestedEvent", RestaurantFragment.RestaurantRefreshRequestedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onPinataTimerTickEvent", PinataManager.PinataTimerTickEvent.class),
            new SubscriberMethodInfo("onPinataRemovedEvent", RestaurantFragment.PinataRemovedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onRefreshCartInfoPanelEvent", MenuItemActivity.RefreshCartInfoPanelEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Many subscribers in this table share ConfirmDialogFragment.DismissedEvent. EventBus
        // hands one post to every registered subscriber of the type, and every entry uses priority
        // 0, so no subscriber is ranked ahead of another by priority.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.UserPrivacyDataFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfirmDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
        }));

        // onUserRegistered is listed twice with different event types. The index resolves each
        // entry by name plus parameter type, so the activity needs two overloads: one taking
        // RegisterFragment.UserRegisteredEvent and one taking
        // DateOfBirthFragment.UserRegisteredEvent. HomeActivity subscribes to the same login,
        // register and date-of-birth-open events.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.AuthActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserLoggedIn", LoginFragment.UserLoggedInEvent.class),
            new SubscriberMethodInfo("onUserRegistered", RegisterFragment.UserRegisteredEvent.class),
            new SubscriberMethodInfo("onUserRegistered", DateOfBirthFragment.UserRegisteredEvent.class),
            new SubscriberMethodInfo("onUserConfirmed", UserConfirmFragment.UserConfirmed.class),
            new SubscriberMethodInfo("onOpenDateOfBirthFragmentEvent", RegisterFragment.OpenDateOfBirthFragmentEvent.class),
        }));

        // A helper registers like any other subscriber, and its entry is found only when the
        // registered object's class is exactly RateUsHelper. It listens for the rate-us dialog's
        // own DismissedEvent, a class distinct from ConfirmDialogFragment.DismissedEvent.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.helper.RateUsHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDismissedEvent", RateUsDialogFragment.DismissedEvent.class),
        }));

        // Only the confirm-dialog dismissal is indexed for this fragment. Its own nested PayPal
        // selection and no-account events are listed as subscriptions of PaymentActivity.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.PayPalListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfirmDialogDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
        }));

        // BaseActivity.ActivityResultEvent lets activity results reach this fragment through the
        // bus. Because the entry is not sticky, a result posted before the fragment registers is
        // not delivered to it. The GoogleApiConnectedEvent entry likewise fires only for
        // connections reported while the fragment is registered.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoogleApiConnectedEvent", GoogleApiClientHelper.GoogleApiConnectedEvent.class),
            new SubscriberMethodInfo("onConfirmDialogDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("onActivityResultEvent", BaseActivity.ActivityResultEvent.class),
        }));

        // Gathers pinata events from RestaurantListFragment, PinataDialogFragment, PinataManager
        // and PinataFragment, plus the date-of-birth request and update pair from
        // RestaurantFragment and DateOfBirthFragment. Only the timer-finished entry is sticky.
        // HomeActivity also subscribes to DateOfBirthFragment.UserDoBUpdatedEvent under the same
        // handler name.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceivedPinataEvent", RestaurantListFragment.ReceivedPinataEvent.class),
            new SubscriberMethodInfo("onPinataChoiceEvent", PinataDialogFragment.PinataChoiceEvent.class),
            new SubscriberMethodInfo("onPinataTimerFinishedEvent", PinataManager.PinataTimerFinishedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onPinataOfferAcceptedEvent", PinataFragment.PinataOfferAcceptedEvent.class),
            new SubscriberMethodInfo("onDateOfBirthRequestEvent", RestaurantFragment.DateOfBirthRequestEvent.class),
            new SubscriberMethodInfo("onUserDoBUpdatedEvent", DateOfBirthFragment.UserDoBUpdatedEvent.class),
        }));

        // This entry listens to the ApplyFiltersRequestedEvent nested in
        // RestaurantFiltersFragment. RestaurantListFragment listens, sticky, to a different
        // ApplyFiltersRequestedEvent nested in RestaurantHelper. The two share only a simple name,
        // so the qualifying class decides which type each entry means.
        // onFeaturedMenuItemSelectedEvent likewise appears for RestaurantListFragment, but bound
        // to RestaurantListAdapter's event.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.helper.RestaurantHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRestaurantSelectedEvent", RestaurantListFragment.RestaurantSelectedEvent.class),
            new SubscriberMethodInfo("onRestaurantFiltersRequestedEvent", RestaurantListFragment.RestaurantFiltersRequestedEvent.class),
            new SubscriberMethodInfo("onApplyFiltersRequestedEvent", RestaurantFiltersFragment.ApplyFiltersRequestedEvent.class),
            new SubscriberMethodInfo("onRestaurantInfoRequestedEvent", RestaurantFragment.RestaurantInfoRequestedEvent.class),
            new SubscriberMethodInfo("onViewRestaurantsRequestedEvent", RestaurantFragment.ViewRestaurantsRequestedEvent.class),
            new SubscriberMethodInfo("onOfferSelectedEvent", RestaurantFragment.OfferSelectedEvent.class),
            new SubscriberMethodInfo("onFeaturedMenuItemSelectedEvent", RestaurantFragment.FeaturedMenuItemSelectedEvent.class),
            new SubscriberMethodInfo("onMenuItemSelectedEvent", RestaurantFragment.MenuItemSelectedEvent.class),
        }));

        // Plain entry for ConfirmDialogFragment.DismissedEvent. This fragment's own
        // UserProfileUpdatedEvent, PasswordChangeClickedEvent and LogoutClickedEvent are
        // subscribed by HomeActivity instead.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.UserProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfirmDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
        }));

        // Reacts to manager-level events: CartManager's NewSelectedAddressEvent, handled by a
        // method named onAddressSelected, and UserManager's UserChangedEvent. AddressActivity and
        // HomeActivity also use the name onAddressSelected, but there it takes
        // AddressListFragment.AddressSelectedEvent. Names need only be unique per subscriber class
        // and parameter type.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.helper.ShortcutHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddressSelected", CartManager.NewSelectedAddressEvent.class),
            new SubscriberMethodInfo("onUserChangedEvent", UserManager.UserChangedEvent.class),
        }));

        // The filter request is sticky, so filters applied while this list is not registered are
        // delivered once it registers. The featured-item event from RestaurantListAdapter is plain
        // and only reaches a registered list.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.RestaurantListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onApplyFiltersRequestedEvent", RestaurantHelper.ApplyFiltersRequestedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFeaturedMenuItemSelectedEvent", RestaurantListAdapter.FeaturedMenuItemSelectedEvent.class),
        }));

        // Non-sticky, so a Google API connection failure reported before this fragment registers
        // does not reach it. LoginFragment receives the same post when it is registered.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGoogleApiConnectionFailedEvent", GoogleApiClientHelper.GoogleApiConnectionFailedEvent.class),
        }));

        // Listens to AlertDialogFragment.DismissedEvent, a class separate from
        // ConfirmDialogFragment.DismissedEvent. This is the only entry in the table for the alert
        // dialog's dismissal.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.AddCreditCardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlertDismissed", AlertDialogFragment.DismissedEvent.class),
        }));

        // NewCreditCardRequestedEvent, CreditCardAddedEvent and
        // AddCreditCardFragment.BackRequestedEvent are also listed for HomeActivity. There the
        // back handler is named onCreditCardBackRequested rather than
        // onCreditCardBackRequestedEvent, and each name must match the method on its own class.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.PaymentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNewCreditCardRequestedEvent", CreditCardListFragment.NewCreditCardRequestedEvent.class),
            new SubscriberMethodInfo("onCreditCardSelectedEvent", CreditCardListFragment.CreditCardSelectedEvent.class),
            new SubscriberMethodInfo("onCreditCardAddedEvent", AddCreditCardFragment.CreditCardAddedEvent.class),
            new SubscriberMethodInfo("onCreditCardBackRequestedEvent", AddCreditCardFragment.BackRequestedEvent.class),
            new SubscriberMethodInfo("onPayPalAccountSelectedEvent", PayPalListFragment.PayPalAccountSelectedEvent.class),
            new SubscriberMethodInfo("onNoCreditCardFinishEvent", CreditCardListFragment.NoCreditCardFinishEvent.class),
            new SubscriberMethodInfo("onNoPayPalFinishEvent", PayPalListFragment.NoPayPalFinishEvent.class),
        }));

        // The card-list refresh request and the add-card cancel are sticky. If either was posted
        // with postSticky before the fragment registered, the fragment receives it on registration.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.CreditCardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfirmDialogDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("onCardListRefreshRequested", CreditCardListFragment.CardListRefreshRequested.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onAddCardCancelledEvent", CreditCardListFragment.AddCardCancelledEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Unlike the other trackers, this one takes LaunchEvent and DeepLinkEvent, and names its
        // cart handlers onAddToCart and onRemoveFromCart. It shares AcquisitionEvent only with
        // AppboyTracker.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.tracker.AdjustTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLaunchEvent", TrackerEvent.LaunchEvent.class),
            new SubscriberMethodInfo("onDeepLinkEvent", TrackerEvent.DeepLinkEvent.class),
            new SubscriberMethodInfo("onRegisterEvent", TrackerEvent.RegisterEvent.class),
            new SubscriberMethodInfo("onLoginEvent", TrackerEvent.LoginEvent.class),
            new SubscriberMethodInfo("onLogout", TrackerEvent.LogoutEvent.class),
            new SubscriberMethodInfo("onRestaurantListLoadedEvent", TrackerEvent.RestaurantListLoadedEvent.class),
            new SubscriberMethodInfo("onRestaurantLoadedEvent", TrackerEvent.RestaurantLoadedEvent.class),
            new SubscriberMethodInfo("onAddToCart", TrackerEvent.AddCartProductEvent.class),
            new SubscriberMethodInfo("onRemoveFromCart", TrackerEvent.RemoveCartProductEvent.class),
            new SubscriberMethodInfo("onOrderSentEvent", TrackerEvent.OrderSentEvent.class),
            new SubscriberMethodInfo("onCouponRejectedEvent", TrackerEvent.CouponRejectedEvent.class),
            new SubscriberMethodInfo("onAcquisitionEvent", TrackerEvent.AcquisitionEvent.class),
        }));

        // Order completion and auth error from the order-status dialog are sticky, so a result
        // posted while the activity is unregistered arrives when it registers again. The same
        // result is delivered on every later registration until it is removed. Coupon dialog
        // events and timer ticks are plain. The timer-finished entry is sticky here, as it is in
        // MenuItemActivity and RestaurantActivity.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.CartActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfirmDialogDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("onOrderCompletedEvent", OrderStatusDialogFragment.OrderCompletedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onAuthErrorEvent", OrderStatusDialogFragment.AuthErrorEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onCouponEnteredEvent", CouponDialogFragment.CouponEnteredEvent.class),
            new SubscriberMethodInfo("onCouponClearedEvent", CouponDialogFragment.CouponClearedEvent.class),
            new SubscriberMethodInfo("onDismissedEvent", CouponDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("onPinataTimerFinishedEvent", PinataManager.PinataTimerFinishedEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onPinataTimerTickEvent", PinataManager.PinataTimerTickEvent.class),
        }));

        // The method name string "UserOrderRatingRefreshRequest" has no on prefix, as in
        // UserRatingListFragment's entry, while UserOrderListFragment uses
        // onUserOrderRatingRefreshRequest. Each string must equal the method declared in its own
        // class.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.UserOrderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("UserOrderRatingRefreshRequest", UserOrderFragment.UserOrderRatingRefreshRequest.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
        }));

        // Handles timer ticks only, and not sticky. A fragment that registers between ticks
        // receives nothing until the next tick is posted.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.PinataFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPinataTimerTickEvent", PinataManager.PinataTimerTickEvent.class),
        }));

        // Its only event comes from OfferActivity and is sticky, so an item change posted before
        // the fragment registers reaches it on registration. In the other direction, OfferActivity
        // subscribes to several OfferFragment events, none of them sticky.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.fragment.OfferFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOfferItemChangedEvent", OfferActivity.OfferItemChangedEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Several names appear twice with different event types. Examples are onStartOrderClicked
        // for HomeFragment and CuisineFragment, onRestaurantSelectedEvent for CuisineFragment and
        // UserFavoriteRestaurantListFragment, and onPasswordChangedEvent for the change and reset
        // fragments. EventBus resolves each entry by name plus parameter type, so each pair needs
        // two overloads on HomeActivity. The name "InfoUrlRequestedEvent" has no on prefix and
        // takes AboutFragment.AboutPageSelectedEvent. None of these entries is sticky.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("InfoUrlRequestedEvent", AboutFragment.AboutPageSelectedEvent.class),
            new SubscriberMethodInfo("onOrderDetailsRequestedEvent", HomeFragment.OrderDetailsRequestedEvent.class),
            new SubscriberMethodInfo("onOpenOrderHistoryEvent", HomeFragment.OpenOrderHistoryEvent.class),
            new SubscriberMethodInfo("onAddAddressClickedEvent", HomeFragment.AddAddressClickedEvent.class),
            new SubscriberMethodInfo("onStartOrderClicked", HomeFragment.StartOrderClickedEvent.class),
            new SubscriberMethodInfo("onLoginClicked", HomeFragment.LoginClickedEvent.class),
            new SubscriberMethodInfo("onStartOrderClicked", CuisineFragment.StartOrderClickedEvent.class),
            new SubscriberMethodInfo("onAddAddressClickedEvent", CuisineFragment.AddAddressClickedEvent.class),
            new SubscriberMethodInfo("onRestaurantSelectedEvent", CuisineFragment.RestaurantSelectedEvent.class),
            new SubscriberMethodInfo("onUserLoggedIn", LoginFragment.UserLoggedInEvent.class),
            new SubscriberMethodInfo("onUserRegisteredIn", RegisterFragment.UserRegisteredEvent.class),
            new SubscriberMethodInfo("onUserRegisteredIn", DateOfBirthFragment.UserRegisteredEvent.class),
            new SubscriberMethodInfo("onUserProfileUpdatedEvent", UserProfileFragment.UserProfileUpdatedEvent.class),
            new SubscriberMethodInfo("onUserDoBUpdatedEvent", DateOfBirthFragment.UserDoBUpdatedEvent.class),
            new SubscriberMethodInfo("onChangePasswordClickedEvent", UserProfileFragment.PasswordChangeClickedEvent.class),
            new SubscriberMethodInfo("onLogoutClickedEvent", UserProfileFragment.LogoutClickedEvent.class),
            new SubscriberMethodInfo("onPasswordChangedEvent", PasswordChangeFragment.PasswordChangedEvent.class),
            new SubscriberMethodInfo("onPasswordChangedEvent", PasswordResetFragment.PasswordChangedEvent.class),
            new SubscriberMethodInfo("onUserOrderClicked", UserOrderListFragment.UserOrderClickedEvent.class),
            new SubscriberMethodInfo("onOpenDateOfBirthFragmentEvent", RegisterFragment.OpenDateOfBirthFragmentEvent.class),
            new SubscriberMethodInfo("onRateButtonClickedEvent", UserOrderListFragment.UserOrderRateInteractionEvent.class),
            new SubscriberMethodInfo("onOpenUserOrderAddRatingEvent", UserOrderFragment.OpenUserOrderRatingAddEvent.class),
            new SubscriberMethodInfo("onReorderDetailsFetched", UserOrderFragment.ReorderDetailsFetched.class),
            new SubscriberMethodInfo("onUserOrderRatingSavedEvent", UserOrderRatingFragment.RatingSavedEvent.class),
            new SubscriberMethodInfo("onAddressSelected", AddressListFragment.AddressSelectedEvent.class),
            new SubscriberMethodInfo("onAddAddressClicked", AddressListFragment.AddAddressClickedEvent.class),
            new SubscriberMethodInfo("onAddressEditSelectedEvent", AddressListFragment.AddressEditSelectedEvent.class),
            new SubscriberMethodInfo("onAddressVerificationRequested", AddressAddFragment.AddressVerificationRequestedEvent.class),
            new SubscriberMethodInfo("onManualAddressRequested", AddressAddFragment.ManualAddressRequestedEvent.class),
            new SubscriberMethodInfo("onAddressCompletedEvent", AddressVerificationFragment.AddressCompletedEvent.class),
            new SubscriberMethodInfo("onAddressSavedEvent", AddressDetailsFragment.AddressSavedEvent.class),
            new SubscriberMethodInfo("onRestaurantSelectedEvent", UserFavoriteRestaurantListFragment.RestaurantSelectedEvent.class),
            new SubscriberMethodInfo("onNewCreditCardRequestedEvent", CreditCardListFragment.NewCreditCardRequestedEvent.class),
            new SubscriberMethodInfo("onCreditCardAddedEvent", AddCreditCardFragment.CreditCardAddedEvent.class),
            new SubscriberMethodInfo("onCreditCardBackRequested", AddCreditCardFragment.BackRequestedEvent.class),
            new SubscriberMethodInfo("onAreaSelectedEvent", RegionListFragment.AreaSelectedEvent.class),
            new SubscriberMethodInfo("onConfirmDismissedEvent", ConfirmDialogFragment.DismissedEvent.class),
            new SubscriberMethodInfo("onCloseDrawerEvent", DrawerAdapter.CloseDrawerEvent.class),
        }));

        // Shares MenuItemFragment.AddProductFinishedEvent with MenuItemActivity, whose handler is
        // named onAddProductFinished; here it is onAddProductFinishedEvent. When both activities
        // are registered, one post runs both handlers.
        putIndex(new SimpleSubscriberInfo(gr.bribenor.com.clickdelivery.ui.activity.OfferActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOfferTierItemSelectedEvent", OfferFragment.OfferTierItemSelectedEvent.class),
            new SubscriberMethodInfo("onOfferItemDismissed", OfferFragment.OfferItemDismissedEvent.class),
            new SubscriberMethodInfo("onAddProductFinishedEvent", MenuItemFragment.AddProductFinishedEvent.class),
            new SubscriberMethodInfo("onAddOfferFinishedEvent", OfferFragment.AddOfferFinishedEvent.class),
            new SubscriberMethodInfo("onEditOfferFinishedEvent", OfferFragment.EditOfferFinishedEvent.class),
        }));

    }

    /**
     * Keys each entry by getSubscriberClass(). A second call for the same class replaces the
     * earlier entry instead of merging with it, so all handlers of one class must sit in a single
     * SimpleSubscriberInfo. The method is private and is called only from the static block, so the
     * map is fixed once the class has loaded.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with the class being registered and then, walking up the hierarchy, with
     * each of its superclasses. A null reply means this index has no entry for that class, and
     * EventBus then asks its next index or falls back to reflection for that class.
     */
    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup. For example, AuthActivity.class returns its entry, while a class
        // never put here, such as BaseActivity, gives null.
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
