/*
 * Connects WebviewFragment's WebView and progress wheel to the views with ids webview and progress
 * in the inflated layout. If either view is missing or has the wrong type, it throws an exception
 * naming the field. unbind clears both fields again.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class WebviewFragment_ViewBinding implements Unbinder {
    private gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment target;

    public WebviewFragment_ViewBinding(gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressWheel.class);
    }

    @Override
    public void unbind() {
        gr.bribenor.com.clickdelivery.ui.fragment.WebviewFragment target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        // Nulling the fields is what lets the fragment's WebView callbacks detect a destroyed
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
    }
}
