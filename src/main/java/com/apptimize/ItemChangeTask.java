package com.apptimize;

/** Re-applies the state of an item that changed, on the UI thread. */
class ItemChangeTask implements Runnable {
    final ItemChangeListener listener;
    final Object item;
    final int position;
    final Experiment state;

    ItemChangeTask(ItemChangeListener listener, Object item, int position, Experiment state) {
        this.listener = listener;
        this.item = item;
        this.position = position;
        this.state = state;
    }

    @Override
    public void run() {
        state.applyConfig(listener.tracker.idGenerator);
    }
}
