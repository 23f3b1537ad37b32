/*
 * Shows a single-choice exit poll as radio rows. The adapter holds the one selected choice; each
 * bind checks a row's radio when the choice key matches the selected key. A row click stores its
 * choice, rebinds every row so only one radio stays checked, and reports the choice to the
 * listener. setEnabledItems turns the radios off and makes clicks do nothing, for example while a
 * vote is being sent.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.ExitPollChoice;

import java.util.List;

public class ExitPollChoiceAdapter extends RecyclerView.Adapter<ExitPollChoiceAdapter.Holder> {

    private List<ExitPollChoice> mChoices;
    /**
     * The selection starts as null, so no radio is checked until the user taps a row.
     */
    private ExitPollChoice mSelectedChoice;

    private OnChoiceSelectedListener mListener;

    private boolean mEnabledItems = true;


    public ExitPollChoiceAdapter(List<ExitPollChoice> choices) {
        mChoices = choices;
    }

    public void setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        mListener = listener;
    }

    public ExitPollChoice getSelectedChoice() {
        return mSelectedChoice;
    }

    public void setEnabledItems(boolean enabledItems) {
        mEnabledItems = enabledItems;
        // Rebinds every row so each radio's enabled state matches the new flag.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.list_item_exit_poll_choice, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ExitPollChoice choice = mChoices.get(position);
        holder.bind(choice, position);
    }

    @Override
    public int getItemCount() {
        // A null choice list shows an empty list instead of failing.
        return mChoices != null ? mChoices.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.radio)
        RadioButton mRadio;

        private ExitPollChoice mChoice;
        private int mPosition;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        void bind(ExitPollChoice choice, int position) {
            mChoice = choice;
            mPosition = position;

            mText.setText(mChoice.getView());
            // Matching uses key equality, not object identity, so a selection still shows after
            // the choice list is replaced with new objects that have the same keys.
            mRadio.setChecked(mSelectedChoice != null && mSelectedChoice.getKey().equals(mChoice.getKey()));
            mRadio.setEnabled(mEnabledItems);
        }

        @Override
        public void onClick(View v) {
            // While disabled, a tap changes neither the selection nor the listener.
            if (!mEnabledItems) {
                return;
            }

            mSelectedChoice = mChoice;

            // Rebinds every row so only the selected radio shows as checked.
            notifyItemRangeChanged(0, getItemCount());

            if (mListener != null) {
                mListener.onChoiceSelected(mSelectedChoice);
            }
        }
    }

    //region Listener

    public interface OnChoiceSelectedListener {

        /**
         * Called when a choice is selected
         * @param choice Choice selected
         */
        void onChoiceSelected(ExitPollChoice choice);
    }


    //endregion
}
