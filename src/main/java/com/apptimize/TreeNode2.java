package com.apptimize;

import java.util.List;

public interface TreeNode2 {
    boolean matches(Config config);
    List<? extends TreeNode2> getChildren();
}
