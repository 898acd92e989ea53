// Plain stand-in for a JPush SDK internal: the tag and alias checks under the shrunk name
// cn.jpush.android.d.g (used by the bundled PushActions). A tag or alias is valid when it is not
// empty, holds no white space and is at most 40 bytes in UTF-8; at most 1000 tags are allowed.
// a(tags) and b(alias) answer 0 or an error code, a(tag) whether one tag is valid.
package cn.jpush.android.d;

import java.util.Set;

public class g {
    public static final int TAG_INVALID = 10;
    public static final int TOO_MANY_TAGS = 11;
    public static final int ALIAS_INVALID = 12;

    public static boolean a(String tag) {
        if (tag == null || tag.length() == 0) {
            return false;
        }
        for (int i = 0; i < tag.length(); i++) {
            if (Character.isWhitespace(tag.charAt(i))) {
                return false;
            }
        }
        try {
            return tag.getBytes("UTF-8").length <= 40;
        } catch (java.io.UnsupportedEncodingException e) {
            return false;
        }
    }

    public static int a(Set<String> tags) {
        if (tags == null) {
            return 0;
        }
        if (tags.size() > 1000) {
            return TOO_MANY_TAGS;
        }
        for (String tag : tags) {
            if (!a(tag)) {
                return TAG_INVALID;
            }
        }
        return 0;
    }

    public static int b(String alias) {
        if (alias == null || alias.length() == 0) {
            return 0;
        }
        return a(alias) ? 0 : ALIAS_INVALID;
    }
}
