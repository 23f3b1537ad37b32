/*
 * A checked exception for settings errors that carries a message; DrawableException extends it.
 */
package com.apptimize;

public class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }
}
