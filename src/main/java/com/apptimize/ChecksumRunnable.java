/*
 * A runnable that compares the message checksum with the local one and logs a warning with the
 * task name and both values when they differ.
 */
package com.apptimize;

/** Logs when the checksum of a message differs from the local state's. */
class ChecksumRunnable implements Runnable {
    final ChecksumTask task;

    ChecksumRunnable(ChecksumTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.msgChecksum != task.myChecksum) {
            LogHelper.logWarningPlain(ChecksumTask.class.getSimpleName(), task.name + " " + task.msgChecksum + " " + task.myChecksum);
        }
    }
}
