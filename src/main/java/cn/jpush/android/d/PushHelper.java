/*
 * Static helpers that check an Android app's manifest setup, route push broadcasts and message
 * intents, and decide whether a push may be shown now. Each logged message, intent action, extra
 * key, permission pattern and stored-setting key comes from the STRINGS table, which the static
 * initializer fills before any method runs. checkPushComponents sets the stopped-service flag on
 * JCoreInterface as a side effect, and it fails when the activity action later used by
 * createMessageIntent does not resolve. The broadcast helpers add the package name as a category
 * and protect sends with a permission formatted from STRINGS[33]. isWithinPushTime and
 * isInQuietTime read stored settings and compare them with the device clock.
 */
package cn.jpush.android.d;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;
import lib.core.text.util.CharStrings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class whose members are all static, so callers use it without an instance.
 */
public final class PushHelper {
    /**
     * Holds 77 decoded strings; every method looks values up by fixed index, so reordering or
     * inserting slots in the initializer shifts every lookup in this class.
     */
    public static final String[] STRINGS;

    // Decodes the string table; every character is XOR-ed with a five-value key.
    static {
        // Each pass of the outer loop decodes one encoded string and stores it in slot, and the
        // switch on state picks the next slot, so decoding order and slot order must stay in step.
        String[] decoded = new String[77];
        String encoded = "";
        // A state of -1 sends the first decoded string to the default case, which fills slot 0 and
        // moves to state 0 and slot 1.
        int state = -1;
        int slot = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // pending selects the step for the next pass: when non-zero, one character is
            // transformed; otherwise the loop checks whether the whole string is done.
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char c = chars[pos];
                        // The key value depends only on the character's position modulo 5, so the
                        // sequence of five values repeats along the string.
                        int keyIndex = index % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 119 : 125 : 124 : 91 : 49));
                        index++;
                        // The inner loop breaks after a single character whenever the array is
                        // non-empty, so each pass transforms exactly one character and then moves
                        // pos forward by one.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                // Once pos reaches the end, every character has been transformed and the string is
                // built and stored.
                if (length <= pos) {
                    String value = CharStrings.fromChars(chars);
                    // Each case stores the value in the current slot and advances both counters by
                    // one, so the slots fill in order from 0 through 76.
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            break;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            break;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            break;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            break;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            break;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            break;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            state = 19;
                            slot = 20;
                            break;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            state = 20;
                            slot = 21;
                            break;
                        case 20:
                            decoded[slot] = value;
                            encoded = "";
                            state = 21;
                            slot = 22;
                            break;
                        case 21:
                            decoded[slot] = value;
                            encoded = "";
                            state = 22;
                            slot = 23;
                            break;
                        case 22:
                            decoded[slot] = value;
                            encoded = "";
                            state = 23;
                            slot = 24;
                            break;
                        case 23:
                            decoded[slot] = value;
                            encoded = "";
                            state = 24;
                            slot = 25;
                            break;
                        case 24:
                            decoded[slot] = value;
                            encoded = "";
                            state = 25;
                            slot = 26;
                            break;
                        case 25:
                            decoded[slot] = value;
                            encoded = "";
                            state = 26;
                            slot = 27;
                            break;
                        case 26:
                            decoded[slot] = value;
                            encoded = "";
                            state = 27;
                            slot = 28;
                            break;
                        case 27:
                            decoded[slot] = value;
                            encoded = "";
                            state = 28;
                            slot = 29;
                            break;
                        case 28:
                            decoded[slot] = value;
                            encoded = "";
                            state = 29;
                            slot = 30;
                            break;
                        case 29:
                            decoded[slot] = value;
                            encoded = "";
                            state = 30;
                            slot = 31;
                            break;
                        case 30:
                            decoded[slot] = value;
                            encoded = "";
                            state = 31;
                            slot = 32;
                            break;
                        case 31:
                            decoded[slot] = value;
                            encoded = "";
                            state = 32;
                            slot = 33;
                            break;
                        case 32:
                            decoded[slot] = value;
                            encoded = "";
                            state = 33;
                            slot = 34;
                            break;
                        case 33:
                            decoded[slot] = value;
                            encoded = "";
                            state = 34;
                            slot = 35;
                            break;
                        case 34:
                            decoded[slot] = value;
                            encoded = "";
                            state = 35;
                            slot = 36;
                            break;
                        case 35:
                            decoded[slot] = value;
                            encoded = "";
                            state = 36;
                            slot = 37;
                            break;
                        case 36:
                            decoded[slot] = value;
                            encoded = "";
                            state = 37;
                            slot = 38;
                            break;
                        case 37:
                            decoded[slot] = value;
                            encoded = "";
                            state = 38;
                            slot = 39;
                            break;
                        case 38:
                            decoded[slot] = value;
                            encoded = "";
                            state = 39;
                            slot = 40;
                            break;
                        case 39:
                            decoded[slot] = value;
                            encoded = "";
                            state = 40;
                            slot = 41;
                            break;
                        case 40:
                            decoded[slot] = value;
                            encoded = "";
                            state = 41;
                            slot = 42;
                            break;
                        case 41:
                            decoded[slot] = value;
                            encoded = "";
                            state = 42;
                            slot = 43;
                            break;
                        case 42:
                            decoded[slot] = value;
                            encoded = "";
                            state = 43;
                            slot = 44;
                            break;
                        case 43:
                            decoded[slot] = value;
                            encoded = "";
                            state = 44;
                            slot = 45;
                            break;
                        case 44:
                            decoded[slot] = value;
                            encoded = "";
                            state = 45;
                            slot = 46;
                            break;
                        case 45:
                            decoded[slot] = value;
                            encoded = "";
                            state = 46;
                            slot = 47;
                            break;
                        case 46:
                            decoded[slot] = value;
                            encoded = "";
                            state = 47;
                            slot = 48;
                            break;
                        case 47:
                            decoded[slot] = value;
                            encoded = "";
                            state = 48;
                            slot = 49;
                            break;
                        case 48:
                            decoded[slot] = value;
                            slot = 50;
                            encoded = "";
                            state = 49;
                            break;
                        case 49:
                            decoded[slot] = value;
                            encoded = "";
                            state = 50;
                            slot = 51;
                            break;
                        case 50:
                            decoded[slot] = value;
                            encoded = "";
                            state = 51;
                            slot = 52;
                            break;
                        case 51:
                            decoded[slot] = value;
                            encoded = "";
                            state = 52;
                            slot = 53;
                            break;
                        case 52:
                            decoded[slot] = value;
                            encoded = "";
                            state = 53;
                            slot = 54;
                            break;
                        case 53:
                            decoded[slot] = value;
                            encoded = "";
                            state = 54;
                            slot = 55;
                            break;
                        case 54:
                            decoded[slot] = value;
                            encoded = "";
                            state = 55;
                            slot = 56;
                            break;
                        case 55:
                            decoded[slot] = value;
                            encoded = "";
                            state = 56;
                            slot = 57;
                            break;
                        case 56:
                            decoded[slot] = value;
                            encoded = "";
                            state = 57;
                            slot = 58;
                            break;
                        case 57:
                            decoded[slot] = value;
                            encoded = "";
                            state = 58;
                            slot = 59;
                            break;
                        case 58:
                            decoded[slot] = value;
                            encoded = "";
                            state = 59;
                            slot = 60;
                            break;
                        case 59:
                            decoded[slot] = value;
                            encoded = "";
                            state = 60;
                            slot = 61;
                            break;
                        case 60:
                            decoded[slot] = value;
                            encoded = "";
                            state = 61;
                            slot = 62;
                            break;
                        case 61:
                            decoded[slot] = value;
                            encoded = "";
                            state = 62;
                            slot = 63;
                            break;
                        case 62:
                            decoded[slot] = value;
                            encoded = "";
                            state = 63;
                            slot = 64;
                            break;
                        case 63:
                            decoded[slot] = value;
                            encoded = "";
                            state = 64;
                            slot = 65;
                            break;
                        case 64:
                            decoded[slot] = value;
                            encoded = "";
                            state = 65;
                            slot = 66;
                            break;
                        case 65:
                            decoded[slot] = value;
                            encoded = "";
                            state = 66;
                            slot = 67;
                            break;
                        case 66:
                            decoded[slot] = value;
                            encoded = "";
                            state = 67;
                            slot = 68;
                            break;
                        case 67:
                            decoded[slot] = value;
                            encoded = "";
                            state = 68;
                            slot = 69;
                            break;
                        case 68:
                            decoded[slot] = value;
                            encoded = "";
                            state = 69;
                            slot = 70;
                            break;
                        case 69:
                            decoded[slot] = value;
                            encoded = "";
                            state = 70;
                            slot = 71;
                            break;
                        case 70:
                            decoded[slot] = value;
                            encoded = "";
                            state = 71;
                            slot = 72;
                            break;
                        case 71:
                            decoded[slot] = value;
                            encoded = "";
                            state = 72;
                            slot = 73;
                            break;
                        case 72:
                            decoded[slot] = value;
                            encoded = "";
                            state = 73;
                            slot = 74;
                            break;
                        case 73:
                            decoded[slot] = value;
                            encoded = "";
                            state = 74;
                            slot = 75;
                            break;
                        case 74:
                            decoded[slot] = value;
                            encoded = "";
                            state = 75;
                            slot = 76;
                            break;
                        // State 75 fills slot 76, the last of the 77 entries, and leaves both
                        // loops, so the array is complete before STRINGS is assigned.
                        case 75:
                            decoded[slot] = value;
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Returns true only when the external storage state string equals STRINGS[15]; otherwise it
     * logs through e.c and returns false.
     */
    public static boolean isExternalStorageMounted() {

        if (!Environment.getExternalStorageState().equals(STRINGS[15])) {
            e.c(STRINGS[7], STRINGS[16]);
            return false;
        }

        return true;
    }

    /**
     * Any failure, including a missing service or a failed cast, is caught and reported as no
     * network, so callers never see an exception.
     */
    public static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(STRINGS[17]);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A present active network counts only when it is also connected, so a network that is
            // still connecting yields false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Here e is the caught exception, which shadows the class e used for logging elsewhere
            // in this class.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds an explicit intent for the class and asks the package manager whether it resolves,
     * which holds only when the activity is declared in this app's manifest.
     */
    public static boolean isActivityResolvable(Context context, Class<?> activity) {

        Intent intent = new Intent(context, activity);
        List<ResolveInfo> lst = context.getPackageManager().queryIntentActivities(intent, 0);
        return !lst.isEmpty();
    }

    /**
     * Checks the components the push flow needs, in a fixed order. The service checks only set the
     * stopped-service flag and never make the method fail. A missing PushActivity, or a missing
     * activity for the STRINGS[6] action, returns false. A missing PopWinActivity only logs.
     */
    public static boolean checkPushComponents(Context context) {
        e.d(STRINGS[7], STRINGS[9]);

        PackageManager pm = context.getPackageManager();
        // When DaemonService itself is not declared, the flag is cleared and the daemon action is
        // never checked.
        if (pm.queryIntentServices(new Intent(context, DaemonService.class), 0).isEmpty()) {
            e.h(STRINGS[7], STRINGS[3] + DaemonService.class.getCanonicalName());
            JCoreInterface.setCanLaunchedStoppedService(false);
        } else {
            final String actionDaemonService = JCoreInterface.getDaemonAction();
            boolean daemonResolvable = false;
            // An empty daemon action leaves daemonResolvable false, so the flag is cleared just as
            // it is when the action has no matching service.
            if (!TextUtils.isEmpty(actionDaemonService)) {
                Intent daemonIntent = new Intent(actionDaemonService);
                // The category limits resolution to services declared with this app's package name
                // as a category, so another app's service with the same action does not count.
                daemonIntent.addCategory(context.getPackageName());
                daemonResolvable = !context.getPackageManager().queryIntentServices(daemonIntent, 0).isEmpty();
            }
            // The flag is set to true only when both the explicit DaemonService and the
            // category-filtered daemon action resolve.
            if (daemonResolvable) {
                JCoreInterface.setCanLaunchedStoppedService(true);
            } else {
                e.h(STRINGS[7], STRINGS[1]
                        + JCoreInterface.getDaemonAction());
                JCoreInterface.setCanLaunchedStoppedService(false);
            }
        }

        if (!isActivityResolvable(context, PushActivity.class)) {
            e.j(STRINGS[7], STRINGS[5] + PushActivity.class.getCanonicalName());
            return false;
        }

        // PopWinActivity is optional: its absence is logged twice but the check continues.
        if (!isActivityResolvable(context, PopWinActivity.class)) {
            e.h(STRINGS[7], STRINGS[4] + PopWinActivity.class.getCanonicalName());
            e.h(STRINGS[7], STRINGS[2]);
        }

        // This is the same action and category that createMessageIntent puts on its intent, so
        // passing here means that intent can reach an activity.
        Intent pushIntent = new Intent(STRINGS[6]);
        pushIntent.addCategory(context.getPackageName());
        if (context.getPackageManager().queryIntentActivities(pushIntent, 0).isEmpty()) {
            e.j(STRINGS[7], STRINGS[8]);
            return false;
        }

        return true;
    }


    /**
     * Intents whose action is neither STRINGS[11] nor STRINGS[10] are dropped without any log. For
     * the two accepted actions, each matching receiver gets its own explicit copy of the intent.
     */
    public static void sendToReceivers(Context context, Intent intent, String permission) {
        String action = intent.getAction();
        if (STRINGS[11].equals(action) || STRINGS[10].equals(action)) {
            List<String> receivers = getReceiverClassNames(context, intent, permission);
            // No receiver matched, or the lookup failed and returned an empty list; the action is
            // logged and nothing is sent.
            if (receivers.isEmpty()) {
                e.h(STRINGS[7], STRINGS[12] + intent.getAction());
                return;
            }
            for (String receiver : receivers) {
                try {
                    // Cloning leaves the caller's intent unchanged, so setting a component on one
                    // copy does not affect the other receivers.
                    Intent subIntent = (Intent) intent.clone();
                    // The component is always built with the calling app's package name and the
                    // receiver's class name.
                    subIntent.setComponent(new ComponentName(context.getPackageName(), receiver));
                    // An empty permission sends the broadcast unprotected; otherwise only holders
                    // of the permission can receive it.
                    if (TextUtils.isEmpty(permission)) {
                        context.sendBroadcast(subIntent);
                    } else {
                        context.sendBroadcast(subIntent, permission);
                    }
                } catch (Exception ex) {
                    e.h(STRINGS[7], STRINGS[14] + ex.getMessage() + STRINGS[13]
                            + intent.getAction());
                }
            }
        }
    }


    /**
     * getReceiverInfo throws NameNotFoundException when the class is not declared as a receiver in
     * this package, and that exception is turned into false.
     */
    public static boolean isReceiverRegistered(Context context, String receiverCls) {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context.getPackageName(), receiverCls);
        try {
            pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns class names of receivers that match the intent. Entries without activityInfo or with
     * an empty name are skipped. When a permission is given, only receivers whose package holds it
     * are kept. Any exception yields whatever was collected so far, possibly an empty list, and
     * never null.
     */
    public static List<String> getReceiverClassNames(Context context, Intent intent, String permission) {
        List<String> lst = new ArrayList<>();
        try {
            List<ResolveInfo> rlst = context.getPackageManager()
                    .queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo r : rlst) {
                if (r.activityInfo != null) {
                    String clsName = r.activityInfo.name;
                    if (TextUtils.isEmpty(clsName)) {
                        continue;
                    }
                    boolean permittedReceiver = true;
                    // The permission is checked against the receiver's own package, not the
                    // caller's.
                    if (!TextUtils.isEmpty(permission)) {
                        permittedReceiver = pm.checkPermission(permission,
                                r.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED;
                    }
                    if (permittedReceiver) {
                        lst.add(clsName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return lst;
    }

    /**
     * Changes the intent only below API 21: the first resolved activity with a non-empty class
     * name becomes its explicit component, built with the calling context's package. From API 21
     * on the intent is left implicit, and a lookup failure also leaves it unchanged.
     */
    public static void resolveExplicitComponent(Context context, Intent intent) {
        String className = null;
        if (Build.VERSION.SDK_INT < 21) {
            try {
                List<ResolveInfo> infos = context.getPackageManager()
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo info : infos) {
                    if (info.activityInfo != null) {
                        className = info.activityInfo.name;
                        if (!TextUtils.isEmpty(className)) {
                            intent.setComponent(new ComponentName(context, className));
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the activity intent that carries a message: the data goes under STRINGS[54], and
     * STRINGS[55] is set to false. Action STRINGS[6] plus the package category is the pair
     * checkPushComponents verifies. The caller is responsible for starting the returned intent.
     */
    public static Intent createMessageIntent(Context context, cn.jpush.android.data.b_2 data, boolean flag) {
        Intent intent = new Intent();
        intent.putExtra(STRINGS[55], false);
        intent.putExtra(STRINGS[54], data);
        intent.setAction(STRINGS[6]);
        intent.addCategory(context.getPackageName());
        // SINGLE_TOP lets an instance already at the top of the stack receive the intent instead
        // of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TASK is added only when no process named after the package is in the foreground,
        // as judged by isAppInForeground.
        if (!isAppInForeground(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Making the intent explicit must come after action and category are set, because the
        // lookup resolves on them.
        resolveExplicitComponent(context, intent);
        return intent;
    }

    /**
     * Broadcasts the bundle under the given action, restricted to the package category and to the
     * permission formatted from STRINGS[33] with the package name. The caller's bundle is changed
     * in place: the app key is written into it under STRINGS[22]. A null bundle is logged and
     * nothing is sent.
     */
    public static void sendBundleBroadcast(Context context, String action, Bundle data) {
        if (data == null) {
            e.j(STRINGS[7], STRINGS[49]);
            return;
        }
        try {
            Intent intent = new Intent(action);
            data.putString(STRINGS[22], JCoreInterface.getAppKey());
            intent.putExtras(data);
            String packageName = context.getPackageName();
            intent.addCategory(packageName);
            // Locale.ENGLISH keeps the formatted permission name the same whatever the device
            // language is.
            context.sendBroadcast(intent, String.format(Locale.ENGLISH, STRINGS[33], packageName));
        } catch (Exception ex) {
            // Send failures are logged with the message and the action rather than thrown.
            e.h(STRINGS[7], STRINGS[48] + ex.getMessage()
                    + STRINGS[47] + action);
        }
    }

    /**
     * Copies message fields into extras of a STRINGS[30] broadcast and sends it to data.n as both
     * category and permission target. It then makes a follow-up call with data.c and the code
     * 1018. The field o is written under STRINGS[22], the same key sendBundleBroadcast uses for
     * the app key.
     */
    public static void sendMessageBroadcast(Context context, cn.jpush.android.data.b_2 data) {
        try {
            Intent intent = new Intent(STRINGS[30]);
            // Logs every field before sending, including H, which is logged even when it is not
            // attached below.
            e.a(STRINGS[7], STRINGS[31] + data.o
                    + STRINGS[28] + data.i
                    + STRINGS[23] + data.j
                    + STRINGS[32] + data.l
                    + STRINGS[36] + data.m
                    + STRINGS[29] + data.c
                    + STRINGS[25] + data.H
                    + STRINGS[20] + data.n
            );
            intent.putExtra(STRINGS[22], data.o);
            intent.putExtra(STRINGS[19], data.i);
            intent.putExtra(STRINGS[35], data.j);
            intent.putExtra(STRINGS[26], data.l);
            intent.putExtra(STRINGS[24], data.m);
            intent.putExtra(STRINGS[34], data.c);
            // H goes into the extras only when data.a() returns true.
            if (data.a()) {
                intent.putExtra(STRINGS[37], data.H);
            }
            // Category and permission both come from data.n, not from context.getPackageName(), so
            // a message aimed at another package name reaches that package's receivers.
            intent.addCategory(data.n);
            context.sendBroadcast(intent, String.format(Locale.ENGLISH, STRINGS[33], data.n));
            e.e(STRINGS[7], STRINGS[27]
                    + String.format(Locale.ENGLISH, STRINGS[33], data.n));
            // This call runs only after the send and log succeed; any failure before it skips it.
            cn.jpush.android.a.d.a(data.c, 1018, null, context);
        } catch (Throwable ex) {
            e.i(STRINGS[7], STRINGS[21] + ex.getMessage());
        }
    }


    /**
     * Checks the permission for the calling app's own package.
     */
    public static boolean hasPermissionGranted(Context context, String permission) {
        try {
            // Bad arguments raise an exception that the catch below takes at once, so a null
            // context or empty permission prints a stack trace and returns false instead of
            // propagating.
            if (context == null || TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException(STRINGS[0]);
            }
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the active network's type name, with its subtype name appended directly when that is
     * non-empty. STRINGS[50] stands in when there is no active network, no type name, or any
     * exception.
     */
    public static String getNetworkType(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(STRINGS[17]);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return STRINGS[50];
            }
            String typeName = info.getTypeName();
            String subTypeName = info.getSubtypeName();
            if (typeName == null) {
                typeName = STRINGS[50];
            } else if (!TextUtils.isEmpty(subTypeName)) {
                typeName += "" + subTypeName;
            }
            return typeName;
        } catch (Exception e) {
            e.printStackTrace();
            return STRINGS[50];
        }
    }

    /**
     * Returns true only when a running process whose name exactly equals the package name has
     * foreground importance, so processes whose names carry a suffix never count. A null process
     * list counts as not in foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(STRINGS[18]);
        List<ActivityManager.RunningAppProcessInfo> rlst = am.getRunningAppProcesses();
        if (rlst == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo pi : rlst) {
            if (pi.processName.equals(context.getPackageName())
                    && pi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a push may be shown at this moment. A stored flag under STRINGS[46], which
     * defaults to true, turns the check off entirely by returning false. An empty schedule from
     * cn.jpush.android.b_2.b allows pushes at any time. Any parsing exception also returns true,
     * so a malformed schedule never blocks pushes.
     */
    public static boolean isWithinPushTime(Context context) {
        try {
            if (!MultiSpHelper.getBoolean(context, STRINGS[46], true)) {
                e.f(STRINGS[7], STRINGS[44]);
                return false;
            }
            String time = cn.jpush.android.b_2.b(context);
            if (TextUtils.isEmpty(time)) {
                e.e(STRINGS[7], STRINGS[43]);
                return true;
            }
            e.e(STRINGS[7], STRINGS[42] + time);
            String[] arr = time.split("");
            // The first element is read as a run of day digits and the second as an hour range
            // that is split on STRINGS[41].
            String pushWeek = arr[0];
            String pushTime = arr[1];
            char[] weekDayStamp = pushWeek.toCharArray();
            String[] timeStamp = pushTime.split(STRINGS[41]);

            Calendar curCal = Calendar.getInstance();
            int curDayOfWeek = curCal.get(Calendar.DAY_OF_WEEK);
            int curHour = curCal.get(Calendar.HOUR_OF_DAY);

            // Each day digit is matched against DAY_OF_WEEK minus one, so digit 0 means Sunday
            // (Calendar.SUNDAY is 1) and digit 1 means Monday (Calendar.MONDAY is 2).
            for (char stamp : weekDayStamp) {
                if (curDayOfWeek == Integer.valueOf(String.valueOf(stamp)) + 1) {
                    int timeStart = Integer.valueOf(timeStamp[0]);
                    int timeEnd = Integer.valueOf(timeStamp[1]);
                    // Both ends of the range are inclusive whole hours. With a range of 8 to 22,
                    // the time 22:59 still passes because only curHour is compared.
                    if (curHour >= timeStart && curHour <= timeEnd) {
                        return true;
                    }
                }
            }
            // Reached when no day digit matches today or the current hour is outside the range on
            // a matching day.
            e.f(STRINGS[7], STRINGS[45] + time);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns true when the current time is inside the quiet period stored as JSON under
     * STRINGS[68]. A missing value, a missing or out-of-range hour or minute, or JSON that fails
     * to parse means not quiet. Minutes are compared together with hours, and both ends of the
     * period are inclusive.
     */
    public static boolean isInQuietTime(Context context) {
        String json = MultiSpHelper.getString(context, STRINGS[68], "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // optInt yields -1 for a missing or non-numeric field, and the range check below then
            // rejects it.
            int startHour = jo.optInt(STRINGS[62], -1);
            int startMin = jo.optInt(STRINGS[65], -1);
            int endHour = jo.optInt(STRINGS[59], -1);
            int endMin = jo.optInt(STRINGS[66], -1);
            if (startHour < 0 || startMin < 0 || endHour < 0 || endMin < 0
                    || startMin > 59 || endMin > 59 || endHour > 23 || startHour > 23) {
                return false;
            }
            Calendar curCal = Calendar.getInstance();
            int curHour = curCal.get(Calendar.HOUR_OF_DAY);
            int curMin = curCal.get(Calendar.MINUTE);
            e.a(STRINGS[7], STRINGS[63] + curHour + STRINGS[61] + curMin
                    + STRINGS[64] + startHour + STRINGS[58] + startMin
                    + STRINGS[56]
                    + endHour + STRINGS[60] + endMin);
            // Same-day period. For example, with 09:15 to 17:45, 12:00 is quiet, 09:10 is not
            // because the minute is before the start, and 17:45 is quiet because the end minute is
            // inclusive.
            if (startHour < endHour) {
                if (!((curHour > startHour && curHour < endHour)
                        || (curHour == startHour && curMin >= startMin)
                        || (curHour == endHour && curMin <= endMin))) {
                    return false;
                }
            } else if (startHour == endHour) {
                if (startMin < endMin) {
                    if (!(curHour == startHour && curMin >= startMin && curMin <= endMin)) {
                        return false;
                    }
                } else if (curHour == startHour) {
                    if (curMin > endMin && curMin < startMin) {
                        return false;
                    }
                }
            } else {
                // The quiet period runs past midnight
                if (!((curHour > startHour && curHour <= 23)
                        || (curHour >= 0 && curHour < endHour)
                        || (curHour == startHour && curMin >= startMin)
                        || (curHour == endHour && curMin <= endMin))) {
                    return false;
                }
            }
            // Logs the period that applies and reports quiet time.
            e.f(STRINGS[7], STRINGS[67] + startHour
                    + String.valueOf(startMin) + STRINGS[57] + endHour
                    + String.valueOf(endMin));
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Sets up a WebView for displaying push pages: wide viewport with overview fit, DOM storage
     * and JavaScript on, the text encoding from STRINGS[40], zoom allowed, no cache, and form data
     * and password saving off.
     */
    public static void configureWebSettings(WebSettings ws) {
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName(STRINGS[40]);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11, so on older devices the zoom controls
        // stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
        }
        // LOAD_NO_CACHE makes every load come from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
    }

    /**
     * Removes three JavaScript interface names from the view. STRINGS[53] is removed only from API
     * 11 on; the other two are removed at every level.
     */
    public static void removeJavascriptInterfaces(WebView wv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.removeJavascriptInterface(STRINGS[53]);
        }
        wv.removeJavascriptInterface(STRINGS[51]);
        wv.removeJavascriptInterface(STRINGS[52]);
    }
        
    /**
     * Opens the app's launcher activity in a fresh task. If the package has no launch intent, or
     * the package name is empty, it only logs.
     */
    public static void launchMainActivity(Context context) {        
        PackageManager packageManager = context.getPackageManager();
        // The package name is taken from the application context, which names the same package as
        // the given context.
        String packageName = context.getApplicationContext().getPackageName();
        if (!packageName.isEmpty()) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                e.h(STRINGS[7], STRINGS[38]);
            } else {
                // NEW_TASK is required when starting an activity from a context that is not an
                // activity, and CLEAR_TASK finishes any activities already in that task first.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launchIntent);
            }            
        } else {
            e.h(STRINGS[7], STRINGS[39]);
        }
    }

    /**
     * Collects device details into a JSON string under the keys STRINGS[69] to STRINGS[76]: OS
     * release with SDK level, model, the value from h.a, Build.DEVICE, the channel, the network
     * type, and the registration ID.
     */
    public static String getDeviceInfoJson(Context context, String registrationID) {
        StringBuilder sb = new StringBuilder();
        // The release name and the SDK number are joined into one value, stored under STRINGS[76].
        sb.append(Build.VERSION.RELEASE)
                .append("" + Integer.toString(Build.VERSION.SDK_INT));
        String model = Build.MODEL;
        String imei = h.a(context, STRINGS[73], STRINGS[72]);
        String board = Build.DEVICE;
        String channelUid = JCoreInterface.getChannel();
        // An empty or null channel is replaced by a single space, so the channel key is always
        // present with a non-empty value.
        if (TextUtils.isEmpty(channelUid)) {
            channelUid = " ";
        }
        // getNetworkType never throws and returns STRINGS[50] on failure, so the network key
        // always gets a value.
        String network = PushHelper.getNetworkType(context);
        JSONObject jo = new JSONObject();
        // org.json's put removes a key whose value is null, so a null model or registration ID
        // leaves that key out of the result.
        try {
            jo.put(STRINGS[76], sb.toString())
                    .put(STRINGS[70], model)
                    .put(STRINGS[72], imei)
                    .put(STRINGS[71], board)
                    .put(STRINGS[69], channelUid)
                    .put(STRINGS[75], network)
                    .put(STRINGS[74], registrationID);
        } catch (JSONException e) {
        }
        return jo.toString();
    }
}
