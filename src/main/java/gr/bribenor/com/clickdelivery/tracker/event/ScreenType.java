/*
 * Screen kinds known to the tracker; each constant carries a lowercase snake_case label.
 */
package gr.bribenor.com.clickdelivery.tracker.event;

public enum ScreenType {
    SPLASH("splash"),
    HOME("home"),
    LANDING("landing"),
    SHOP_LIST("shop_list"),
    SHOP_DETAILS("shop_details"),
    SHOP_CHAIN_HUB("shop_chain_hub"),
    PRODUCT_DETAILS("product_details"),
    CART("cart"),
    CHECKOUT("checkout"),
    ORDER_CONFIRMATION("order_confirmation"),
    USER_ACCOUNT("user_account"),
    COMPANY_CONTENT("company_content"),
    ONBOARDING("onboarding"),
    OTHER("other");

    private final String mText;


    private ScreenType(String text) {
        mText = text;
    }

    @Override
    public String toString() {
        return mText;
    }
}
