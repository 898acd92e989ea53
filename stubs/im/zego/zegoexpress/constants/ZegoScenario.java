// Plain stand-in for the Zego Express video SDK's ZegoScenario (im.zego.zegoexpress.constants): the
// engine's use case; the app uses GENERAL.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL
}
