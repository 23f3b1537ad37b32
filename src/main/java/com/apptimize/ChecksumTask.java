/*
 * Carries a name and two checksums and, when run, hands a ChecksumRunnable built from itself to
 * Constants.execute under the client's tag.
 */
package com.apptimize;

class ChecksumTask implements Runnable {
    final String name;
    final long msgChecksum;
    final long myChecksum;
    final RemoteServiceClient owner;

    @Override
    public void run() {
        Constants.execute(RemoteServiceClient.tag, new ChecksumRunnable(this));
    }

    ChecksumTask(RemoteServiceClient owner, String name, long msgChecksum, long myChecksum) {
        this.owner = owner;
        this.name = name;
        this.msgChecksum = msgChecksum;
        this.myChecksum = myChecksum;
    }
}
