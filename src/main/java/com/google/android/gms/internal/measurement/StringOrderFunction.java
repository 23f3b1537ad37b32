/*
 * Compares the string forms of its first two operands by UTF-16 code units. Example: "b" against
 * "a" gives 1.
 */
package com.google.android.gms.internal.measurement;

final class StringOrderFunction implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext context, RuntimeValue<?>... values) {
        // The compareTo result is stored as a double; CallbackComparator casts it back to int.
        return new NumberValue((double) ValueOperations.toString(values[0]).compareTo(ValueOperations.toString(values[1])));
    }
}
