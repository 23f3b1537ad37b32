/*
 * Copies a menu item fragment's saved fields into a Bundle and back, using keys prefixed with this
 * class's full name. The three object fields go through a ParcelerBundler looked up by field name
 * in a static map. The quantity, prices and banner flag use typed getters and putters. save writes
 * the parent's fields first; restore reads these fields before passing the same bundle to the
 * parent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MenuItemFragment$$Icepick<T extends MenuItemFragment> extends BaseFragment$$Icepick<T> {
  /**
   * Field name to bundler; the helper uses it only for the three object keys registered below,
   * while the primitive fields use the typed calls.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static { BUNDLERS.put("mMenuItem", new ParcelerBundler());
    BUNDLERS.put("mCartProduct", new ParcelerBundler());
    BUNDLERS.put("mSelectedTierOptionCodes", new ParcelerBundler());
     }
  
  /**
   * The key prefix keeps these entries apart from other keys in the same Bundle, since each
   * field's name is appended to it.
   */
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.MenuItemFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their initial values (quantity 1,
    // empty selection map) and the parent restore is skipped too.
    if (state == null) {
      return;
    }
    target.mMenuItem = H.getWithBundler(state, "mMenuItem");
    target.mCartProduct = H.getWithBundler(state, "mCartProduct");
    target.mSelectedTierOptionCodes = H.getWithBundler(state, "mSelectedTierOptionCodes");
    target.mQuantity = H.getInt(state, "mQuantity");
    target.mPrice = H.getDouble(state, "mPrice");
    target.mPriceWithoutDiscount = H.getDouble(state, "mPriceWithoutDiscount");
    target.mShowPersonalizedMaterialsBanner = H.getBoolean(state, "mShowPersonalizedMaterialsBanner");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mMenuItem", target.mMenuItem);
    H.putWithBundler(state, "mCartProduct", target.mCartProduct);
    H.putWithBundler(state, "mSelectedTierOptionCodes", target.mSelectedTierOptionCodes);
    H.putInt(state, "mQuantity", target.mQuantity);
    H.putDouble(state, "mPrice", target.mPrice);
    H.putDouble(state, "mPriceWithoutDiscount", target.mPriceWithoutDiscount);
    H.putBoolean(state, "mShowPersonalizedMaterialsBanner", target.mShowPersonalizedMaterialsBanner);
  }
}
