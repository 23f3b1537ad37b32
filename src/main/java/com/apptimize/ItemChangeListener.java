/*
 * Reacts to an item change by looking up the changed object in the tracker's entries. Only a
 * tracked object causes work: an ItemChangeTask is posted through the tracker's thread checker,
 * and then the reporter is told that something changed.
 */
package com.apptimize;

class ItemChangeListener implements ItemListener {

    /*synthetic*/ ItemChangeListener(ViewTracker viewTracker, ItemListenerAccess access) {
        this(viewTracker);
        
    }
    
    private ItemChangeListener(ViewTracker viewTracker) {
        tracker = viewTracker;
    }

    /*synthetic*/ final ViewTracker tracker;

    @SuppressWarnings("unchecked")
    @Override
    public void onItemChanged(final Object o, final int i) {
        final Experiment state
            = this.tracker.objectEntries.find(o);
        if (state != null) 
        {
            this.tracker.threadChecker.post(
                    new ItemChangeTask(this, o, i, state));
            this.tracker.reporter.notifyChanged();
        }
    }
}
