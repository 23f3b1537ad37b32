/*
 * Shows a dialog that cannot be cancelled, with an exit poll question and its choices for an
 * order, sends the picked choice through ExitPollDialogPresenter, and closes when the presenter
 * reports completion. newInstance stores the order id and the poll, wrapped by Parceler, in the
 * arguments. onCreate copies them into @State fields, and onViewCreated uses them to fill the
 * title and the choice list. While a request runs, onProgressChanged disables the list items.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.ExitPoll;
import gr.bribenor.com.clickdelivery.ui.adapter.ExitPollChoiceAdapter;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.ExitPollDialogPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.ExitPollDialogView;

import icepick.State;

import nucleus.factory.RequiresPresenter;

import org.parceler.Parcels;

@RequiresPresenter(ExitPollDialogPresenter.class)
public class ExitPollDialogFragment extends NucleusBaseDialogFragment<ExitPollDialogPresenter> implements ExitPollDialogView
{
	private static final String ARG_ORDER_ID = "arg_order_id";
	private static final String ARG_EXIT_POLL = "arg_exit_poll";

	@BindView(R.id.title)
	TextView mTitle;

	@BindView(R.id.choices)
	RecyclerView mChoiceList;

	/**
	 * Kept with the fragment's saved state through Icepick; the poll goes through ParcelerBundler.
	 */
	@State
	long mOrderId;

	@State(ParcelerBundler.class)
	ExitPoll mExitPoll;

	private ExitPollChoiceAdapter mListAdapter;

	public static ExitPollDialogFragment newInstance(long orderId, ExitPoll exitPoll)
	{
		Bundle bundle = new Bundle(1);
		bundle.putLong(ARG_ORDER_ID, orderId);
		bundle.putParcelable(ARG_EXIT_POLL, Parcels.wrap(exitPoll));

		ExitPollDialogFragment dialog = new ExitPollDialogFragment();
		// Back and outside taps cannot close it; in this class only onCompleted calls dismiss.
		dialog.setCancelable(false);
		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mOrderId = getArguments().getLong(ARG_ORDER_ID);
		// Parcels.unwrap reverses the Parcels.wrap done in newInstance.
		mExitPoll = Parcels.unwrap(getArguments().getParcelable(ARG_EXIT_POLL));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_dialog_exit_poll, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mTitle.setText(mExitPoll.getQuestion());

		mChoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));

		mListAdapter = new ExitPollChoiceAdapter(mExitPoll.getChoices());
		// Each tapped choice sends its key with the order id, and the outcome arrives through
		// onProgressChanged and onCompleted.
		mListAdapter.setOnChoiceSelectedListener(choice -> getPresenter().sendExitPollChoice(mOrderId, choice.getKey()));

		mChoiceList.setAdapter(mListAdapter);
	}

	@Override
	public void onProgressChanged(boolean inProgress)
	{
		// Requires onViewCreated to have created mListAdapter before progress updates arrive.
		mListAdapter.setEnabledItems(!inProgress);
	}

	@Override
	public void onCompleted()
	{
		dismiss();
	}
}
