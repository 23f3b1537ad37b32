/*
 * Runs the whole app inside Robolectric against a local ApiServer and drives it as a device would.
 * The server starts once per JVM from a JSON data file, and its URL goes into the api.base.url
 * property before any activity starts. Each instance keeps the controllers of the activities it
 * launched, in launch order, and a list of the ones stopped because something covered them. await
 * follows the intents the app starts by launching them. It destroys activities that finish and
 * resumes the one that surfaces, running the main looper between steps. The static helpers post to
 * the server, set up users, and read or click the texts on screen.
 */
package gr.bribenor.com.clickdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;

import stubserver.ApiServer;

/**
 * Hosts the app as a launcher and a device would: the API replacement on this machine, activities
 * started from the launcher intent and then from each intent the app starts, the main looper run
 * while the HTTP answers come back. The data file is the system property app.data, else the
 * example one.
 */
public final class AppHost {

    /**
     * Shared by every host and test in the JVM, so all of them see the same server state.
     */
    private static ApiServer sServer;

    /**
     * Used only by post, which talks to the server directly and not through the app.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * In launch order, so the last entry that has not finished is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();

    /** Activities covered by a later one: stopped, as a device stops them, until they are on top again. */
    private final List<ActivityController<? extends Activity>> mStopped = new ArrayList<>();

    /** Starts the API replacement once per test JVM and points the app at it. */
    public static synchronized ApiServer server() throws IOException {
        // Synchronized and lazy, so concurrent callers get the same single server.
        if (sServer == null) {
            String data = System.getProperty("app.data", "stubs/stubserver/example-data.json");
            sServer = ApiServer.start(0, new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
            // Must be set before the app reads the base URL; launch calls server first so that
            // this holds.
            System.setProperty("api.base.url", "http://127.0.0.1:" + sServer.port() + "/api/v1/");
        }
        return sServer;
    }

    /** Posts to the API replacement as the session's user (null: none), as another device would; fails on an error answer. */
    public static JsonObject post(String path, RequestBody body, String session) throws IOException {
        // The path is relative to /api/v1/, for example "user/register".
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server().port() + "/api/v1/" + path).post(body);
        if (session != null) {
            request.header("X-core-session-id", session);
        }
        // The response is closed even when the status check throws.
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A body without a "status" field makes this line throw a NullPointerException and not
            // an IOException.
            if (!"ok".equals(answer.get("status").getAsString())) {
                throw new IOException(path + ": " + answer);
            }
            return answer;
        }
    }

    /** Starts from no session and no stored log-in. */
    public static void loggedOut() {
        // Both the in-memory user and the stored credentials are cleared, so neither can restore a
        // session.
        UserManager.getInstance().setUser(null);
        Storage.getInstance().clearUserCredentials();
    }

    /** A user signed up at the API replacement, whose log-in is kept on the device as the app keeps it; its session. */
    public static String storedLogin(String email, String password, String firstName, String lastName) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("password_repeat", password);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        // Registering also answers with a session id under data.session_id, so the user needs no
        // separate log-in here.
        String session = post("user/register", RequestBody.create(MediaType.get("application/json"), user.toString()), null)
                .getAsJsonObject("data").get("session_id").getAsString();
        Storage.getInstance().saveData("pref_key_user_email", email);
        Storage.getInstance().saveData("pref_key_user_password", password);
        return session;
    }

    /** The session's user gets that mobile number, confirmed with the code that the server texts. */
    public static void confirmMobile(String session, String cellphone) throws IOException {
        // Order matters: set the number, ask for confirmation, which puts a text in the outbox,
        // then answer with its code.
        post("user/account", new FormBody.Builder().add("cellphone", cellphone).build(), session);
        post("user/confirm", new FormBody.Builder().build(), session);
        List<String> outbox = server().outbox();
        // Takes the latest text. An empty outbox makes get(-1) throw IndexOutOfBoundsException.
        String sms = outbox.get(outbox.size() - 1);
        // The code is the last four characters; a text ending in "4821" sends "4821".
        post("user/authenticate", new FormBody.Builder().add("key", sms.substring(sms.length() - 4)).build(), session);
    }

    /** Launches the activity of the intent and makes it the current screen. */
    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) throws IOException {
        server();
        if (mControllers.isEmpty()) {
            // A device starts the manifest's content providers with the app; Robolectric only on demand.
            Robolectric.setupContentProvider(FacebookInitProvider.class, "com.clickdelivery.FacebookInitProvider");
        }
        // Every activity that is still live and not yet stopped is paused and stopped once;
        // mStopped prevents a second stop.
        for (ActivityController<? extends Activity> below : mControllers) {
            if (!below.get().isFinishing() && !mStopped.contains(below)) {
                below.pause().stop();
                mStopped.add(below);
            }
        }
        // setup takes the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        // Work the activity posted while starting runs before the caller looks at it.
        idle();
        return controller.get();
    }

    /** Starts the app from the launcher's intent, or a link's or a shortcut's (which the launcher resolves to the splash). */
    public Activity start(Intent intent) throws IOException {
        // The component is replaced, so link and shortcut intents also land in SplashActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return launch(SplashActivity.class, intent);
    }

    public Activity startFromLauncher() throws IOException {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The activity on top: the last one launched that hasn't finished. */
    public Activity current() {
        // Scans from the newest entry; a finishing activity stays in the list until
        // destroyFinished removes it.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            Activity activity = mControllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Follows the intents that the current activity started, launching each, until the condition
     * holds or ten seconds pass.
     */
    @SuppressWarnings("unchecked")
    public boolean await(BooleanSupplier condition) throws Exception {
        // Wall clock time, so the limit holds however far the looper's own clock moves.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // getNextStartedActivity gives the latest intent first: all are taken, then launched
            // in the order the app started them.
            List<Intent> started = new ArrayList<>();
            // Each activity's queue is drained, so no intent is launched twice.
            for (int i = 0; i < mControllers.size(); i++) {
                for (Intent next; (next = shadowOf(mControllers.get(i).get()).getNextStartedActivity()) != null; ) {
                    // If an activity started A and then B, the queue returns B and then A, and
                    // inserting at the front gives A, B.
                    started.add(0, next);
                }
            }
            // Finished activities leave the list before the new ones launch, so launch does not
            // pause or stop them.
            destroyFinished();
            boolean launched = false;
            for (Intent next : started) {
                // Intents without a component, such as implicit ones for other apps, are not
                // launched.
                if (next.getComponent() != null) {
                    launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                    launched = true;
                }
            }
            if (launched) {
                // After a launch the new screen may start more, so the loop goes round again
                // before checking the condition.
                continue;
            }
            resumeTop();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check once the deadline has passed, so a condition met on the final round still
        // counts.
        return condition.getAsBoolean();
    }

    /** The activity on top again (the ones above it finished) restarts (which starts it) and resumes. */
    private void resumeTop() {
        // Only the topmost unfinished activity is considered; if it was never stopped, nothing
        // happens.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> top = mControllers.get(i);
            if (!top.get().isFinishing()) {
                if (mStopped.remove(top)) {
                    // restart brings a stopped activity back to started, and resume then makes it
                    // active again.
                    top.restart().resume();
                    idle();
                }
                return;
            }
        }
    }

    public static void idle() {
        // Runs every task due on the main looper; HTTP answers that arrive later need another
        // call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view and the views under it show, in layout order (a dialog's window, a list's row). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, like a closed drawer.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank fields add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The views under root that show exactly the text, in layout order. */
    public static List<View> find(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return found;
    }

    private static void find(View view, String text, List<View> found) {
        // Unlike collect, this includes views that are not visible, and the text must match
        // exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Clicks the first view under root that shows the text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        click(root, text, 0);
    }

    /** Clicks the nth (from 0) view under root that shows the text, or its nearest clickable parent. */
    public static void click(View root, String text, int nth) {
        List<View> found = find(root, text);
        // nth counts from 0, so with two matches nth 2 throws.
        if (found.size() <= nth) {
            throw new AssertionError("No view shows " + text);
        }
        View view = found.get(nth);
        // Stops at the root, whose parent is not a View, and then clicks it even if it is not
        // clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Finished activities are paused (unless stopped), stopped and destroyed, as a device does, and leave the host. */
    private void destroyFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = mControllers.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                // remove returns true for an activity that is already stopped, so it is not paused
                // or stopped a second time.
                if (!mStopped.remove(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                // Removing through the iterator keeps the loop going over the same list.
                it.remove();
            }
        }
        idle();
    }

    /** Leaves the app at a test's end (the EventBus singleton outlives it): every screen finishes and is destroyed. */
    public void close() {
        // Every activity is finished first, so destroyFinished tears all of them down in one pass.
        for (ActivityController<? extends Activity> controller : mControllers) {
            controller.get().finish();
        }
        destroyFinished();
    }
}
