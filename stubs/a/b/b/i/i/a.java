// Stand-in for the support library's DrawableCompat under its other shrunk name a.b.b.i.i.a
// (WebPanel): b(drawable) wrap, a(drawable, color) setTint. Same members as a_2, which it extends.
package a.b.b.i.i;

public class a extends a_2 {
}
