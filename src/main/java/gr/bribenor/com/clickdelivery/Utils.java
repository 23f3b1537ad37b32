/*
 * Static helpers the app calls from screens and services: flavor checks, locale switching, unit
 * and dimension conversions, text and HTML formatting, keyboard and toast handling, date
 * arithmetic, hashing and a dialer launcher. The methods keep no state between calls. Several
 * overloads funnel into one implementation: the three closeKeyboard variants end in the
 * Context-and-token one, and the four getDiffYears variants end in the Calendar pair. The dp and
 * pixel conversions read the system display metrics rather than those of a given context, so they
 * need no Context argument.
 */
package gr.bribenor.com.clickdelivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import gr.bribenor.com.clickdelivery.global.AppState;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Utils {

    private static Utils sInstance;

    public static Utils getInstance() {
        return sInstance;
    }

    public static boolean isEfoodFlavor() {
        return isFlavor(Flavor.EFOOD);
    }

    public static boolean isClickdeliveryFlavor() {
        return isFlavor(Flavor.CLICKDELIVERY);
    }

    public static boolean isPauzaFlavor() {
        return isFlavor(Flavor.PAUZA);
    }

    public static boolean isDonesiFlavor() {
        return isFlavor(Flavor.DONESI);
    }

    /**
     * Delegates the check to the build-time flavor value in BuildConfig; the four isXxxFlavor
     * helpers above are shortcuts that pass a fixed Flavor to it.
     */
    public static boolean isFlavor(Flavor flavor) {
        return BuildConfig.FLAVOR_E.is(flavor);
    }

    public static String getVersionDescription(Context context) {
        // Fills the drawer_version string resource with a fixed version name, a fixed version code
        // and an empty third argument; ApiClient sends the same name and code in its
        // X-core-version header.
        return context.getString(com.clickdelivery.R.string.drawer_version, "3.1.0", String.valueOf(11109), "");
    }

    public static void applyLanguage(Context context) {
        String language = AppState.getInstance().getLanguage();

        // Builds a locale from the language code stored in AppState and also makes it the JVM
        // default, so Locale-dependent formatting elsewhere in the process follows the app
        // language.
        final Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // A fresh Configuration is used, so only its locale is set explicitly and its other fields
        // keep their default values when applied to this context's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Resolves a dimension theme attribute to pixels.
     *
     * @param context The context.
     * @param attr    The attribute id.
     * @return The dimension of the attribute in pixels.
     */
    public static int getAttributeDimension(Context context, int attr) {
        TypedValue tv = new TypedValue();
        // resolveRefs is true, so an attribute that points to a dimension resource is followed to
        // its final value; the complex value is then scaled with the context's display metrics and
        // rounded to whole pixels.
        context.getTheme().resolveAttribute(attr, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null and empty input are rejected before the platform e-mail pattern is matched against
        // the whole sequence.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String removeDiacriticalMarks(String string) {
        // NFD splits accented letters into a base letter plus combining marks, and the regex then
        // drops runs of those marks, so "é" becomes "e".
        return Normalizer.normalize(string, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static String formatNumber(double number, String pattern) {
        try {
            return new DecimalFormat(pattern).format(number);

        } catch (IllegalArgumentException e) {
            // An invalid pattern makes DecimalFormat throw, and the raw double text is returned
            // instead; for example, 5 comes back as "5.0".
            return String.valueOf(number);
        }
    }

    public static String formatMillisToMinutesSeconds(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Seconds come from what remains after whole minutes are subtracted, so 125000 ms gives 2
        // minutes and 5 seconds.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(1) * minutes);

        // The "00" pattern pads each part to two digits, giving "02:05" for that example; minutes
        // are not wrapped into hours, so 3600000 ms gives "60:00".
        return formatNumber(minutes, "00") + ":" + formatNumber(seconds, "00");
    }

    /**
     * Converts an HTML string to a simple string
     *
     * @param html   The HTML string
     * @param single Whether to remove new lines (true) or not (false)
     * @return The simple string, or the same string if is empty or null
     */
    public static String stripHtml(String html, boolean single) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        // Html.fromHtml already turns real <br> tags into newlines; the replace also converts any
        // literal "<br>" text left in the plain result.
        String result = Html.fromHtml(html).toString().replace("<br>", "\n");
        // In single mode every newline is removed with no space in its place, so two lines are
        // joined directly.
        return single ? result.replace("\n", "") : result;
    }

    /**
     * @param collection The collection
     * @return True if the collection is null or empty
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * @param map The map
     * @return True if the map is null or empty
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Helper method for closing the keyboard
     *
     * @param view The View to close the keyboard
     */
    public static void closeKeyboard(View view) {
        if (view != null) {
            closeKeyboard(view.getContext(), view.getWindowToken());
        }
    }

    /**
     * Helper method for closing the keyboard
     *
     * @param activity The activity to close the keyboard
     */
    public static void closeKeyboard(Activity activity) {
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view == null) {
                // When nothing has focus, a new View of this activity is created so that
                // getWindowToken has an object to be called on; the overload below ignores a null
                // token.
                view = new View(activity);
            }
            closeKeyboard(activity, view.getWindowToken());
        }
    }

    /**
     * Helper method for closing the keyboard
     *
     * @param context The Context to be used for Keyboard Manager
     * @param token   The Window token
     */
    public static void closeKeyboard(Context context, IBinder token) {
        // Both arguments must be non-null; otherwise the call does nothing.
        if (context != null && token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Helper method for opening the keyboard
     *
     * @param view The view to open the keyboard
     */
    public static void openKeyboard(final View view) {
        if (view != null) {
            // Focus is requested first because the input method shows the keyboard for the focused
            // view; SHOW_IMPLICIT marks the request as not directly asked for by the user.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @param context The Context to create the Toast
     * @param text    The text
     */
    public static void showToast(Context context, String text) {
        // Defaults the duration to 2000, which the overload below passes straight to
        // Toast.makeText.
        showToast(context, text, 2000);
    }

    /**
     * @param context  The Context to create the Toast
     * @param text     The text
     * @param duration The duration
     */
    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }

        // don't show empty toast
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // show long toast
        if (duration > 3500) {
            // Any duration above 3500 is mapped to Toast.LENGTH_LONG; smaller values are handed to
            // makeText unchanged.
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, text, duration).show();
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // From API 24 the compact flag is passed, which separates block elements with single
        // newlines; older releases have only the deprecated one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static CharSequence getText(Context context, int resId, Object... formatArgs) {
        // Escape String format arguments
        for (int i = 0; i < formatArgs.length; i++) {
            // String arguments are HTML-escaped, so characters such as < or & in them show as text
            // instead of being parsed as markup. The caller's varargs array is overwritten in
            // place, and other argument types pass through unchanged.
            formatArgs[i] = formatArgs[i] instanceof String
                    ? TextUtils.htmlEncode((String) formatArgs[i])
                    : formatArgs[i];
        }

        // The resource text, which may carry styling spans, is converted to HTML, the escaped
        // arguments are formatted into it, and the result is parsed back into a Spanned, so the
        // resource's styling survives the String.format step.
        Spanned html = Html.fromHtml(String.format(Html.toHtml(new SpannedString(context.getText(resId))), formatArgs));

        // Remove all trailing line breaks
        CharSequence text = html;
        // Parsing HTML can leave newlines at the end of the text; they are trimmed one at a time
        // until the last character is something else or the text is empty.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }

        return text;
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes(Charset.forName("US-ASCII")), 0, s.length());
            byte[] magnitude = md.digest();
            // Signum 1 reads the 16 digest bytes as a non-negative number, so the hex form never
            // has a minus sign.
            BigInteger bi = new BigInteger(1, magnitude);
            // The width is twice the digest length, 32 for MD5, and the 0 flag pads with leading
            // zeros, so a digest starting with byte 0x0a still prints as "0a…" instead of losing
            // its leading zero.
            return String.format("%0" + (magnitude.length << 1) + "x", bi);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the MD5 algorithm is unavailable, the stack trace is printed and an empty string
            // is returned instead of a hash.
            return "";
        }
    }

    public static float convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 gives the scale factor against the 160 dpi baseline, so at 480 dpi 10
        // dp becomes 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of the float conversion above: at 480 dpi, 30 px gives 10 dp.
        return px / (metrics.densityDpi / 160f);
    }

    public static int convertPixelToDb(int pixel) {
        // Uses the density factor and truncates toward zero, so at density 2.625 a value of 100 px
        // gives 38 rather than 38.1.
        return (int) (pixel / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDpToPixel(int dp) {
        // Truncates the product, so 10 dp at density 2.625 gives 26 px instead of 26.25.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed; for any other params the
        // call does nothing. Values are in pixels.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            // Changing the params object does not lay the view out again by itself, so a layout
            // pass is requested to apply the new margins.
            v.requestLayout();
        }
    }

    public static int getDiffYears(Calendar first, Calendar last) {
        // make first the later of the two dates
        if (first.getTimeInMillis() <= last.getTimeInMillis()) {
            Calendar temp = first;
            first = last;
            last = temp;
        }

        int diff = first.get(Calendar.YEAR) - last.get(Calendar.YEAR);
        // A full year counts only once the anniversary is reached. If the earlier date's month is
        // later than the later date's, or the months match and its day is later, one is taken off:
        // an earlier date in May and a later one in March, ten calendar years on, give 9.
        if (last.get(Calendar.MONTH) > first.get(Calendar.MONTH)
                || last.get(Calendar.MONTH) == first.get(Calendar.MONTH)
                && last.get(Calendar.DATE) > first.get(Calendar.DATE)) {
            diff--;
        }
        return diff;
    }

    public static int getDiffYears(Date first, Date last) {
        return getDiffYears(getCalendar(first), getCalendar(last));
    }

    public static int getDiffYears(Calendar first, Date last) {
        return getDiffYears(first, getCalendar(last));
    }

    public static int getDiffYears(Date first, Calendar last) {
        return getDiffYears(getCalendar(first), last);
    }

    public static Calendar getCalendar(Date date) {
        // The calendar uses Locale.US and the default time zone, so the year, month and day fields
        // compared in getDiffYears are Gregorian fields in the device's zone.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    public static void startDialerActivity(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }

        String uri = phoneNumber;
        // A number without the tel: scheme is given that prefix; a null or empty number is passed
        // on as is.
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("tel:")) {
            uri = "tel: " + uri;
        }

        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // Any failure while starting it, such as no app handling the intent, is swallowed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            context.startActivity(intent);

        } catch (Exception e) {
            // do nothing
        }
    }
}
