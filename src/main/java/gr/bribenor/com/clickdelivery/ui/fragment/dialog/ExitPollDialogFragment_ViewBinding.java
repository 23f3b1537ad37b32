/*
 * Fills ExitPollDialogFragment's title and choice list fields from an inflated layout and nulls
 * them in unbind. Each lookup throws if its view is missing or has the wrong type, and a second
 * unbind throws because the target is already cleared.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExitPollDialogFragment_ViewBinding implements Unbinder
{
	private ExitPollDialogFragment target;

	@UiThread
	public ExitPollDialogFragment_ViewBinding(ExitPollDialogFragment target, View source)
	{
		this.target = target;

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mChoiceList = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.choices, "field 'mChoiceList'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ExitPollDialogFragment target = this.target;
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitle = null;
		target.mChoiceList = null;
	}
}
