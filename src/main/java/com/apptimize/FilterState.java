/*
 * Holds a sequence number that never changes; forSequence(3) on a state of 3 returns the same
 * state, and any other number gives a new one.
 */
package com.apptimize;

/** The filter state of a sequence of updates. */
public class FilterState {
    private final int sequence;

    public FilterState(int sequence) {
        this.sequence = sequence;
    }

    public FilterState forSequence(int sequence) {
        return sequence == this.sequence ? this : new FilterState(sequence);
    }
}
