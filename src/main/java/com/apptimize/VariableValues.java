/*
 * Static accessors that read a dynamic variable's name, type, default and current value. The code
 * block name is derived from the "var" prefix and the variable's name.
 */
package com.apptimize;

/** What the SDK reads off a dynamic variable: its name, type, default, current value and code block. */
final class VariableValues {
    static final String CODE_BLOCK_PREFIX = "var";

    private VariableValues() {
    }

    static String getVariableName(ApptimizeVar<?> var) {
        return var.getName();
    }

    static String getType(ApptimizeVar<?> var) {
        return var.getType();
    }

    static Object getDefaultValue(ApptimizeVar<?> var) {
        return var.getDefaultValue();
    }

    /** The current value as text. */
    static String getRawValue(ApptimizeVar<?> var) {
        Object value = var.value();
        // Null stays null instead of becoming the text "null", which String.valueOf would give.
        return value == null ? null : String.valueOf(value);
    }

    /** The code block the variable's value is kept under. */
    static String getCodeBlockName(ApptimizeVar<?> var) {
        // Every variable's block name is built from the same prefix and its own name, with no
        // middle part.
        return Parser.joinName(CODE_BLOCK_PREFIX, null, getVariableName(var));
    }
}
