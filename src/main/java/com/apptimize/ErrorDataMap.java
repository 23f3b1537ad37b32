/*
 * A map carrying error data for an event dispatcher. At construction it stores one entry under a
 * fixed key, holding the result of CryptoUtil.checkSerializable applied to
 * DeviceIds.describe(exception).
 */
package com.apptimize;

import java.util.HashMap;

class ErrorDataMap extends HashMap<String, Object> {

    final private static String errorKey;

    static {
        // Decode the obfuscated constant.
        char[] data = "".toCharArray();
        // The key is built at class load by XORing each character with one of five keys chosen by
        // its index modulo 5.
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 11;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        errorKey = new String(data).intern();
    }

    /**
     * The dispatcher and exception are kept alongside the map entry. The constructor stores both
     * references as given.
     */
    final EventDispatcher eventDispatcher;
    final Exception exception;

    ErrorDataMap(EventDispatcher dispatcher, Exception exception) {
        super();
        this.eventDispatcher = dispatcher;
        this.exception = exception;
        final Object ids = CryptoUtil.checkSerializable(DeviceIds.describe(exception));
        put(errorKey, ids);
    }
}
