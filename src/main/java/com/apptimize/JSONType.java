package com.apptimize;

/** A JSON node that names the type of the value it carries. */
public interface JSONType {
    String getType();

    Object getValue();
}
