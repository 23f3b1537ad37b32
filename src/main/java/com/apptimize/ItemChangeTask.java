package com.apptimize;

/** Re-applies the state of an item that changed, on the UI thread. */
class ItemChangeTask implements Runnable {
    final ItemChangeListener listener;
    final Object item;
    final int position;
    final ViewState state;

    ItemChangeTask(ItemChangeListener listener, Object item, int position, ViewState state) {
        this.listener = listener;
        this.item = item;
        this.position = position;
        this.state = state;
    }

    @Override
    public void run() {
        listener.tracker.postUpdate();
    }
}
