// Plain stand-in for the Zego Express video SDK's ZegoEngineProfile: what
// ZegoExpressEngine.createEngine is given (app id and sign, use case, application).
package im.zego.zegoexpress.entity;

import android.app.Application;

import im.zego.zegoexpress.constants.ZegoScenario;

public class ZegoEngineProfile {
    public long appID;
    public String appSign;
    public ZegoScenario scenario = ZegoScenario.GENERAL;
    public Application application;
}
