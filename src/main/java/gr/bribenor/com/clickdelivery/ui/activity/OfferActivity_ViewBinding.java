/*
 * Binds OfferActivity's scrollable toolbar field and clears it again. A constructor looks the
 * toolbar up either in the activity's decor view or in a given root view. unbind nulls the field
 * once and throws if it is called a second time.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class OfferActivity_ViewBinding implements Unbinder {
    private OfferActivity target;

    public OfferActivity_ViewBinding(OfferActivity offerActivity) {
        this(offerActivity, offerActivity.getWindow().getDecorView());
    }

    public OfferActivity_ViewBinding(OfferActivity offerActivity, View view) {
        this.target = offerActivity;
        // This is an optional lookup, so a layout without this id leaves the field null instead of
        // failing.
        offerActivity.mScrollableToolbar = Utils.findOptionalViewAsType(view, R.id.scrollable_toolbar, "field 'mScrollableToolbar'", Toolbar.class);
    }

    public void unbind() {
        OfferActivity offerActivity = this.target;
        if (offerActivity != null) {
            this.target = null;
            offerActivity.mScrollableToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
