/*
 * Deletes every file in the owner's cache directory whose name does not match one of the needed
 * URIs, each URI mapped to a name through the owner's toFileName.
 */
package com.apptimize;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

class CacheCleanupTask implements Runnable {
    final CacheDirectory owner;
    final Set neededUris;

    @Override
    public void run() {
        Set<String> neededFileNames = new HashSet<String>();
        for (URI uri : (Set<URI>) neededUris) {
            neededFileNames.add(owner.toFileName(uri));
        }
        for (File file : CacheDirectory.getCacheDir(owner.context).listFiles()) {
            // Names are compared exactly, so an empty needed set removes every entry.
            if(!neededFileNames.contains(file.getName())) {
                file.delete();
            }
        }
    }

    CacheCleanupTask(CacheDirectory owner, Set neededUris) {
        this.owner = owner;
        this.neededUris = neededUris;
    }
}
