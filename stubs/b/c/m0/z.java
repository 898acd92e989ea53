// Plain stand-in for the Facebook SDK's Utility under its shrunk name b.c.m0.z: a(x, y) tells
// whether two objects are equal (both null counts as equal).
package b.c.m0;

public class z {
    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
