/*
 * Base row for one menu item tier that shows the tier name and a summary of the chosen options,
 * and keeps this tier's selection in step with the option codes chosen across all tiers. The
 * constructor has the subclass build the view, seeds the selection from the given map, then runs
 * one update. Each update first decides whether the whole tier is enabled from its dependent
 * options. It then marks each option enabled or not, drops disabled options from the selection,
 * and finally redraws the choices text. Subclasses get hooks after seeding, after each enabled
 * pass, for each option and after each selection pass.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTierOption;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public abstract class MenuItemTierView extends LinearLayout {

  @BindView(R.id.title) TextView mTitle;
  @BindView(com.clickdelivery.R.id.choices) TextView mChoices;
  @BindView(com.clickdelivery.R.id.arrow) ImageView mArrow;

  /**
   * Codes chosen in this tier, added in tier option order when seeded; subclasses read it and
   * updateOptions removes codes from it.
   */
  protected List<String>    mSelectedOptions;
  /**
   * Per option index, whether that option can currently be chosen; rebuilt on every update.
   */
  protected SparseBooleanArray mEnabledOptions;

  protected MenuItemTier mTier;

  /**
   * A color resource id, not a color value; it is resolved through ContextCompat.getColor where
   * used.
   */
  private final int mNoChoicesTextColor;

  private OnEnabledChangedListener mEnabledChangedListener;

  public MenuItemTierView(Context context, MenuItemTier tier, Map<String, List<String>> selectedItemTiers, boolean preSelect) {
    super(context);
    mTier = tier;
    mNoChoicesTextColor = getNoChoicesTextColor(context);

    // The subclass must inflate the layout and set mTitle and mChoices here, because the next line
    // and update read them.
    onCreateView(context);

    mTitle.setText(tier.getName());

    // Seeding must come before update, since updateOptions and updateChoicesText read
    // mSelectedOptions.
    initSelectedOptionCodes(selectedItemTiers, preSelect);
    update(selectedItemTiers);
  }

  protected abstract View onCreateView(Context context);

  public void setOnEnabledChangedListener(OnEnabledChangedListener listener) {
    mEnabledChangedListener = listener;
  }

  /**
   * Flattens the codes of every tier into one list, e.g. {a:[x], b:[y, z]} gives x, y and z, then
   * hands it to the list overload.
   */
  public void update(Map<String, List<String>> selectedItemTierOptions) {
    Observable.from(selectedItemTierOptions.values())
        .flatMap(values -> rx.Observable.from(values))
        .toList()
        .subscribe(this::update);
  }

  /**
   * The order matters: the choices text reads isEnabled and the selection only after both have
   * been recomputed.
   */
  public void update(List<String> selectedItemTierOptionCodes) {
    updateEnabled(selectedItemTierOptionCodes);
    updateOptions(selectedItemTierOptionCodes);
    updateChoicesText();
  }

  public List<String> getSelectedTierOptionCodes() {
    return mSelectedOptions;
  }

  /**
   * Keeps the given list object itself, so later pruning in updateOptions also changes the
   * caller's list.
   */
  public void setSelectedOptions(List<String> selectedOptionCodes) {
    mSelectedOptions = selectedOptionCodes;
  }

  public boolean hasSelectedOptions() {
    return mSelectedOptions != null && mSelectedOptions.size() > 0;
  }

  protected abstract void onSelectedOptionsChanged(List<String> selectedOptionCodes);

  public void setHighlightChoices(boolean highlight) {
    // Highlighting uses the no-choices color; otherwise the color is primary or secondary text
    // depending on whether the tier is enabled.
    int textColorRes = highlight ? mNoChoicesTextColor : (isEnabled() ? R.color.primaryText : R.color.secondaryText);
    mChoices.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
  }

  public MenuItemTier getTier() {
    return mTier;
  }

  protected void updateChoicesText() {
    Context context = mChoices.getContext();

    if (isEnabled()) {
      setAlpha(1.f);

      // Only radio tiers without a selection use the highlight color.
      int textColorRes = R.color.primaryText;
      
      if (mSelectedOptions != null && !mSelectedOptions.isEmpty()) {
        // Shows names in tier option order, not selection order: options A(a) and B(b) with
        // selection [b, a] give "A, B".
        Observable.from(mTier.getOptions())
            .filter(itemTierOption -> mSelectedOptions.contains(itemTierOption.getCode()))
            .map(MenuItemTierOption::getName)
            .toList()
            .subscribe(options -> mChoices.setText(TextUtils.join(", ", options)));
      } else {
        textColorRes = mTier.getType() == MenuItemTier.Type.RADIO
            ? mNoChoicesTextColor
            : textColorRes;

        mChoices.setText(R.string.menu_item_no_choice);
      }

      mChoices.setTextColor(ContextCompat.getColor(getContext(), textColorRes));

    } else {
      // A disabled tier is dimmed and shows the not-available text in any case, whatever is
      // selected.
      setAlpha(.5f);
      mChoices.setText(R.string.menu_item_not_available_choice);
      mChoices.setTextColor(ContextCompat.getColor(context, R.color.secondaryText));
    }
  }

  private void initSelectedOptionCodes(Map<String, List<String>> selectedItemTierOptions, boolean preSelect) {
    Observable.from(selectedItemTierOptions.values())
        .flatMap(values -> rx.Observable.from(values))
        .toList()
        .subscribe(optionCodes -> initSelectedOptionCodes(optionCodes, preSelect));
  }

  private void initSelectedOptionCodes(List<String> selectedItemTierOptionCodes, boolean preSelect) {
    // Accepts an option already chosen in any tier, or, when preSelect is set, an option that is
    // not in shortage and is either flagged selected or the only option of a radio tier, provided
    // its dependencies hold.
    Func1<MapWithIndex.Indexed<MenuItemTierOption>, Boolean> initSelectedOptionPredicate = indexed -> {
      MenuItemTierOption option = indexed.value();
      if (selectedItemTierOptionCodes.contains(option.getCode())) { // option is already selected
        return true;
      } else if (preSelect
                 && (option.isSelected() ||
                     (mTier.getType() == MenuItemTier.Type.RADIO && mTier.getOptions().size() == 1)) // only option for radio is pre-selected
                 && !option.isShortage()) {
        if (!option.hasDependencies()) {
          return true;
        }
        for (MenuItemTierOption.Dependency dependency : option.getDependencies()) {
          boolean containsOption = selectedItemTierOptionCodes.contains(dependency.getCode());
          // && binds tighter than ||: a dependency marked enabled needs its code selected, and one
          // marked disabled needs its code absent.
          if (dependency.isEnabled() && !containsOption || !dependency.isEnabled() && containsOption) {
            return false;
          }
        }

        return true;
      }

      return false;
    };

    Observable<MapWithIndex.Indexed<MenuItemTierOption>> observable = Observable.from(mTier.getOptions())
        .compose(MapWithIndex.instance());

    // A radio tier keeps at most the first option that passes; a checkbox tier keeps every option
    // that passes.
    observable = mTier.getType() == MenuItemTier.Type.RADIO
        ? observable.takeFirst(initSelectedOptionPredicate)  // Radios : take the first
        : observable.filter(initSelectedOptionPredicate); // Checkboxes : all matching

    mSelectedOptions = new ArrayList<>();

    // Caps the count at the tier maximum when it is positive, else at the option count; a maximum
    // of 2 with three passing options keeps the first two.
    observable
        .take(mTier.getMaximumSelections() > 0 ? mTier.getMaximumSelections() : mTier.getOptions().size())
        .subscribe(item -> {
          // Skips a code that is already in the list.
          if (!mSelectedOptions.contains(item.value().getCode())) {
            mSelectedOptions.add(item.value().getCode());
          }
        });

    onSelectedOptionsInitialized();
  }

  protected abstract void onSelectedOptionsInitialized();

  private void updateEnabled(List<String> selectedItemTierOptionCodes) {
    boolean enabled = true;
    // With no dependent options the tier is enabled; otherwise at least one of them must be among
    // the selected codes.
    if (mTier.getDependentOptions() != null && !mTier.getDependentOptions().isEmpty()) {
      enabled = false;
      for (String option : mTier.getDependentOptions()) {
        if (selectedItemTierOptionCodes.contains(option)) {
          enabled = true;
          break;
        }
      }
    }

    boolean initial = isEnabled();
    setEnabled(enabled);
    // The hook runs on every update, but the listener is told only when the state actually flips.
    onEnabledStateChanged();

    if (mEnabledChangedListener != null && initial != enabled) {
      mEnabledChangedListener.onEnabledChanged(enabled);
    }
  }

  protected abstract void onEnabledStateChanged();

  private void updateOptions(List<String> selectedItemTierOptionCodes) {
    mEnabledOptions = new SparseBooleanArray(mTier.getOptions().size());

    Observable.from(mTier.getOptions())
        .compose(MapWithIndex.instance())
        .subscribe(indexed -> {
          MenuItemTierOption option = indexed.value();

          // An option is enabled unless it is in shortage or one of its dependencies marked
          // disabled has its code selected; for example, dependency x marked disabled with x
          // selected disables the option. Dependencies marked enabled are not checked here.
          Observable.from(option.getDependencies())
              .exists(dependency -> !dependency.isEnabled() && selectedItemTierOptionCodes.contains(dependency.getCode()))
              .map(notMet -> !option.isShortage() && !notMet)
              .subscribe(enabled -> {
                mEnabledOptions.put(indexed.index(), enabled);
                onOptionStateChanged(indexed.index(), enabled);
                // Disabling an option also deselects it.
                if (mSelectedOptions.contains(option.getCode()) && !enabled) {
                  mSelectedOptions.remove(option.getCode());
                }
              });
        });

    // The subclass receives the cross-tier list that was passed in, not mSelectedOptions.
    onSelectedOptionsChanged(selectedItemTierOptionCodes);
  }

  protected abstract void onOptionStateChanged(int index, boolean enabled);

  /**
   * Reads a color resource id from the theme attribute; an unset attribute gives 0, so the
   * tertiary color is used instead.
   */
  private int getNoChoicesTextColor(Context context) {
    int[] attrs = {R.attr.menuItemTier_noChoicesTextColor};

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
    int textColor = ta.getResourceId(0, 0);
    ta.recycle();

    return textColor == 0 ? R.color.colorTertiary : textColor;
  }

  public interface OnEnabledChangedListener {
    void onEnabledChanged(boolean enabled);
  }

}
