/*
 * Removes a run of elements from an ArrayValue in place, inserts values[3..] where the run was,
 * and returns the removed elements as a new ArrayValue. values[1] is the start, with negatives
 * counted from the end, and values[2] is how many to delete.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzkl extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length >= 3);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        ArrayValue array = (ArrayValue) values[0];
        int start = (int) ValueOperations.toInteger(values[1]);
        if (start < 0) {
            start = Math.max(array.getValue().size() + start, 0);
        } else {
            start = Math.min(start, array.getValue().size());
        }
        // The delete count is clamped to the elements left after start.
        int end = Math.min(Math.max((int) ValueOperations.toInteger(values[2]), 0), array.getValue().size() - start) + start;
        // Copied before clearing so the returned elements survive the removal; e.g. size 5, start
        // -2, count 9: start becomes 3 and end becomes min(9, 2) + 3 = 5, so two elements are
        // removed.
        List<RuntimeValue<?>> removed = new ArrayList(array.getValue().subList(start, end));
        array.getValue().subList(start, end).clear();
        List<RuntimeValue<?>> added = new ArrayList();
        for (int i = 3; i < values.length; i++) {
            added.add(values[i]);
        }
        // Inserting at start puts the new operands where the removed run was; with exactly three
        // operands nothing is inserted.
        array.getValue().addAll(start, added);
        return new ArrayValue(removed);
    }
}
