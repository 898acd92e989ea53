package client.app.core.publish;

import android.content.Context;
import android.view.ViewGroup;

import app.publish.PublishView;

/**
 * The host's camera preview behind the live-start and stream-setup panels. It is the publish view
 * under the names LOADING and LiveStartPanel use: attach places it in a panel, resize frames
 * it, release stops the engine, resetAudio re-applies the microphone after a headset change.
 */
public class CameraLayer extends PublishView {

    public CameraLayer(Context context) {
        super(context);
    }

    public void attach(ViewGroup group) {
        attachTo(group);
    }

    public void release() {
        stopPublish();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void resetAudio() {
        updateMicrophone();
    }
}
