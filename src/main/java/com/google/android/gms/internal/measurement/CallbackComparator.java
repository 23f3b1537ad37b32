/*
 * Orders runtime values for a sort by calling a script function on two elements and reading its
 * numeric result as the comparison.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Comparator;

/**
 * Null entries sort last; the callback is called only for two non-null elements.
 */
final class CallbackComparator implements Comparator {
    private final FunctionValue callback;
    private final ExecutionContext context;

    CallbackComparator(zzkh owner, FunctionValue callback, ExecutionContext context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        RuntimeValue<?> element1 = (RuntimeValue) o1;
        RuntimeValue<?> element2 = (RuntimeValue) o2;
        // Empty elements sort after all others.
        if (element1 == null) {
            // Example: comparing null with a value gives 1, so the null moves toward the end.
            return element2 == null ? 0 : 1;
        } else {
            if (element2 == null) {
                return element1 == null ? 0 : -1;
            } else {
                // The callback runs in the stored context, so any variables it changes are also
                // changed for the caller.
                RuntimeValue<?> result = this.callback.getValue().call(this.context, element1, element2);
                // A callback that returns anything other than a number makes compare throw
                // IllegalStateException, which aborts the sort.
                Preconditions.checkState(result instanceof NumberValue);
                // The callback's number is truncated toward zero, so 0.5 and -0.5 count as equal,
                // and NaN becomes 0.
                return (int) ((NumberValue) result).getValue().doubleValue();
            }
        }
    }
}
