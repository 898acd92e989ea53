// Plain stand-in for the KSY media player's video view (com.ksyun.media.player.KSYTextureView);
// the player SDK is not served and no media is played. It keeps the player state the app's calls
// set: stop() ends playback, reset() clears it, release() frees the player.
package com.ksyun.media.player;

import android.content.Context;
import android.view.TextureView;

public class KSYTextureView extends TextureView {
    public boolean playing = false;
    public boolean released = false;

    public KSYTextureView(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
    }

    public void release() {
        playing = false;
        released = true;
    }
}
