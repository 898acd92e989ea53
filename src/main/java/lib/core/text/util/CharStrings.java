package lib.core.text.util;

import app.util.DebugLog;

public class CharStrings extends DebugLog {
}
