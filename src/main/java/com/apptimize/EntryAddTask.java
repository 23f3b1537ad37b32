/*
 * Hands one output entry to an event uploader when run. If the uploader's telemetry reports ready,
 * the entry is dispatched right away. Otherwise it is queued on the uploader's task with a fixed
 * tag and the same dispatch mode.
 */
package com.apptimize;

class EntryAddTask implements Runnable {

    final EventUploader eventUploader;
    final Output entryToAdd;
    final DispatchMode entryStoreFlushing;

    EntryAddTask(final EventUploader eventUploader, final Output entryToAdd, final DispatchMode entryStoreFlushing) {
        this.eventUploader = eventUploader;
        this.entryToAdd = entryToAdd;
        this.entryStoreFlushing = entryStoreFlushing;
    }

    private final static String logTag;

    static {
        // Decode the obfuscated constant.
        char[] data = "".toCharArray();
        // Builds the tag passed to enqueue by XORing each character with a key picked by its index
        // modulo 5, cycling through five values.
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 48;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        logTag = new String(data).intern();
    }

    @Override
    public void run() {
        // Readiness is read when the task runs, not when it is built.
        if (eventUploader.telemetry.getStatus().isReady()) {
            eventUploader.dispatchEntry(entryToAdd, entryStoreFlushing);
        } else {
            eventUploader.task.enqueue(logTag, entryToAdd, entryStoreFlushing);
        }
    }
}
