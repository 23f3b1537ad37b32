/*
 * Connects HomeFragment's annotated fields and click handlers to views in the inflated layout, and
 * clears them again in unbind. Required views throw when missing, while the orders sheet, orders
 * list, spacer, scroll view and order-history button may be absent and are left null, which
 * HomeFragment null-checks. Click listeners are DebouncingOnClickListener instances, which drop
 * rapid repeated clicks. unbind may run only once per binding; a second call throws.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class HomeFragment_ViewBinding implements Unbinder {
	private HomeFragment target;

	/**
	 * The clickable views are kept so that unbind can detach their listeners after the fragment's
	 * fields are nulled.
	 */
	private View loginButtonView;
	private View startOrderButtonView;
	private View orderHistoryButtonView;

	public HomeFragment_ViewBinding(final HomeFragment target, View source) {
		this.target = target;

		target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
		target.mWelcomeMessage = Utils.findRequiredViewAsType(source, R.id.welcome_message, "field 'mWelcomeMessage'", TextView.class);
		// One lookup serves both the login button field and its click handler.
		View view = Utils.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onLoginClicked'");
		target.mLoginButton = Utils.castView(view, R.id.login_button, "field 'mLoginButton'", Button.class);
		loginButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onLoginClicked();
			}
		});
		target.mAddressesContainer = Utils.findRequiredViewAsType(source, R.id.addresses_container, "field 'mAddressesContainer'", ViewGroup.class);
		target.mAddressesSpinnerWrapper = Utils.findRequiredViewAsType(source, R.id.addresses_spinner_wrapper, "field 'mAddressesSpinnerWrapper'", ViewGroup.class);
		target.mAddressesSpinner = Utils.findRequiredViewAsType(source, R.id.addresses_spinner, "field 'mAddressesSpinner'", AppCompatSpinner.class);
		target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
		// Optional lookups return null instead of throwing, for layouts without the orders sheet.
		target.mOrdersBottomSheet = Utils.findOptionalViewAsType(source, R.id.orders_bottom_sheet, "field 'mOrdersBottomSheet'", ViewGroup.class);
		target.mOrdersList = Utils.findOptionalViewAsType(source, R.id.orders_list, "field 'mOrdersList'", RecyclerView.class);
		// A plain findViewById, so the spacer is null when the layout lacks it.
		target.mAnonymousSpacer = source.findViewById(R.id.anonymous_spacer);
		target.mScrollView = Utils.findOptionalViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
		view = Utils.findRequiredView(source, R.id.start_order_button, "method 'onStartOrderClick'");
		startOrderButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onStartOrderClick();
			}
		});
		// The order-history button is optional, so its listener is attached only when the view
		// exists.
		view = source.findViewById(R.id.order_history_button);

		orderHistoryButtonView = view;
		if (view != null)
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View clicked) {
					target.onOrderHistoryButtonClick();
				}
			});
	}

	@Override
	public void unbind() {
		HomeFragment target = this.target;
		// The target is set to null on the first unbind, so a second call fails here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackground = null;
		target.mWelcomeMessage = null;
		target.mLoginButton = null;
		target.mAddressesContainer = null;
		target.mAddressesSpinnerWrapper = null;
		target.mAddressesSpinner = null;
		target.mProgress = null;
		target.mOrdersBottomSheet = null;
		target.mOrdersList = null;
		target.mAnonymousSpacer = null;
		target.mScrollView = null;

		// Removing the listeners stops clicks from reaching the fragment once its fields are
		// cleared.
		loginButtonView.setOnClickListener(null);
		loginButtonView = null;
		startOrderButtonView.setOnClickListener(null);
		startOrderButtonView = null;
		if (orderHistoryButtonView != null) {
			orderHistoryButtonView.setOnClickListener(null);
			orderHistoryButtonView = null;
		}
	}
}
