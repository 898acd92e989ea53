// Plain stand-in for the FaceUnity beauty SDK's native wrapper (com.faceunity.wrapper.faceunity);
// the SDK is not served and its engine is not rebuilt. It keeps the state the app's calls set.
// fuSetup needs a licence key; none exists here and this stand-in accepts none, so the library
// never reports itself set up and loads no model.
package com.faceunity.wrapper;

public class faceunity {
    public static boolean eglContext = false;
    public static int logLevel = 0;
    public static boolean libraryInit = false;

    public static int fuCreateEGLContext() {
        eglContext = true;
        return 1;
    }

    public static int fuReleaseEGLContext() {
        eglContext = false;
        return 1;
    }

    public static int fuSetLogLevel(int level) {
        logLevel = level;
        return 1;
    }

    /** No version: there is no engine behind this stand-in. */
    public static String fuGetVersion() {
        return "";
    }

    /** The licence key is always refused: the library stays not set up and 0 is returned. */
    public static int fuSetup(byte[] v3data, byte[] authpack) {
        libraryInit = false;
        return 0;
    }

    public static int fuIsLibraryInit() {
        return libraryInit ? 1 : 0;
    }

    /** Loads nothing while the library is not set up (always, here). */
    public static int fuLoadAIModelFromPackage(byte[] data, int type) {
        return libraryInit ? 1 : 0;
    }
}
