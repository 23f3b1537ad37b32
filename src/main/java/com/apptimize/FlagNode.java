package com.apptimize;

/**
 * An action of a {@link Flag}.
 */
public interface FlagNode {
}
