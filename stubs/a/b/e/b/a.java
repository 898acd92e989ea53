// Stand-in for the support library's ContextCompat under its other shrunk name a.b.e.b.a
// (WebPanel). Same members as a_2, which it extends.
package a.b.e.b;

public class a extends a_2 {
}
