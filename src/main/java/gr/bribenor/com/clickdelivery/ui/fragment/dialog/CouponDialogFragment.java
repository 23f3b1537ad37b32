/*
 * Shows a dialog where the user types a coupon code for a restaurant and payment method, hands
 * non-empty codes to CouponPresenter for validation, and reports the outcome on the default
 * EventBus. newInstance puts the restaurant id and payment method in the arguments, and onCreate
 * reads them back before any submit can use them. submitCode runs from the accept button or the
 * keyboard's done action, and the presenter answers through onProgressChanged, onResponse or
 * onError. Blank input posts a cleared event, an accepted code posts an entered event with its
 * value, a rejection shows an error and posts a tracking event, and onDismiss posts
 * DismissedEvent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.CouponPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CouponView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CouponPresenter.class)
public class CouponDialogFragment extends NucleusBaseDialogFragment<CouponPresenter> implements CouponView
{
	/**
	 * Argument keys that newInstance writes and onCreate reads, so both sides must use the same
	 * constant.
	 */
	private static final String ARG_RESTAURANT_ID  = "arg_restaurant_id";
	private static final String ARG_PAYMENT_METHOD = "arg_payment_method";

	/**
	 * Posted when the user accepts blank input; the tag lets a receiver match the event to the
	 * dialog that posted it.
	 */
	public static class CouponClearedEvent
	{
		private String mDialogTag;

		CouponClearedEvent(String dialogTag)
		{
			mDialogTag = dialogTag;
		}

		public String getDialogTag()
		{
			return mDialogTag;
		}
	}

	/**
	 * Posted after the presenter accepts a code; the value is the number passed to onResponse,
	 * carried unchanged.
	 */
	public static class CouponEnteredEvent
	{
		private String mDialogTag;
		private String mCoupon;
		private double mValue;

		CouponEnteredEvent(String dialogTag, String coupon, double value)
		{
			mDialogTag = dialogTag;
			mCoupon = coupon;
			mValue = value;
		}

		public String getDialogTag()
		{
			return mDialogTag;
		}

		public String getCoupon()
		{
			return mCoupon;
		}

		public double getValue()
		{
			return mValue;
		}
	}

	/**
	 * Posted from onDismiss, whatever closed the dialog, and carries no data.
	 */
	public static class DismissedEvent
	{
	}

	@BindView(R.id.coupon_layout)
	TextInputLayout mCouponLayout;

	@BindView(R.id.coupon)
	EditText mCoupon;

	@BindView(R.id.accept_button)
	Button mAcceptButton;

	/**
	 * Filled from the arguments in onCreate and sent with every validation request.
	 */
	private long                 mRestaurantId;
	private Cart.PaymentMethod mPaymentMethod;

	/**
	 * Inputs go in the arguments Bundle so the fragment can be recreated with them; the payment
	 * method is stored as a Serializable, which onCreate casts back.
	 */
	public static CouponDialogFragment newInstance(long restaurantId, Cart.PaymentMethod paymentMethod, String dialogTag)
	{
		CouponDialogFragment couponDialogFragment = new CouponDialogFragment();

		Bundle args = new Bundle(2);
		args.putLong(ARG_RESTAURANT_ID, restaurantId);
		args.putSerializable(ARG_PAYMENT_METHOD, paymentMethod);

		couponDialogFragment.setArguments(args);
		couponDialogFragment.setDialogTag(dialogTag);
		return couponDialogFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance.
		mRestaurantId = getArguments().getLong(ARG_RESTAURANT_ID);
		mPaymentMethod = (Cart.PaymentMethod) getArguments().getSerializable(ARG_PAYMENT_METHOD);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_dialog_coupon, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The keyboard's done action submits just like the accept button; returning false for
		// other actions leaves them to default handling.
		mCoupon.setOnEditorActionListener((v, actionId, event) -> {
			if(actionId == EditorInfo.IME_ACTION_DONE)
			{
				submitCode();
				return true;
			}
			else
			{
				return false;
			}
		});
	}

	@OnClick(R.id.accept_button)
	public void submitCode()
	{
		// Clears the previous error first so an old message does not stay under the field during a
		// new attempt.
		mCouponLayout.setErrorEnabled(false);

		// Whitespace-only input counts as empty: for example "   " trims to "" and clears the
		// coupon without contacting the presenter.
		if(TextUtils.isEmpty(mCoupon.getText().toString().trim()))
		{
			EventBus.getDefault().post(new CouponClearedEvent(getDialogTag()));
			dismiss();
		}
		else
		{
			// The trimmed code is sent, so " ABC " is validated as "ABC"; the result comes back
			// through onResponse or onError.
			getPresenter().requestValidateCoupon(mCoupon.getText().toString().trim(), mRestaurantId, mPaymentMethod);
		}
	}

	@OnClick(R.id.reject_button)
	public void onRejectClick()
	{
		dismiss();
	}

	@Override
	public void onProgressChanged(boolean inProgress)
	{
		// Disables accept while a request runs so the button cannot start a second validation.
		mAcceptButton.setEnabled(!inProgress);
	}

	@Override
	public void onResponse(double value)
	{
		// Reports the accepted code with its value, then closes the dialog, which also leads to
		// onDismiss and its DismissedEvent.
		EventBus.getDefault().post(new CouponEnteredEvent(getDialogTag(), mCoupon.getText().toString(), value));
		dismiss();
	}

	@Override
	public void onError(String errorCode, String errorMessage)
	{
		String error;

		// A null or unknown code falls back to the generic validation message. Only
		// invalid_coupon_code prefers the server's message, and it uses the local string when that
		// message is null or empty.
		if(errorCode != null)
		{
			switch(errorCode)
			{
				case "invalid_coupon_code":
					error = TextUtils.isEmpty(errorMessage) ?
							getString(R.string.coupon_validation_invalid_code) : errorMessage;
					break;
				case "invalid_restaurant_id":
					error = getString(R.string.coupon_validation_invalid_restaurant_id);
					break;
				case "invalid_coupon_payment_method":
					error = getString(R.string.coupon_validation_invalid_payment_method);
					break;
				case "coupon_has_expired":
					error = getString(R.string.coupon_validation_coupon_expired);
					break;
				default:
					error = getString(R.string.coupon_validation_error);
					break;
			}
		}
		else
		{
			error = getString(R.string.coupon_validation_error);
		}

		// The dialog stays open with the error under the field, so the user can edit the code and
		// try again.
		mCouponLayout.setError(error);

		// Collects the cart's products into a list and posts a rejection tracking event with the
		// entered text, the server message and that list.
		CartManager.getInstance().allProducts().toList().subscribe(list -> {
			EventBus.getDefault().post(new TrackerEvent.CouponRejectedEvent(
					mCoupon.getText().toString(), errorMessage, list
			));
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Calls the framework first, then posts DismissedEvent for every close: accept, reject,
		// blank submit or any other dismissal.
		super.onDismiss(dialog);
		EventBus.getDefault().post(new DismissedEvent());
	}
}
