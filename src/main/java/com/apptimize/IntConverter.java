package com.apptimize;

/** Converts an int property to and from its JSON number. */
class IntConverter implements JsonConverter<Number, Integer> {
    @Override
    public Class<Number> getJsonType() {
        return Number.class;
    }

    @Override
    public Class<Integer> getValueType() {
        return Integer.class;
    }

    @Override
    public Integer deserialize(Number json) {
        return json.intValue();
    }

    @Override
    public Number serialize(Integer value) {
        return value;
    }
}
