/*
 * Copies the state sets and drawables out of a state list drawable at construction into two lists
 * kept in step by index, and serves them back by index.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A state list drawable as the view tracker keeps it: the states with their drawables. Nothing
 * reads the original drawable or the states set back to it, so it keeps neither.
 */
public class StateListSnapshot {
    private final List<int[]> states = new ArrayList<int[]>();
    private final List<Drawable> drawables = new ArrayList<Drawable>();

    public StateListSnapshot(Drawable original, StateListDrawable drawable, List<int[]> originalStates) {
        // A null drawable leaves both lists empty, so getStateCount returns 0.
        if (drawable != null) {
            for (int i = 0; i < drawable.getStateCount(); i++) {
                states.add(drawable.getStateSet(i));
                drawables.add(drawable.getStateDrawable(i));
            }
        }
    }

    public int getStateCount() {
        return states.size();
    }

    /**
     * index must lie between 0 and getStateCount() - 1; outside that range the list throws
     * IndexOutOfBoundsException.
     */
    public int[] getStateSet(int index) {
        return states.get(index);
    }

    public Drawable getStateDrawable(int index) {
        return drawables.get(index);
    }
}
