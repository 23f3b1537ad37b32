package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzln implements RuntimeFunction {
    private final NameResolver a;

    public zzln(NameResolver resolver) {
        // The resolver lives in an instance field, so each instance keeps its own
        // resolver
        this.a = resolver;
    }

    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 1);
        Preconditions.checkArgument(operands[0] instanceof StringValue);

        return a.resolve(((StringValue) operands[0]).getValue());
    }
}
