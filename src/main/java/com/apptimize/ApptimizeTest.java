/*
 * Base class for a code-block test; subclasses supply the baseline block as a method.
 */
package com.apptimize;

/**
 * A code-block test: the app gives the baseline and the variants as methods of a subclass.
 */
public abstract class ApptimizeTest {
    public abstract void baseline();
}
