/*
 * Keeps a separate counter for each thread through a ThreadLocal, so one thread's changes never
 * show in another thread's count.
 */
package com.apptimize;

public class ThreadCounter {

    private ThreadLocal<FieldAccessBridge> counters = new MarkerE(this);

    public void increment() {
        counters.get().value++;
    }

    public int getCount() {
        return counters.get().value;
    }

    public void decrement() {
        counters.get().value--;
    }

}
