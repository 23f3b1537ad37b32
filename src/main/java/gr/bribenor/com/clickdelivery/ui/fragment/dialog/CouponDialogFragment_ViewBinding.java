/*
 * Connects CouponDialogFragment's annotated fields and click methods to the views of an inflated
 * layout, and undoes that in unbind. The constructor finds each view by id, stores it in the
 * fragment's field, and attaches click listeners that call submitCode and onRejectClick. The
 * button views are kept so unbind can remove their listeners.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;

public class CouponDialogFragment_ViewBinding implements Unbinder
{
	private CouponDialogFragment target;

	private View acceptButtonView;
	private View rejectButtonView;

	@UiThread
	public CouponDialogFragment_ViewBinding(CouponDialogFragment target, View source)
	{
		this.target = target;

		View view;
		// Each required lookup throws if the id is missing or has the wrong type; the quoted text
		// names the field for that error message.
		target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", TextInputLayout.class);
		target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", EditText.class);
		view = Utils.findRequiredView(source, R.id.accept_button, "field 'mAcceptButton' and method 'submitCode'");
		target.mAcceptButton = Utils.castView(view, R.id.accept_button, "field 'mAcceptButton'", Button.class);
		acceptButtonView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
		// submitCode twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.submitCode();
			}
		});
		view = Utils.findRequiredView(source, R.id.reject_button, "method 'onRejectClick'");
		rejectButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onRejectClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		CouponDialogFragment target = this.target;
		// A second unbind throws instead of working on already cleared bindings.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls the fragment's view fields so it holds no views after unbind.
		target.mCouponLayout = null;
		target.mCoupon = null;
		target.mAcceptButton = null;

		// Listeners are removed so the views no longer reference the fragment.
		acceptButtonView.setOnClickListener(null);
		acceptButtonView = null;
		rejectButtonView.setOnClickListener(null);
		rejectButtonView = null;
	}
}
