/*
 * A mutable set filled with five scheme names; contains checks are case-sensitive, so "HTTP" is
 * not found.
 */
package com.apptimize;

import java.util.HashSet;

/** The URI schemes the image loader loads images from. */
class MarkerX extends HashSet<String> {
    MarkerX() {
        add("http");
        add("https");
        add("file");
        add("content");
        add("android.resource");
    }
}
