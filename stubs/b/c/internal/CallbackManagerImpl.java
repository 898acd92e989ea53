// Plain stand-in for the Facebook SDK's CallbackManagerImpl under its public name
// (b.c.internal.CallbackManagerImpl, which APP creates); the same class as the shrunk b.c.m0.e,
// which it extends.
package b.c.internal;

public class CallbackManagerImpl extends b.c.m0.e {
}
