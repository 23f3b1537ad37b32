/*
 * Drives the interpreter. evaluate() turns a Statement into a call of the function stored under
 * its name, and execute() runs a statement list until the first control signal, so loops and
 * function bodies can react to it.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

/**
 * Evaluator: runs statements (Statement) and statement lists, and tells kinds of values apart.
 */
public final class Evaluator {
    /**
     * Runs a statement: looks its function up in the context and calls it with the operands as
     * written. Any other value is its own result.
     */
    public static RuntimeValue<?> evaluate(ExecutionContext context, RuntimeValue<?> value) {
        if (!(value instanceof Statement)) {
            return value;
        }
        Statement statement = (Statement) value;
        RuntimeValue<?> function = context.get(statement.getValue());
        // If the name is bound to something other than a function, this fails with
        // IllegalArgumentException carrying the name. An undeclared name has already failed inside
        // context.get.
        Preconditions.checkArgument(function instanceof FunctionValue, statement.getValue());
        List<RuntimeValue<?>> operands = statement.getOperands();
        // Operands are passed unevaluated; each function decides for itself whether to evaluate
        // them, as EvaluatedOperandsFunction does.
        return ((FunctionValue) function).getValue().call(context, operands.toArray(new RuntimeValue<?>[operands.size()]));
    }

    /**
     * Runs the statements in order until one yields a break, continue or return signal, which is
     * returned; a list that runs to its end gives InternalType.UNDEFINED.
     */
    public static InternalType execute(ExecutionContext context, List<RuntimeValue<?>> statements) {
        for (RuntimeValue<?> statement : statements) {
            RuntimeValue<?> result = evaluate(context, statement);
            if (isControlSignal(result)) {
                // The signal is returned unchanged, so an enclosing loop or call can tell break,
                // continue and return apart.
                return (InternalType) result;
            }
        }
        return InternalType.UNDEFINED;
    }

    /**
     * Whether value is a primitive: undefined, null, boolean, number or string.
     */
    public static boolean isPrimitive(RuntimeValue<?> value) {
        return value == InternalType.UNDEFINED || value == InternalType.NULL || value instanceof BooleanValue || value instanceof NumberValue || value instanceof StringValue;
    }

    /**
     * Whether value is a break, continue or return signal.
     */
    public static boolean isControlSignal(RuntimeValue<?> value) {
        // BREAK and CONTINUE are shared instances compared by identity. Return signals are new
        // objects each time, so they are recognised through isReturn().
        return value == InternalType.BREAK || value == InternalType.CONTINUE || (value instanceof InternalType && ((InternalType) value).isReturn());
    }
}
