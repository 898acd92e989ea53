// Plain stand-in for the Zego Express video SDK's IZegoDestroyCompletionCallback: told once
// ZegoExpressEngine.destroyEngine has finished.
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
