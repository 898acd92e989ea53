// Plain stand-in for the JPush SDK's pop-up activity (cn.jpush.android.ui.PopWinActivity, named by
// the bundled PushHelper): an empty Activity.
package cn.jpush.android.ui;

import android.app.Activity;

public class PopWinActivity extends Activity {
}
