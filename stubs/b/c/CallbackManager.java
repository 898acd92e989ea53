// Plain stand-in for the Facebook SDK's CallbackManager (b.c.CallbackManager, shrunk name kept by
// the app): routes activity results to the callbacks registered for their request codes. The
// stand-in's implementation is b.c.m0.e (b.c.internal.CallbackManagerImpl).
package b.c;

public interface CallbackManager {
}
