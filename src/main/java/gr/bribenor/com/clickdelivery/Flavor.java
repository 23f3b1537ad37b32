/*
 * The constants are compared by identity through is(), so a null argument simply yields false.
 */
package gr.bribenor.com.clickdelivery;

/**
 * The brands the app is built for. BuildConfig.FLAVOR_E names the one of this build.
 */
public enum Flavor {
    EFOOD,
    CLICKDELIVERY,
    PAUZA,
    DONESI;

    public boolean is(Flavor flavor) {
        return this == flavor;
    }
}
