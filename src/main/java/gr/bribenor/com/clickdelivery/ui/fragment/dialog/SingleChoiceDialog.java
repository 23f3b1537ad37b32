/*
 * Presents a searchable list of strings and reports the one the user picks. The title, search hint
 * and items pass through the arguments, with the list wrapped by Parceler, and onCreate reads them
 * back. onViewCreated builds a SingleChoiceAdapter, forwards each selection to the registered
 * listener and dismisses the dialog. It also feeds every change of the search field to the
 * adapter's filter. The search subscription lives from onViewCreated until onDestroyView.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.ui.adapter.SingleChoiceAdapter;

import java.util.List;

import org.parceler.Parcels;

import rx.Subscription;

public class SingleChoiceDialog extends BaseDialogFragment {

    /**
     * Receives the chosen string and the index the adapter reports for it.
     */
    public interface OnChoiceSelectedListener {

        void onChoiceSelected(final String item, int index);

    }


    /**
     * Constants
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_SEARCH_HINT = "arg_search_hint";
    private static final String ARG_ITEMS = "arg_items";


    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(com.clickdelivery.R.id.search)
    EditText mSearchView;

    @BindView(com.clickdelivery.R.id.list)
    RecyclerView mList;

    private String mTitle;

    private String mSearchHint;

    private List<String> mItems;


    private OnChoiceSelectedListener mListener;

    private Subscription mSearchSubscription;

    public SingleChoiceDialog() {
    }

    public static SingleChoiceDialog newInstance(final String title, final String searchHint, final List<String> items) {
        Bundle arg = new Bundle();
        arg.putString(ARG_TITLE, title);
        arg.putString(ARG_SEARCH_HINT, searchHint);
        // Parcels.wrap makes the plain list storable in the Bundle, and onCreate unwraps it with
        // Parcels.unwrap.
        arg.putParcelable(ARG_ITEMS, Parcels.wrap(items));

        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getArguments().getString(ARG_TITLE);
        mSearchHint = getArguments().getString(ARG_SEARCH_HINT);
        mItems = Parcels.unwrap(getArguments().getParcelable(ARG_ITEMS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_single_choice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty or missing title hides the title view so the header takes no space; otherwise
        // the view is shown explicitly.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(View.VISIBLE);
        }

        // Without a hint, the hint from the layout stays.
        if (!TextUtils.isEmpty(mSearchHint)) {
            mSearchView.setHint(mSearchHint);
        }

        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        final SingleChoiceAdapter adapter = new SingleChoiceAdapter(mItems);

        // The dialog closes after any selection, even when no listener is set.
        adapter.setOnChoiceSelectedListener((item, index) -> {
            if (mListener != null) {
                mListener.onChoiceSelected(item, index);
            }
            dismiss();
        });

        mList.setAdapter(adapter);

        // textChangeEvents also emits the current text on subscribe, so the filter runs once with
        // the initial content of the field.
        mSearchSubscription = RxTextView.textChangeEvents(mSearchView)
                .subscribe(event -> adapter.getFilter().filter(event.text()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the subscription together with the view, so no filter call reaches the adapter
        // after the view is gone.
        mSearchSubscription.unsubscribe();
    }

    /**
     * The listener is held only in a field, not in the arguments, so a dialog recreated by the
     * system has no listener until it is set again.
     */
    public void setOnChoiceSelectedListener(final OnChoiceSelectedListener listener) {
        mListener = listener;
    }

}
