/*
 * Base for functions that need operand values rather than raw statements. call() evaluates every
 * operand first, then hands the results to callEvaluated().
 */
package com.google.android.gms.internal.measurement;

/**
 * A function whose operands are evaluated (Evaluator.evaluate) before callEvaluated() gets them.
 */
public abstract class EvaluatedOperandsFunction implements RuntimeFunction {
    protected abstract RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values);

    @Override
    public RuntimeValue<?> call(ExecutionContext context, RuntimeValue<?>... values) {
        RuntimeValue<?>[] evaluated = new RuntimeValue<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            // Operands are evaluated left to right in one shared context, so later operands see
            // the side effects of earlier ones.
            evaluated[i] = Evaluator.evaluate(context, values[i]);
        }
        return callEvaluated(context, evaluated);
    }
}
