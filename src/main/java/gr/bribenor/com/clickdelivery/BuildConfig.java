package gr.bribenor.com.clickdelivery;

/**
 * Build-time constants (the Gradle build generated this class). Only what the code reads.
 */
public final class BuildConfig {
    public static final Flavor FLAVOR_E = Flavor.CLICKDELIVERY;
}
