/*
 * Shows the app version and a list of pages, with one row per page from
 * WebviewFragment.getAvailablePages and a footer view under the rows. Tapping a row posts an
 * AboutPageSelectedEvent carrying that page on the default event bus. Opening the page is left to
 * whichever subscriber receives the event. Each row's holder keeps the page it last bound, so the
 * click sends what the row currently shows.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.ui.adapter.BaseRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.version)
    TextView mVersionView;

    @BindView(R.id.list)
    RecyclerView mList;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String version = Utils.getVersionDescription(getContext());
        mVersionView.setText(version);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mList.setLayoutManager(layoutManager);

        // The adapter keeps the page list as given. The footer is inflated against the list for
        // its layout params but is not attached here.
        final ListAdapter adapter = new ListAdapter(WebviewFragment.getAvailablePages());
        View footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.list_footer_top_shadow_white_bg, mList, false);
        adapter.setFooterView(footerView);

        mList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Title, colour and elevation are set on each start rather than once, so they are restored
        // whenever the fragment becomes visible again.
        setActionbarColor(R.color.colorPrimary);
        setActionBarTitle(R.string.about_us);
        hasElevatedActionbar(true);
    }

    /**
     * Carries the tapped page to bus subscribers. As an inner class, each instance also holds a
     * reference to the fragment.
     */
    public class AboutPageSelectedEvent {
        private WebviewFragment.Page mPage;

        public AboutPageSelectedEvent(WebviewFragment.Page page) {
            mPage = page;
        }

        public WebviewFragment.Page getPage() {
            return mPage;
        }
    }

    class ListAdapter extends BaseRecyclerViewAdapter {

        private List<WebviewFragment.Page> mPages;

        public ListAdapter(List<WebviewFragment.Page> pages) {
            mPages = pages;
        }

        @Override
        public int getBaseItemCount() {
            // A null page list yields zero rows instead of failing.
            return mPages != null ? mPages.size() : 0;
        }

        @Override
        public int getBaseItemViewType(int position) {
            // Every page row shares one view type, so all rows inflate the same layout.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_about, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

            @BindView(R.id.text)
            TextView mText;

            private WebviewFragment.Page mPage;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bind(int pos) {
                // Positions outside the page list leave the holder untouched, and it keeps any
                // page it bound earlier.
                if (pos < 0 || pos >= getBaseItemCount()) {
                    return;
                }

                mPage = mPages.get(pos);
                mText.setText(mPage.getTextRes());
            }

            @Override
            public void onClick(View view) {
                // A holder that never bound a valid position has no page, so its clicks post
                // nothing.
                if (mPage == null) {
                    return;
                }

                EventBus.getDefault().post(new AboutPageSelectedEvent(mPage));
            }
        }
    }
}
