/*
 * Holds one mutable string in a package-visible field, nothing more.
 */
package com.apptimize;

public class StringHolder {
    String value;
}
