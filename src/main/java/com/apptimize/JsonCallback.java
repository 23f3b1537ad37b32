package com.apptimize;

/**
 * A handler of one key of stored JSON: it gives the payload to store under its key and takes the
 * value read back.
 */
abstract class JsonCallback {
    public abstract String getKey();

    public abstract boolean isEnabled();

    public abstract Object getPayload();

    public abstract void onResponse(Object obj);
}
