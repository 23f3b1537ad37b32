/*
 * Adds a credit card through a payment page shown in a web view. Once the view exists, the
 * presenter is asked for a payment ticket. A ticket arrives through onTicket and is loaded as the
 * page URL, while a failure opens an error dialog. The page reports outcomes as JSON through the
 * javascript bridge; these are handled on the UI thread and become a card-added event, a back
 * request or an error dialog. Dismissing either error dialog posts a back request, but only while
 * the fragment is registered on the bus between onStart and onStop.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.payment.JavascriptEvent;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.AddCreditCardPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddCreditCardView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the payment page in a web view and reacts to the events it reports through a javascript interface.
 */
@RequiresPresenter(AddCreditCardPresenter.class)
public class AddCreditCardFragment extends BaseFragment<AddCreditCardPresenter> implements AddCreditCardView {
    private static final String ARG_PERSIST_CARD = "arg_persist_card";
    /**
     * Both dialog tags are matched in onAlertDismissed, so closing either dialog ends in a back
     * request.
     */
    private static final String DIALOG_TAG_TICKET_LOAD_ERROR = "ticket_load_error_dialog";
    private static final String DIALOG_TAG_ON_ERROR_EVENT = "on_error_event_dialog";

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.progress)
    ProgressWheel mProgress;

    public static AddCreditCardFragment newInstance() {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_credit_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
        // The web view is set up before the ticket request, so the client and bridge are in place
        // when onTicket loads the URL.
        getPresenter().requestPaymentTicket();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        // The client only toggles the progress wheel and blanks the page on failures; loading
        // itself is left to the default handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bound views are nulled on unbind, so callbacks that arrive after the view is
                // gone skip the work.
                if (mProgress != null) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                    mWebView.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                    // Only main-frame failures blank the page; a failed image or script leaves the
                    // loaded page in place.
                    if (request.isForMainFrame()) {
                        mWebView.loadUrl("about:blank");
                    }
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Form contents and passwords typed into the card form are not stored by the web view.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        // Together these scale the page to fit the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Page scripts reach PaymentInterface.onEvent through a global object named Android.
        mWebView.addJavascriptInterface(new PaymentInterface(), "Android");
    }

    @Override
    public void onStart() {
        super.onStart();

        Activity activity = getActivity();
        // Language is reapplied to the activity's base context before the title string below is
        // resolved, unless the activity is already finishing.
        if (activity != null && activity.isFinishing() == false) {
            Utils.applyLanguage(activity.getBaseContext());
        }

        EventBus.getDefault().register(this);

        hasElevatedActionbar(true);
        setActionBarTitle(R.string.credit_card_add);
        setActionbarColor(R.color.colorPrimary);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTicket(String ticket) {
        mWebView.loadUrl(ticket);
    }

    @Override
    public void onError(Throwable throwable) {
        // The dialog's tag makes its dismissal, handled in onAlertDismissed, post a back request.
        final DialogOptions errorOptions = new DialogOptions.Builder()
                .title(R.string.failure)
                .message(R.string.credit_card_generic_failure)
                .accept(R.string.back)
                .tag(DIALOG_TAG_TICKET_LOAD_ERROR)
                .build();
        DialogUtils.alert(getActivity(), errorOptions);
    }

    @Subscribe
    public void onAlertDismissed(AlertDialogFragment.DismissedEvent event) {
        if (DIALOG_TAG_ON_ERROR_EVENT.equals(event.getDialogTag()) || DIALOG_TAG_TICKET_LOAD_ERROR.equals(event.getDialogTag())) {
            EventBus.getDefault().post(new AddCreditCardFragment.BackRequestedEvent());
        }
    }

    /* Payment Interface */

    private class PaymentInterface {
        @JavascriptInterface
        public void onEvent(final String json) {
            // Bridge methods are called off the main thread, so parsing and the resulting dialog
            // or event posting are moved onto the UI thread.
            getActivity().runOnUiThread(() -> handleJsonEvent(json));

        }
    }

    private void handleJsonEvent(String json) {
        Gson gson = new Gson();
        JavascriptEvent event = gson.fromJson(json, JavascriptEvent.class);
        if (event.getAction() == JavascriptEvent.Action.SUCCESS) {
            // A success without a card, or with a card whose id is null or empty, still posts the
            // event, but with a null card.
            CreditCard card = event.getCard() != null && !TextUtils.isEmpty(event.getCard().getId()) ? event.getCard() : null;
            EventBus.getDefault().post(new CreditCardAddedEvent(card));
        } else if (event.getAction() == JavascriptEvent.Action.CANCEL) {
            EventBus.getDefault().post(new BackRequestedEvent());
        }  else {
            // Any action other than SUCCESS or CANCEL ends here. EXPIRE and FAIL get their own
            // messages, and every other action gets the generic error text.
            CharSequence message = null;
            if (event.getAction() == JavascriptEvent.Action.EXPIRE) {
                message = getText(R.string.credit_card_add_expired);
            } else if (event.getAction() == JavascriptEvent.Action.FAIL) {
                message = Utils.getText(getContext(), R.string.credit_card_add_fail);
            } else {
                message = getText(R.string.credit_card_add_error);
            }
            // The dialog is marked not cancelable and tagged so that its dismissal posts a back
            // request.
            DialogOptions options = new DialogOptions.Builder()
                    .title(R.string.failure)
                    .message(message)
                    .accept(R.string.back)
                    .tag(DIALOG_TAG_ON_ERROR_EVENT)
                    .isCancelable(false)
                    .build();
            DialogUtils.alert(getActivity(), options);
        }
    }

    /* Events */

    public static class CreditCardAddedEvent {
        /**
         * Null when the page reported success without a usable card id.
         */
        private CreditCard mCard;

        CreditCardAddedEvent(CreditCard card) {
            mCard = card;
        }

        public CreditCard getCard() {
            return mCard;
        }
    }

    /**
     * Carries no data; it is posted on a cancel from the page or after an error dialog is
     * dismissed.
     */
    public static class BackRequestedEvent { }
}
