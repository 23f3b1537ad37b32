/*
 * Captures the current activity's screen and view layout and sends them as JSON messages through a
 * sender, pacing captures against a sequence number reported by the server. Resume, config and
 * sequence events all lead to scheduleNextCapture, which arms the retry scheduler only when every
 * condition for the next capture holds. captureScreen renders a bitmap of the activity and its
 * tracked objects, then queues tasks on the UI-thread executor. Those tasks call back through the
 * static bridges into uploadFrame, which encodes the frame, sends it with device info and advances
 * the capture count. Failed steps reschedule with a delay of 200.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenCapture {
    static final String TAG = ScreenCapture.class.getSimpleName();
    /**
     * Number of frames uploaded so far; the next frame is numbered one higher.
     */
    int captureCount;
    /**
     * Set once a frame has been uploaded; scheduleNextCapture does nothing until then.
     */
    private boolean captured;
    /**
     * When false, captureScreen skips rendering and only queues an ActivityTask.
     */
    private boolean enabled;
    private final ApptimizeSender sink;
    private final UiThreadExecutor executor;
    final ScreenRenderer renderer;
    final DelayedScheduler retryScheduler;
    private final DelayedScheduler fallbackScheduler;
    String screenName;
    /**
     * Set by onResume and cleared when a capture starts, so another resume is needed before the
     * next capture is scheduled.
     */
    private boolean resumed;
    /**
     * Last sequence number from the server; -1 means none was received, which never equals the
     * capture count, so nothing is scheduled until one arrives.
     */
    private int serverSequence;
    private final ViewTracker windowProvider;
    private static final String[] strings;

    // The message strings are kept XOR-masked and unmasked when the class loads.
    static {
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        int[] key = {42, 86, 126, 17, 57};
        String[] unmasked = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            unmasked[index] = new String(chars).intern();
        }
        strings = unmasked;
    }

    public ScreenCapture(ViewTracker eyes, ApptimizeSender sink, SchedulerFactory schedulers, UiThreadExecutor executor) {
        int flag = UiThreadExecutor.controlFlag;
        this.screenName = null;
        this.resumed = false;
        this.captureCount = 0;
        this.serverSequence = -1;
        this.captured = false;
        this.enabled = true;
        this.windowProvider = eyes;
        this.sink = sink;
        this.executor = executor;
        // retryScheduler is rearmed for the next capture and for upload retries, while
        // fallbackScheduler is used only when captureScreen fails.
        this.renderer = new ScreenRenderer(executor.createHandle());
        this.retryScheduler = schedulers.create(new ScheduleTask(this, executor));
        this.fallbackScheduler = schedulers.create(new SchedulerTask(this, executor));
        if (ApptimizeLogger.controlFlag != 0) {
            UiThreadExecutor.controlFlag = flag + 1;
        }
    }

    public boolean isActive() {
        // A missing sender counts as inactive, so every send path below does nothing without one.
        return this.sink != null && this.sink.isConnected();
    }

    public void start() {
        this.executor.handleEvent(new ActivityCallbackBridge(this));
    }

    public void onResume() {
        this.resumed = true;
        scheduleNextCapture();
    }

    /**
     * Restores the counters and flags set in the constructor, but keeps screenName and resumed.
     */
    public void reset() {
        this.captureCount = 0;
        this.serverSequence = -1;
        this.captured = false;
        this.enabled = true;
    }

    public void handleConfig(JSONObject config) {
        // Config is ignored while no sender is connected; any failure reading it, such as a
        // missing object, is logged with the whole config and leaves enabled unchanged.
        if (isActive()) {
            try {
                JSONObject intake = config.getJSONObject(strings[30]);
                if (intake.has(strings[32])) {
                    this.enabled = intake.getBoolean(strings[29]);
                }
            } catch (Exception ex) {
                ApptimizeLogger.logWarningPlainThrowable(TAG, strings[31] + config.toString(), ex);
            }
        }
    }

    public void handleUri(URI uri) {
        // The URI is handled later on the executor, not on the caller's thread.
        this.executor.submitTask(new UriTask(this, uri));
    }

    public void handleSequence(JSONObject sequence) {
        try {
            // A message without the expected integer leaves serverSequence unchanged and schedules
            // nothing.
            this.serverSequence = sequence.getInt(strings[18]);
            scheduleNextCapture();
        } catch (JSONException ex) {
            ApptimizeLogger.logWarningPlainThrowable(TAG, strings[19], ex);
        }
    }

    public void setScreenName(String name) {
        // The name is attached to every payload built after this call.
        this.executor.verifyActive();
        this.screenName = name;
    }

    private void scheduleNextCapture() {
        // Example: after two uploads captureCount is 2, so a capture is scheduled only once the
        // server reports 2, a resume has arrived since the last capture and capturing is enabled.
        if (this.captured && this.resumed && isActive() && this.serverSequence == this.captureCount && this.enabled) {
            this.retryScheduler.reschedule(250);
        }
    }

    /**
     * Static entry points let the task classes reach the private capture and upload methods.
     */
    static void access$000(ScreenCapture capture, Activity src) {
        capture.captureScreen(src);
    }

    static void access$100(ScreenCapture capture, Activity src, Bitmap screen, JSONArray eye, boolean sendTree) {
        capture.uploadFrame(src, screen, eye, sendTree);
    }

    void processActivity(Activity src) {
        captureScreen(src);
    }

    /** Something on the screen changed: the next capture is due. */
    void notifyChanged() {
        onResume();
    }

    private void captureScreen(Activity src) {
        this.executor.verifyActive();
        if (isActive()) {
            try {
                JSONArray eye = this.windowProvider.toJsonForActivity(src);
                // An empty layout array is reported as an event, but the capture still goes ahead.
                if (eye.length() == 0) {
                    trackEvent(strings[23]);
                }
                // Cleared before rendering, so a failure below still needs a fresh resume before
                // scheduleNextCapture fires again.
                this.resumed = false;
                if (!this.enabled) {
                    this.executor.submitTask(new ActivityTask(this, src));
                    return;
                }
                Bitmap canvas = renderScreen(src);
                // Only the first frame gets a preview task and an extra upload task; every frame
                // gets a ScreenshotTask.
                if (this.captureCount == 0) {
                    this.executor.submitTask(new ShowPreviewTask(this, src, canvas));
                    this.executor.submitTask(new UploadTask(this, eye, src, canvas));
                }
                this.executor.submitTask(new ScreenshotTask(this, src, canvas, eye));
                if (UiThreadExecutor.controlFlag != 0) {
                    this.executor.submitTask(new ActivityTask(this, src));
                }
            } catch (ServiceException srvEx) {
                ApptimizeLogger.logInfoPlainThrowable(TAG, strings[21], srvEx);
                this.fallbackScheduler.schedule(200);
            } catch (JSONException jex) {
                ApptimizeLogger.logInfoPlainThrowable(TAG, strings[22], jex);
                this.fallbackScheduler.schedule(200);
            }
        }
    }

    /**
     * Unlike captureScreen, this renders before reading the layout, ignores the enabled flag and
     * retries through retryScheduler.
     */
    private void sendScreenshot(Activity src) {
        this.executor.verifyActive();
        if (isActive()) {
            try {
                Bitmap canvas = renderScreen(src);
                JSONArray eye = this.windowProvider.toJsonForActivity(src);
                if (eye.length() == 0) {
                    trackEvent(strings[26]);
                }
                this.resumed = false;
                this.executor.submitTask(new ScreenshotUploadTask(this, canvas, eye));
            } catch (ServiceException srvEx) {
                ApptimizeLogger.logInfoPlain(TAG, strings[24]);
                this.retryScheduler.reschedule(200);
            } catch (JSONException jex) {
                ApptimizeLogger.logInfoPlainThrowable(TAG, strings[25], jex);
                this.retryScheduler.reschedule(200);
            }
        }
    }

    private Bitmap renderScreen(Activity src) throws ServiceException {
        int flag = UiThreadExecutor.controlFlag;
        Display disp = src.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);
        Point size = new Point();
        disp.getSize(size);
        // The bitmap has the display's pixel size with its metrics setting the density; ARGB_8888
        // takes four bytes per pixel, so 1080 by 1920 needs about 8.3 million bytes.
        Bitmap bitmap = Bitmap.createBitmap(metrics, size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The activity is drawn first, then the tracked objects on top in iteration order.
        this.renderer.draw(canvas, ViewGeometry.of(src));
        Iterator<? extends Object> it = this.windowProvider.getTrackedObjects().iterator();
        while (it.hasNext()) {
            this.renderer.draw(canvas, ViewGeometry.of(it.next()));
            if (flag != 0) {
                break;
            }
        }
        return bitmap;
    }

    private void uploadFrame(Activity src, Bitmap screen, JSONArray eye, boolean sendTree) {
        JSONObject payload;
        try {
            // For example, with captureCount 3 the frame is sent as 4 and captureCount becomes 4.
            // Only a CaptureException from encoding leaves the count unchanged, so the retry
            // reuses the same number; send failures are only logged inside trackData and
            // sendViewTree.
            int seq = this.captureCount + 1;
            payload = buildPayloadFromBitmap(screen, sendTree, this.renderer, seq, eye);
            trackData(payload);
            sendViewTree(src);
            this.captureCount = seq;
            this.captured = true;
        } catch (CaptureException e) {
            this.retryScheduler.reschedule(200);
        }
    }

    /**
     * Sends device info built from the activity; a JSON failure is logged and triggers a retry.
     */
    final void sendViewTree(Activity src) {
        try {
            trackData(DeviceAppUtils.buildDeviceInfo(src, false));
        } catch (JSONException e) {
            ApptimizeLogger.logInfoPlainThrowable(TAG, strings[27], e);
            this.retryScheduler.reschedule(200);
        }
    }

    /**
     * Returns null instead of a payload when the renderer's encodeOrNull yields no image.
     */
    JSONObject renderPayload(Bitmap bitmap, ScreenRenderer renderer2, int seq, JSONArray eyes) throws CaptureException {
        ScreenshotRequest img = renderer2.encodeOrNull(bitmap);
        if (img == null) {
            return null;
        }
        return buildPayload(img, seq, eyes);
    }

    private JSONObject buildPayloadFromBitmap(Bitmap bitmap, boolean debugScreenshot, ScreenRenderer renderer2, int seq, JSONArray eyes) throws CaptureException {
        return buildPayload(renderer2.encode(bitmap, debugScreenshot), seq, eyes);
    }

    private JSONObject buildPayload(ScreenshotRequest img, int seq, JSONArray eye) throws CaptureException {
        JSONObject payload = new JSONObject();
        try {
            // The image bytes are Base64-encoded before any field is written, so a stream failure
            // leaves no partial payload.
            String encoded = Base64.encode(img.stream.toByteArray(), 0);
            payload.put(strings[2], strings[9]);
            payload.put(strings[3], seq);
            payload.put(strings[15], this.screenName);
            // The layout is nested in its own object only when given; otherwise the payload has no
            // layout entry.
            if (eye != null) {
                JSONObject eyeData = new JSONObject();
                eyeData.put(strings[4], eye);
                payload.put(strings[8], eyeData);
            }
            JSONObject subData = new JSONObject();
            subData.put(strings[6], encoded);
            // Bounds, crop flag and scale from the encoded image sit beside the encoded bytes in
            // one nested object.
            subData.put(strings[17], img.bounds.left);
            subData.put(strings[12], img.bounds.right);
            subData.put(strings[11], img.bounds.top);
            subData.put(strings[13], img.bounds.bottom);
            subData.put(strings[10], img.cropped);
            subData.put(strings[7], img.scale);
            subData.put(strings[5], strings[16]);
            payload.put(strings[0], subData);
            return payload;
        } catch (JSONException e) {
            ApptimizeLogger.logInfoWithTraceThrowable(TAG, strings[14], e);
            throw new CaptureException(this, null);
        } catch (IOException e2) {
            ApptimizeLogger.logInfoWithTraceThrowable(TAG, strings[1], e2);
            throw new CaptureException(this, null);
        }
    }

    private void trackEvent(String label) {
        if (isActive()) {
            try {
                // Sender exceptions are logged and swallowed, so a failed event never stops a
                // capture.
                this.sink.trackEvent(label);
            } catch (Exception e) {
                ApptimizeLogger.logInfoForcedThrowable(TAG, strings[28], e);
            }
        }
    }

    private void trackData(JSONObject data) {
        if (isActive()) {
            try {
                // Callers cannot tell whether a message went out, because nothing is sent without
                // a connected sender and errors are only logged.
                this.sink.sendMessage(data);
            } catch (Exception e) {
                ApptimizeLogger.logInfoForcedThrowable(TAG, strings[20], e);
            }
        }
    }
}
