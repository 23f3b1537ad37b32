/*
 * Keeps two sets of cached image URIs: those in use and those whose disk write is still running.
 * store adds to both, and waitFor blocks until a URI leaves the pending set. flush hands a
 * snapshot of the in-use set to a cleanup task, which removes the other files. Both sets are
 * guarded by this object's monitor, which is also used for wait and notifyAll.
 */
package com.apptimize;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the cached images: which are in use, which are being written, and removes unused files.
 */
class DiskIndex {
    final ImageLoader loader;
    /**
     * URIs are added here by touch and store; nothing in this class removes them.
     */
    private final Set<URI> used = new HashSet<>();
    private final Set<URI> pending = new HashSet<>();

    DiskIndex(ImageLoader loader, Object unused) {
        this.loader = loader;
    }

    synchronized void touch(URI uri) {
        used.add(uri);
    }

    void store(URI uri, byte[] bytes) {
        // Marked before the write, so a reader calling isPending or waitFor sees the file as
        // incomplete.
        synchronized (this) {
            pending.add(uri);
            used.add(uri);
        }
        // The disk write runs outside the lock, so other threads can touch or query other URIs
        // meanwhile.
        try {
            loader.diskCache.saveToDisk(uri, bytes);
        } finally {
            // Runs even when the write throws, so waiters are always woken and the URI never stays
            // pending.
            markDone(uri);
        }
    }

    synchronized void markDone(URI uri) {
        pending.remove(uri);
        // notifyAll wakes every waiter; each one rechecks its own URI in the loop.
        notifyAll();
    }

    synchronized boolean isPending(URI uri) {
        return pending.contains(uri);
    }

    synchronized void waitFor(URI uri) {
        // The loop guards against waking for another URI's completion.
        while (pending.contains(uri)) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method returns early, possibly while the
                // URI is still pending.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Removes the cached files no longer in use. */
    void flush() {
        Set<URI> needed;
        synchronized (this) {
            // The snapshot is taken under the lock, so the cleanup runs without holding it.
            needed = new HashSet<>(used);
        }
        // The cleanup runs synchronously on the calling thread.
        new CacheCleanupTask(loader.diskCache, needed).run();
    }
}
