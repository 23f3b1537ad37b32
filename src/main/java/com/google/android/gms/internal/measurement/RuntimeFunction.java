/*
 * The call contract that every native function implements; operands may still be unevaluated
 * Statement values.
 */
package com.google.android.gms.internal.measurement;

/**
 * A function of the runtime: gets the evaluation context and its operands as written.
 */
public interface RuntimeFunction {
    RuntimeValue<?> call(ExecutionContext context, RuntimeValue<?>... values);
}
