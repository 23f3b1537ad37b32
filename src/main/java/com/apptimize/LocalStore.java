/*
 * Holds the current Defaults state under the instance lock and forces its key to this store's key
 * on every replacement. setState and resetState rebuild the state through DefaultsBuilder, then
 * invoke a reflectively registered Client method on the scheduler's worker with the new state and
 * the current checksum. The checksum is an Adler-32 of the state's JSON text, and getDelay returns
 * the same value. The Ticker start, stop and reset hooks do nothing, and several alias methods
 * forward to the state accessors.
 */
package com.apptimize;

import org.json.JSONException;

public class LocalStore implements Ticker {

    private static final String TAG;
    private String key;
    private Client client;
    private Defaults state;
    private SessionController sessionController;
    private SchedulerProvider schedulerProvider;

    /**
     * Applies RESET_STATE on top of the current state and re-stamps the key. It then goes through
     * setState, so the key rule and the client notification live in one place; the reentrant
     * monitor allows the nested synchronized call.
     */
    public synchronized void resetState() {
        DefaultsBuilder builder = new DefaultsBuilder(this.state);
        builder.apply(Defaults.RESET_STATE);
        builder.setKey(this.key);
        this.setState(builder.build());
    }

    /**
     * The stored state is the rebuilt object carrying this.key, but the client receives stateIn as
     * passed; the checksum sent along is computed from the stored object.
     */
    public synchronized void setState(Defaults stateIn) {
        DefaultsBuilder builder = new DefaultsBuilder(stateIn);
        builder.setKey(this.key);
        this.state = builder.build();
        if(this.sessionController != null) {
            this.sessionController.getTimeSetting();
        }

        this.client.invoke(strings[2], this.getChecksum(), new Object[]{stateIn});
    }

    /**
     * Starts from Defaults.INITIAL with the key applied, so getState has a value before any
     * setState. If the reflective method lookup fails, the error is only logged and no client is
     * assigned.
     */
    public LocalStore(SchedulerProvider schedulerProvider, String key) {
        this.schedulerProvider = schedulerProvider;
        this.key = key;
        DefaultsBuilder builder = new DefaultsBuilder(Defaults.INITIAL);
        builder.setKey(this.key);
        this.state = builder.build();

        try {
            this.client = new Client.Builder(this).addMethod(strings[1], LocalStore.class.getDeclaredMethod("", Defaults.class)).build(schedulerProvider.getWorker());
        } catch (NoSuchMethodException e) {
            LogHelper.logErrorForcedThrowable(TAG, strings[0], e);
        }

    }

    /**
     * A second registration logs an error but still replaces the earlier controller.
     */
    public synchronized void setSessionController(SessionController sessionControllerIn) {
        if(this.sessionController != null) {
            LogHelper.logErrorPlain(TAG, strings[3]);
        }

        this.sessionController = sessionControllerIn;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    /**
     * Serializes the state to JSON text and takes its Adler-32. If serialization throws, the
     * failure is reported as CHECKSUM_FAILED and 0 is returned instead.
     */
    @Override
    public long getChecksum() {
        try {
            return CryptoUtil.adler32Of(JsonUtil.stringify(this.state.toJson()));
        } catch (JSONException e) {
            this.schedulerProvider.getErrorReporter().report(Event.CHECKSUM_FAILED, e);
            return 0L;
        }
    }

    @Override
    public long getDelay() {
        return getChecksum();
    }

    // The names other classes call the state and its timings by. Nothing reads a timing back,
    // so record keeps none (ExecutorAdapter and SyncManager still call it).
    public void record(long elapsedMillis) {
    }

    public void save(long elapsedMillis) {
        record(elapsedMillis);
    }

    /**
     * getDefaults and getStats both return the same synchronized state object.
     */
    public Defaults getDefaults() {
        return getState();
    }

    public Defaults getStats() {
        return getState();
    }

    public void resetDefaults() {
        resetState();
    }

    public void register(SessionController controller) {
        setSessionController(controller);
    }

    public synchronized Defaults getState() {
        return this.state;
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("")
    };

    static {
        TAG = LocalStore.class.getSimpleName();
    }

    // Each character is xor-ed with a key that repeats every five positions.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }


}
