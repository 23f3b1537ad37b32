/*
 * Shows one of two static documents, the terms or the privacy policy, in a WebView under a toolbar
 * with an up button. onCreate inflates the layout, binds the views through ButterKnife, installs
 * the toolbar as the action bar and then calls initWebView. initWebView attaches a client that
 * hides the progress wheel when loading ends or fails, and then picks the page and the title from
 * a byte extra in the launching intent.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class WebviewActivity extends BaseActivity {

    /**
     * Intent extra key. Callers put one of the two byte codes below under it.
     */
    public static final String EXTRA_PAGE_ID = "extra_page_id";
    public static final byte PAGE_ID_TERMS = (byte) 0;
    public static final byte PAGE_ID_PRIVACY_POLICY = (byte) 1;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.webview) WebView mWebView;
    @BindView(R.id.progress) ProgressWheel mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run after setContentView so the binding finds the toolbar, webview and progress
        // views that every later step uses.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Guarded because getSupportActionBar can return null, and then the up button is simply
        // not shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initWebView();
    }

    private void initWebView() {
        // The client is set before any loadUrl call so the first page's finish and error callbacks
        // reach it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                mProgress.setVisibility(View.GONE);
                // On an SSL error or a failed main page load the view is replaced with a blank
                // page instead of the failed one.
                mWebView.loadUrl("about:blank");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mProgress.setVisibility(View.GONE);
                // Only a main-frame failure replaces the page. A failed sub-resource, such as an
                // image, only hides the progress wheel and leaves the document shown.
                if (request.isForMainFrame()) {
                    mWebView.loadUrl("about:blank");
                }
            }
        });

        // A missing extra falls back to PAGE_ID_TERMS, and the byte widens to int for the switch.
        // Any other value reaches default, where nothing is loaded and the title is left
        // unchanged.
        int pageId = getIntent().getByteExtra(EXTRA_PAGE_ID, PAGE_ID_TERMS);
        switch (pageId) {
            case PAGE_ID_PRIVACY_POLICY:
                mWebView.loadUrl("https://assets.food-order.example/food_order_privacy_policy.html");
                setTitle(R.string.drawer_menu_privacy_policy);
                break;
            case PAGE_ID_TERMS:
                mWebView.loadUrl("https://assets.food-order.example/food_order_terms_and_conditions.html");
                setTitle(R.string.drawer_menu_terms);
                break;
            default:
                break;
        }
    }
}
