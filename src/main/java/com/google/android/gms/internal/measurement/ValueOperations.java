/*
 * Conversion and comparison rules for the interpreter. Arrays, objects and functions reach numbers
 * and comparisons only through their string form, and toNumber, toString and the equality
 * functions call each other, so changing one rule can shift results elsewhere.
 */
package com.google.android.gms.internal.measurement;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The runtime's conversions (to boolean, number, integer and string) and comparisons, after the
 * rules of JavaScript.
 */
public final class ValueOperations {
    /**
     * Accepts decimal literals with an optional sign, fraction and exponent: "1.", ".5" and "-2e3"
     * match, while "." and "1e" do not.
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    /**
     * Truthiness: undefined, null, false, 0, NaN and "" are false, everything else true.
     */
    public static boolean toBoolean(RuntimeValue<?> value) {
        if (value == InternalType.UNDEFINED || value == InternalType.NULL) {
            return false;
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).getValue();
        }
        if (value instanceof NumberValue) {
            double n = ((NumberValue) value).getValue();
            // Negative zero is false, because -0.0 != 0.0 is false in Java.
            return n != 0.0d && !Double.isNaN(n);
        }
        if (value instanceof StringValue) {
            return !((StringValue) value).getValue().isEmpty();
        }
        return true;
    }

    /**
     * To number: undefined is NaN, null 0, booleans 1 and 0, strings are parsed (blank is 0, text
     * that is no number is NaN), arrays, objects and functions go through their string.
     */
    public static double toNumber(RuntimeValue<?> value) {
        if (value == InternalType.NULL) {
            return 0.0d;
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).getValue() ? 1.0d : 0.0d;
        }
        if (value instanceof NumberValue) {
            return ((NumberValue) value).getValue();
        }
        if (value instanceof StringValue) {
            // trim() strips spaces and control characters up to U+0020, so " 42\n" gives 42.
            String text = ((StringValue) value).getValue().trim();
            if (text.isEmpty()) {
                return 0.0d;
            }
            if (DECIMAL.matcher(text).matches()) {
                // Example: "1e3" gives 1000.0. The pattern keeps out forms that Java's parser
                // would also accept, such as "1d" or "NaN".
                return Double.parseDouble(text);
            }
            if (text.matches("[+-]?Infinity")) {
                return text.startsWith("-") ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
            }
            if (text.matches("0[xX][0-9a-fA-F]+")) {
                // BigInteger keeps long hex strings exact before rounding, so "0xFF" gives 255. A
                // sign before 0x does not match and gives NaN.
                return new java.math.BigInteger(text.substring(2), 16).doubleValue();
            }
            return Double.NaN;
        }
        if (value instanceof ArrayValue || value instanceof ObjectValue || value instanceof FunctionValue) {
            // Example: [5] becomes "5" and then 5, an empty array becomes "" and then 0, and an
            // object gives NaN.
            return toNumber(new StringValue(toString(value)));
        }
        // Reached by UNDEFINED and the control signals, all of which give NaN.
        return Double.NaN;
    }

    /**
     * To integer: the number cut toward zero, NaN gives 0.
     */
    public static double toInteger(RuntimeValue<?> value) {
        double n = toNumber(value);
        if (Double.isNaN(n)) {
            return 0.0d;
        }
        // Example: -2.7 gives -2 and 2.7 gives 2; infinities pass through unchanged by ceil and
        // floor.
        return n < 0.0d ? Math.ceil(n) : Math.floor(n);
    }

    /**
     * To string: numbers without a needless ".0" (3, 0.5, 1e+21), arrays as their elements joined
     * with "," (empty slots, undefined and null as ""), objects as "[object Object]".
     */
    public static String toString(RuntimeValue<?> value) {
        if (value instanceof StringValue) {
            return ((StringValue) value).getValue();
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).getValue().toString();
        }
        if (value instanceof NumberValue) {
            return numberToString(((NumberValue) value).getValue());
        }
        if (value instanceof ArrayValue) {
            StringBuilder text = new StringBuilder();
            List<RuntimeValue<?>> elements = ((ArrayValue) value).getValue();
            for (int i = 0; i < elements.size(); i++) {
                if (i > 0) {
                    text.append(',');
                }
                RuntimeValue<?> element = elements.get(i);
                // Example: [1, empty, NULL, "a"] gives "1,,,a"; nested arrays are joined
                // recursively.
                if (element != null && element != InternalType.UNDEFINED && element != InternalType.NULL) {
                    text.append(toString(element));
                }
            }
            return text.toString();
        }
        if (value instanceof ObjectValue) {
            return "[object Object]";
        }
        if (value instanceof FunctionValue) {
            // The text is built from the Java class name of the function, so renaming that class
            // changes the string and any comparison that uses it.
            return "function " + ((FunctionValue) value).getValue().getClass().getSimpleName() + "() { [native code] }";
        }
        return value.toString();
    }

    private static String numberToString(double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        if (Double.isInfinite(n)) {
            return n > 0 ? "Infinity" : "-Infinity";
        }
        if (n == 0.0d) {
            return "0";
        }
        double abs = Math.abs(n);
        // Double.toString gives the shortest round-trip digits, and stripping zeros turns "3.0"
        // into "3" and "1.0E20" into "100000000000000000000".
        if (abs >= 1e-6d && abs < 1e21d) {
            return new BigDecimal(Double.toString(n)).stripTrailingZeros().toPlainString();
        }
        BigDecimal exact = new BigDecimal(Double.toString(n)).stripTrailingZeros();
        // Example: for n = 1.5e-7 the stripped value has unscaled value 15 and scale 8, so the
        // exponent is 2 - 8 - 1 = -7.
        int exponent = exact.precision() - exact.scale() - 1;
        String digits = exact.unscaledValue().abs().toString();
        // The digits 15 become "1.5", giving "1.5e-7". A single digit gets no point, so 1e21 gives
        // "1e+21".
        String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
        return (n < 0 ? "-" : "") + mantissa + "e" + (exponent > 0 ? "+" : "") + exponent;
    }

    /**
     * Numeric addition.
     */
    public static Double add(RuntimeValue<?> left, RuntimeValue<?> right) {
        // Both sides are converted to numbers and strings are never concatenated, so "1" + "2"
        // gives 3.
        return toNumber(left) + toNumber(right);
    }

    /**
     * Less than: two strings (after arrays, objects and functions become strings) compare by
     * their characters, anything else as numbers, where NaN is never less.
     */
    public static boolean lessThan(RuntimeValue<?> left, RuntimeValue<?> right) {
        RuntimeValue<?> l = toPrimitive(left);
        RuntimeValue<?> r = toPrimitive(right);
        // Example: "10" < "9" is true as strings, but 10 < "9" compares numbers and is false.
        if (l instanceof StringValue && r instanceof StringValue) {
            return ((StringValue) l).getValue().compareTo(((StringValue) r).getValue()) < 0;
        }
        // Any comparison with NaN is false in Java, so undefined < 1 gives false.
        return toNumber(l) < toNumber(r);
    }

    /**
     * Loose equality (==): undefined equals null; a boolean counts as its number; a number and a
     * string compare as numbers; an array, object or function against a primitive compares by
     * its string; values of one kind compare as in strictEquals(RuntimeValue, RuntimeValue).
     */
    public static boolean looseEquals(RuntimeValue<?> left, RuntimeValue<?> right) {
        boolean leftNullish = left == InternalType.UNDEFINED || left == InternalType.NULL;
        boolean rightNullish = right == InternalType.UNDEFINED || right == InternalType.NULL;
        if (leftNullish || rightNullish) {
            // Example: undefined == null is true, but null == 0 and undefined == false are both
            // false.
            return leftNullish && rightNullish;
        }
        if (left.getClass() == right.getClass()) {
            return strictEquals(left, right);
        }
        if (left instanceof BooleanValue) {
            // Example: for true == "1", true becomes 1, and the number-string rule then compares 1
            // with 1.
            return looseEquals(new NumberValue(toNumber(left)), right);
        }
        if (right instanceof BooleanValue) {
            return looseEquals(left, new NumberValue(toNumber(right)));
        }
        if ((left instanceof NumberValue && right instanceof StringValue) || (left instanceof StringValue && right instanceof NumberValue)) {
            return toNumber(left) == toNumber(right);
        }
        if (Evaluator.isPrimitive(left) != Evaluator.isPrimitive(right)) {
            // Example: [1,2] == "1,2" is true, because the array becomes the string "1,2".
            return looseEquals(toPrimitive(left), toPrimitive(right));
        }
        return false;
    }

    /**
     * Strict equality (===): values of one kind only; numbers by value (NaN equals nothing, 0
     * equals -0), strings and booleans by content, everything else by identity.
     */
    public static boolean strictEquals(RuntimeValue<?> left, RuntimeValue<?> right) {
        if (left.getClass() != right.getClass()) {
            return false;
        }
        if (left instanceof NumberValue) {
            // The values are unboxed with doubleValue() before ==, because == on Double objects
            // would compare identity.
            return ((NumberValue) left).getValue().doubleValue() == ((NumberValue) right).getValue().doubleValue();
        }
        if (left instanceof StringValue || left instanceof BooleanValue) {
            return left.getValue().equals(right.getValue());
        }
        // Arrays, objects, functions and signals are equal only when they are the same instance,
        // so two arrays with equal elements differ.
        return left == right;
    }

    /**
     * Arrays, objects and functions as their string; other values as they are.
     */
    private static RuntimeValue<?> toPrimitive(RuntimeValue<?> value) {
        return (value instanceof ArrayValue || value instanceof ObjectValue || value instanceof FunctionValue) ? new StringValue(toString(value)) : value;
    }
}
