package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Pattern;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The app's one static helper class, imported under every DebugLog name: log-text builders
 * (StringBuilder starters that join their parts), Bundle / Intent / HashMap makers from key-value
 * pairs, local broadcasts through the one LocalBroadcastManager instance, GradientDrawable makers,
 * keyboard hiding, regex matching, cookie setting and small view set-ups.
 */
public class DebugLog {

    static final String TAG = "DebugLog";

    /** Joins the parts into the first one when it is a StringBuilder, else into a new one. */
    static StringBuilder join0(Object first, Object... rest) {
        StringBuilder builder = first instanceof StringBuilder ? (StringBuilder) first : new StringBuilder(String.valueOf(first));
        for (Object part : rest) builder.append(part);
        return builder;
    }

    static StringBuilder log0(Object first, Object... rest) {
        StringBuilder builder = join0(first, rest);
        Log.d(TAG, builder.toString());
        return builder;
    }

    // ---- log-text builders: each returns the builder so callers can go on appending ----

    public static StringBuilder builder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder newBuilder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder builderOf(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder builderWithInt(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder builderWithInts(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder builderWithNumber(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startBuilder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startBuilderWithInt(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startBuilderWithInts(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder start(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startWith(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startWithPair(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder startLog(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder joinBuilder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder buildLog(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder openWith(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder open(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder format(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder concat(Object first, Object... rest) { return join0(first, rest); }
    /** Two texts joined; a builder's text with the parts appended (URLs, table strings). */
    public static String concat(String first, String second) { return first + second; }
    public static String concat(StringBuilder first, Object... rest) { return join0(first, rest).toString(); }
    public static StringBuilder concatBuilder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder join(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder append(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendAll(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendInts(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendPair(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendTo(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendValues(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder appendLog(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder logBuilder(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder logIndex(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder logIndexLine(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder logLine(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder build(Object first, Object... rest) { return join0(first, rest); }
    public static StringBuilder a(String first) { return new StringBuilder(first); }

    public static String appendToString(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String appendIntsToString(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String concatTo(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String wrapInt(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String textWith(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String concatInts(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String concatNumber(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String joinInt(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String joinInts(Object first, Object... rest) { return join0(first, rest).toString(); }
    public static String joinObject(Object first, Object... rest) { return join0(first, rest).toString(); }

    /** Builds the URL: base, then the role's path segment, then the file. */
    public static String buildUrl(StringBuilder base, String segment, String file) { return base.append(segment).append(file).toString(); }

    /** The characters as a String (the table decoding itself stays in the callers). */
    public static String text(char[] chars) { return new String(chars); }
    public static String toText(char[] chars) { return new String(chars); }
    public static String fromChars(char[] chars) { return new String(chars); }

    // ---- logging: writes the joined parts to the log, returns them for further appending ----

    public static StringBuilder log(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder trace(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder debug(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder d(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logInt(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logCode(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logText(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logValue(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logAction(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logParts(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logAppended(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder endLog(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder finishLog(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder text(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logBundle(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder logData(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder describe(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder describeBundle(Object first, Object... rest) { return log0(first, rest); }
    public static StringBuilder dump(Object first, Object... rest) { return log0(first, rest); }

    // ---- key-value makers ----

    /** A map of the given key-value pairs, in order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap map(String... pairs) {
        HashMap map = new HashMap();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }
    public static HashMap c(String... pairs) { return map(pairs); }
    public static HashMap mapOf(String... pairs) { return map(pairs); }
    public static HashMap newMap(String... pairs) { return map(pairs); }
    public static HashMap makeMap(String... pairs) { return map(pairs); }
    public static HashMap createMap(String... pairs) { return map(pairs); }
    public static HashMap singleMap(String... pairs) { return map(pairs); }
    public static HashMap newMapOfTwo(String... pairs) { return map(pairs); }
    public static HashMap newParams(String... pairs) { return map(pairs); }
    public static HashMap newParamsWithId(String... pairs) { return map(pairs); }
    public static HashMap params(String... pairs) { return map(pairs); }
    public static HashMap requestParams(String... pairs) { return map(pairs); }
    public static HashMap createParams(String... pairs) { return map(pairs); }
    public static HashMap newRequest(String... pairs) { return map(pairs); }
    public static HashMap newRequestMap(String... pairs) { return map(pairs); }
    public static HashMap createRequest(String... pairs) { return map(pairs); }

    /** Puts the builder with the value appended under key, as the request maps carry numbers. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(StringBuilder builder, Object value, HashMap map, String key) { map.put(key, builder.append(value).toString()); }
    @SuppressWarnings("rawtypes")
    public static void putAppended(StringBuilder builder, Object value, HashMap map, String key) { a(builder, value, map, key); }
    @SuppressWarnings("rawtypes")
    public static void putConcat(StringBuilder builder, Object value, HashMap map, String key) { a(builder, value, map, key); }
    @SuppressWarnings("rawtypes")
    public static void putVote(StringBuilder builder, Object value, HashMap map, String key) { a(builder, value, map, key); }

    /** A Bundle of the given key-value pairs. */
    public static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return bundle;
    }
    public static Bundle bundleOf(String... pairs) { return bundle(pairs); }
    public static Bundle newBundle(String... pairs) { return bundle(pairs); }
    public static Bundle makeBundle(String... pairs) { return bundle(pairs); }
    public static Bundle createBundle(String... pairs) { return bundle(pairs); }
    public static Bundle statBundle(String... pairs) { return bundle(pairs); }

    /** An Intent for the action carrying the given key-value pairs as String extras. */
    public static Intent intent(String action, String... pairs) {
        Intent intent = new Intent(action);
        for (int i = 0; i + 1 < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        return intent;
    }
    public static Intent newIntent(String action, String... pairs) { return intent(action, pairs); }
    public static Intent createIntent(String action, String... pairs) { return intent(action, pairs); }
    public static Intent makeIntent(String action, String... pairs) { return intent(action, pairs); }
    public static Intent buildIntent(String action, String... pairs) { return intent(action, pairs); }
    public static Intent intentOf(String action, String... pairs) { return intent(action, pairs); }
    public static Intent intentWithExtra(String action, String... pairs) { return intent(action, pairs); }
    public static Intent intentWithExtras(String action, String... pairs) { return intent(action, pairs); }
    public static Intent createIntentWithExtras(String action, String... pairs) { return intent(action, pairs); }

    /** An Intent for the action carrying the bundle as its extras. */
    public static Intent intent(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) intent.putExtras(extras);
        return intent;
    }
    public static Intent newIntent(String action, Bundle extras) { return intent(action, extras); }
    public static Intent createIntent(String action, Bundle extras) { return intent(action, extras); }
    public static Intent intentOf(String action, Bundle extras) { return intent(action, extras); }
    public static Intent intentWithBundle(String action, Bundle extras) { return intent(action, extras); }
    public static Intent intentWithExtras(String action, Bundle extras) { return intent(action, extras); }

    // ---- local broadcasts, all through the one LocalBroadcastManager instance ----

    public static void send(Context context, Intent intent) { LocalBroadcastManager.getInstance(context).sendBroadcast(intent); }
    public static void sendBroadcast(Context context, Intent intent) { send(context, intent); }
    public static void sendIntent(Context context, Intent intent) { send(context, intent); }
    public static void sendLocal(Context context, Intent intent) { send(context, intent); }
    public static void sendLocalBroadcast(Context context, Intent intent) { send(context, intent); }
    public static void sendAction(Context context, Intent intent) { send(context, intent); }
    public static void startIntent(Context context, Intent intent) { send(context, intent); }
    public static void launch(Context context, Intent intent) { send(context, intent); }
    public static void broadcast(Context context, Intent intent) { send(context, intent); }
    public static void dispatch(Context context, Intent intent) { send(context, intent); }

    /** Registers the receiver for the action with the manager. */
    public static void register(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { manager.registerReceiver(receiver, new IntentFilter(action)); }
    public static void registerAction(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { register(action, manager, receiver); }
    public static void registerReceiver(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { register(action, manager, receiver); }
    public static void register(String action, a.b.e.b.c_2 manager, BroadcastReceiver receiver) { manager.a(receiver, new IntentFilter(action)); }
    public static void registerReceiver(String action, a.b.e.b.c_2 manager, BroadcastReceiver receiver) { register(action, manager, receiver); }
    public static void a(String action, a.b.e.b.c_2 manager, BroadcastReceiver receiver) { register(action, manager, receiver); }

    // ---- drawables ----

    /** A GradientDrawable filled with the colour. */
    public static GradientDrawable colorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
    public static GradientDrawable solidDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable colorShape(int color) { return colorDrawable(color); }
    public static GradientDrawable coloredDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable createBackground(int color) { return colorDrawable(color); }
    public static GradientDrawable createBox(int color) { return colorDrawable(color); }
    public static GradientDrawable createColorDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable createDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable createGradient(int color) { return colorDrawable(color); }
    public static GradientDrawable createRoundedDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable filledDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable gradientOf(int color) { return colorDrawable(color); }
    public static GradientDrawable newGradientDrawable(int color) { return colorDrawable(color); }
    public static GradientDrawable roundedBackground(int color) { return colorDrawable(color); }

    /**
     * Gives the drawable its stroke, then makes the next one of the set: filled with fillColor and
     * with the same corner radii.
     */
    public static GradientDrawable strokeAndCreate(GradientDrawable drawable, int width, int strokeColor, int fillColor, float[] radii) {
        drawable.setStroke(width, strokeColor);
        GradientDrawable next = colorDrawable(fillColor);
        next.setCornerRadii(radii);
        return next;
    }
    public static GradientDrawable strokedShape(GradientDrawable drawable, int width, int strokeColor, int fillColor, float[] radii) { return strokeAndCreate(drawable, width, strokeColor, fillColor, radii); }
    public static GradientDrawable borderDrawable(GradientDrawable drawable, int width, int strokeColor, int fillColor, float[] radii) { return strokeAndCreate(drawable, width, strokeColor, fillColor, radii); }

    // ---- the same helpers under one-letter names (b.a.a.a.a_2) ----

    public static GradientDrawable a(int color) { return colorDrawable(color); }
    public static GradientDrawable a(GradientDrawable drawable, int width, int strokeColor, int fillColor, float[] radii) { return strokeAndCreate(drawable, width, strokeColor, fillColor, radii); }
    public static StringBuilder a(String first, Object second, Object... rest) { return log0(first, join0(second, rest)); }
    public static Bundle b(String... pairs) { return bundle(pairs); }
    public static Bundle f(String... pairs) { return bundle(pairs); }
    public static StringBuilder b(String first, Bundle data) { return log0(first, data); }
    public static void b(int color, View view) { applyBackgroundColor(color, view); }

    // ---- views ----

    /** Sets the input's background colour (0 clears the underline). */
    public static void applyBackgroundColor(int color, View view) { view.setBackgroundColor(color); }
    public static void applyBackground(int color, View view) { applyBackgroundColor(color, view); }
    public static void initEditText(int color, View view) { applyBackgroundColor(color, view); }
    public static void prepareEditText(int color, View view) { applyBackgroundColor(color, view); }
    public static void setupInput(int color, View view) { applyBackgroundColor(color, view); }
    public static void style(int color, View view) { applyBackgroundColor(color, view); }
    public static void styleEditText(int color, View view) { applyBackgroundColor(color, view); }
    public static void styleInput(int color, View view) { applyBackgroundColor(color, view); }

    /** Gives the view absolute-layout params at x, y with width w and height h. */
    public static void place(int x, int y, int w, int h, View view) { view.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(w, h, x, y)); }
    public static void setBounds(int x, int y, int w, int h, View view) { place(x, y, w, h, view); }
    public static void setLayoutBounds(int x, int y, int w, int h, View view) { place(x, y, w, h, view); }
    public static void setAbsoluteLayout(int x, int y, int w, int h, View view) { place(x, y, w, h, view); }
    public static void initLayoutParams(int x, int y, int w, int h, View view) { place(x, y, w, h, view); }

    /** Shows the score on its button: the builder with the value appended. */
    public static void setVoteText(StringBuilder builder, int value, TextView view) { view.setText(builder.append(value).toString()); }
    public static void styleScoreButton(StringBuilder builder, int value, TextView view) { setVoteText(builder, value, view); }

    /** Hides the soft keyboard from the view's window; a null view is ignored. */
    public static void hideKeyboard(View view, InputMethodManager manager, int flags) {
        if (view != null && manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), flags);
    }
    public static void hideSoftInput(View view, InputMethodManager manager, int flags) { hideKeyboard(view, manager, flags); }
    public static void hideSoftKeyboard(View view, InputMethodManager manager, int flags) { hideKeyboard(view, manager, flags); }

    /** Whether the whole value matches the pattern; null never matches. */
    public static boolean matches(String regex, String value) { return value != null && Pattern.matches(regex, value); }

    /**
     * Finishes one cookie (the builder with the value appended), sets it for the host, and starts
     * the next with its name.
     */
    public static StringBuilder putCookie(StringBuilder builder, Object value, CookieManager manager, String host, String next) {
        manager.setCookie(host, builder.append(value).toString());
        return new StringBuilder(next);
    }
    public static StringBuilder appendCookie(StringBuilder builder, Object value, CookieManager manager, String host, String next) { return putCookie(builder, value, manager, host, next); }
}
