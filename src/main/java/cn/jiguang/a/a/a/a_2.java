/*
 * Keeps a map from derived keys to the last time each was recorded, held in memory and saved as a
 * serialized HashMap file in the app's cache directory. a(Context, String) stamps a key with the
 * current time and rewrites the whole file. b(Context, String) tells whether a key is due: either
 * it was never recorded, or it was last recorded longer ago than an interval from
 * cn.jiguang.a.b.a_2.e. Both public calls first run the private loader, which reads the file once,
 * on the first call with a non-null Context. A shared instance comes from a(), and the static
 * block fills the string table z used for the file name and log text.
 */
package cn.jiguang.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import app.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class a_2 {

    public static final String[] z;
    /**
     * The shared instance, created on the first call to a().
     */
    public static a_2 b_4;
    public static final Object c;
    public HashMap<String, Long> a = null;
    public File d_3 = null;

    /**
     * Returns the shared instance, building it under lock c when none exists yet.
     */
    public static a_2 a() {
        if (b_4 == null) {
            synchronized (c) {
                b_4 = new a_2();
            }
        }
        return b_4;
    }

    /**
     * Makes sure the map exists, then reads the file only while d_3 is unset and a Context is
     * given, so later calls skip the disk. d_3 is set before the read, so a failed read is logged
     * once, not retried, and the empty map is kept.
     */
    private void b(Context context) {
        if (a == null)
            a = new HashMap<String, Long>();

        if (d_3 == null && context != null) {
            d_3 = new File(context.getCacheDir(), z[1]);
            try {
                if ((d_3 == null) || (a == null))
                    return;
                if (d_3.exists()) {
                    FileInputStream fin = new FileInputStream(d_3);
                    ObjectInputStream ois = new ObjectInputStream(fin);
                    // Replaces the in-memory map with the file's contents as a whole.
                    a = (HashMap<String, Long>) ois.readObject();
                    ois.close();
                }
            } catch (Exception e) {
                cn.jiguang.c.d.i(z[2], new StringBuilder(z[0]).append(e.toString()).toString());
            }
        }
    }

    /**
     * An empty or null key only triggers loading. The key is passed through cn.jiguang.e.a_2.a, as
     * in b(Context, String), so stored and looked-up keys agree. If no Context was ever given, d_3
     * stays null and the stamp lives only in memory.
     */
    public final void a(Context context, String keyRaw) {
        b(context);
        if (TextUtils.isEmpty(keyRaw)) {
            return;
        }

        String key = cn.jiguang.e.a_2.a(keyRaw);

        // Overwrites any earlier time for the same key.
        a.put(key, System.currentTimeMillis());
        try {
            if ((d_3 == null) || (a == null))
                return;
            // The whole map is rewritten on every stamp, not just the changed entry.
            FileOutputStream fos = new FileOutputStream(d_3);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(a);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            cn.jiguang.c.d.i(z[2], new StringBuilder(z[3]).append(e.toString()).toString());
        }
    }

    /**
     * Returns true for an empty key or a key never recorded; otherwise the result depends on
     * elapsed time. For example, with an interval of 3600000, last 1000 and now 3601500, the gap
     * is 3600500, which is greater, so the result is true; at now 3601000 the gap equals the
     * interval and the result is false.
     */
    public final boolean b(Context context, String keyRaw) {
        b(context);
        if (TextUtils.isEmpty(keyRaw)) {
            return true;
        }
        String key = cn.jiguang.e.a_2.a(keyRaw);
        Long lastTimestamp = a.get(key);
        if (lastTimestamp == null) {
            String tag = z[2];
            DebugLog.appendLog(new StringBuilder(z[7]).append(key), z[5], tag);
            return true;
        }

        long now = System.currentTimeMillis();
        long last = lastTimestamp;
        long interval = cn.jiguang.a.b.a_2.e(context);

        cn.jiguang.c.d.c(z[2], new StringBuilder(z[7]).append(key)
                .append(z[8]).append(now)
                .append(z[4]).append(last)
                .append(z[6]).append(interval).toString());

        // A zero interval means a recorded key is never due again.
        if (interval == 0) {
            return false;
        }
        return now - last > interval;
    }

    public static long a(Context context) {
        return cn.jiguang.a.b.a_2.e(context);
    }

    // decodes the string table
    static {
        // Each outer pass turns encoded into chars, XORs each char with a key chosen by its
        // position mod 5, passes the result through DebugLog.text and stores it at strings[index].
        // state starts at -1, and the switch advances state and index so the nine slots fill in
        // order, 0 through 8.
        String[] strings = new String[9];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int k = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = k % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 26 : 39 : 1 : 29 : 125));
                        k++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = k;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String decoded = DebugLog.text(chars);
                    // Filling slot 8 assigns z, b_4 and the lock c and leaves the loop; this is
                    // the only place the final fields z and c get values.
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            state = 3;
                            index = 4;
                            break;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            strings[index] = decoded;
                            encoded = "";
                            state = 5;
                            index = 6;
                            break;
                        case 5:
                            strings[index] = decoded;
                            encoded = "";
                            state = 6;
                            index = 7;
                            break;
                        case 6:
                            strings[index] = decoded;
                            index = 8;
                            encoded = "";
                            state = 7;
                            break;
                        case 7:
                            strings[index] = decoded;
                            z = strings;
                            b_4 = null;
                            c = new Object();
                            break outer;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }
}
