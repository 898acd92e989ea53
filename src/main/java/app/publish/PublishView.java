/*
 * A camera publishing panel: an absolute layout that holds the camera preview, a bitrate label, a
 * sound-level bar and a start countdown, and drives the shared Zego engine in app.zegoEngine to
 * capture and push one stream to a room server over RTMP. initViews builds the child views, calls
 * startEngine (engine config, optional face renderer and accelerometer for role "LA", custom video
 * processing, preview) and registers five local broadcast receivers. chatStartReceiver leads to
 * publishStream, which builds the RTMP URL, starts publishing direct to CDN and starts a stats
 * timer, while zegoEventHandler and chatStopReceiver lead to stopPublishingStream. State is shared
 * through app.chatData.config, where audioUrl "0" means not publishing, "1" means a publish was
 * requested after the countdown and "9" means the engine reports publishing. stopPublish undoes
 * initViews and startEngine, and unregisters the receivers.
 */
package app.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoWatermark;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY_TOP;

import app.beauty.res.ModuleManager;
import app.beauty.res.params.BeautyParams;
import app.beauty.res.util.BeautyLog;
import app.chat.ui.ChatOverlayView;
import app.model.ChatMessage;

/**
 * Implements ModuleManager.RendererListener because startEngine sets itself as the face renderer's
 * trackStatusListener, and SensorEventListener for the accelerometer registered for role "LA".
 */
public class PublishView  extends AbsoluteLayout_V1 implements ModuleManager.RendererListener, SensorEventListener {
    //region ==============OBJECT & DATA==============
    public APP                  app                 = null;

    /**
     * Stay -1 until the first resize that finds a preview texture stores the panel size.
     */
    public int                  viewWidth		    = -1;
    public int                  viewHeight          = -1;

    /**
     * Position of this panel in its parent; updateBitrateLabel also offsets the bitrate label from
     * it.
     */
    public int                  posX                = 0;
    public int                  posY                = 0;

    /**
     * Slot index parsed from the STAT extra in chatStartReceiver and used to index the video slot
     * messages list; stopPublish resets it to 0.
     */
    public int                  streamStatus        = 0;
    /**
     * Sum of video and audio kbps from the last quality callback, shown by updateBitrateLabel.
     */
    public int                  bitrateKbps         = 0;

    /**
     * In bits per second; updateEncodeConfig scales it per chat mode and divides by 1000 to get
     * the kbps value the engine expects.
     */
    public int                  maxBitrate          = 750000;
    /**
     * Copied into videoConfig.fps by every updateEncodeConfig call.
     */
    public int                  frameRate           = 15;

    /**
     * True from publishStream (or earlier, from chatStartReceiver, to block a second start) until
     * stopPublishingStream or stopPublish.
     */
    public boolean              publishing          = false;
    /**
     * Set only in startEngine when a camera or microphone permission is granted; every engine
     * event callback returns early while it is false.
     */
    public boolean              engineStarted       = false;
    public boolean              previewStarted      = false;
    public TextureView          previewTexture      = null;
    public ZegoVideoConfig	    videoConfig	        = null;
    public String               streamId            = null;
    public TextView             bitrateText         = null;
    public AbsoluteLayout_V1    bitrateLayout       = null;
    /**
     * Holds the 60 dip countdown digits; it is not added here but moved into app.overlayLayout by
     * showCountdown.
     */
    public TextView             countdownText       = null;
    /**
     * Counts down from 10; -1 means no countdown is running, which is the only state in which
     * showCountdown starts a new one.
     */
    public int                  countdownValue      = 10;

    /**
     * Non-null only while the accelerometer listener is registered, which happens for role "LA"
     * and is undone in stopPublish.
     */
    public SensorManager        sensorManager;
    /**
     * Captured sound level as a fraction, the engine level divided by 100.
     */
    public float                soundLevel;

    //region ===========START ENGINE===========
    public IZegoEventHandler zegoEventHandler = new IZegoEventHandler() {
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            if (!engineStarted)
                return;

            String str = "onPublisherStateUpdate(streamID=" + streamID + ", state=" + state + ", errorCode=" + errorCode + ", extendedData=" + extendedData + ");";

            // REQUESTING changes nothing; the other two states update audioUrl and tell listeners
            // of CHANGE_CAM_STAT_ACTION about the camera state.
            switch (state) {
                case PUBLISHING:
                    Toast.makeText(getContext(), "開始直播", Toast.LENGTH_SHORT).show();
                    // "9" marks the stream live; countdown, updateMicrophone, updateBitrateLabel
                    // and StatusTask treat "1" and "9" as publishing requested or live.
                    app.chatData.config.audioUrl="9";

                    Intent Intent_ChangeCameraStat = new Intent("CHANGE_CAM_STAT_ACTION");
                    Intent_ChangeCameraStat.putExtra("STAT", "");
                    Intent_ChangeCameraStat.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(Intent_ChangeCameraStat);
                    break;
                case PUBLISH_REQUESTING:
                    break;
                // NO_PUBLISH reports STAT "ERR" for this room, then stopPublishingStream sets
                // audioUrl to "0" again, sends a second broadcast and stops the stats timer.
                case NO_PUBLISH:
                    app.chatData.config.audioUrl="0";

                    Intent Intent_ChangeCameraStat2 = new Intent("CHANGE_CAM_STAT_ACTION");
                    Intent_ChangeCameraStat2.putExtra("CHATNU", chatNumber);
                    Intent_ChangeCameraStat2.putExtra("STAT", "ERR");
                    Intent_ChangeCameraStat2.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(Intent_ChangeCameraStat2);

                    stopPublishingStream();
                    break;
            }

            // For these two error codes a failed publish is retried: scheduleRefresh calls
            // publishStream again after 1.5 s, which rebuilds the URL and a new stream id.
            switch (errorCode) {
                case 1003021:
                case 1003029:
                    if (state == ZegoPublisherState.NO_PUBLISH) {
                        scheduleRefresh();
                    }
                    break;
            }

        }

        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            if (!engineStarted)
                return;

            String str = "onPublisherQualityUpdate(streamID=" + streamID + ", quality=" + quality.toString() + ")";
            // Fractions are truncated after adding, e.g. 420.7 + 47.9 = 468.6 gives 468; the label
            // shows it only at its next refresh.
            bitrateKbps = (int) (quality.videoKBPS + quality.audioKBPS);
        }

        @Override
        public void onPublisherRelayCDNStateUpdate(String streamID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {
            if (!engineStarted)
                return;

            String str = "public void onPublisherRelayCDNStateUpdate(){:streamID::"+streamID;

        }

        @Override
        public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {
            if (!engineStarted)
                return;

            String str ="public void onPublisherVideoSizeChanged(){:width::"+width+":height:"+height;
        }

        @Override
        public void onPublisherCapturedAudioFirstFrame() {
            if (!engineStarted)
                return;

        }

        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {
            if (!engineStarted)
                return;

        }

        @Override
        public void onPublisherRenderVideoFirstFrame(ZegoPublishChannel channel) {
            if (!engineStarted)
                return;

        }

        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            if (!engineStarted)
                return;

            // The engine level is divided by 100, so a level of 40 becomes 0.4.
            PublishView.this.soundLevel = soundLevel / 100;

            // Filled height in pixels, e.g. a 600 px tall panel at 0.4 gives 240.
            float scaledVolume = getLayoutParams().height * PublishView.this.soundLevel;

            float width = VOLUME_BAR_WIDTH * APP.density;

            // volumeLayout covers only the bottom scaledVolume pixels; the bar inside it is
            // shifted up by the unfilled height (-360 in the example) and keeps the full panel
            // height, so the image stays aligned with the panel while its lower part fills the
            // layout.
            app.setBounds(volumeBar, 0, (int)-(getLayoutParams().height - scaledVolume), (int)width, getLayoutParams().height);
            app.setBounds(volumeLayout, 0, (int)(getLayoutParams().height - scaledVolume), (int)width, (int)scaledVolume);
        }

        @Override
        public void onDeviceError(int errorCode, String deviceName) {
            if (!engineStarted)
                return;

            String str = "onDeviceError(errorCode= " + errorCode + ", deviceName=" + deviceName + ")";

            // Only 1006003 triggers an action: checkPermissions runs 5 s later to restart the
            // preview or ask for permissions; the other listed codes are ignored.
            switch (errorCode) {
                case 1006001:
                case 1006002:
                case 1006004:
                case 1006005:
                case 1006006:
                case 1006007:
                case 1006008:
                    break;
                case 1006003:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPermissions();
                        }
                    }, 5000);
                    break;
                case 1006031:
                case 1006032:
                    break;
            }
        }
    };
    //endregion

    //region ===========TIMER===========
    public Timer            statsTimer		    = null;
    /**
     * Recreated on every startEngine call; stopPublish clears it, and StatusTask stops
     * rescheduling itself once it is null.
     */
    public Handler          handler;
    //endregion
    //endregion

    //region ====================DELEGATE====================
    @Override
    public void onTrackStatusChanged(int type, int status) {
        String str = "onTrackStatusChanged(type:" + type + " status:" + status;
    }
    //endregion

    //region ===========MAIN  METHOD===========
    public void startEngine(){

        // A new Handler replaces any earlier one each time, before the version check, so
        // scheduleRefresh and the device error retry have one even below API 16.
        handler = new Handler();

        // Below API 16 nothing is configured and engineStarted stays false.
        int minVersion = Build.VERSION_CODES.JELLY_BEAN; //ICE_CREAM_SANDWICH
        int version = android.os.Build.VERSION.SDK_INT;
        if (version < minVersion) {
            return;
        }

        //region ==============INIT ENGINE==============
        ///Config video
        videoConfig = new ZegoVideoConfig();
        app.zegoEngine.setVideoConfig(videoConfig);

        ///Config Audio
        ZegoAudioConfig audioConfig = new ZegoAudioConfig();
        // Audio at 48 kbps with the default codec.
        audioConfig.bitrate = 48;
        audioConfig.codecID = ZegoAudioCodecID.DEFAULT;
        app.zegoEngine.setAudioConfig(audioConfig);

        app.zegoEngine.enableHardwareEncoder(true);

        // Mirroring set here is overridden by applyCameraFacing according to the chosen camera.
        app.zegoEngine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);

        // Capture volume 150 together with enabling the capture device; stopPublish disables the
        // device again.
        app.zegoEngine.setCaptureVolume(150);
        app.zegoEngine.enableAudioCaptureDevice(true);
        //endregion

        //region ==============FACE==============
        if (app.chatData.config.role.equalsIgnoreCase("LA")) {
            // The face renderer is created once and kept on app, so later calls reuse it with any
            // changes made since.
            if (app.faceRenderer==null) {
                Context mContext = getContext().getApplicationContext();
                Boolean isCreateEglContext = true;
                int maxFaces = 4;
                int inputImageFormat = 0;
                int inputTextureType = 0;
                // Initial input orientation 270 with cameraFacing 1, the front camera;
                // applyCameraFacing compares against these to decide whether the renderer must be
                // told of a camera change.
                int inputImageOrientation = 270;
                int deviceOrientation = 180;
                int cameraType = 1;
                boolean isRunBenchmark = false;
                boolean isCreateSticker = false;
                boolean isCreateMakeup = false;
                boolean isCreateBodySlim = false;
                app.faceRenderer = new ModuleManager(mContext, null);
                app.faceRenderer.createEglContext = isCreateEglContext;
                app.faceRenderer.maxFaces = maxFaces;
                app.faceRenderer.deviceOrientation = deviceOrientation;
                app.faceRenderer.inputTextureType = inputTextureType;
                app.faceRenderer.inputImageFormat = inputImageFormat;
                app.faceRenderer.inputImageOrientation = inputImageOrientation;
                app.faceRenderer.cameraFacing = cameraType;
                app.faceRenderer.beautyParams = new BeautyParams();
                app.faceRenderer.stickerModule = null;
                app.faceRenderer.makeupModule = null;
                app.faceRenderer.bodySlimModule = null;
                app.faceRenderer.runBenchmark = isRunBenchmark;
                // Routes the renderer's tracking status to onTrackStatusChanged.
                app.faceRenderer.trackStatusListener = this;
                BeautyLog.debug("FURenderer", "FURenderer fields. isCreateEglContext: " + isCreateEglContext
                        + ", maxFaces: " + maxFaces
                        + ", inputTextureType: " + inputTextureType
                        + ", inputImageFormat: " + inputImageFormat
                        + ", inputImageOrientation: " + inputImageOrientation
                        + ", deviceOrientation: " + deviceOrientation
                        + ", cameraType: " + cameraType
                        + ", isRunBenchmark: " + isRunBenchmark
                        + ", isCreateSticker: " + isCreateSticker
                        + ", isCreateMakeup: " + isCreateMakeup
                        + ", isCreateBodySlim: " + isCreateBodySlim);
            }

            // The overlay is created once at full screen size in the loading activity's root
            // layout, while applySkin runs on every call so it follows the current renderer.
            if (app.resizableOverlay==null) {
                app.resizableOverlay = new ResizableOverlay(app.loadingActivity);
                app.loadingActivity.rootLayout.addView(app.resizableOverlay);
                app.resizableOverlay.resize(0,0,app.loadingActivity.screenWidth,app.loadingActivity.screenHeight);
            }
            if (app.resizableOverlay!=null) {
                app.resizableOverlay.applySkin(app.faceRenderer);
            }

            // On the first start the renderer assumes orientation 0 until onSensorChanged reports
            // the device orientation.
            if (!engineStarted)
                app.faceRenderer.setDeviceOrientation(0);

            // The null check registers the accelerometer once per start; stopPublish unregisters
            // it and clears the field.
            if (sensorManager == null) {
                sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        //endregion

        //region ==============就緒==============
        app.zegoEngine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {

            @Override
            public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
                super.onCapturedUnprocessedTextureData(textureID, width, height, referenceTimeMillisecond, channel);
                int newTextureID = app.faceRenderer.processTexture(textureID, width, height);
                int processedTextureID = newTextureID;
                app.zegoEngine.sendCustomVideoProcessedTextureData(processedTextureID, width, height, referenceTimeMillisecond);
            }


            @Override
            public void onStart(ZegoPublishChannel channel) {
                super.onStart(channel);
                // SDK 开始callback
                app.faceRenderer.onRenderStart();
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                super.onStop(channel);
                app.faceRenderer.onRenderStop();
                // SDK 停止callback
            }

            @Override
            public SurfaceTexture getCustomVideoProcessInputSurfaceTexture(int textureWidth, int textureHeight, ZegoPublishChannel channel) {
                return super.getCustomVideoProcessInputSurfaceTexture(textureWidth, textureHeight, channel);
            }
        });
        //endregion

        //region ============PERMISSION============
        boolean isCameraAuth = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean isMicrophoneAuth = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (isCameraAuth || isMicrophoneAuth){
            engineStarted = true;
            // stage 0 selects the front camera in applyCameraFacing; sendDelay is the flash value
            // updateFlash reads.
            app.chatData.config.stage=0;
            app.chatData.config.sendDelay = 0;
            app.zegoEngine.setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode.POST);


            // The preview fills previewTexture with aspect fill, cropping any part that does not
            // fit.
            ZegoCanvas previewCanvas = new ZegoCanvas(previewTexture);
            previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL;
            app.zegoEngine.startPreview(previewCanvas);

            // The watermark here uses the engine's current encode size, because updateEncodeConfig
            // has not run yet on this path; resize and publishStream apply the room's encode
            // settings later.
            applyCameraFacing();
            updateFlash();
            updateMicrophone();
            setCameraWatermark();
            checkEngine();
            updateBitrateLabel();
            // Without a granted permission none of these run, and startPublishing shows a toast.
            previewStarted = true;
        }
        //endregion
    }

    /**
     * stage 1 selects the back camera without mirroring; any other value selects the front camera
     * mirrored both in preview and stream.
     */
    public void applyCameraFacing() {
        String msg = ":public void SET_SWITCH(){::_APP._Model.APP.PUBLISH_SWITCH_STAT:"+app.chatData.config.stage;

        if(app.chatData.config.stage == 1){
            app.zegoEngine.useFrontCamera(false);
            app.zegoEngine.setVideoMirrorMode(ZegoVideoMirrorMode.NO_MIRROR);
        }else{
            app.zegoEngine.useFrontCamera(true);
            app.zegoEngine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);
        }

        //FACE
        if (app.chatData.config.role.equalsIgnoreCase("LA")) {

            int newCameraFacing;
            // 90 stays the orientation when no camera with the wanted facing is found.
            int newCameraOrientation = 90;

            //獲取前後鏡頭
            if (app.chatData.config.stage==1) {
                newCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }else{
                newCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }

            if (app.faceRenderer != null) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int number = Camera.getNumberOfCameras();
                int index = -1;
                // Takes the first camera with the wanted facing; cameraInfo keeps that camera's
                // data because the loop breaks at once.
                for (int i = 0; i < number; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == newCameraFacing) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    newCameraOrientation = cameraInfo.orientation;
                }
                final ModuleManager fURenderer = app.faceRenderer;
                // The renderer is only told when facing or orientation differs; e.g. a front
                // camera reporting 270 matches the initial values from startEngine, so
                // applyCameraChange is not called.
                if ((fURenderer.cameraFacing != newCameraFacing) || (fURenderer.inputImageOrientation != newCameraOrientation)) {
                    BeautyLog.debug("FURenderer", "onCameraChanged() cameraFacing: %d, cameraOrientation: %d", newCameraFacing, newCameraOrientation);
                    fURenderer.cameraFacing = newCameraFacing;
                    fURenderer.inputImageOrientation = newCameraOrientation;
                    fURenderer.applyCameraChange();
                }
            }

        }
    }

    //region ===================UTILITY===================

    public int displayRotation = -1;
    /**
     * Maps the display rotation constant to degrees; any other value gives 0.
     */
    private int getDisplayRotation() {
        int rotation = app.loadingActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }

        return 0;
    }
    //endregion
    //endregion

    //region ----------------CONSTRUCTOR----------------
    public int chatNumber      = -1;
    public ChatOverlayView roomInfo        = null;

    /**
     * Constructing the view builds the children, starts the engine and registers the receivers
     * through initViews.
     */
    public PublishView(Context context) {
        super(context);

        app = (APP) APP.instance;

        initViews();
    }

    /**
     * roomInfo caches the room for setCameraWatermark and updateBitrateLabel, while other methods
     * look the room up by chatNumber each time.
     */
    public void bindRoom(int room) {
        this.chatNumber = room;
        this.roomInfo = app.rooms.getRoom(this.chatNumber);
    }

    //region ===============LAYOUT===============
    public AbsoluteLayout_V1    volumeLayout        = null;
    /**
     * Width of the sound-level bar in dp.
     */
    final static int            VOLUME_BAR_WIDTH    = 6;
    public ImageView            volumeBar           = null;

    /**
     * Lays out the panel and the preview; a change in display rotation also reconfigures the
     * engine before the preview is sized.
     */
    public void resize(int x, int y, int w, int h) {

        String resizeMsg = "public void RESIZE(int "+x+",int "+y+",int "+w+",int "+h+",int _ALPHA,int _ACTION) {";

        // Width and height are clamped to at least 1 px.
        if (w < 1)
            w = 1;
        if (h < 1)
            h = 1;

        int rotation = getDisplayRotation();

        // Only 90 and 270 map to their own app orientation; 0 and 180 both use ORIENTATION_0. The
        // encode config and the watermark, which depends on the encode size, are refreshed in that
        // order.
        if (displayRotation != rotation) {
            displayRotation = rotation;
            String rotationMsg = "ROTATION = " + displayRotation;
            switch (displayRotation) {
                case 90:
                    app.zegoEngine.setAppOrientation(ZegoOrientation.ORIENTATION_90);
                    break;
                case 270:
                    app.zegoEngine.setAppOrientation(ZegoOrientation.ORIENTATION_270);
                    break;
                default:
                    app.zegoEngine.setAppOrientation(ZegoOrientation.ORIENTATION_0);
                    break;
            }

            updateEncodeConfig();
            setCameraWatermark();
        }

        if (previewTexture != null) {
            AbsoluteLayout_V1.AbsoluteLayoutParams subParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) previewTexture.getLayoutParams();

            posX = x;
            posY = y;
            viewWidth = w;
            viewHeight = h;

            int height = viewHeight;
            // The default is a 4:3 preview from the panel height, e.g. 720 px high gives 960 px
            // wide, centred and cropped by the panel if wider.
            int width = (height * 4) / 3; //設定為橫向直播模式
            // With micStat 250 outside "PC" mode, APP3 uses a 9:16 portrait preview from the width
            // (720 wide gives 1280 high) and APP4 a 16:9 landscape preview from the height.
            if ((app.rooms.getRoom(chatNumber).chatHelper.micStat == 250) && (!app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("PC"))) {
                if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                    //豎向
                    width = viewWidth;
                    height = (width * 16) / 9;
                }else if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                    //橫向
                    height = viewHeight;
                    width = (height * 16) / 9;
                }
            }

            // Centres the preview; a negative offset lets it overflow equally on both sides.
            subParams.x = (viewWidth -width)/2;
            subParams.y = (viewHeight-height)/2;
            subParams.width = width;
            subParams.height = height;
            previewTexture.setLayoutParams(subParams);

            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            params.x = posX;
            params.y = posY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);

            {
                String msg = ":X:" + posX + ":Y:" + posY + ":W:" + viewWidth + ":H:" + viewHeight;
            }



            ChatOverlayView c = app.rooms.getRoom(chatNumber);

            // With micStat 250 or more the chat mode follows the device orientation: 1 switches
            // APP4 to APP3, 2 switches APP3 to APP4, each change shown as a toast and sent to the
            // server as SET_CHAT_MODE.
            if (c != null) {
                if (c.chatHelper.micStat >= 250) {

                if (app.getOrientation()==1) {
                    //如果本身是橫向直播，需要轉為豎向
                    if (c.chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                        c.chatHelper.chatMode="APP3";
                        app.showToast("切換為直向直播",1);

                        HashMap<String, String> data = new HashMap<>();
                        data.put("P", "SET_CHAT_MODE");
                        data.put("AID", c.chatId);
                        data.put("MODE", "APP3");
                        app.rooms.getRoom(this.chatNumber).chatHelper.send(data);
                    }
                }else if (app.getOrientation()==2) {
                    //如果本身是豎向直播，需要轉為橫向
                    if (c.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                        c.chatHelper.chatMode="APP4";
                        app.showToast("切換為橫向直播",1);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("P", "SET_CHAT_MODE");
                        data.put("AID", c.chatId);
                        data.put("MODE", "APP4");
                        app.rooms.getRoom(this.chatNumber).chatHelper.send(data);
                    }
                }

                // The countdown box is 80 dp square, placed at half of playView.retryCount minus
                // its size and half of playView.sequence minus its size; at density 3 and a
                // retryCount of 1080 that is x = (1080 - 240) / 2 = 420.
                int countDownSize = (int) ((80.0f) * APP.density);
                app.setBounds(countdownText, (c.playView.retryCount - countDownSize) / 2, (c.playView.sequence - countDownSize) / 2, countDownSize, countDownSize);
            }
            }

        }

        // Run after the preview changes so the label keeps its place and stays drawn above the
        // preview, which was added first.
        updateBitrateLabel();
        bitrateLayout.bringToFront();
        bitrateText.bringToFront();
    }
    //endregion

    //region ===============FUNCTIONS===============
    public void attachTo(ViewGroup group) {
        if (this.getParent() != null)
            if (this.getParent() instanceof ViewGroup)
                ((ViewGroup)this.getParent()).removeView(this);

        group.addView(this);
    }

    /**
     * Runs once per second while not yet publishing (audioUrl neither "1" nor "9") and the room
     * has micStat 250; showCountdown sets 10 and calls it at once, showing 9, so the value reaches
     * 0 after 9 s and the request is sent at the 10th call.
     */
    public void countdown(){
        String startMsg = "public void COUNTDOWN(){:START_NU:"+ countdownValue;
        // 尚未推流時才倒數，倒數結束後通知伺服器開始推流
        if((!app.chatData.config.audioUrl.equalsIgnoreCase("1"))&&(!app.chatData.config.audioUrl.equalsIgnoreCase("9"))){
            ChatOverlayView c = app.rooms.getRoom(chatNumber);
            if(c!=null) {
                if (c.chatHelper.micStat == 250) {

                    if (countdownValue > 0) {
                        countdownValue--;
                        countdownText.setText("" + countdownValue + "");
                        // Uses a new Handler on the calling thread rather than the handler field.
                        new Handler().postDelayed(countdownTask, 1000);
                    } else if (countdownValue == 0) {

                        // If a stream is already publishing when the countdown ends, it is stopped
                        // instead of requested again.
                        if(publishing) {
                            countdownValue = -1;
                            stopPublishingStream();
                            return ;
                        }

                        // -1 marks the countdown as finished. showCountdown restarts it only
                        // below 0.
                        countdownValue = -1;
                        countdownText.setText("" + countdownValue + "");
                        countdownText.setVisibility(INVISIBLE);

                        String msg = ":_APP._Model.APP.PUBLISH_CAM_STAT:"+app.chatData.config.audioUrl;

                        // "1" records that the server has been asked to start; chatStartReceiver
                        // for role "LU" accepts a start only in state "1" or "9".
                        app.chatData.config.audioUrl="1";

                        String msg2 = ":_APP._Model.APP.PUBLISH_CAM_STAT:"+app.chatData.config.audioUrl;

                        HashMap<String, String> data = new HashMap<>();
                        data.put("P", "CHANGE_CAM_STAT_V1");
                        data.put("AID", c.chatId);
                        data.put("UID", app.chatData.userInfo.uid);
                        data.put("ROOM", "0");
                        data.put("STAT", "9");
                        data.put("CAM", "1");
                        data.put("MIC", "1");
                        data.put("CAM_STAT", "9");
                        data.put("MIC_STAT", "1");
                        // MX is "4" only for note "APP4"; "APP3" and any other value give "3".
                        if (app.chatData.config.note.equalsIgnoreCase("APP3")) {
                            data.put("MX", "3");
                        }else if (app.chatData.config.note.equalsIgnoreCase("APP4")) {
                            data.put("MX", "4");
                        }else{
                            data.put("MX", "3");
                        }

                        c.chatHelper.send(data);

                    }
                    // While ticking or after sending, the countdown stays as the branch left it;
                    // only the paths that fall through below hide it.
                    return;
                } else {
                    String msg = "public void COUNTDOWN(){:return:3:ROOM.RTMPSERVER.CLEVEL:" + c.chatHelper.micStat;
                }
            }
        }
        // Reached when already publishing, when the room is missing or when micStat is not 250;
        // the countdown ends hidden at -1.
        countdownValue = -1;
        countdownText.setVisibility(INVISIBLE);
    }

    /**
     * Role "LA" never shows a countdown; other roles start one only when none is running, moving
     * the text into the overlay layout first.
     */
    public void showCountdown() {
        if (app.chatData.config.role.equalsIgnoreCase("LA")) {
            //明播端不顯示
        }else {
            if (countdownValue<0) {
                if (countdownText.getParent() != null)
                    if (countdownText.getParent() instanceof ViewGroup)
                        ((ViewGroup) countdownText.getParent()).removeView(countdownText);

                app.overlayLayout.addView(countdownText);

                countdownValue = 10;
                countdownText.setVisibility(VISIBLE);
                countdownText.setText("" + countdownValue + "");

                countdown();
            }
        }
    }

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown();
        }
    };

    /**
     * Full teardown: below API 16 it returns after the timer reset and before touching the engine
     * or unregistering receivers.
     */
    @SuppressLint("ClickableViewAccessibility") public void stopPublish() {
        countdownValue = -1;
        countdownText.setVisibility(INVISIBLE);

        stopStatsTimer();

        // cacheTtl -1 and streamStatus 0 reset the shared and local publish state before anything
        // else.
        app.chatData.config.cacheTtl=-1;
        streamStatus = 0;

        int minVersion = Build.VERSION_CODES.JELLY_BEAN; //ICE_CREAM_SANDWICH
        int version = Build.VERSION.SDK_INT;
        if (version < minVersion)
            return;

        bitrateText.setText("");

        if (engineStarted) {
            publishing = false;

            {
                engineStarted = false;

                app.zegoEngine.stopPublishingStream();
                app.zegoEngine.stopPreview();
                app.zegoEngine.enableAudioCaptureDevice(false);

                // Clearing app.eventHandler together with previewTexture means a later startEngine
                // previews onto a null canvas target until initViews runs again.
                app.eventHandler = null;

                previewTexture = null;

                if (app.chatData.config.role.equalsIgnoreCase("LA")) {
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(this);
                        sensorManager = null;
                    }
                }

            }
        }

        // These five receivers are the ones registered together in initViews.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatStartReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatStopReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(publishReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(micReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(camStatReceiver);

        publishing = false;
        previewStarted = false;

        // A null handler stops StatusTask from restarting the timer; the second stopStatsTimer
        // catches a timer it restarted in the meantime.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopStatsTimer();
    }

    /**
     * Cancels any countdown, then starts the engine unless it is running; the toast appears when
     * startEngine could not start it for lack of permissions.
     */
    @SuppressLint("ClickableViewAccessibility") public void startPublishing() {
        countdownValue = -1;
        countdownText.setVisibility(INVISIBLE);

        if (!engineStarted)
            startEngine();
        else {
            if (!previewStarted) {
                previewStarted = true;
            }
        }
        if (!engineStarted) {
            app.showToast("必需開啟相機及麥克風權限才能開播!", 0);
        }
    }

    /**
     * Below API 16 no child views are built and the engine is not started.
     */
    public void initViews() {
        int minVersion = Build.VERSION_CODES.JELLY_BEAN;    //ICE_CREAM_SANDWICH
        int version = android.os.Build.VERSION.SDK_INT;
        if (version < minVersion)
            return;

        inflate(getContext(), R.layout.u_play_publish, this);
        // Semi-transparent black behind the preview.
        this.setBackgroundColor(0x99000000);

        if (previewTexture == null) {
            previewTexture = new TextureView(getContext());
            this.addView(previewTexture);
        }

        if (bitrateText == null) {
            bitrateLayout = new AbsoluteLayout_V1(getContext());
            // The label background starts at zero size until updateBitrateLabel places it.
            bitrateLayout.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            bitrateLayout.setBackgroundColor((int)0xFFCC6600);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor((int)0xFFCC6600);
            shape.setCornerRadius(4.0f * APP.density);
            bitrateLayout.setBackground(shape);

            this.addView(bitrateLayout);

            bitrateText = new TextView(getContext());
            bitrateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            bitrateText.setTextColor(0xFFFFFFFF);
            bitrateText.setGravity(Gravity.CENTER_VERTICAL);
            bitrateText.setEllipsize(TextUtils.TruncateAt.END);
            bitrateText.setSingleLine();
            bitrateLayout.addView(bitrateText);

            bitrateText.setText("");

            countdownText = new TextView(getContext());
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
            countdownText.setTextColor(0xFFFFFFFF);
            countdownText.setGravity(Gravity.CENTER);
            countdownText.setEllipsize(TextUtils.TruncateAt.END);
            countdownText.setSingleLine();

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setColor((int)0x88333333);
            shape1.setCornerRadius(4.0f * APP.density);
            countdownText.setBackground(shape1);

            countdownText.setText("");
        }

        {
            // The bar image is scaled to fit its bounds, which onCapturedSoundLevelUpdate sets on
            // each level update.
            if (volumeLayout == null) {
                volumeLayout = new AbsoluteLayout_V1(getContext());
                volumeBar = new ImageView(getContext());
                volumeBar.setImageResource(R.drawable.v_volume_bar);
                volumeBar.setScaleType(ImageView.ScaleType.FIT_XY);
                app.setBounds(volumeLayout, 0, 0, 0, 0);
                volumeLayout.addView(volumeBar);
                this.addView(volumeLayout);
            }
        }

        // The engine is not started at construction, so the receivers are registered here once,
        // tied to this view until stopPublish.
        if (!engineStarted) {
            startEngine();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatStartReceiver, new IntentFilter("FCS_CHAT3_U_PUBLISH"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatStopReceiver, new IntentFilter("FCS_CHAT3_U_PUBLISH_STOP"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(publishReceiver, new IntentFilter("SET_U_PLAY_PUBLISH_TITLE_ACTION"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(micReceiver, new IntentFilter("MICROPHONE_ACTION"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(camStatReceiver, new IntentFilter("SET_CHAT_MODE"));
        }
    }
    public void onResume() {
    }
    public void onPause() {
    }
    /**
     * Retries publishStream after 1.5 s on the current handler.
     */
    public void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                publishStream();
            }
        }, 1500);
    }
    /**
     * chatMode 1 clears the watermark; any other value covers the whole encoded frame with a
     * placeholder image chosen by aspect.
     */
    public void setCameraWatermark() {
        String msg = "public void SET_CAMERA(){:Model.APP.PUBLISH_CAMERA_STAT:"+app.chatData.config.chatMode;
        if(app.chatData.config.chatMode == 1){
            app.zegoEngine.setPublishWatermark(null,true);
        }else {
            // 4:3 by default; with micStat 250, APP3 uses the 9:16 image and APP4 the 16:9 image,
            // matching the preview shapes in resize.
            String imagePath = "asset://novideo_4x3.png";

            ChatOverlayView c = this.roomInfo;
            if (c!=null) {
            if (c.chatHelper.micStat == 250) {
                if (c.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                    imagePath = "asset://novideo_9x16.png";
                }else if (c.chatHelper.chatMode.equalsIgnoreCase("APP4")) {
                    imagePath = "asset://novideo_16x9.png";
                }
            }
            }

            // The rectangle uses the engine's current encode size, so after updateEncodeConfig
            // changes the resolution this must run again, as resize does.
            ZegoWatermark watermark = new ZegoWatermark(
                    imagePath,
                    new Rect(0, 0, app.zegoEngine.getVideoConfig().encodeWidth, app.zegoEngine.getVideoConfig().encodeHeight)
            );


            app.zegoEngine.setPublishWatermark(watermark, true);
        }
    }
    public void updateFlash(){
        String msg = "public void SET_FLASH() {:_APP._Model.APP.PUBLISH_FLASH_STAT:"+app.chatData.config.sendDelay;
    }
    /**
     * priceLevel is the microphone switch: 1 unmutes, anything else mutes, unless the headset
     * rules below return first.
     */
    public void updateMicrophone(){

        String msg = "public void SET_MICROPHONE(){:Model.APP.PUBLISH_MICROPHONE_STAT:"+app.chatData.config.priceLevel+":Model.APP.HEADSET_STAT:"+app.chatData.config.connected;

        // connected is the headset state; with a headset, or when the room is missing or has
        // micStat 250, only the priceLevel rule applies.
        if (app.chatData.config.connected) {
            //耳機插入中
        }else{

            //無插耳機情況
            ChatOverlayView c = app.rooms.getRoom(chatNumber);

            if (c!=null) {
                if (c.chatHelper.micStat != 250) {

                    // Without a headset, role "LU" sees the advice only while the mic is on and a
                    // publish is requested or live, role "LA" always sees it, and any other role
                    // is muted with priceLevel forced to 0.
                    if (app.chatData.config.role.equalsIgnoreCase("LU")) {

                        if ((app.chatData.config.audioUrl.equalsIgnoreCase("1")) || (app.chatData.config.audioUrl.equalsIgnoreCase("9"))) {
                            if (app.chatData.config.priceLevel == 1) {
                                String m = "";
                                // mode 1 selects the simplified-Chinese text, any other value the
                                // traditional one.
                                if (app.chatData.config.mode == 1) {
                                    m = "建议开麦克风，请使用耳机才不会产生回音";
                                } else {
                                    m = "建議開麥克風，請使用耳機才不會產生回音";
                                }
                                app.showToast(m, 0);
                            }

                        }

                    } else if(app.chatData.config.role.equalsIgnoreCase("LA")){

                        String m = "";
                        if (app.chatData.config.mode == 1) {
                            m = "建议开麦克风，请使用耳机才不会产生回音";
                        }else{
                            m = "建議開麥克風，請使用耳機才不會產生回音";
                        }
                        app.showToast(m, 0);

                    }else{
                        String m = "";
                        if (app.chatData.config.mode == 1) {
                            m = "麦克风关闭，使用耳机才能开启麦克风";
                        }else{
                            m = "麥克風關閉，使用耳機才能開啟麥克風";
                        }
                        app.showToast(m, 0);
                        app.zegoEngine.muteMicrophone(true);
                        app.chatData.config.priceLevel = 0;
                        return;
                    }

                }
            }
        }

        if (app.chatData.config.priceLevel == 1) {
            app.zegoEngine.muteMicrophone(false);
        } else {
            app.zegoEngine.muteMicrophone(true);
        }
    }
    /**
     * Chooses capture and encode sizes and bitrate from the room's chat mode and micStat; the
     * bitrate is truncated to int before dividing, e.g. PC9 gives (int)(0.25 × 750000) = 187500,
     * then 187 kbps.
     */
    public void updateEncodeConfig() {

        if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("PC9")) {
            videoConfig.setCaptureResolution(1280, 720);
            videoConfig.setEncodeResolution(640, 480);
            videoConfig.bitrate = (int) (0.25 * (double)maxBitrate)/1000;
        }
        else if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("PC4")) {
            videoConfig.setCaptureResolution(1280, 720);
            videoConfig.setEncodeResolution(640, 480);
            videoConfig.bitrate = (int) (0.3 * (double)maxBitrate)/1000;
        }
        else if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("PC2")) {
            videoConfig.setCaptureResolution(1280, 720);
            videoConfig.setEncodeResolution(640, 480);
            videoConfig.bitrate = (int) (0.5 * (double)maxBitrate)/1000;
        }
        else if (app.rooms.getRoom(chatNumber).chatHelper.chatMode.equalsIgnoreCase("PC")) {
            // Only "PC" with micStat 250 captures at 1920×1080 and encodes 960×720 at the full 750
            // kbps.
            if (app.rooms.getRoom(chatNumber).chatHelper.micStat == 250) {
                videoConfig.setCaptureResolution(1920, 1080);
                videoConfig.setEncodeResolution(960, 720);
                videoConfig.bitrate = (int) (1.0 * (double)maxBitrate)/1000;
            } else {
                videoConfig.setCaptureResolution(1280, 720);
                videoConfig.setEncodeResolution(640, 480);
                videoConfig.bitrate = (int) (0.6 * (double)maxBitrate)/1000;
            }

        }else {
            // Any other mode with micStat 250 encodes 16:9 at 960×540; otherwise 640×480 at 0.6 ×
            // 750000 / 1000 = 450 kbps.
            if (app.rooms.getRoom(chatNumber).chatHelper.micStat == 250) {
                videoConfig.setCaptureResolution(1280, 720);
                videoConfig.setEncodeResolution(960, 540);
                videoConfig.bitrate = (int) (1.0 * (double)maxBitrate)/1000;
            } else {
                videoConfig.setCaptureResolution(1280, 720);
                videoConfig.setEncodeResolution(640, 480);
                videoConfig.bitrate = (int) (0.6 * (double)maxBitrate)/1000;
            }
        }

        videoConfig.fps = frameRate;

        // The same videoConfig object from startEngine is mutated and handed to the engine again.
        app.zegoEngine.setVideoConfig(videoConfig);
    }
    public void checkEngine(){
        app.chatData.config.role.equalsIgnoreCase("LA");
    }
    //endregion

    //region +++++++++++++++USER UI++++++++++++++++
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            if (app.faceRenderer == null)
                return;

            float x = event.values[0];
            float y = event.values[1];
            // 兩軸加速度都不大時視為設備平放，不更新方向
            if (Math.abs(x) > 3.0f || Math.abs(y) > 3.0f) {
                // The dominant axis and its sign pick the orientation; e.g. with the display at 0
                // and the device upright, y ≈ 9.8 gives 0, and with the display at 90, x ≈ 9.8
                // also gives 0.
                if (getDisplayRotation()==90) {
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(0);
                        } else {
                            app.faceRenderer.setDeviceOrientation(180);
                        }
                    } else {
                        if (y > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(270);
                        } else {
                            app.faceRenderer.setDeviceOrientation(90);
                        }
                    }
                } else if (getDisplayRotation()==270) {
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(180);
                        } else {
                            app.faceRenderer.setDeviceOrientation(0);
                        }
                    } else {
                        if (y > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(90);
                        } else {
                            app.faceRenderer.setDeviceOrientation(270);
                        }
                    }
                } else {
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(90);
                        } else {
                            app.faceRenderer.setDeviceOrientation(270);
                        }
                    } else {
                        if (y > 0.0f) {
                            app.faceRenderer.setDeviceOrientation(0);
                        } else {
                            app.faceRenderer.setDeviceOrientation(180);
                        }
                    }
                }
            }
        }
    }




    /**
     * Shows "<kbps> kpbs" below the panel's top-left corner, or hides the label when no room is
     * bound, any slot holds a publisher with stat 1, no publish is requested or live, or
     * showBitrate is 0.
     */
    public void updateBitrateLabel() {
        if (roomInfo == null) {
            bitrateLayout.setVisibility(INVISIBLE);
            return;
        }

        // Slots 1 to 9 are read by index, so the messages list must hold at least ten entries.
        for (int i = 1; i <= 9; i++) {
            ChatMessage msg = roomInfo.playView.topBar.videoView.messages.get(i);
            if ((msg.stat == 1) && (msg.type.equalsIgnoreCase("PUBLISH"))) {
                bitrateLayout.setVisibility(INVISIBLE);
                return;
            }
        }

        if (!app.chatData.config.audioUrl.equalsIgnoreCase("1"))
            if (!app.chatData.config.audioUrl.equalsIgnoreCase("9")) {
                bitrateLayout.setVisibility(INVISIBLE);
                return;
            }

        if (app.settings.showBitrate == 0) {
            bitrateLayout.setVisibility(INVISIBLE);
            return;
        }

        bitrateLayout.setVisibility(VISIBLE);

        bitrateText.setText(bitrateKbps + " kpbs");

        // Measures the text at full screen width so getLineWidth gives its natural single-line
        // width.
        StaticLayout staticLayout = new StaticLayout(bitrateText.getText(),
                bitrateText.getPaint(), app.screenWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        int labelWidth = (int) staticLayout.getLineWidth(0);
        int labelHeight = 16;

        // The background is 2 dp wider than the text on each side and 22 dp tall; at density 2 a
        // 120 px text gives a 128×44 px box at posX + 20.
        int bgW = (int) (4 * APP.density + staticLayout.getLineWidth(0));
        int bgH = 22;
        int bgX = posX + (int) (10 * APP.density);
        int bgY = posY;

        // orientStat places the box 65 dp down in portrait or 100 dp in landscape; any other value
        // leaves the box where it was and only the text is placed.
        int offset = app.rooms.getRoom(chatNumber).orientStat;
        if (offset==Configuration.ORIENTATION_PORTRAIT) {
            //直
            bgY += (int) (65 * APP.density);
            app.setBounds(bitrateLayout, bgX, bgY, bgW, (int) ((bgH * APP.density)));
        }else if (offset==Configuration.ORIENTATION_LANDSCAPE) {
            //橫
            bgY += (int) (100 * APP.density);
            app.setBounds(bitrateLayout, bgX, bgY, bgW, (int) ((bgH * APP.density)));
        }

        app.setBounds(bitrateText, (int) (2 * APP.density), (int) (2 * APP.density), labelWidth, (int) (labelHeight * APP.density));
    }

    /**
     * The null check keeps repeated calls from stacking timers; the first run comes after 3000 ms.
     */
    public synchronized void startStatsTimer() {
        {
            if(statsTimer==null){
                statsTimer = new Timer();

                statsTimer.schedule(new StatusTask(),3000, 10800000);
            }
        }
    }
    /**
     * Cancels and clears the timer; with no timer it does nothing.
     */
    public synchronized void stopStatsTimer() {
        if ( statsTimer != null ) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }
    //endregion

    //region -----------------PUBLISH-------------------
    public void publishStream() {
        String msg = "public void U_PUBLISH(){:IS_PUBLISH:"+publishing;

        if (app.roomState != ZegoRoomState.CONNECTED) {
            Intent Intent_ChangeCameraStat2 = new Intent("CHANGE_CAM_STAT_ACTION");
            Intent_ChangeCameraStat2.putExtra("CHATNU", chatNumber);
            Intent_ChangeCameraStat2.putExtra("STAT", "ERR");
            Intent_ChangeCameraStat2.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(Intent_ChangeCameraStat2);
            stopPublishingStream();
            return;
        }

        // Restarts the engine setup and applies the room's encode settings before the stream
        // starts.
        startEngine();
        updateEncodeConfig();

        String streamURL = "";

        String SERVER = app.rooms.getRoom(chatNumber).chatHelper.serverHost;
        String APPNAME = "FCS_CHAT3";
        String AID = app.rooms.getRoom(chatNumber).chatHelper.accountId;
        String domain = "rtmp://" + SERVER + ":1935/" + APPNAME + "/" + AID + "/" + app.chatData.userInfo.streamSuffix;
        try {
            JSONObject payloadData = new JSONObject();
            payloadData.put("MID", app.rooms.getRoom(chatNumber).chatHelper.accountId);
            payloadData.put("AID", app.rooms.getRoom(chatNumber).chatHelper.accountId);
            payloadData.put("UID", app.chatData.userInfo.uid);
            payloadData.put("LTYPE", "P");
            payloadData.put("NAME", app.chatData.userInfo.name);
            payloadData.put("SEX", app.chatData.userInfo.sex);
            payloadData.put("CONNECT_ID", app.rooms.getRoom(chatNumber).chatHelper.connectIdValue);
            payloadData.put("CAM", app.chatData.userInfo.camStat + "");
            payloadData.put("MIC", app.chatData.userInfo.mic + "");
            payloadData.put("VER",String.valueOf(app.chatData.config.clientVersionCode) );

            String i = ":_APP._U_PLAY_RESIZE.ROOM(this.CHATNU).RTMPSERVER.CONNECT_ID:" + app.rooms.getRoom(chatNumber).chatHelper.connectIdValue;

            try {
                SERVER = app.rooms.getRoom(chatNumber).chatHelper.serverHost;
                APPNAME = "FCS_CHAT3";
                String AID_Value = app.rooms.getRoom(chatNumber).chatHelper.accountId;
                String X = URLEncoder.encode(payloadData.toString(), "UTF-8");
                domain = "rtmp://" + SERVER +":1935/"+ APPNAME + "/" + AID_Value + "?" + X + "/" + app.chatData.userInfo.streamSuffix;
                streamURL = domain;
            } catch (IOException e) {//UnsupportedEncodingException
                e.printStackTrace();
            }

            i = ":SERVER_URL:" + streamURL;

            // app.eventHandler is set to this view's handler before publishing so state and
            // quality callbacks arrive here.
            app.eventHandler = zegoEventHandler;
            ZegoCDNConfig config = new ZegoCDNConfig();
            config.url = streamURL;
            app.zegoEngine.enablePublishDirectToCDN(true, config);
            // The stream id is prefix + uid + a zero-padded six-digit random number, e.g. prefix
            // "P", uid "42" and random 0.0123 give "P42012300".
            streamId = String.format("%s%s%06d", app.chatData.userInfo.prefix, app.chatData.userInfo.uid, (int) (Math.random() * 1000000));
            app.zegoEngine.startPublishingStream(streamId);
            publishing = true;

            // Starts the 3 s status cycle that StatusTask keeps alive while audioUrl is not "0".
            startStatsTimer();
        } catch (JSONException e) {
            e.toString();
        }

        // The broadcast carries only CHATNU, with no STAT or ERR extras.
        Intent Intent_ChangeCameraStat2 = new Intent("CHANGE_CAM_STAT_ACTION");
        Intent_ChangeCameraStat2.putExtra("CHATNU", chatNumber);
        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(Intent_ChangeCameraStat2);
    }
    /**
     * Stops the stream if the engine is running; role "LU" also stops the preview and detaches the
     * event handler, while role "LA" keeps its preview.
     */
    public void stopPublishingStream() {

        if (engineStarted) {
            publishing = false;

            app.zegoEngine.stopPublishingStream();
            if (app.chatData.config.role.equalsIgnoreCase("LU")){
                app.zegoEngine.stopPreview();
                app.eventHandler = null;
            }

            streamId = "";
        }

        // audioUrl "0" also ends the StatusTask cycle and hides the bitrate label at its next
        // refresh.
        app.chatData.config.audioUrl="0";

        Intent Intent_ChangeCameraStat = new Intent("CHANGE_CAM_STAT_ACTION");
        Intent_ChangeCameraStat.putExtra("CHATNU", chatNumber);

        LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(Intent_ChangeCameraStat);

        stopStatsTimer();
    }

    /**
     * Runs on the Timer's background thread; LocalBroadcastManager delivers the broadcast below to
     * receivers on the main thread.
     */
    public class StatusTask extends TimerTask {
        @Override
        public void run() {

            // The timer is stopped first and, at the end, restarted only while audioUrl is not
            // "0" and stopPublish has not run. Each run is therefore a single shot that schedules
            // the next run 3 s later.
            stopStatsTimer();

            // 仍在推流狀態但尚未推流時，重新回報鏡頭狀態
            if(!app.chatData.config.audioUrl.equalsIgnoreCase("0")) {
                    // The state is reported again only when stepFlag is "1", no stream is
                    // publishing and a publish is requested or live; unlike countdown, CAM and MIC
                    // come from chatMode and priceLevel and CAM_STAT is "1".
                    if (app.rooms.getRoom(chatNumber).chatHelper.stepFlag.equalsIgnoreCase("1")) {
                        if (!publishing) {
                            if ((app.chatData.config.audioUrl.equalsIgnoreCase("1")) || (app.chatData.config.audioUrl.equalsIgnoreCase("9"))) {
                                HashMap<String, String> data = new HashMap<>();
                                data.put("P", "CHANGE_CAM_STAT_V1");
                                data.put("AID", app.rooms.getRoom(chatNumber).chatId);
                                data.put("UID", app.chatData.userInfo.uid);
                                data.put("ROOM", "0");
                                data.put("STAT", "9");
                                data.put("CAM", app.chatData.config.chatMode + "");
                                data.put("MIC", app.chatData.config.priceLevel + "");
                                data.put("CAM_STAT", "1");
                                data.put("MIC_STAT", "1");
                                if (app.chatData.config.note.equalsIgnoreCase("APP3")) {
                                    data.put("MX", "3");
                                }else if (app.chatData.config.note.equalsIgnoreCase("APP4")) {
                                    data.put("MX", "4");
                                }else{
                                    data.put("MX", "3");
                                }
                                app.rooms.getRoom(chatNumber).chatHelper.send(data);
                            }
                        }
                    }
            }


            // publishReceiver answers this broadcast by refreshing the bitrate label, so the label
            // updates on each cycle.
            final Bundle dataset = new Bundle();
            dataset.putInt("CHATNU", chatNumber);

            final Intent intent = new Intent("SET_U_PLAY_PUBLISH_TITLE_ACTION");
            intent.putExtras(dataset);
            LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

            // Locks the same monitor as startStatsTimer and stopStatsTimer, so stopPublish cannot
            // clear handler between the check and the restart.
            synchronized (PublishView.this) {
                if (handler != null && !app.chatData.config.audioUrl.equalsIgnoreCase("0")) {
                    startStatsTimer();
                }
            }

        }

    }


    //endregion

    //region -------------LOCAL UTILITY--------------
    public boolean firstLaunch = true;
    /**
     * With both permissions granted the preview restarts on previewTexture; below Android 6 only a
     * toast is shown, otherwise four permissions are requested through the loading activity with
     * request code 1.
     */
    public void checkPermissions() {
        final int RequestCode = 1;

        int cameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        int microphonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

        if ((cameraPermission == PackageManager.PERMISSION_GRANTED) && (microphonePermission == PackageManager.PERMISSION_GRANTED)) {
            ZegoCanvas previewCanvas = new ZegoCanvas(previewTexture);
            previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL;
            app.zegoEngine.startPreview(previewCanvas);
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            app.showToast("No CAMERA or AudioRecord permission, please check", 1);
            return;
        }

        String[] permission = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        ActivityCompat.requestPermissions(app.loadingActivity, permission, RequestCode);

    }
    //endregion

    //region ===================LISTENER===================
    public BroadcastReceiver chatStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            Bundle bundle = i.getExtras();

            { // if exists room, skip different room
                if (bundle.containsKey("CHATNU"))
                    if (bundle.getInt("CHATNU")!=chatNumber)
                        return;
            }

            ChatOverlayView c2 =  app.rooms.getRoom(chatNumber);
            if(c2==null) {
                return;
            }

            // A broadcast arriving while a stream is publishing is ignored; publishing is set to
            // true below before publishStream runs.
            if(publishing){return;}


            if(!c2.chatHelper.isConnected()){return;}

            String msg = "private BroadcastReceiver FCS_CHAT3_U_PUBLISH = new BroadcastReceiver() {:ROOM.RTMPSERVER.CLEVEL:" + c2.chatHelper.micStat + ":DATA:" + bundle;

            if ((app.chatData.config.role.equalsIgnoreCase("LU"))) {

                if ((!app.chatData.config.audioUrl.equalsIgnoreCase("1"))
                        &&(!app.chatData.config.audioUrl.equalsIgnoreCase("9"))){
                    return;
                }

            }

            publishing = true;

            if (bundle.containsKey("STAT")) {
                // STAT must be a decimal string, e.g. "4" selects slot 4; a non-numeric value
                // throws NumberFormatException out of onReceive.
                streamStatus = Integer.valueOf(bundle.getString("STAT").toString());
            }

            String mMsg0 = ":STAT:"+streamStatus;

            {


                // Without micStat 250 the panel takes its own slot so the player that shows it
                // exists.
                if (c2.chatHelper.micStat!=250) {

                    //如果沒有自己佔坑位的話！不會顯示那個播放器，所以要先佔一個可以顯示那個播放器給新增的直播擺著。
                    if (c2.chatHelper.chatMode.equalsIgnoreCase("PC")) {

                        // publisherCount keeps the last other slot with stat 2 and is never reset,
                        // so the own slot ends with stat 1 if any other slot had stat 2 and 2
                        // otherwise; e.g. slot 3 at stat 2 and own slot 5 gives stat 1.
                        int publisherCount = 0;
                        for (int j = 1; j <= 9; j++) {
                            ChatMessage o = c2.playView.topBar.videoView.messages.get(j);
                            String slotMsg = "A1:"+j+"\tSTAT:"+o.stat+"\tSORT:"+o.sort+"\tNAME:"+o.name+"\tANAME:"+o.aname+"\tAID:"+o.userId+"\tTYPE:"+o.type;
                            if (o.stat == 2 && j != streamStatus) {
                                publisherCount = j;
                            }

                            ChatMessage m = c2.playView.topBar.videoView.messages.get(streamStatus);
                            if (publisherCount==0) {
                                m.stat = 2;
                            } else {
                                m.stat = 1;
                            }
                        }
                    }else{


                        ChatMessage m = c2.playView.topBar.videoView.messages.get(streamStatus);
                        m.stat = 2;
                    }

                    ChatMessage m = c2.playView.topBar.videoView.messages.get(streamStatus);
                    m.type = "PUBLISH";
                    setVisibility(VISIBLE);

                }
            }

            // updateRoom runs after publishStream so the room reflects the slot changes made
            // above.
            publishStream();

            app.rooms.updateRoom(chatNumber);

        }
    };

    /**
     * Stops this room's stream; with micStat other than 250 it also frees the slot it took and
     * hides the panel.
     */
    public BroadcastReceiver chatStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            Bundle bundle = i.getExtras();

            { // if exists room, skip different room
                if (bundle.containsKey("CHATNU"))
                    if (bundle.getInt("CHATNU")!=chatNumber)
                        return;
            }


            String stopMsg = "private BroadcastReceiver FCS_CHAT3_U_PUBLISH_STOP = new BroadcastReceiver() {:DATA_TMP:"+bundle;

            ChatOverlayView c1 =  app.rooms.getRoom(chatNumber);
            // With no room the broadcast is ignored and the stream keeps publishing.
            if(c1==null) {
                return;
            }

            if (c1.chatHelper.micStat!=250) {

                ChatMessage m = c1.playView.topBar.videoView.messages.get(streamStatus);
                final String mMsg = ":"+streamStatus+":STAT:"+m.stat+":SORT:"+m.sort+":NAME:"+m.name+":ANAME:"+m.aname+":AID:"+m.userId;
                // Only a slot still marked "PUBLISH" is cleared; sort goes back to the slot index
                // and the text fields are emptied.
                if ((m.type.equalsIgnoreCase("PUBLISH"))) {
                    m.stat = 0;
                    m.sort = streamStatus;
                    m.type = "";
                    m.extra1 = "";
                    m.extra2 = "";
                    m.userId = "";
                    m.aname = "";
                    m.extra3 = "";
                    m.name = "";
                    m.extra4 = "";
                    m.uid = "";
                    m.uid = "";
                }

                setVisibility(INVISIBLE);
            }

            stopPublishingStream();

            // Re-laying out the top bar at its current bounds shows the freed slot.
            U_PLAY_TOP TOP1 = c1.playView.topBar;
            TOP1.resize(TOP1.layoutX, TOP1.layoutY, TOP1.layoutW, TOP1.layoutH);


        }
    };

    /**
     * Refreshes the bitrate label for SET_U_PLAY_PUBLISH_TITLE_ACTION, sent by StatusTask on each
     * cycle.
     */
    public BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            i.getExtras();

            updateBitrateLabel();
        }
    };

    /**
     * Re-applies the microphone rules for MICROPHONE_ACTION.
     */
    public BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            i.getExtras();

            updateMicrophone();
        }
    };

    /**
     * Registered for SET_CHAT_MODE and unregistered in stopPublish; onReceive only reads the
     * extras.
     */
    public BroadcastReceiver camStatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            i.getExtras();
        }
    };

    //endregion

    //region ----------------NAMES PublishPanel CALLS----------------
    /** Starts the engine and preview, as startPublishing does. */
    public void init() {
        startPublishing();
    }

    /** Restarts the preview, or asks for the camera and microphone permissions. */
    public void preview() {
        checkPermissions();
    }

    /**
     * Sets chatNumber for every room lookup and caches roomInfo; call it before resize,
     * publishStream or updateEncodeConfig, which look the room up by number.
     */
    public void setRoom(int room) {
        bindRoom(room);
    }

    /** Applies the camera state (chatMode) to the stream watermark. */
    public void applyCameraState() {
        setCameraWatermark();
    }

    /**
     * Re-runs the headset and role rules, which can mute the microphone and reset priceLevel to 0.
     */
    public void applyMicState() {
        updateMicrophone();
    }

    public void applyFlashState() {
        updateFlash();
    }

    /** Applies the front or back camera choice (stage). */
    public void applySwitchState() {
        applyCameraFacing();
    }

    /** Hands the chosen skin level (0 to 5) to the face renderer, when there is one. */
    public void applySkinLevel() {
        if (app.faceRenderer != null) {
            app.faceRenderer.setSkinLevel(app.chatData.config.publishSkinLevel);
        }
    }
    //endregion


}
