// Plain stand-in for a JCore SDK internal under the shrunk name cn.jiguang.e.a_2 (used by the
// bundled cn.jiguang.a.a.a.a_2): a(text) turns a raw key into a stable cache key, the MD5 digest
// of its UTF-8 bytes in lower-case hex.
package cn.jiguang.e;

import java.security.MessageDigest;

public class a_2 {
    public static String a(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }
}
