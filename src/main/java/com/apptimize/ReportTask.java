/*
 * When run, logs a fixed debug message under ExperimentManager's tag. It then sends the manager's
 * current enrolled ids through its event sender.
 */
package com.apptimize;

class ReportTask implements Runnable {

    final ExperimentManager experimentManager;

    private final static String tag;

    static {
        // Decode the obfuscated constant.
        char[] data = "".toCharArray();
        // The message is built at class load by XORing each character with one of five keys,
        // chosen by its index modulo 5, then interned.
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 30;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        tag = new String(data).intern();
    }

    @Override
    public void run(){
        LogHelper.logDebugPlain(ExperimentManager.TAG, tag);
        // The ids are fetched at run time, so they reflect enrollment as of when the task
        // executes.
        experimentManager.eventSender.send(experimentManager.getEnrolledIds());
    }

    ReportTask(final ExperimentManager experimentManager){
        this.experimentManager = experimentManager;
    }

}
