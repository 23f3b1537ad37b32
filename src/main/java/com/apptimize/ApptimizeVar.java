package com.apptimize;

/**
 * A dynamic variable: a named value with a default that experiments may change.
 */
public class ApptimizeVar<T> {
}
