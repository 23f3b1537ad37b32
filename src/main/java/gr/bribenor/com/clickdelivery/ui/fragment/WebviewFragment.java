/*
 * Shows one information page inside a WebView, chosen from getAvailablePages and passed to
 * newInstance as a Parceler-wrapped Page argument. onViewCreated sets up a back-key listener that
 * walks the WebView's history. It also installs a WebViewClient that sends phone links to the
 * dialer, routes PDFs through a viewer, and hides the progress wheel when loading ends or fails.
 * Finally it loads the Page URL and sets the action bar title. WebviewFragment_ViewBinding assigns
 * the two view fields and clears them on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

public class WebviewFragment extends BaseFragment {
    
    /**
     * Bundle key under which newInstance stores the wrapped Page and onViewCreated looks it up.
     */
    private static final String ARG_PAGE = "arg_page";

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progress)
    ProgressWheel mProgressBar;


    /**
     * Parcels.wrap puts the Page in its Parcelable wrapper, so the Page survives the arguments
     * Bundle being saved and restored with the fragment.
     */
    public static WebviewFragment newInstance(Page page) {
        Bundle extras = new Bundle(1);
        extras.putParcelable(ARG_PAGE, Parcels.wrap(page));

        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(extras);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuVisibility(true);
        setHasOptionsMenu(true);
    }


    /**
     * Builds a new mutable list on each call, so callers may add, remove or reorder entries
     * without affecting later calls. Each Page pairs a title string resource with the URL to load;
     * the first three entries load a blank page.
     */
    public static List<Page> getAvailablePages() {
        return new ArrayList<>(Arrays.asList(
                new Page(R.string.about_brand, "about:blank"),
                new Page(R.string.about_how_it_works, "about:blank"),
                new Page(R.string.about_faq, "about:blank"),
                new Page(R.string.about_terms, "https://assets.example/terms_and_conditions.html"),
                new Page(R.string.about_privacy, "https://assets.example/privacy_policy.html")
        ));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            Utils.applyLanguage(getActivity());
        }

        // Only the key-down half of the back key is handled. Returning onBackPressed's result lets
        // the key fall through when the WebView has no history left, so the press still reaches
        // the rest of the screen.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                return onBackPressed();
            }

            return false;
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView cannot open phone links, so they go to the dialer. Returning true
                // stops the WebView from attempting the load itself.
                if (url.startsWith("tel:")) {
                    Utils.startDialerActivity(getContext(), url);
                    return true;
                }

                // PDFs are shown through the Google Docs viewer
                if (url.endsWith(".pdf")) {
                    mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                    return true;
                }

                // Any other link keeps the default handling, so the WebView navigates to it in
                // place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The wheel is hidden here and in both error callbacks, so it disappears however
                // loading ends.
                ViewUtils.setVisibility(mProgressBar, View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The super call keeps the default handling, which cancels the load; the blank
                // page then replaces whatever was showing.
                super.onReceivedSslError(view, handler, error);

                ViewUtils.setVisibility(mProgressBar, View.GONE);
                // mWebView is null after unbind, so a callback that arrives once the view is torn
                // down must not touch it.
                if (mWebView != null) {
                    mWebView.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                ViewUtils.setVisibility(mProgressBar, View.GONE);
                if (mWebView != null && request.isForMainFrame()) {
                    // Only a failed main page, not a failed resource, replaces the whole view with
                    // a blank page.
                    mWebView.loadUrl("about:blank");
                }
            }
        });
        
        // If the argument is missing, nothing is loaded and the title is left unchanged. A
        // fragment made through newInstance always carries the argument.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PAGE)) {
                Page page = Parcels.unwrap(getArguments().getParcelable(ARG_PAGE));

                mWebView.loadUrl(page.getUrl());
                setActionBarTitle(page.getTextRes());
            }
        }

        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(true);
    }


    /**
     * Called from the key listener. True means the WebView consumed the back press by moving one
     * step back in history; false means it had nowhere to go and the caller should handle the
     * press.
     */
    public boolean onBackPressed() {
        boolean canGoBack = mWebView.canGoBack();
        if (canGoBack) {
            mWebView.goBack();
            return true;
        }

        return false;
    }



    /**
     * Pairs a title string resource with a URL. The Parcelable wrapper reads and writes these two
     * fields directly, so they stay package-visible, and it rebuilds the object through the
     * two-argument constructor.
     */
    @Parcel
    public static class Page {
        String mUrl;
        int mTextRes;


        public Page(final int textRes, final String url) {
            this.mTextRes = textRes;
            this.mUrl = url;
        }

        public int getTextRes() {
            return mTextRes;
        }

        public String getUrl() {
            return mUrl;
        }

    }

}
