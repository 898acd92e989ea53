package app.util;

import app.util.DebugLog;

/** The app's helpers (app.util.DebugLog) under the name app.util.Utils. */
public class Utils extends DebugLog {
}
