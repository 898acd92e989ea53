// Plain stand-in for the Zego Express video SDK's engine (im.zego.zegoexpress.ZegoExpressEngine).
// The SDK and its cloud are not served or rebuilt: no audio or video is captured, sent or played.
// The engine keeps the state the app's calls set (room logged in, stream published, streams
// played, preview, mute flags, configs) and reports through the IZegoEventHandler the app
// registered the states that follow from them, posted on the main thread as the SDK does:
// loginRoom gives CONNECTING then CONNECTED, logoutRoom DISCONNECTED; startPublishingStream gives
// PUBLISH_REQUESTING then PUBLISHING, stopPublishingStream NO_PUBLISH; startPlayingStream gives
// PLAY_REQUESTING then PLAYING, stopPlayingStream NO_PLAY. Publishing or playing outside a room
// ends at once in NO_PUBLISH / NO_PLAY with an error code. Nothing is reported once the engine is
// destroyed.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoWatermark;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ZegoExpressEngine {
    /** Error code reported when a stream is published outside a room. */
    public static final int ERROR_PUBLISH_NOT_IN_ROOM = 1003001;
    /** Error code reported when a stream is played outside a room. */
    public static final int ERROR_PLAY_NOT_IN_ROOM = 1004001;

    public static ZegoExpressEngine engine = null;

    public final ZegoEngineProfile profile;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public IZegoEventHandler eventHandler;
    public IZegoCustomVideoProcessHandler customVideoProcessHandler;
    public ZegoCustomVideoProcessConfig customVideoProcessConfig;
    public boolean customVideoProcessing = false;
    public boolean soundLevelMonitor = false;

    public String roomID = null;
    public ZegoUser user = null;
    public String roomToken = "";
    public ZegoRoomState roomState = ZegoRoomState.DISCONNECTED;

    public String publishStreamID = null;
    public ZegoPublisherState publisherState = ZegoPublisherState.NO_PUBLISH;
    public boolean publishDirectToCDN = false;
    public ZegoCDNConfig publishCDNConfig = null;
    public ZegoCanvas previewCanvas = null;
    public ZegoWatermark watermark = null;
    public boolean watermarkInPreview = false;
    public ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    public ZegoAudioConfig audioConfig = new ZegoAudioConfig();
    public ZegoVideoMirrorMode mirrorMode = ZegoVideoMirrorMode.NO_MIRROR;
    public ZegoOrientation appOrientation = ZegoOrientation.ORIENTATION_0;
    public ZegoCapturePipelineScaleMode capturePipelineScaleMode = null;
    public boolean frontCamera = true;
    public boolean hardwareEncoder = false;
    public boolean hardwareDecoder = false;
    public int captureVolume = 100;
    public boolean audioCaptureDevice = true;
    public boolean microphoneMuted = false;

    /** Streams being played (requested or playing), by stream id. */
    public HashMap<String, ZegoCanvas> playingStreams = new HashMap<String, ZegoCanvas>();
    public HashMap<String, ZegoPlayerConfig> playerConfigs = new HashMap<String, ZegoPlayerConfig>();
    public HashMap<String, Boolean> playAudioMuted = new HashMap<String, Boolean>();
    public HashMap<String, Boolean> playVideoMuted = new HashMap<String, Boolean>();
    public HashMap<String, int[]> playBufferRanges = new HashMap<String, int[]>();

    public ZegoExpressEngine(ZegoEngineProfile profile) {
        this.profile = profile;
    }

    /** Creates the one engine; while it exists, the existing engine is handed back. */
    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile);
            engine.eventHandler = eventHandler;
        }
        return engine;
    }

    /** Drops the engine and every event not yet delivered; the callback, if any, is then told. */
    public static void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        if (engine != null) {
            engine.mainHandler.removeCallbacksAndMessages(null);
            engine.eventHandler = null;
            engine = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDestroyCompletion();
                }
            });
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Hands an event to the registered handler on the main thread, unless the engine is gone. */
    public void report(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (engine == ZegoExpressEngine.this && handler != null) {
                    event.deliver(handler);
                }
            }
        });
    }

    public interface Event {
        void deliver(IZegoEventHandler handler);
    }

    public void reportRoomState(final String room, final ZegoRoomState state, final int errorCode) {
        report(new Event() {
            @Override
            public void deliver(IZegoEventHandler handler) {
                handler.onRoomStateUpdate(room, state, errorCode, new JSONObject());
            }
        });
    }

    public void reportPublisherState(final String streamID, final ZegoPublisherState state, final int errorCode) {
        report(new Event() {
            @Override
            public void deliver(IZegoEventHandler handler) {
                handler.onPublisherStateUpdate(streamID, state, errorCode, new JSONObject());
            }
        });
    }

    public void reportPlayerState(final String streamID, final ZegoPlayerState state, final int errorCode) {
        report(new Event() {
            @Override
            public void deliver(IZegoEventHandler handler) {
                handler.onPlayerStateUpdate(streamID, state, errorCode, new JSONObject());
            }
        });
    }

    // ---- room ----

    public void loginRoom(String roomID, ZegoUser user) {
        loginRoom(roomID, user, null);
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        this.roomID = roomID;
        this.user = user;
        this.roomToken = config == null ? "" : config.token;
        roomState = ZegoRoomState.CONNECTING;
        reportRoomState(roomID, ZegoRoomState.CONNECTING, 0);
        roomState = ZegoRoomState.CONNECTED;
        reportRoomState(roomID, ZegoRoomState.CONNECTED, 0);
    }

    /** Leaves the room: its published and played streams stop, then the room disconnects. */
    public void logoutRoom() {
        if (roomID == null) {
            return;
        }
        stopPublishingStream();
        for (String streamID : new ArrayList<String>(playingStreams.keySet())) {
            stopPlayingStream(streamID);
        }
        String room = roomID;
        roomID = null;
        user = null;
        roomToken = "";
        roomState = ZegoRoomState.DISCONNECTED;
        reportRoomState(room, ZegoRoomState.DISCONNECTED, 0);
    }

    public void renewToken(String roomID, String token) {
        if (roomID != null && roomID.equals(this.roomID)) {
            this.roomToken = token;
        }
    }

    // ---- publishing ----

    public void startPublishingStream(String streamID) {
        if (roomState != ZegoRoomState.CONNECTED) {
            publisherState = ZegoPublisherState.NO_PUBLISH;
            reportPublisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_PUBLISH_NOT_IN_ROOM);
            return;
        }
        if (streamID.equals(publishStreamID)) {
            return;
        }
        if (publishStreamID != null) {
            stopPublishingStream();
        }
        publishStreamID = streamID;
        publisherState = ZegoPublisherState.PUBLISH_REQUESTING;
        reportPublisherState(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0);
        publisherState = ZegoPublisherState.PUBLISHING;
        reportPublisherState(streamID, ZegoPublisherState.PUBLISHING, 0);
    }

    /** Stops the published stream; nothing happens (and nothing is reported) when none is. */
    public void stopPublishingStream() {
        if (publishStreamID == null) {
            return;
        }
        String streamID = publishStreamID;
        publishStreamID = null;
        publisherState = ZegoPublisherState.NO_PUBLISH;
        reportPublisherState(streamID, ZegoPublisherState.NO_PUBLISH, 0);
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        publishDirectToCDN = enable;
        publishCDNConfig = config;
    }

    public void startPreview(ZegoCanvas canvas) {
        previewCanvas = canvas;
    }

    public void stopPreview() {
        previewCanvas = null;
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        videoConfig = config;
    }

    public ZegoVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible) {
        this.watermark = watermark;
        this.watermarkInPreview = isPreviewVisible;
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public void setAppOrientation(ZegoOrientation orientation) {
        this.appOrientation = orientation;
    }

    public void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode) {
        this.capturePipelineScaleMode = mode;
    }

    public void useFrontCamera(boolean enable) {
        this.frontCamera = enable;
    }

    public void enableHardwareEncoder(boolean enable) {
        this.hardwareEncoder = enable;
    }

    public void setCaptureVolume(int volume) {
        this.captureVolume = volume;
    }

    public void enableAudioCaptureDevice(boolean enable) {
        this.audioCaptureDevice = enable;
    }

    public void muteMicrophone(boolean mute) {
        this.microphoneMuted = mute;
    }

    public void startSoundLevelMonitor() {
        soundLevelMonitor = true;
    }

    public void stopSoundLevelMonitor() {
        soundLevelMonitor = false;
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
        customVideoProcessing = enable;
        customVideoProcessConfig = config;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        customVideoProcessHandler = handler;
    }

    /** The texture of the last processed frame handed back (PublishView's video process handler). */
    public int processedTextureID = -1;

    /** No video is captured or sent, so a processed frame goes nowhere; only its texture is kept. */
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
        processedTextureID = textureID;
    }

    // ---- playing ----

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        if (roomState != ZegoRoomState.CONNECTED) {
            reportPlayerState(streamID, ZegoPlayerState.NO_PLAY, ERROR_PLAY_NOT_IN_ROOM);
            return;
        }
        boolean started = playingStreams.containsKey(streamID);
        playingStreams.put(streamID, canvas);
        playerConfigs.put(streamID, config);
        if (started) {
            return;
        }
        reportPlayerState(streamID, ZegoPlayerState.PLAY_REQUESTING, 0);
        reportPlayerState(streamID, ZegoPlayerState.PLAYING, 0);
    }

    /** Stops a played stream; nothing happens (and nothing is reported) when it is not played. */
    public void stopPlayingStream(String streamID) {
        if (!playingStreams.containsKey(streamID)) {
            return;
        }
        playingStreams.remove(streamID);
        playerConfigs.remove(streamID);
        reportPlayerState(streamID, ZegoPlayerState.NO_PLAY, 0);
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        playAudioMuted.put(streamID, mute);
    }

    public void mutePlayStreamVideo(String streamID, boolean mute) {
        playVideoMuted.put(streamID, mute);
    }

    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
        playBufferRanges.put(streamID, new int[]{minBufferInterval, maxBufferInterval});
    }

    public void enableHardwareDecoder(boolean enable) {
        this.hardwareDecoder = enable;
    }
}
