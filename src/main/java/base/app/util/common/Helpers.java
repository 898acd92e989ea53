package base.app.util.common;

import app.util.DebugLog;

/** The app's helpers (app.util.DebugLog) under the name base.app.util.common.Helpers. */
public class Helpers extends DebugLog {
}
