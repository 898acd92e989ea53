// Plain stand-in for the Zego Express video SDK's ZegoCapturePipelineScaleMode
// (im.zego.zegoexpress.constants): where capture scaling happens; the app uses POST.
package im.zego.zegoexpress.constants;

public enum ZegoCapturePipelineScaleMode {
    POST
}
