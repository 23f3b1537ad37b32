package com.apptimize;

/** Converters that, given the values of a config's image flags, record their URIs. */
final class JsonConverters {
    private JsonConverters() {
    }

    static JsonConverter<String, String> create(final ResourceDrawableRecorder recorder) {
        return new JsonConverter<String, String>() {
            @Override
            public Class<String> getJsonType() {
                return String.class;
            }

            @Override
            public Class<String> getValueType() {
                return String.class;
            }

            @Override
            public String deserialize(String json) {
                return json;
            }

            @Override
            public String serialize(String value) {
                return value;
            }

            @Override
            public void setValue(String value) {
                recorder.record(value);
            }
        };
    }
}
