/*
 * Maps each targeting operator to its wire name and back. fromString finds a constant by an exact,
 * case-sensitive match on that name, and anything it does not know becomes UNKNOWN.
 */
package com.apptimize;

/** Operators of a targeting rule; {@link #toString()} gives the name used in the rule's JSON. */
public enum Operator {
    EQUALS("eq"),
    NOT_EQUALS("ne"),
    MATCHES_REGEX("regex"),
    NOT_MATCHES_REGEX("nregex"),
    GREATER_THAN("gt"),
    GREATER_THAN_OR_EQUAL("gte"),
    LESS_THAN("lt"),
    LESS_THAN_OR_EQUAL("lte"),
    IS_TRUE("true"),
    MATCHES_VARIANT("variant"),
    IN_LIST("in"),
    NOT_IN_LIST("nin"),
    INTERSECTS("intersects"),
    AND("and"),
    OR("or"),
    NOT("not"),
    IS_UNDEFINED("undefined"),
    IS_DEFINED("defined"),
    IS_NULL("null"),
    IS_NOT_NULL("notnull"),
    HAS_KEY("haskey"),
    LACKS_KEY("lackskey"),
    IS_OPERATOR("isop"),
    IS_NOT_OPERATOR("isnotop"),
    UNKNOWN("unknown");

    private final String name;

    Operator(String name) {
        this.name = name;
    }

    /**
     * Examples: "gte" gives GREATER_THAN_OR_EQUAL, while "GTE" and null give UNKNOWN. UNKNOWN is
     * skipped in the loop, but "unknown" still yields it through the fallback.
     */
    public static Operator fromString(String name) {
        if (name != null) {
            for (Operator op : values()) {
                if (op != UNKNOWN && op.name.equals(name)) {
                    return op;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Because toString is overridden, name() still gives the constant name such as "EQUALS", while
     * toString gives "eq".
     */
    @Override
    public String toString() {
        return name;
    }
}
