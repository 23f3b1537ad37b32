/*
 * Shows the cart's payment choices (cash, credit card, PayPal) as clickable rows with radio
 * buttons, plus an optional summary line and an optional collapsible panel holding the radios.
 * Callers first set which rows are shown and active, then call update. update combines those
 * active flags with the app-wide provisioning to pick the checked radio, the summary text and its
 * icon. A row tap is turned into a Cart.PaymentMethod and passed to the listener, and the view
 * never checks a radio itself on click. The panel opens and closes with an expand or collapse and
 * a matching 180-degree turn of the arrow.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

public class CartPaymentMethodsView extends LinearLayout {

    // UI related.
    @BindView(R.id.cash_radio)
    RadioButton mCashRadio;
    @BindView(R.id.cash)
    ViewGroup mCash;
    @BindView(R.id.cash_text_view)
    TextView mCashTextView;
    @BindView(R.id.credit_card_radio)
    RadioButton mCreditCardRadio;
    @BindView(R.id.credit_card_text_view)
    TextView mCreditCardTextView;
    @BindView(R.id.credit_card)
    ViewGroup mCreditCard;
    @BindView(R.id.paypal_radio)
    RadioButton mPaypalRadio;
    @BindView(R.id.paypal_text_view)
    TextView mPaypalTextView;
    @BindView(R.id.paypal)
    ViewGroup mPaypal;
    @BindView(R.id.credit_card_number)
    TextView mCreditCardNumber;
    @BindView(R.id.paypal_email)
    TextView mPaypalEmail;
    @BindView(R.id.payment_method_description)
    TextView mPaymentMethodDescription;
    @BindView(R.id.radios_container)
    ViewGroup mRadiosContainer;
    @BindView(R.id.arrow)
    ImageView mArrow;

    private OnPaymentMethodClick mListener;

    /**
     * The shown flags only drive row visibility. The active flags are also read by update and
     * onDraw, so they must be set before update for them to take effect.
     */
    private boolean mCashShown = true;
    private boolean mCreditCardShown = true;
    private boolean mPaypalShown = true;
    private boolean mCashActive = true;
    private boolean mCreditCardActive = true;
    private boolean mPaypalActive = true;

    public interface OnPaymentMethodClick {
        void onPaymentMethodClick(RadioButton b, Cart.PaymentMethod paymentMethod);
    }

    public CartPaymentMethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so v is the whole component
        // and the toggle listener below covers all of it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_cart_payment_methods, this, true);
        ButterKnife.bind(this, v);
        // A tap anywhere on a row counts as a tap on its radio; the radio is passed on so its id
        // can be mapped to a payment method.
        mCash.setOnClickListener(v1 -> onPaymentMethodClick(mCashRadio));
        mCreditCard.setOnClickListener(v1 -> onPaymentMethodClick(mCreditCardRadio));
        mPaypal.setOnClickListener(v1 -> onPaymentMethodClick(mPaypalRadio));

        // The radios panel is an optional binding that only some layouts have; without it, tapping
        // the component does nothing extra.
        if (mRadiosContainer != null) {
            v.setOnClickListener(v1 -> toggleRadiosContainer(true));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While the panel is open, a nonzero rotation property is reset to 0 on every draw. After
        // an animated open, the flipped arrow comes from the fill-after animation, which this
        // reset does not touch.
        if (mRadiosContainer != null && mArrow != null) {
            if (mRadiosContainer.getVisibility() == VISIBLE && mArrow.getRotation() != 0) {
                mArrow.setRotation(0);
            }
        }

        // Only inactive rows are restyled here, with the disabled text colour and a white
        // background; nothing in this method restores an active row's colours.
        if (!mCashActive) {
            mCashTextView.setTextColor(getResources().getColor(R.color.disabledText));
            mCash.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (!mCreditCardActive) {
            mCreditCardTextView.setTextColor(getResources().getColor(R.color.disabledText));
            mCreditCard.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (!mPaypalActive) {
            mPaypalTextView.setTextColor(getResources().getColor(R.color.disabledText));
            mPaypal.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void setOnPaymentMethodClick(OnPaymentMethodClick listener) {
        mListener = listener;
    }

    /**
     * Enables only the radio; the row's own enabled state is set by update.
     */
    public void setEnabledMethod(Cart.PaymentMethod paymentMethod, boolean enabled) {
        switch (paymentMethod) {
            case CASH:
                mCashRadio.setEnabled(enabled);
                break;
            case CREDIT_CARD:
                mCreditCardRadio.setEnabled(enabled);
                break;
            case PAYPAL:
                mPaypalRadio.setEnabled(enabled);
                break;
        }
    }

    public void setCashShown(boolean shown) {
        mCashShown = shown;
        mCash.setVisibility(mCashShown ? VISIBLE : GONE);
    }

    /**
     * Sets the row's activated state and records the flag for update and onDraw; the selection
     * logic sees the change only on the next update.
     */
    public void setCashActive(boolean active) {
        mCashActive = active;
        mCash.setActivated(mCashActive);
    }

    public void setCreditCardShown(boolean shown) {
        mCreditCardShown = shown;
        mCreditCard.setVisibility(mCreditCardShown ? VISIBLE : GONE);
    }

    public void setCreditCardActive(boolean active) {
        mCreditCardActive = active;
        mCreditCard.setActivated(mCreditCardActive);
    }

    public void setPaypalShown(boolean shown) {
        mPaypalShown = shown;
        mPaypal.setVisibility(mPaypalShown ? VISIBLE : GONE);
    }

    public void setPaypalActive(boolean active) {
        mPaypalActive = active;
        mPaypal.setActivated(mPaypalActive);
    }

    /**
     * Cash is usable whenever its row is active. Card and PayPal also need provisioning to allow
     * them, and a missing provisioning object counts as allowing both. For example, if PAYPAL is
     * requested but provisioning disallows PayPal, paypalEnabled is false and the cash branch runs
     * when cash is active.
     */
    public void update(Cart.PaymentMethod paymentMethod, String paymentArgs) {
        Provisioning p = AppState.getInstance().getProvisioning();
        boolean cashEnabled = mCashActive;
        boolean creditCardEnabled = (p == null || p.isCreditCardEnabled()) && mCreditCardActive;
        boolean paypalEnabled = (p == null || p.isPaypalEnabled()) && mPaypalActive;

        mCash.setEnabled(cashEnabled);
        mCreditCard.setEnabled(creditCardEnabled);
        mPaypal.setEnabled(paypalEnabled);

        // Defaults to the card number / e-mail when one is given.
        String paymentMethodDescription = paymentArgs;
        // The card icon is the default and also serves the final fallback branch; the PayPal and
        // cash branches replace it.
        int paymentMethodIcon = R.drawable.ic_credit_card_24dp;

        // Branches are tried in the order card, PayPal, cash, then a card fallback. A requested
        // method therefore wins only if it is enabled, and exactly one radio ends up checked.
        if (creditCardEnabled && paymentMethod == Cart.PaymentMethod.CREDIT_CARD) {
            mCreditCardRadio.setChecked(true);
            mCashRadio.setChecked(false);
            mPaypalRadio.setChecked(false);

            // Non-empty args are shown as the card number and kept as the summary; empty args
            // replace the summary with a generic string and hide the number.
            if (!TextUtils.isEmpty(paymentArgs)) {
                ViewUtils.setText(mCreditCardNumber, paymentArgs);
                ViewUtils.setVisibility(mCreditCardNumber, VISIBLE);
            } else {
                paymentMethodDescription = getContext().getString(R.string.cart_pay_with_credit_card);
                ViewUtils.setVisibility(mCreditCardNumber, GONE);
            }

            ViewUtils.setVisibility(mPaypalEmail, GONE);

        } else if (paypalEnabled && paymentMethod == Cart.PaymentMethod.PAYPAL) {
            mPaypalRadio.setChecked(true);
            mCreditCardRadio.setChecked(false);
            mCashRadio.setChecked(false);

            paymentMethodIcon = R.drawable.ic_paypal_24dp;

            if (!TextUtils.isEmpty(paymentArgs)) {
                ViewUtils.setText(mPaypalEmail, paymentArgs);
                ViewUtils.setVisibility(mPaypalEmail, VISIBLE);
            } else {
                paymentMethodDescription = getContext().getString(R.string.cart_pay_with_paypal);
                ViewUtils.setVisibility(mPaypalEmail, GONE);
            }

            ViewUtils.setVisibility(mCreditCardNumber, GONE);

        } else if (cashEnabled) {
            mCashRadio.setChecked(true);
            mCreditCardRadio.setChecked(false);
            mPaypalRadio.setChecked(false);

            paymentMethodIcon = R.drawable.ic_cash_24dp;

            // The only-cash wording depends on the active flags alone, not on provisioning. A card
            // row that is active but disallowed by provisioning still gives the ordinary cash
            // text.
            if (!mCreditCardActive && !mPaypalActive) {
                paymentMethodDescription = getContext().getString(R.string.cart_pay_only_with_cash);
            } else {
                paymentMethodDescription = getContext().getString(R.string.cart_pay_with_cash);
            }

            // paymentArgs is not shown in the cash branch, and both detail lines are hidden.
            ViewUtils.setVisibility(mCreditCardNumber, GONE);
            ViewUtils.setVisibility(mPaypalEmail, GONE);

        } else {
            // Reached when cash is inactive and the requested method is unavailable. The card
            // radio is checked even if card itself is not enabled, for example with cash inactive,
            // PAYPAL requested and both PayPal and card disallowed.
            mCreditCardRadio.setChecked(true);
            mCashRadio.setChecked(false);
            mPaypalRadio.setChecked(false);

            if (!TextUtils.isEmpty(paymentArgs)) {
                ViewUtils.setText(mCreditCardNumber, paymentArgs);
                ViewUtils.setVisibility(mCreditCardNumber, VISIBLE);
            } else {
                paymentMethodDescription = getContext().getString(R.string.cart_pay_with_credit_card);
                ViewUtils.setVisibility(mCreditCardNumber, GONE);
            }
            ViewUtils.setVisibility(mPaypalEmail, GONE);
        }

        // An empty summary hides the line rather than showing blank text beside an icon.
        if (!TextUtils.isEmpty(paymentMethodDescription)) {
            ViewUtils.setText(mPaymentMethodDescription, paymentMethodDescription);
            ViewUtils.setVisibility(mPaymentMethodDescription, VISIBLE);

            // The summary view is an optional binding, so this direct call is guarded against its
            // absence.
            if (mPaymentMethodDescription != null) {
                mPaymentMethodDescription.setCompoundDrawablesWithIntrinsicBounds(paymentMethodIcon, 0, 0, 0);
            }
        } else {
            ViewUtils.setVisibility(mPaymentMethodDescription, GONE);
        }
    }

    /**
     * Both public methods do nothing when the panel is missing or already in the requested state.
     */
    public void open(boolean animate) {
        openRadiosContainer(animate);
    }

    public void close(boolean animate) {
        closeRadiosContainer(animate);
    }

    private void onPaymentMethodClick(RadioButton b) {
        // Taps are ignored while the whole component is disabled or no listener is set.
        if (isEnabled() && mListener != null) {
            Cart.PaymentMethod p;
            switch(b.getId()) {
                case R.id.credit_card_radio:
                    p = Cart.PaymentMethod.CREDIT_CARD;
                    break;
                case R.id.paypal_radio:
                    p = Cart.PaymentMethod.PAYPAL;
                    break;
                case R.id.cash_radio:
                // Any id other than the card and PayPal radios maps to CASH.
                default:
                    p = Cart.PaymentMethod.CASH;
            }

            mListener.onPaymentMethodClick(b, p);
        }
    }

    private void toggleRadiosContainer(boolean animate) {
        if (mRadiosContainer == null) {
            return;
        }

        // Any visibility other than VISIBLE, including INVISIBLE, counts as closed.
        if (mRadiosContainer.getVisibility() != VISIBLE) {
            openRadiosContainer(animate);
        } else {
            closeRadiosContainer(animate);
        }
    }

    private void openRadiosContainer(boolean animate) {
        if (mRadiosContainer != null && mRadiosContainer.getVisibility() != VISIBLE) {
            if (animate) {
                ViewUtils.animateExpand(mRadiosContainer);
                // The panel still expands when there is no arrow; only the arrow step is skipped.
                if (mArrow == null) {
                    return;
                }
                // Turns the arrow from 0 to 180 degrees about its centre in 250 ms. clearAnimation
                // first cancels any turn still running, and fill-after holds the arrow at 180 once
                // the turn is done.
                RotateAnimation animation = new RotateAnimation(0, 180.0f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                animation.setDuration(250);
                animation.setInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator);
                mArrow.clearAnimation();
                mArrow.startAnimation(animation);
            } else {
                mRadiosContainer.setVisibility(VISIBLE);
                if (mArrow == null) {
                    return;
                }
                // Without animation, the rotation property is set directly instead.
                mArrow.setRotation(180.0f);
            }
        }
    }

    private void closeRadiosContainer(boolean animate) {
        if (mRadiosContainer != null && mRadiosContainer.getVisibility() == VISIBLE) {
            if (animate) {
                ViewUtils.animateCollapse(mRadiosContainer);
                if (mArrow == null) {
                    return;
                }
                // Mirrors the opening turn, going from 180 back to 0 degrees.
                RotateAnimation animation = new RotateAnimation(180.0f, 0, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                animation.setDuration(250);
                animation.setInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator);
                mArrow.clearAnimation();
                mArrow.startAnimation(animation);
            } else {
                mRadiosContainer.setVisibility(GONE);
                if (mArrow == null) {
                    return;
                }
                mArrow.setRotation(0);
            }
        }
    }
}
