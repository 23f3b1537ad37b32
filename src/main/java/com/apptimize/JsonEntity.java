package com.apptimize;

import org.json.JSONObject;

/** An object read from JSON that keeps the metadata of the JSON it came from. */
public interface JsonEntity {
    void setMeta(JsonMeta meta);

    /** Keeps the JSON the entity was last written as. */
    void setJson(JSONObject json);
}
