// Plain stand-in for the KSY statistics library's context holder
// (com.ksy.statlibrary.util.ContextUtil): getContext() hands back the application context,
// taken from the app's Application (tv.solvolor.J1.APP.application).
package com.ksy.statlibrary.util;

import android.content.Context;

import tv.solvolor.J1.APP;

public class ContextUtil {
    public static Context getContext() {
        return APP.application;
    }
}
