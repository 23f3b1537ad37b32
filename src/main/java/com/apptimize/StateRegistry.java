/*
 * Keeps an ordered list of registered values, each a parser paired with a StoredValue, and copies
 * them between memory and the key/value store from EventStoreProvider. load reads every key
 * through a cursor first and only then parses and assigns the values. flush snapshots the values
 * under the ticker's monitor, writes or removes them through one editor commit, and then resets
 * the ticker. A timer built around a FlushTask for this registry handles delayed flushes, which
 * are scheduled only while settings are enabled; after close, load and flush do nothing.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateRegistry {

    private static final String[] strings = {
            decode(""), decode(""), decode("")
    };
    private final Timer scheduler;
    private final EventStoreProvider storeProvider;
    /**
     * Walked in registration order by load and flush; both collect into a HashMap keyed by
     * StoredValue key, so two entries with the same key share one slot.
     */
    private List<ProviderHolder<?>> entries = new ArrayList<>();
    private final String tag = StateRegistry.class.getSimpleName();
    /**
     * Set only by close and never cleared.
     */
    private boolean closed = false;
    private final Ticker ticker;
    private SchedulerProvider schedulerProvider;
    /**
     * Shared parser instances, created in the static block below, for registering long, JSON array
     * or JSON object values.
     */
    public static ValueParser<Long> longKey;
    public static ValueParser<JSONArray> jsonArrayKey;
    public static ValueParser<JSONObject> jsonObjectKey;

    public StateRegistry(Ticker tickerIn, EventStoreProvider storeProviderIn, SchedulerProvider schedulerProviderIn) {
        this.ticker = tickerIn;
        this.storeProvider = storeProviderIn;
        this.schedulerProvider = schedulerProviderIn;
        this.scheduler = schedulerProviderIn.getTimerFactory().createTimer(new FlushTask(this));
    }

    /**
     * With EventPayload.mode at zero, every entry is processed; any other mode stops each loop
     * after its first entry. Values are collected under the ticker's monitor so they form one
     * snapshot, and the store is then written outside that lock.
     */
    final void flush() {
        int mode = EventPayload.mode;
        boolean shouldFlush = this.closed;
        if (!shouldFlush) {
            shouldFlush = this.schedulerProvider.getSettings().isEnabled();
            if (shouldFlush) {
                Map<String, String> values = new HashMap<>();
                synchronized(this.ticker) {
                    for (ProviderHolder<?> holder : this.entries) {
                        // A removed value maps to null, which makes the write phase delete its key
                        // instead of storing text.
                        if (holder.secondaryStore.isRemoved()) {
                            values.put(holder.secondaryStore.getKey(), null);
                            if (mode == 0) {
                                continue;
                            }
                        }

                        try {
                            Object value = holder.secondaryStore.getValue();
                            if (value == null) {
                                values.put(holder.secondaryStore.getKey(), null);
                                if (mode != 0) {
                                    values.put(holder.secondaryStore.getKey(), value.toString());
                                }
                            } else {
                                // Stored as toString text: a JSONObject or JSONArray becomes its
                                // JSON text and a Long 42 becomes "42", which the entry's parser
                                // reads back on load.
                                values.put(holder.secondaryStore.getKey(), value.toString());
                            }
                        } catch (JSONException exception) {
                            LogHelper.logWarningPlainThrowable(this.tag, strings[2] + holder.secondaryStore.getKey(), exception);
                            this.schedulerProvider.getErrorReporter().reportWithDetails(Event.FLUSH_FAILED, new FlushErrorDetails(this, holder, exception));
                        }

                        if (mode != 0) {
                            break;
                        }
                    }
                }

                ResultsListener editor = this.storeProvider.getStore().edit();

                try {
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        String value = entry.getValue();
                        if (value != null) {
                            editor.put(entry.getKey(), entry.getValue());
                            if (mode != 0) {
                                editor.remove(entry.getKey());
                            }
                        } else {
                            editor.remove(entry.getKey());
                        }

                        if (mode != 0) {
                            break;
                        }
                    }

                    // A single commit covers all puts and removes; ticker.reset runs only after a
                    // commit that did not throw, while the editor is closed in every case.
                    editor.commit();
                    this.ticker.reset();
                } finally {
                    editor.close();
                }

            }
        }
    }

    /**
     * A null string skips the parser and sets the value to null. If parsing throws JSONException
     * or NumberFormatException, the error is logged and setValue is not called, so the in-memory
     * value keeps whatever it held.
     */
    private <T> void setFromString(String value, ProviderHolder<T> holder) {
        try {
            T parsed = null;
            if (value != null) {
                parsed = holder.primaryStore.parse(value);
            }

            holder.secondaryStore.setValue(parsed);
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(this.tag, strings[1] + holder.secondaryStore.getKey(), e);
        } catch (NumberFormatException e) {
            LogHelper.logWarningPlainThrowable(this.tag, strings[0] + holder.secondaryStore.getKey(), e);
        }

    }

    /**
     * Every key is read while the cursor is open, and the cursor is finished and closed before any
     * value is assigned, so StoredValue setters never run with the cursor held. finish runs only
     * if reading succeeded; close always runs.
     */
    public void load() {
        int mode = EventPayload.mode;

        if (this.closed) {
            return;
        }

        Map<String, String> values = new HashMap<>();
        EventCursor cursor = this.storeProvider.getStore().openCursor();

        try {
            for (ProviderHolder<?> holder : this.entries) {
                String value = cursor.read(holder.secondaryStore.getKey());
                values.put(holder.secondaryStore.getKey(), value);
                if (mode != 0) {
                    break;
                }
            }
            cursor.finish();
        } finally {
            cursor.close();
        }

        for (ProviderHolder<?> holder : this.entries) {
            this.setFromString(values.get(holder.secondaryStore.getKey()), holder);
            if (mode != 0) {
                break;
            }
        }

    }

    /**
     * Appended without any duplicate check and never removed; an entry registered after load stays
     * unfilled until load runs again.
     */
    public <T> void register(ValueParser<T> valueDoInt, StoredValue<T> valueConcern) {
        ProviderHolder<T> holder = new ProviderHolder<>(null);
        holder.primaryStore = valueDoInt;
        holder.secondaryStore = valueConcern;
        this.entries.add(holder);
    }

    /**
     * Schedules the timer only while settings report enabled; otherwise the request is dropped,
     * not queued.
     */
    public void scheduleFlush(long delayMillis) {
        try {
            if (this.schedulerProvider.getSettings().isEnabled()) {
                this.scheduler.schedule(delayMillis);
            }

        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Deletes the given key from the store in its own commit, and only while settings are enabled.
     */
    public void persist(String content) {
        if (this.schedulerProvider.getSettings().isEnabled()) {
            ResultsListener editor = this.storeProvider.getStore().edit();

            try {
                editor.remove(content);
                editor.commit();
            } finally {
                editor.close();
            }

        }
    }

    public void close() {
        this.closed = true;
    }

    /**
     * Fixed delay of 2000; the overload still checks whether settings are enabled.
     */
    public void scheduleFlush() {
        this.scheduleFlush(2000L);
    }

    static {
        jsonObjectKey = new JsonObjectParser();
        jsonArrayKey = new JsonArrayParser();
        longKey = new LongParser();
    }

    // Each character is xor-ed with a key that repeats every five positions.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

}
