package com.google.android.gms.internal.measurement;

final class zzkk implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> b(ExecutionContext context, RuntimeValue<?>... values) {
        // The compareTo result is stored as a double; zzkj casts it back to int.
        return new NumberValue((double) ValueOperations.d(values[0]).compareTo(ValueOperations.d(values[1])));
    }
}
