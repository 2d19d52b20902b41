// Stand-in for the video player API's view (not served by any registry here): no video is
// rendered; the view shows the id of the video that is cued or playing. No key is checked.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private String videoId;
    private boolean playing;
    private YouTubePlayer.PlayerStyle style;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        // Success comes at once, inside initialize and with wasRestored false; the real view
        // initializes asynchronously through the YouTube service.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void setPlayerStyle(PlayerStyle playerStyle) {
                style = playerStyle;
            }

            public void cueVideo(String id) {
                videoId = id;
                playing = false;
                show();
            }

            public void loadVideo(String id) {
                videoId = id;
                playing = true;
                show();
            }

            public void play() {
                playing = videoId != null;
                show();
            }
        }, false);
    }

    private void show() {
        setText((playing ? "Playing: " : "Cued: ") + videoId);
    }
}
