package mixer.music.customplayer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

/**
 * A deck's player: the framework's MediaPlayer with a tempo and a completion callback that hands
 * on this player. The framework starts a paused player when it is given a speed, so the speed is
 * kept and applied only while the deck plays and each time it starts.
 */
public class mostusefullapps_MediaPlayer extends MediaPlayer {

    public interface OnCompletionListener {
        void onCompletion(mostusefullapps_MediaPlayer mp);
    }

    private float speed = 1f;

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mostusefullapps_MediaPlayer.this);
            }
        });
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (isPlaying())
            applySpeed();
    }

    @Override
    public void start() {
        super.start();
        applySpeed();
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }
}
