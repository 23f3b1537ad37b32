package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.ExitPoll;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ExitPollDialogFragment$$Icepick<T extends ExitPollDialogFragment> extends Injector.Object<T>
{
	private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
	private static final Injector.Helper HELPER;

	static
	{
		// mExitPoll goes through ParcelerBundler in both directions, so this entry must stay under
		// the same key used by the calls below.
		BUNDLERS.put("mExitPoll", new ParcelerBundler());
		HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.dialog.ExitPollDialogFragment$$Icepick.", BUNDLERS);
	}

	/**
	 * Restores the saved fields into the target.
	 *
	 * @param target Fragment whose fields are restored.
	 * @param state  Bundle holding the saved fields, may be null.
	 */
	@Override
	public void restore(T target, Bundle state)
	{
		// There is no saved state on first creation, so the fields keep their current values.
		if(state == null)
		{
			return;
		}
		target.mOrderId = HELPER.getLong(state, "mOrderId");
		target.mExitPoll = (ExitPoll) HELPER.getWithBundler(state, "mExitPoll");
		super.restore(target, state);
	}

	/**
	 * Saves the target's fields into the bundle.
	 *
	 * @param target Fragment whose fields are saved.
	 * @param state  Bundle that receives the fields.
	 */
	@Override
	public void save(T target, Bundle state)
	{
		super.save(target, state);
		HELPER.putLong(state, "mOrderId", target.mOrderId);
		HELPER.putWithBundler(state, "mExitPoll", target.mExitPoll);
	}
}
