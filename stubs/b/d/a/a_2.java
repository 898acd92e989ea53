// Plain stand-in for the FaceUnity beauty SDK's renderer state under its shrunk name b.d.a.a_2:
// C is the "library set up" flag the app sets from faceunity.fuIsLibraryInit.
package b.d.a;

public class a_2 {
    public static boolean C = false;
}
