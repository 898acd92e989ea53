// Plain stand-in for the Zego Express video SDK's ZegoVideoBufferType
// (im.zego.zegoexpress.constants): the buffer type for custom video processing; the app uses
// GL_TEXTURE_2D.
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    GL_TEXTURE_2D
}
