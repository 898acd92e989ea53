package app.util;

import app.util.DebugLog;

public class Utils extends DebugLog {
}
