package pelvolor.djmusicmixer;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** The host's part that Android plays on a device: media info for the players, and the start. */
class Mostusefullapps_Host {

    /** Every sound, sample or song, lasts this long in the host's media player. */
    static final int DURATION = 125000;

    static ActivityController<Mostusefullapps_MainActivity> start(Class<? extends Mostusefullapps_MainActivity> type)
            throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(DURATION, 0);
            }
        });
        ActivityController<Mostusefullapps_MainActivity> controller =
                Robolectric.buildActivity((Class<Mostusefullapps_MainActivity>) type).setup();
        // The song scan runs on a background thread and ends on the main one.
        while (controller.get().progress.isShowing()) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }
}
