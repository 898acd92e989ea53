// Plain stand-in for the JPush SDK's message activity (cn.jpush.android.ui.PushActivity, named by
// the bundled PushHelper): an empty Activity.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
