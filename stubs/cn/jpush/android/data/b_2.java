// Plain stand-in for a JPush SDK internal under the shrunk name cn.jpush.android.data.b_2 (used by
// the bundled PushHelper): one received push message. c is its message id, n the target package;
// o, i, j, l, m are its texts and H its extra JSON; a() tells whether extras are present.
package cn.jpush.android.data;

import java.io.Serializable;

public class b_2 implements Serializable {
    public String c = "";
    public String n = "";
    public String o = "";
    public String i = "";
    public String j = "";
    public String l = "";
    public String m = "";
    public String H = "";

    public boolean a() {
        return H != null && H.length() > 0;
    }
}
