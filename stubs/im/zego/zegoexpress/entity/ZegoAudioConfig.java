// Plain stand-in for the Zego Express video SDK's ZegoAudioConfig: the audio encoding settings
// the app hands to ZegoExpressEngine.setAudioConfig.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioCodecID;

public class ZegoAudioConfig {
    /** Bitrate in kbps. */
    public int bitrate = 48;
    public ZegoAudioCodecID codecID = ZegoAudioCodecID.DEFAULT;
}
