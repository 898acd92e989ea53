package lib.core.text.util;

import app.util.DebugLog;

/** The app's helpers (app.util.DebugLog) under the name lib.core.text.util.CharStrings. */
public class CharStrings extends DebugLog {
}
