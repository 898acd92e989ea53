// Plain stand-in for the Facebook SDK's FacebookCallback under its shrunk name b.c.g: the result
// callback a share dialog is registered with. The app's callback handles no result, and this
// stand-in never produces one.
package b.c;

public interface g<T> {
}
