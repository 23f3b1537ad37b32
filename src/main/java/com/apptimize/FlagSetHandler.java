/*
 * Hook that sets the static BridgeLoader.hooksReady flag to true on every invocation and ignores
 * all arguments.
 */
package com.apptimize;

import java.lang.reflect.Method;

final class FlagSetHandler extends Hook {

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        BridgeLoader.hooksReady = true;
    }

}
