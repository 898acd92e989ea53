// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.api.a_2 (used by
// the bundled PushActions): one pending tag / alias request - sequence, alias, tags, the app's
// callback, start time, type (e: 0 callback request, 1 tags, 2 alias) and action.
package cn.jpush.android.api;

import java.util.Set;

public class a_2 {
    public int sequence;
    public String alias;
    public Set<String> tags;
    public TagAliasCallback callback;
    public long time;
    public int e;
    public int action;

    public a_2(int sequence, Set<String> tags, long time, int type, int action) {
        this.sequence = sequence;
        this.tags = tags;
        this.time = time;
        this.e = type;
        this.action = action;
    }

    public a_2(int sequence, String alias, long time, int type, int action) {
        this.sequence = sequence;
        this.alias = alias;
        this.time = time;
        this.e = type;
        this.action = action;
    }

    public a_2(String alias, Set<String> tags, TagAliasCallback callback, long time, int type, int action) {
        this.alias = alias;
        this.tags = tags;
        this.callback = callback;
        this.time = time;
        this.e = type;
        this.action = action;
    }
}
