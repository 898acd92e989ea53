// Stand-in for the face-beauty renderer module (the FaceUnity "FURenderer" wrapper the app
// vendored under app.beauty.res). No beauty engine is bundled: processTexture hands the camera
// texture back unchanged, so publishing and preview run without effects. Only the members the
// app calls are here.
package app.beauty.res;

import android.content.Context;

import app.beauty.res.params.BeautyParams;

public class ModuleManager {

    /** Told about face tracking changes; PublishView implements it. */
    public interface RendererListener {
        void onTrackStatusChanged(int type, int status);
    }

    public Context context;
    public boolean createEglContext;
    public int maxFaces;
    public int deviceOrientation;
    public int inputTextureType;
    public int inputImageFormat;
    public int inputImageOrientation;
    public int cameraFacing;
    public BeautyParams beautyParams;
    public Object stickerModule;
    public Object makeupModule;
    public Object bodySlimModule;
    public boolean runBenchmark;
    public RendererListener trackStatusListener;
    /** True between onRenderStart and onRenderStop. */
    public boolean rendering;

    public ModuleManager(Context context, RendererListener listener) {
        this.context = context;
        this.trackStatusListener = listener;
    }

    public void onRenderStart() {
        rendering = true;
    }

    public void onRenderStop() {
        rendering = false;
    }

    /** Returns the texture to send on; without an engine that is the input texture. */
    public int processTexture(int textureId, int width, int height) {
        return textureId;
    }

    public void setDeviceOrientation(int orientation) {
        this.deviceOrientation = orientation;
    }

    /** Skin smoothing level 0 to 5; without an engine it is only kept. */
    public int skinLevel;

    public void setSkinLevel(int level) {
        this.skinLevel = level;
    }

    /** Called after cameraFacing or inputImageOrientation changed; nothing is cached to reset. */
    public void applyCameraChange() {
    }
}
