/*
 * Builds strings, Bundles, Intents, maps and drawables from short argument lists, writes debug
 * lines to android.util.Log, sends local broadcasts and does one-call view, keyboard, regex and
 * cookie chores. Most public methods are one-line aliases that forward to a private helper, so
 * changing a helper changes every alias that forwards to it. Text flows from startParts or
 * appendParts into write, the only place that calls Log.d, and the pair makers read their String
 * arrays as key, value, key, value. The class keeps no state of its own between calls, but several
 * helpers append to the StringBuilder they are handed and leave it changed. Where a fixed-arity
 * overload and a varargs one share a name, Java picks the fixed one first, which decides whether a
 * call returns text or writes it; matches tests the whole text against the regex, not a part of
 * it.
 */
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
import java.util.Iterator;
import java.util.regex.Pattern;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The app's shared static helpers, imported under many package names across the tree (app.util.Utils,
 * base.app.util.common.Helpers, lib.core.text.util.CharStrings and b.a.a.a.a_2 are thin subclasses).
 * Text starters and appenders, debug lines written to android.util.Log, Bundle / Intent / HashMap
 * makers, local broadcasts through the one LocalBroadcastManager instance, drawable makers, keyboard
 * hiding, regex checks and cookie setting.
 */
public class DebugLog {

    /**
     * Tag of every line written by writeParts, finishLog, endLog, d and the iterator-dropping log;
     * appendLog(builder, text, tag) and logAppended use the caller's tag instead.
     */
    private static final String TAG = "DebugLog";

    // ---------------------------------------------------------------- shared parts

    private static StringBuilder appendParts(StringBuilder builder, Object[] parts) {
        // Appends each part in order through StringBuilder.append(Object), so a null part becomes
        // the letters null and numbers use their toString form; parts "id=", 7 give "id=7". An
        // empty parts array leaves the builder as it was.
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * Starts from an empty builder, so the result holds only the given parts.
     */
    private static StringBuilder startParts(Object[] parts) {
        return appendParts(new StringBuilder(), parts);
    }

    /**
     * Every writing helper ends here, so the Log.d level applies to all of them.
     */
    private static void write(String tag, String text) {
        Log.d(tag, text);
    }

    /**
     * Joins parts with no separator and writes them under TAG, so ("count ", 3) logs "count 3".
     */
    private static void writeParts(Object[] parts) {
        write(TAG, startParts(parts).toString());
    }

    private static Bundle pairsBundle(String[] pairs) {
        Bundle bundle = new Bundle();
        // The i + 1 bound drops an unpaired last key, so ("A", "1", "B") gives only A=1. A
        // repeated key keeps its last value because putString overwrites.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Extras come from pairsBundle, so the same pairing and odd-length rule apply to the Intent.
     */
    private static Intent pairsIntent(String action, String[] pairs) {
        Intent intent = new Intent(action);
        intent.putExtras(pairsBundle(pairs));
        return intent;
    }

    /**
     * Same as pairsIntent but with ready-made extras; the action string is what local receivers'
     * IntentFilters match.
     */
    private static Intent bundleIntent(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        return intent;
    }

    private static HashMap<String, String> pairsMap(String[] pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Same pairing as pairsBundle: an odd last key is dropped and a later duplicate
        // overwrites, so ("k", "1", "k", "2") maps k to "2".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * A new drawable per call with only a fill colour, no stroke and no corners, so a caller may
     * change it without touching any other.
     */
    private static GradientDrawable solid(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    // Strokes the previous state drawable and starts the next one with its own fill and corners.
    private static GradientDrawable strokeThenNext(GradientDrawable previous, int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        // previous gets its stroke only here, after an earlier call set its fill; the new drawable
        // gets fill and corners but no stroke until it comes back as previous. setCornerRadii
        // reads radii as four x, y pairs from top-left clockwise, so the array needs eight values.
        previous.setStroke(strokeWidth, strokeColor);
        GradientDrawable next = new GradientDrawable();
        next.setColor(fillColor);
        next.setCornerRadii(radii);
        return next;
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it (registerLocal) get
     * the Intent, and they get it later on the main thread, not inside this call.
     */
    private static void sendLocalIntent(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The filter matches on the action alone; the receiver stays registered until
     * unregisterReceiver is called for it on this manager.
     */
    private static void registerLocal(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * flags pass unchanged to hideSoftInputFromWindow; the view supplies only its window token,
     * which picks the window.
     */
    private static void hideInput(View view, InputMethodManager manager, int flags) {
        manager.hideSoftInputFromWindow(view.getWindowToken(), flags);
    }

    /**
     * Argument order is width, height, x, y, as AbsoluteLayoutParams takes them, so callers pass
     * size before position; the new params replace any the view had.
     */
    private static void zeroFrame(int width, int height, int x, int y, View view) {
        view.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(width, height, x, y));
    }

    // Appends value, sets the finished "NAME=value" cookie on host and starts the next cookie.
    private static StringBuilder cookie(StringBuilder builder, Object value, CookieManager manager, String host, String nextName) {
        // builder is changed: value is appended to it before the text goes to setCookie. With
        // builder "UID=", value 42 and nextName "NAME=", host gets "UID=42" and the call returns a
        // builder holding "NAME=".
        manager.setCookie(host, builder.append(value).toString());
        return new StringBuilder(nextName);
    }

    /**
     * builder keeps the appended value, so reusing it for a second key would carry the first value
     * along; builder "p" with value 3 puts "p3".
     */
    private static void putValue(StringBuilder builder, Object value, HashMap map, String key) {
        map.put(key, builder.append(value).toString());
    }

    // ---------------------------------------------------------------- text starters

    public static StringBuilder builder(Object... parts) { return startParts(parts); }

    /**
     * The starters from here to logIndexLine all forward to startParts and differ only in name;
     * none writes, so a line begun with startLog is logged only when finishLog or endLog ends it.
     */
    public static StringBuilder newBuilder(Object... parts) { return startParts(parts); }

    public static StringBuilder build(Object... parts) { return startParts(parts); }

    public static StringBuilder builderOf(Object... parts) { return startParts(parts); }

    public static StringBuilder builderWithInt(Object... parts) { return startParts(parts); }

    public static StringBuilder builderWithInts(Object... parts) { return startParts(parts); }

    public static StringBuilder builderWithNumber(Object... parts) { return startParts(parts); }

    public static StringBuilder buildLog(Object... parts) { return startParts(parts); }

    public static StringBuilder joinBuilder(Object... parts) { return startParts(parts); }

    public static StringBuilder start(Object... parts) { return startParts(parts); }

    public static StringBuilder startBuilder(Object... parts) { return startParts(parts); }

    public static StringBuilder startBuilderWithInt(Object... parts) { return startParts(parts); }

    public static StringBuilder startBuilderWithInts(Object... parts) { return startParts(parts); }

    public static StringBuilder startLog(Object... parts) { return startParts(parts); }

    public static StringBuilder startWith(Object... parts) { return startParts(parts); }

    public static StringBuilder startWithPair(Object... parts) { return startParts(parts); }

    public static StringBuilder open(Object... parts) { return startParts(parts); }

    public static StringBuilder openWith(Object... parts) { return startParts(parts); }

    public static StringBuilder format(Object... parts) { return startParts(parts); }

    public static StringBuilder logBuilder(Object... parts) { return startParts(parts); }

    public static StringBuilder logLine(Object... parts) { return startParts(parts); }

    public static StringBuilder logIndex(Object... parts) { return startParts(parts); }

    public static StringBuilder logIndexLine(Object... parts) { return startParts(parts); }

    /**
     * Fixed-arity overload: a(text) with a single String lands here and returns a builder, while
     * the five-argument a writes a log line.
     */
    public static StringBuilder a(String text) { return new StringBuilder(text); }

    // ---------------------------------------------------------------- appending to a given builder

    public static StringBuilder append(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    /**
     * The appenders change the caller's builder in place and return that same builder, so any
     * other reference to it sees the new text too.
     */
    public static StringBuilder appendAll(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    public static StringBuilder appendInts(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    public static StringBuilder appendLog(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    public static StringBuilder appendPair(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    public static StringBuilder appendTo(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    public static StringBuilder appendValues(StringBuilder builder, Object... parts) { return appendParts(builder, parts); }

    /**
     * These two return the text and leave it in the extended builder as well.
     */
    public static String appendIntsToString(StringBuilder builder, Object... parts) { return appendParts(builder, parts).toString(); }

    public static String appendToString(StringBuilder builder, Object... parts) { return appendParts(builder, parts).toString(); }

    // Ends a line started by startLog / buildLog and writes it to the log.
    public static String finishLog(StringBuilder builder, Object... parts) {
        // Returns the exact text written, so a caller can both log it and reuse it.
        String text = appendParts(builder, parts).toString();
        write(TAG, text);
        return text;
    }

    /**
     * Same as finishLog: appends, writes under TAG and returns the text.
     */
    public static String endLog(StringBuilder builder, Object... parts) {
        String text = appendParts(builder, parts).toString();
        write(TAG, text);
        return text;
    }

    // Writes builder + text under the caller's tag.
    public static void appendLog(StringBuilder builder, String text, String tag) {
        // Java picks this form over appendLog(builder, Object...) whenever exactly two Strings
        // follow the builder, so appendLog(b, "x", "y") writes b + "x" under tag "y" instead of
        // appending both; passing the parts as an Object[] reaches the varargs form.
        write(tag, builder.append(text).toString());
    }

    /**
     * Same as the tagged appendLog; the builder keeps text appended afterwards.
     */
    public static void logAppended(StringBuilder builder, String text, String tag) {
        write(tag, builder.append(text).toString());
    }

    // ---------------------------------------------------------------- joined strings

    public static String concat(String first, String second) { return first + second; }

    /**
     * The three-argument forms return builder + middle + end as a String and leave that text in
     * the builder.
     */
    public static String concat(StringBuilder builder, String middle, String end) { return builder.append(middle).append(end).toString(); }

    /**
     * concat("a", "b") binds to the two-String form and returns a String; only other argument
     * shapes, such as ("a", 5) or ("a", "b", "c"), reach this varargs form and get a builder.
     */
    public static StringBuilder concat(String first, Object... parts) { return appendParts(new StringBuilder(first), parts); }

    public static String concatTo(StringBuilder builder, String middle, String end) { return builder.append(middle).append(end).toString(); }

    public static String concatBuilder(StringBuilder builder, String middle, String end) { return builder.append(middle).append(end).toString(); }

    /**
     * Plain concatenation of builder, path and page with no separator added, so any slash must
     * already be in one of them.
     */
    public static String buildUrl(StringBuilder builder, String path, String page) { return builder.append(path).append(page).toString(); }

    /**
     * String concatenation turns a null argument into "null" rather than failing.
     */
    public static String join(String first, String second, String third) { return first + second + third; }

    // The blanked string tables build their entries through these.
    public static String decrypt(char[] chars) { return new String(chars).intern(); }

    /**
     * intern() returns the pooled instance for the text, so equal char arrays yield the same
     * String object and == holds between the results.
     */
    public static String fromChars(char[] chars) { return new String(chars).intern(); }

    public static String text(char[] chars) { return new String(chars).intern(); }

    public static String toText(char[] chars) { return new String(chars).intern(); }

    /**
     * Joins with nothing between and no escaping, so ("k=", "v") gives "k=v".
     */
    public static String encode(String key, String value) { return key + value; }

    // ---------------------------------------------------------------- debug lines

    public static StringBuilder log(String text) { return new StringBuilder(text); }

    /**
     * log("x") with one String binds to log(String) above and returns a builder without writing;
     * only other argument lists reach this writer.
     */
    public static void log(Object... parts) { writeParts(parts); }

    // Writes "KEY 'key' is null!" and drops that key from the JSON object being iterated, so the
    // reads that follow fall back to their defaults.
    public static void log(String head, String key, String tail, Iterator iterator) {
        write(TAG, head + key + tail);
        // iterator.remove() drops the element last returned by next(), so the caller must have
        // called next() first and may remove once per next(); otherwise it throws
        // IllegalStateException.
        iterator.remove();
    }

    /**
     * Like log(String): trace with one String only starts a builder and writes nothing.
     */
    public static StringBuilder trace(String text) { return new StringBuilder(text); }

    /**
     * The writers from here to wrapInt forward to writeParts and write at once under TAG, joining
     * parts with no separator.
     */
    public static void trace(Object... parts) { writeParts(parts); }

    public static void debug(Object... parts) { writeParts(parts); }

    public static void describe(Object... parts) { writeParts(parts); }

    public static void describeBundle(Object... parts) { writeParts(parts); }

    public static void dump(Object... parts) { writeParts(parts); }

    public static void logAction(Object... parts) { writeParts(parts); }

    public static void logBundle(Object... parts) { writeParts(parts); }

    public static void logCode(Object... parts) { writeParts(parts); }

    public static void logData(Object... parts) { writeParts(parts); }

    public static void logInt(Object... parts) { writeParts(parts); }

    public static void logParts(Object... parts) { writeParts(parts); }

    public static void logText(Object... parts) { writeParts(parts); }

    public static void logValue(Object... parts) { writeParts(parts); }

    public static void joinInt(Object... parts) { writeParts(parts); }

    public static void joinInts(Object... parts) { writeParts(parts); }

    public static void joinObject(Object... parts) { writeParts(parts); }

    public static void concatInts(Object... parts) { writeParts(parts); }

    public static void concatNumber(Object... parts) { writeParts(parts); }

    /**
     * text(char[]) above wins for a char array argument and returns a String without writing;
     * other arguments reach this writer.
     */
    public static void text(Object... parts) { writeParts(parts); }

    public static void textWith(Object... parts) { writeParts(parts); }

    public static void wrapInt(Object... parts) { writeParts(parts); }

    /**
     * Writes head, actionId, middle, event, tail in that order; ("action ", 3, " on ", event, "")
     * gives "action 3 on " followed by event's toString.
     */
    public static void a(String head, int actionId, String middle, Object event, String tail) { writeParts(new Object[] { head, actionId, middle, event, tail }); }

    /**
     * No builder involved; a null value prints as "null".
     */
    public static void d(String head, String value) { write(TAG, head + value); }

    // ---------------------------------------------------------------- Bundle, Intent and HashMap makers

    public static Bundle bundle(String... pairs) { return pairsBundle(pairs); }

    /**
     * The Bundle makers forward to pairsBundle and return a new Bundle per call.
     */
    public static Bundle bundleOf(String... pairs) { return pairsBundle(pairs); }

    public static Bundle createBundle(String... pairs) { return pairsBundle(pairs); }

    public static Bundle makeBundle(String... pairs) { return pairsBundle(pairs); }

    public static Bundle newBundle(String... pairs) { return pairsBundle(pairs); }

    public static Bundle statBundle(String... pairs) { return pairsBundle(pairs); }

    /**
     * The Intent makers come in two shapes: with pairs they build extras through pairsBundle, with
     * a Bundle through bundleIntent; a call with only an action matches the pairs form and gets
     * empty extras.
     */
    public static Intent buildIntent(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent createIntent(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent createIntent(String action, Bundle extras) { return bundleIntent(action, extras); }

    public static Intent createIntentWithExtras(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent intent(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent intent(String action, Bundle extras) { return bundleIntent(action, extras); }

    public static Intent intentOf(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent intentOf(String action, Bundle extras) { return bundleIntent(action, extras); }

    public static Intent intentWithBundle(String action, Bundle extras) { return bundleIntent(action, extras); }

    public static Intent intentWithExtra(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent intentWithExtras(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent intentWithExtras(String action, Bundle extras) { return bundleIntent(action, extras); }

    public static Intent makeIntent(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent newIntent(String action, String... pairs) { return pairsIntent(action, pairs); }

    public static Intent newIntent(String action, Bundle extras) { return bundleIntent(action, extras); }

    /**
     * The map makers forward to pairsMap; each call returns a new mutable HashMap.
     */
    public static HashMap<String, String> c(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> createMap(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> createParams(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> createRequest(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> makeMap(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> map(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> mapOf(String... pairs) { return pairsMap(pairs); }

    /**
     * The only maker typed HashMap<String, Object>: it copies pairsMap's entries into a second
     * map, so values of other types can be put afterwards.
     */
    public static HashMap<String, Object> newMap(String... pairs) { return new HashMap<String, Object>(pairsMap(pairs)); }

    public static HashMap<String, String> newMapOfTwo(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> newParams(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> newParamsWithId(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> newRequest(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> newRequestMap(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> params(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> requestParams(String... pairs) { return pairsMap(pairs); }

    public static HashMap<String, String> singleMap(String... pairs) { return pairsMap(pairs); }

    // map.put(key, builder + value)
    public static void a(StringBuilder builder, int value, HashMap map, String key) { putValue(builder, value, map, key); }

    /**
     * These forward to putValue, so value goes into the map as text after builder's contents, and
     * builder keeps it.
     */
    public static void putAppended(StringBuilder builder, int value, HashMap map, String key) { putValue(builder, value, map, key); }

    public static void putConcat(StringBuilder builder, int value, HashMap map, String key) { putValue(builder, value, map, key); }

    public static void putVote(StringBuilder builder, int value, HashMap map, String key) { putValue(builder, value, map, key); }

    // ---------------------------------------------------------------- local broadcasts

    public static void broadcast(Context context, Intent intent) { sendLocalIntent(context, intent); }

    /**
     * The senders here forward to sendLocalIntent; none uses Context.sendBroadcast, so other apps
     * and manifest receivers do not get the Intent.
     */
    public static void dispatch(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void launch(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void send(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void sendAction(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void sendBroadcast(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void sendIntent(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void sendLocal(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void sendLocalBroadcast(Context context, Intent intent) { sendLocalIntent(context, intent); }

    public static void startIntent(Context context, Intent intent) { sendLocalIntent(context, intent); }

    /**
     * The registrars take the action first and register through the given manager, not through a
     * Context.
     */
    public static void a(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { registerLocal(action, manager, receiver); }

    public static void register(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { registerLocal(action, manager, receiver); }

    public static void registerAction(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { registerLocal(action, manager, receiver); }

    public static void registerReceiver(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) { registerLocal(action, manager, receiver); }

    // Registers receiver for action and hands back the manager for the next call in the chain.
    public static LocalBroadcastManager registerFor(String action, LocalBroadcastManager manager, BroadcastReceiver receiver, View owner) {
        // The manager returned comes from owner's context, not from the manager argument; a null
        // owner throws NullPointerException after the receiver is already registered.
        registerLocal(action, manager, receiver);
        return LocalBroadcastManager.getInstance(owner.getContext());
    }

    // Unregisters receiver and hands back the manager for the next call in the chain.
    public static LocalBroadcastManager unregisterFor(LocalBroadcastManager manager, BroadcastReceiver receiver, View owner) {
        // unregisterReceiver removes receiver from every action it was registered for on this
        // manager, not from one action only.
        manager.unregisterReceiver(receiver);
        return LocalBroadcastManager.getInstance(owner.getContext());
    }

    // ---------------------------------------------------------------- drawables

    public static GradientDrawable a(int color) { return solid(color); }

    /**
     * Each forwards to solid, so whatever the name, the result is one flat fill with no corners or
     * stroke.
     */
    public static GradientDrawable colorDrawable(int color) { return solid(color); }

    public static GradientDrawable colorShape(int color) { return solid(color); }

    public static GradientDrawable coloredDrawable(int color) { return solid(color); }

    public static GradientDrawable createBackground(int color) { return solid(color); }

    public static GradientDrawable createBox(int color) { return solid(color); }

    public static GradientDrawable createColorDrawable(int color) { return solid(color); }

    public static GradientDrawable createDrawable(int color) { return solid(color); }

    public static GradientDrawable createGradient(int color) { return solid(color); }

    public static GradientDrawable createRoundedDrawable(int color) { return solid(color); }

    public static GradientDrawable filledDrawable(int color) { return solid(color); }

    public static GradientDrawable gradientOf(int color) { return solid(color); }

    public static GradientDrawable newGradientDrawable(int color) { return solid(color); }

    public static GradientDrawable roundedBackground(int color) { return solid(color); }

    public static GradientDrawable solidDrawable(int color) { return solid(color); }

    /**
     * The stroke-and-next forms chain: pass the drawable from the previous call to give it its
     * border, and keep the returned one for the next call.
     */
    public static GradientDrawable a(GradientDrawable previous, int strokeWidth, int strokeColor, int fillColor, float[] radii) { return strokeThenNext(previous, strokeWidth, strokeColor, fillColor, radii); }

    public static GradientDrawable borderDrawable(GradientDrawable previous, int strokeWidth, int strokeColor, int fillColor, float[] radii) { return strokeThenNext(previous, strokeWidth, strokeColor, fillColor, radii); }

    public static GradientDrawable strokeAndCreate(GradientDrawable previous, int strokeWidth, int strokeColor, int fillColor, float[] radii) { return strokeThenNext(previous, strokeWidth, strokeColor, fillColor, radii); }

    public static GradientDrawable strokedShape(GradientDrawable previous, int strokeWidth, int strokeColor, int fillColor, float[] radii) { return strokeThenNext(previous, strokeWidth, strokeColor, fillColor, radii); }

    // ---------------------------------------------------------------- views

    public static void applyBackground(int color, View view) { view.setBackgroundColor(color); }

    /**
     * The colour setters only call setBackgroundColor, which replaces any background drawable the
     * view had with a plain colour.
     */
    public static void applyBackgroundColor(int color, View view) { view.setBackgroundColor(color); }

    public static void initEditText(int color, View view) { view.setBackgroundColor(color); }

    public static void prepareEditText(int color, View view) { view.setBackgroundColor(color); }

    public static void setupInput(int color, View view) { view.setBackgroundColor(color); }

    public static void style(int color, View view) { view.setBackgroundColor(color); }

    public static void styleEditText(int color, View view) { view.setBackgroundColor(color); }

    public static void styleInput(int color, View view) { view.setBackgroundColor(color); }

    /**
     * Each builds new AbsoluteLayoutParams with size first, so (100, 40, 10, 20) puts a 100 by 40
     * box at x 10, y 20.
     */
    public static void initLayoutParams(int width, int height, int x, int y, View view) { zeroFrame(width, height, x, y, view); }

    public static void place(int width, int height, int x, int y, View view) { zeroFrame(width, height, x, y, view); }

    public static void setAbsoluteLayout(int width, int height, int x, int y, View view) { zeroFrame(width, height, x, y, view); }

    public static void setBounds(int width, int height, int x, int y, View view) { zeroFrame(width, height, x, y, view); }

    public static void setLayoutBounds(int width, int height, int x, int y, View view) { zeroFrame(width, height, x, y, view); }

    // Shows a score on its button: builder + score.
    public static void setVoteText(StringBuilder builder, int score, TextView view) { view.setText(builder.append(score).toString()); }

    /**
     * Same as setVoteText: builder "Score " and score 12 show "Score 12", and the builder keeps
     * the 12.
     */
    public static void styleScoreButton(StringBuilder builder, int score, TextView view) { view.setText(builder.append(score).toString()); }

    /**
     * Forward to hideInput; the view should be attached, since its window token picks the window
     * whose keyboard is hidden.
     */
    public static void hideKeyboard(View view, InputMethodManager manager, int flags) { hideInput(view, manager, flags); }

    public static void hideSoftInput(View view, InputMethodManager manager, int flags) { hideInput(view, manager, flags); }

    public static void hideSoftKeyboard(View view, InputMethodManager manager, int flags) { hideInput(view, manager, flags); }

    // ---------------------------------------------------------------- checks and cookies

    public static boolean matches(String regex, String text) { return Pattern.compile(regex).matcher(text).matches(); }

    /**
     * Forward to cookie: each call sets one finished cookie and returns the start of the next, so
     * a chain of calls sets cookies in order and the last returned builder is not sent until
     * another call completes it.
     */
    public static StringBuilder appendCookie(StringBuilder builder, String value, CookieManager manager, String host, String nextName) { return cookie(builder, value, manager, host, nextName); }

    public static StringBuilder putCookie(StringBuilder builder, String value, CookieManager manager, String host, String nextName) { return cookie(builder, value, manager, host, nextName); }
}
