// Plain stand-in for the JPush SDK's service entry (cn.jpush.android.service.ServiceInterface, used
// by the bundled PushActions). No push service runs here: push counts as stopped (d is true), so
// requests end at once with JPushInterface.a_2.m; a(...) would hand a request to the service.
package cn.jpush.android.service;

import android.content.Context;

import java.util.Set;

public class ServiceInterface {
    public static boolean d(Context context) {
        return true;
    }

    public static void a(Context context, String alias, Set<String> tags, long rid, cn.jpush.android.api.a_2 request) {
        d.a().a(context, cn.jpush.android.api.JPushInterface.a_2.m, rid, request);
    }
}
