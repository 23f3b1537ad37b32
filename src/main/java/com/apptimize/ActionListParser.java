/*
 * A parser leaf that wraps the given records in an ActionList. When written to JSON, it stores
 * each record's payload, in list order, as an array under the VALUE key. Its kind is the simple
 * name of ActionList, not of the parser. The constructor keeps the record list it was given, so
 * later changes to that list show up in the next output.
 */
package com.apptimize;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A leaf that carries a list of view actions.
 */
class ActionListParser extends Parser {
    private final ActionList actionList;

    ActionListParser(List<ActionRecord> records, FilterSet filters, ActionSet actions) {
        super(filters, actions);
        this.actionList = new ActionList(records);
    }

    ActionList getActionList() {
        return actionList;
    }

    @Override
    public String getKind() {
        return ActionList.class.getSimpleName();
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        for (ActionRecord record : actionList.records) {
            array.put(record.getPayload());
        }
        json.put(VALUE, array);
    }

    static class ActionList {
        final List<ActionRecord> records;

        ActionList(List<ActionRecord> records) {
            this.records = records;
        }
    }
}
