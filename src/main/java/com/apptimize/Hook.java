package com.apptimize;

import java.lang.reflect.Method;

/**
 * Code that runs when a hooked method is called (see HookRegistry).
 */
abstract class Hook {
    public static int level;

    public abstract void invoke(Method method, Object delegate, Object[] args);
}
