package com.apptimize;

/** Holds a drawable whose size is reported (see {@link DrawableSizeJson}). */
class DrawableHolder {
}
