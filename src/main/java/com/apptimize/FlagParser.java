/*
 * A Parser leaf whose kind is the Flag class's simple name, and whose JSON holds the flag's own
 * JSON under VALUE.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A leaf that carries one flag of a composite variant. */
public class FlagParser extends Parser {
    private final Flag flag;

    public FlagParser(Flag flag, FilterSet filters, ActionSet actions) {
        super(filters, actions);
        this.flag = flag;
    }

    @Override
    public String getKind() {
        return Flag.class.getSimpleName();
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put(VALUE, flag.toJson());
    }
}
