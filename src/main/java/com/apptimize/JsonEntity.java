package com.apptimize;

/** An object read from JSON that keeps the metadata of the JSON it came from. */
public interface JsonEntity {
    void setMeta(JsonMeta meta);
}
