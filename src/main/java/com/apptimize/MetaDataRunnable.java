/*
 * Defers one call to ExperimentManager.persistAssignmentWithFlag: the constructor captures the
 * manager, session, URL hash, etag and force flag, and run() passes them on unchanged.
 */
package com.apptimize;

class MetaDataRunnable implements Runnable {
    final ExperimentManager manager;
    final OwnerSession metaData;
    final String urlHash;
    final String etag;
    final boolean force;
    MetaDataRunnable(ExperimentManager manager, OwnerSession metaData, String urlHash, String etag, boolean force) {
        this.manager = manager;
        this.metaData = metaData;
        this.urlHash = urlHash;
        this.etag = etag;
        this.force = force;
    }

    @Override
    public void run() {
        manager.persistAssignmentWithFlag(metaData, this.urlHash, this.etag, this.force);
    }
}
