/*
 * Acts as a person using the app that AppHost hosts. Waiting calls, such as reach, see and settle,
 * go through until, which draws 20 ms of frames and then checks a condition inside AppHost.await.
 * That way any screens the app starts are launched while the loop waits, and the wait ends after
 * 10 seconds. Taps, the drawer and autocomplete picks act on the current views and then draw
 * frames, so the animations they start have time to run.
 */
package gr.bribenor.com.clickdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import java.time.Duration;
import java.util.ArrayList;

/**
 * What a person does with the app hosted by AppHost: start it from a link, tap what the screen
 * shows, type into fields, let animations run.
 */
final class Journey {

    /**
     * One host per journey holds every activity this journey launches.
     */
    final AppHost mHost = new AppHost();

    Activity startFromLink(String link) throws Exception {
        return mHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Waits until the current screen is of that class and shows that text. */
    Activity reach(Class<? extends Activity> screen, String text) throws Exception {
        // Checked on every round of await, so a screen that arrives late still counts.
        boolean reached = until(() -> screen.isInstance(mHost.current())
                && (text == null || AppHost.texts(mHost.current()).contains(text)));
        Activity current = mHost.current();
        if (!reached) {
            throw new AssertionError("expected " + screen.getSimpleName() + " showing " + text + ", got "
                    + (current == null ? null : current.getClass().getSimpleName() + " " + AppHost.texts(current)));
        }
        return current;
    }

    /** Lets the app run, laying out and drawing its screen, until the condition holds (10 s at most). */
    boolean until(java.util.function.BooleanSupplier condition) throws Exception {
        // Frames are drawn before each check, so a layout or animation can change what the
        // condition sees.
        return mHost.await(() -> {
            if (mHost.current() != null) {
                frames(mHost.current(), 20);
            }
            return condition.getAsBoolean();
        });
    }

    /** Lets the app run for that long (ms), following the screens it opens. */
    void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Waits on wall time while still following new screens, but await stops after 10 s, so
        // settle(15000) returns after about 10 s.
        until(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the screen shows that text. */
    void see(String text) throws Exception {
        // With no current activity, texts throws a NullPointerException.
        if (!until(() -> AppHost.texts(mHost.current()).contains(text))) {
            throw new AssertionError("no \"" + text + "\" on " + AppHost.texts(mHost.current()));
        }
    }

    Activity current() {
        return mHost.current();
    }

    /** Runs the main looper and draws the window for that long, so animations (drawer, sheets) move. */
    static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a window has before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Steps of 20 ms: millis 30 runs two steps, 40 ms in all, and millis 0 runs none.
        for (long t = 0; t < millis; t += 20) {
            // Moves the looper's clock forward 20 ms and runs what falls due, which is what lets
            // animations advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** Taps the toolbar's menu button, which opens the drawer. */
    static void openDrawer(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // 600 ms lets the drawer finish opening before its texts are read.
        frames(activity, 600);
    }

    /** The visible view showing exactly that text. */
    static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches when the text is only contained, with case ignored, so
        // the loop checks for visibility and an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + AppHost.texts(activity));
    }

    /** The first visible view of that type on the screen. */
    static <T extends View> T first(Activity activity, Class<T> type) {
        T found = first(activity.getWindow().getDecorView(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on " + AppHost.texts(activity));
        }
        return found;
    }

    static <T extends View> T first(View view, Class<T> type) {
        // A hidden view hides its whole subtree, so the first match is the first visible one in
        // depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (or button) that shows that text. */
    static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        // Unlike AppHost.click, this climbs until a view has a click listener, not until it is
        // clickable.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        frames(activity, 400);
    }

    /** Types into an autocomplete field, waits for its suggestions and picks the one at that row. */
    boolean typeAndPick(AutoCompleteTextView field, String text, int row) throws Exception {
        field.requestFocus();
        field.setText(text);
        // The field's own activity if its context is one, otherwise the current screen, has its
        // frames drawn while the suggestions load.
        frames(field.getContext() instanceof Activity ? (Activity) field.getContext() : mHost.current(), 500);
        // Gives false when fewer than row + 1 suggestions come within 10 s.
        if (!until(() -> field.getAdapter() != null && field.getAdapter().getCount() > row)) {
            return false;
        }
        View item = field.getAdapter().getView(row, null, (ViewGroup) field.getParent());
        // The listener is called directly with a null AdapterView, so it gets no parent to read
        // from.
        field.getOnItemClickListener().onItemClick(null, item, row, field.getAdapter().getItemId(row));
        AppHost.idle();
        return true;
    }

    /** Prints a screen as the person sees it: its name and its texts. */
    static void print(String step, Activity activity) {
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ": " + AppHost.texts(activity));
    }
}
