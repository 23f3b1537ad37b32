/*
 * Writes the ratings list, the ratings summary and the comments-only flag of
 * RestaurantRatingListFragment into a Bundle and reads them back, on top of the parent class's own
 * saving. restore returns early when there is no saved state. Otherwise it reads these three
 * fields and then lets the parent restore its own fields. save writes the parent's state first and
 * then these fields.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.RatingsSummary;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Saves and restores the fragment's @State fields.
@SuppressWarnings("unchecked")
public class RestaurantRatingListFragment$$Icepick<T extends RestaurantRatingListFragment> extends BaseFragment$$Icepick<T>{
  /**
   * Both object fields go through ParcelerBundler because they are stored as Parceler wrappers.
   * The comments-only flag is stored directly.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * The helper receives the class-qualified key string and the bundler map, and every read and
   * write below goes through it.
   */
  private static final Injector.Helper HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.RestaurantRatingListFragment$$Icepick.", BUNDLERS);

  static {
    BUNDLERS.put("mRatingsSummary", new ParcelerBundler());
    BUNDLERS.put("mRatings", new ParcelerBundler());
  }

  @Override
  public void restore(T target, Bundle state) {
    // With no saved state nothing is restored, not even by the parent, and mRatings stays null, so
    // the fragment fetches the first page.
    if(state == null) { 
      return;
    }
    target.mRatingsSummary = (RatingsSummary) HELPER.getWithBundler(state, "mRatingsSummary");
    target.mRatings = (List) HELPER.getWithBundler(state, "mRatings");
    target.mCommentsOnly = HELPER.getBoolean(state, "mCommentsOnly");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putWithBundler(state, "mRatingsSummary", target.mRatingsSummary);
    HELPER.putWithBundler(state, "mRatings", target.mRatings);
    HELPER.putBoolean(state, "mCommentsOnly", target.mCommentsOnly);
  }
}
