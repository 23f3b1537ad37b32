package com.apptimize;

/**
 * The value of a targeting rule given literally.
 */
public class ExactSource extends ValueSource {
    private final String value;

    public ExactSource(String value) {
        this.value = value;
    }
}
