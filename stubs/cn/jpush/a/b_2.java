// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.a.b_2 (used by the
// bundled PushActions): one request message to the push server - command, version, request id,
// app key and JSON body.
package cn.jpush.a;

public class b_2 {
    public final int command;
    public final int version;
    public final long rid;
    public final String appKey;
    public final String content;

    public b_2(int command, int version, long rid, String appKey, String content) {
        this.command = command;
        this.version = version;
        this.rid = rid;
        this.appKey = appKey;
        this.content = content;
    }

    @Override
    public String toString() {
        return "[" + command + "/" + version + " rid=" + rid + "] " + content;
    }
}
