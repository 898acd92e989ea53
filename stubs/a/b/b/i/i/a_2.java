// Stand-in for a shrunk SDK helper class a.b.b.i.i.a_2. The app calls it for:
// - the FaceUnity beauty SDK: a() is the licence key source and a(context, path, type) loads an
//   AI model bundle. No licence key exists here and none is made: a() hands back an empty key,
//   which the FaceUnity stand-in (com.faceunity.wrapper.faceunity.fuSetup) refuses;
// - the Facebook share SDK's dialog presenter (see b.c.*): a(feature) says whether a web fallback
//   dialog can be shown, a(appCall, exception) records an error result on an app call.
package a.b.b.i.i;

import android.content.Context;

import com.faceunity.wrapper.faceunity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 {
    /** The FaceUnity licence key. There is none: an empty key, which fuSetup never accepts. */
    public static byte[] a() {
        return new byte[0];
    }

    /**
     * Reads the model bundle from the assets and hands it to the FaceUnity engine. False when the
     * asset cannot be read or the engine does not load it.
     */
    public static boolean a(Context context, String bundlePath, int type) {
        InputStream is = null;
        try {
            is = context.getAssets().open(bundlePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return faceunity.fuLoadAIModelFromPackage(out.toByteArray(), type) == 1;
        } catch (IOException e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** A web fallback needs the Facebook web dialog, which is not available here. */
    public static boolean a(b.c.m0.f feature) {
        return false;
    }

    /** Records the exception as the app call's error result. */
    public static void a(b.c.m0.a_2 appCall, b.c.k exception) {
        appCall.d = exception;
    }
}
