/*
 * Wraps an object with identity-based equality: two pages are equal only if they wrap the same
 * instance. The hash is the identity hash, which is 0 for null.
 */
package com.apptimize;

/** A page (an object shown as part of an activity, like a fragment) whose views are tracked. */
public class TrackedPage {
    private final Object object;

    public TrackedPage(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackedPage && ((TrackedPage) other).object == object;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(object);
    }
}
