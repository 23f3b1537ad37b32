/*
 * Exercises runtime functions three ways: direct calls on values with an execution context,
 * statement lists run by Evaluator against names declared in that context, and a message read from
 * bytes and written back. The helpers build values and statements, and arr supplies the mutable
 * lists that functions changing an array need.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RuntimeFunctionsTest {
    /**
     * JUnit makes a new instance per test, so names declared in one test never reach another.
     */
    private final ExecutionContext ctx = new ExecutionContext();

    private static NumberValue n(double value) {
        return new NumberValue(value);
    }

    private static StringValue s(String value) {
        return new StringValue(value);
    }

    private static ArrayValue arr(RuntimeValue<?>... values) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and push and sort change
        // the array in place.
        return new ArrayValue(new ArrayList<RuntimeValue<?>>(Arrays.asList(values)));
    }

    private static Statement st(String function, RuntimeValue<?>... operands) {
        return new Statement(function, Arrays.asList(operands));
    }

    private static ObjectValue obj(boolean readOnly) {
        Map<String, RuntimeValue<?>> fields = new LinkedHashMap<>();
        fields.put("a", n(1));
        fields.put("b", s("two"));
        // LinkedHashMap keeps a before b, which the forIn test relies on for its "a,b" output.
        return new ObjectValue(fields, readOnly);
    }

    @Test
    public void arrayFunctionsOnMixedElementsAndHoles() {
        ArrayValue a = arr(n(3), n(1), null, s("x"), n(10));
        // zzka is declared as push below; five elements plus one give length 6.0, leaving [3, 1,
        // hole, x, 10, true].
        assertEquals(6.0, new zzka().call(ctx, a, new BooleanValue(true)).getValue());
        // Default sort compares strings and puts the hole last.
        new zzkh().call(ctx, a);
        assertEquals("1,10,3,true,x,", ValueOperations.toString(a));
        // Reduce with Add: numbers and a boolean sum up, then the string joins; the hole is skipped.
        FunctionValue add = new FunctionValue((c, v) -> new zzlz().call(c, v[0], v[1]));
        // 1 + 10 + 3 + 1 for true = 15, then 15 + "x" gives "15x".
        assertEquals("15x", new zzkb().call(ctx, a, add).getValue());
        // Negative bounds count from the length 6: -3 and -1 mean indices 3 to 5 with the end
        // excluded, so true and x.
        assertEquals("true,x", ValueOperations.toString(new zzkf().call(ctx, a, n(-3), n(-1))));
        FunctionValue equalsThree = new FunctionValue((c, v) -> new zzko().call(c, v[0], s("3")));
        // zzko converts operands before comparing, so the element 3 equals "3" and the call
        // returns true.
        assertEquals(true, new zzkg().call(ctx, a, equalsThree).getValue());
    }

    @Test(expected = IllegalArgumentException.class)
    public void popRejectsASecondOperand() {
        new zzjz().call(ctx, arr(n(1)), n(1));
    }

    @Test
    public void operatorsConvertEachType() {
        assertEquals("12", new zzlz().call(ctx, n(1), s("2")).getValue());
        assertEquals(2.0, new zzlz().call(ctx, n(1), new BooleanValue(true)).getValue());
        assertEquals("1,23", new zzlz().call(ctx, arr(n(1), n(2)), n(3)).getValue());
        // Undefined converts to NaN and null to 0, hence NaN here and 1.0 below.
        assertTrue(((Double) new zzlz().call(ctx, InternalType.UNDEFINED, n(1)).getValue()).isNaN());
        assertEquals(1.0, new zzlz().call(ctx, InternalType.NULL, n(1)).getValue());
        assertEquals(true, new zzko().call(ctx, InternalType.NULL, InternalType.UNDEFINED).getValue());
        assertEquals(true, new zzko().call(ctx, new BooleanValue(true), s("1")).getValue());
        // With conversion, true and "1" both become 1, and an empty array becomes the empty
        // string.
        assertEquals(true, new zzko().call(ctx, arr(), s("")).getValue());
        assertEquals(false, new zzkr().call(ctx, s("1"), n(1)).getValue());
        // zzkr returns false both for operands of differing types and for NaN against itself.
        assertEquals(false, new zzkr().call(ctx, n(Double.NaN), n(Double.NaN)).getValue());
        assertEquals(true, new zzkt().call(ctx, s("10"), s("9")).getValue());
        // Only the operand types differ: two strings compare by characters, where "10" precedes
        // "9"; with a number on one side, "9" becomes 9 and 10 is not below it.
        assertEquals(false, new zzkt().call(ctx, n(10), s("9")).getValue());
        assertEquals(false, new zzkq().call(ctx, InternalType.UNDEFINED, n(0)).getValue());
        assertEquals(true, new zzkw().call(ctx, s("")).getValue());
        assertEquals(false, new zzkw().call(ctx, obj(false)).getValue());
        assertEquals("b", new zzlo().call(ctx, s("abc"), n(1)).getValue());
        assertEquals("two", new zzlo().call(ctx, obj(false), s("b")).getValue());
        ObjectValue frozen = obj(true);
        new zzlu().call(ctx, frozen, s("a"), n(5));
        // The read-only object ignores the write, so a keeps 1.
        assertEquals(1.0, frozen.getField("a").getValue());
    }

    @Test
    public void statementsRunThroughTheContext() {
        String[] names = {"var", "get", "push", "forIn", "if", "and", "return"};
        RuntimeFunction[] functions = {new zzlx(), new zzlm(), new zzka(), new zzll(), new zzlq(), new zzkn(), new zzlt()};
        for (int i = 0; i < names.length; i++) {
            // Each statement name is looked up in the context, so it must be declared as a
            // function value first.
            ctx.declare(names[i], new FunctionValue(functions[i]));
        }
        ctx.declare("o", obj(false));
        ctx.declare("out", arr());
        List<RuntimeValue<?>> program = Arrays.asList(
                st("var", s("k")),
                st("forIn", s("k"), st("get", s("o")), arr(st("push", st("get", s("out")), st("get", s("k"))))),
                // "and" stops at false, so the undeclared "nope" is never read.
                st("if", st("and", new BooleanValue(false), st("get", s("nope"))), arr(st("return", n(0)))),
                st("return", st("get", s("out"))));
        InternalType result = Evaluator.execute(ctx, program);
        assertTrue(result.isReturn());
        // The loop visits o's fields in insertion order, pushing each name into out.
        assertEquals("a,b", ValueOperations.toString(result.getValue()));
        // A switch case whose body ends normally runs on into the next case's body.
        ctx.declare("switch", new FunctionValue(new zzlv()));
        // Value 1 matches the first case, whose body declares y, and then runs on into the second
        // body's push.
        Evaluator.execute(ctx, Arrays.asList(st("switch", n(1), arr(n(1), n(2)),
                arr(st("var", s("y")), st("push", st("get", s("out")), s("c"))))));
        // out still holds a and b because the same context is reused.
        assertEquals("a,b,c", ValueOperations.toString(ctx.get("out")));
    }

    @Test
    public void messageKeepsUnknownFieldsAndWritesBackTheSameBytes() throws Exception {
        byte[] bytes = {8, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 16, (byte) 0xAC, 2, 24, 7};
        zzk message = new zzk();
        message.mergeFrom(new ProtoReader(bytes));
        assertEquals(-1, message.a);
        assertEquals(300, message.b);
        // The computed size matches the input, so every byte read, including any not bound to a or
        // b, is written back.
        assertEquals(bytes.length, message.computeSerializedSize());
        byte[] out = new byte[bytes.length];
        message.writeTo(new ProtoWriter(out));
        assertArrayEquals(bytes, out);
        zzk other = new zzk();
        other.mergeFrom(new ProtoReader(bytes));
        assertEquals(message, other);
        try {
            // A buffer one byte short must fail rather than take a truncated message.
            message.writeTo(new ProtoWriter(new byte[bytes.length - 1]));
            fail("expected OutOfSpaceException");
        } catch (OutOfSpaceException expected) {
        }
    }
}
