package b.a.a.a;

import app.util.DebugLog;

public class a_2 extends DebugLog {
}
