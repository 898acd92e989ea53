package app.util;

public class DebugLog {
}
