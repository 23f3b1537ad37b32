package com.apptimize;

/** Told when an item of a tracked adapter view changed. */
interface ItemListener {
    void onItemChanged(Object item, int position);
}
