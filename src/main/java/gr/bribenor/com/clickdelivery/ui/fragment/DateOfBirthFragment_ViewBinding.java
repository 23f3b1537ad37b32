/*
 * Connects DateOfBirthFragment to its layout: a checkbox, a submit button, day, month and year
 * text fields with their input layouts, and an info text. Each interactive view is stored in a
 * field and routed to one fragment handler: the checkbox to onCheckedChanged, the button to
 * onSubmitButton, focus changes on all three fields to onFocusChanged, text edits in all three to
 * one shared onTextChanged, and editor actions on the year field to onEditorActionDone. The view
 * references and text watchers are kept so unbind can remove exactly the listeners it added, then
 * clear the fragment's fields.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DateOfBirthFragment_ViewBinding implements Unbinder {
  private DateOfBirthFragment target;

  private View checkboxView;

  private View submitDobButtonView;

  private View daysView;

  /**
   * Each watcher is stored because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher daysTextWatcher;

  private View monthsView;

  private TextWatcher monthsTextWatcher;

  private View yearsView;

  private TextWatcher yearsTextWatcher;

  @UiThread
  public DateOfBirthFragment_ViewBinding(final DateOfBirthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_date_of_birth, "field 'mCheckbox' and method 'onCheckedChanged'");
    target.mCheckbox = Utils.castView(view, R.id.checkbox_date_of_birth, "field 'mCheckbox'", CheckBox.class);
    checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both the button and the checked state are dropped; the fragment must read mCheckbox
        // itself.
        target.onCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_Dob_button, "field 'mSubmitDoB' and method 'onSubmitButton'");
    target.mSubmitDoB = Utils.castView(view, R.id.submit_Dob_button, "field 'mSubmitDoB'", Button.class);
    submitDobButtonView = view;
    // The debouncing listener drops rapid repeated taps, so one burst submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.days, "field 'mDays', method 'onFocusChanged', and method 'onTextChanged'");
    target.mDays = Utils.castView(view, R.id.days, "field 'mDays'", TextInputEditText.class);
    daysView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the view is passed, not whether focus was gained or lost, so the fragment tells
        // days, months and years apart by the view and reads focus state on its own.
        target.onFocusChanged(p0);
      }
    });
    daysTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Days, months and years all call the same handler with no arguments, so it cannot tell
        // which field changed and must re-read all three.
        target.onTextChanged();
      }

      // Only onTextChanged is used; the other two watcher callbacks are left empty.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(daysTextWatcher);
    view = Utils.findRequiredView(source, R.id.months, "field 'mMonths', method 'onFocusChanged', and method 'onTextChanged'");
    target.mMonths = Utils.castView(view, R.id.months, "field 'mMonths'", TextInputEditText.class);
    monthsView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    monthsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(monthsTextWatcher);
    view = Utils.findRequiredView(source, R.id.years, "field 'mYears', method 'onEditorActionDone', method 'onFocusChanged', and method 'onTextChanged'");
    target.mYears = Utils.castView(view, R.id.years, "field 'mYears'", TextInputEditText.class);
    yearsView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorActionDone();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0);
      }
    });
    yearsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(yearsTextWatcher);
    // The three input layouts and the info text are looked up without listeners, so unbind only
    // nulls them.
    target.mDaysLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'mDaysLayout'", TextInputLayout.class);
    target.mMonthsLayout = Utils.findRequiredViewAsType(source, R.id.month_layout, "field 'mMonthsLayout'", TextInputLayout.class);
    target.mYearsLayout = Utils.findRequiredViewAsType(source, R.id.year_layout, "field 'mYearsLayout'", TextInputLayout.class);
    target.mInfoForDobChange = Utils.findRequiredViewAsType(source, R.id.info_for_dob_change, "field 'mInfoForDobChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateOfBirthFragment target = this.target;
    // Clearing target before the fields makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckbox = null;
    target.mSubmitDoB = null;
    target.mDays = null;
    target.mMonths = null;
    target.mYears = null;
    target.mDaysLayout = null;
    target.mMonthsLayout = null;
    target.mYearsLayout = null;
    target.mInfoForDobChange = null;

    ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    checkboxView = null;
    submitDobButtonView.setOnClickListener(null);
    submitDobButtonView = null;
    daysView.setOnFocusChangeListener(null);
    ((TextView) daysView).removeTextChangedListener(daysTextWatcher);
    daysTextWatcher = null;
    daysView = null;
    monthsView.setOnFocusChangeListener(null);
    ((TextView) monthsView).removeTextChangedListener(monthsTextWatcher);
    monthsTextWatcher = null;
    monthsView = null;
    ((TextView) yearsView).setOnEditorActionListener(null);
    yearsView.setOnFocusChangeListener(null);
    ((TextView) yearsView).removeTextChangedListener(yearsTextWatcher);
    yearsTextWatcher = null;
    yearsView = null;
  }
}
