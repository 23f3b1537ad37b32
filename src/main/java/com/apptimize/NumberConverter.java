package com.apptimize;

/** Converts JSON numbers to a view's int values and back. */
class NumberConverter implements JsonConverter<Number, Integer> {
    private final Class<Number> jsonType;

    NumberConverter(Class<Number> jsonType) {
        this.jsonType = jsonType;
    }

    @Override
    public Class<Number> getJsonType() {
        return jsonType;
    }

    @Override
    public Class<Integer> getValueType() {
        return Integer.class;
    }

    @Override
    public Integer deserialize(Number json) {
        return json == null ? null : Integer.valueOf(json.intValue());
    }

    @Override
    public Number serialize(Integer value) {
        return value;
    }
}
