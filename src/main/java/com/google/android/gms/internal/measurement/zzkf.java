/*
 * Copies a range of an ArrayValue into a new ArrayValue and leaves the source unchanged; values[1]
 * is the start and the optional values[2] the end, both converted by ValueOperations.toInteger and
 * clamped to the range 0 to size.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

public final class zzkf extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 2 || values.length == 3);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        ArrayValue array = (ArrayValue) values[0];
        int i = 0;
        // Negative indices count from the end of the array.
        int start = (int) ValueOperations.toInteger(values[1]);
        if (start < 0) {
            start = Math.max(array.getValue().size() + start, 0);
        } else {
            start = Math.min(start, array.getValue().size());
        }
        // Without an end operand the slice runs to the end of the array.
        int end = array.getValue().size();
        if (values.length == 3) {
            i = (int) ValueOperations.toInteger(values[2]);
            if (i < 0) {
                end = Math.max(i + array.getValue().size(), 0);
            } else {
                end = Math.min(i, array.getValue().size());
            }
        }
        // Raising end to at least start turns an inverted range into an empty one; e.g. size 5,
        // start 3, end -4 gives end 1, then 3, so subList(3, 3) is empty.
        i = Math.max(start, end);
        // The ArrayList copy makes the result its own list, apart from the source.
        return new ArrayValue(new ArrayList(array.getValue().subList(start, i)));
    }
}
