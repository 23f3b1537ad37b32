/*
 * The tree node contract: a match test against a config, and the child nodes below.
 */
package com.apptimize;

import java.util.List;

public interface TargetingNode {
    boolean matches(Config config);
    List<? extends TargetingNode> getChildren();
}
