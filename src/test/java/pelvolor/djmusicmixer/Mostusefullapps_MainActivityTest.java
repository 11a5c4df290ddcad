/*
 * Drives the mixer screen under Robolectric and checks what its buttons, decks, song picker,
 * recorder and lifecycle do. It reads the activity's fields and the shadows of its players,
 * dialogs, popups and toasts. Each test first calls open, which writes empty files into external
 * storage and starts a Probe through the host, so the song scan finds them; pick then loads one of
 * them on a deck by title. The host gives every source the same duration, so empty files load and
 * play, and time moves only when a test idles the main looper.
 */
package pelvolor.djmusicmixer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.facebook.ads.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mixer.music.customplayer.mostusefullapps_MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mostusefullapps_MainActivityTest {

    /** An audio effect's state once it is released. */
    static final int RELEASED = 0;

    ActivityController<Mostusefullapps_MainActivity> controller;
    Mostusefullapps_MainActivity activity;

    /** Places the files in the host's external storage, then starts the app. */
    private void open(String... files) throws Exception {
        // Every file is zero bytes long, so the scan can only go by name and ending, and the
        // host's media info supplies the length.
        for (String name : files) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        // Started as Probe, not as the plain activity, so tests can count the interstitials that
        // were shown.
        controller = Mostusefullapps_Host.start(Probe.class);
        activity = controller.get();
    }

    /** Opens the picker of a deck, types the query and clicks the first row. */
    private Dialog pick(int deck, String query) {
        // The query is typed after the dialog opens, so row 0 is the first song left once the list
        // has been narrowed.
        activity.dialog(deck);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search)).setText(query);
        ((ListView) dialog.findViewById(R.id.songlist)).performItemClick(null, 0, 0);
        return dialog;
    }

    private static int icon(ImageView view) {
        // Gives the resource id the drawable was made from, so an icon can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The stub interstitial calls onInterstitialDisplayed from show, so adsShown counts how many
     * times the activity showed an ad.
     */
    public static class Probe extends Mostusefullapps_MainActivity {
        int adsShown;

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            adsShown++;
        }
    }

    // The screen and its start

    @Test
    public void screenOpensWithItsViews() throws Exception {
        open();
        // mResumed is Activity's own flag, read by reflection because it has no public getter.
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mResumed"));
        assertEquals(View.GONE, activity.layeq.getVisibility());
        assertEquals(3000, activity.rightfolk.getMax());
        assertEquals(50, activity.leftverticalseekvolume.getProgress());
        assertTrue(activity.plylead2 != null && activity.typeface != null);
    }

    @Test
    public void interstitialIsShownOnceLoaded() throws Exception {
        open();
        // The stub reports its load through a post to the main looper, which the host idles while
        // it waits for the scan. Exactly one display means the activity showed the ad once it
        // loaded.
        assertEquals(1, ((Probe) activity).adsShown);
    }

    // The screen's buttons

    @Test
    public void eqShowsThenHidesTheBandPanel() throws Exception {
        open();
        activity.eq.performClick();
        assertEquals(View.VISIBLE, activity.layeq.getVisibility());
        assertEquals(R.drawable.equilizer_pressed, icon(activity.eq));
        activity.eq.performClick();
        assertEquals(View.GONE, activity.layeq.getVisibility());
        assertEquals(R.drawable.equilizer_unpressed, icon(activity.eq));
    }

    @Test
    public void repeatToggles() throws Exception {
        open();
        activity.repeat.performClick();
        assertTrue(activity.repeatOn);
        assertEquals(R.drawable.repeat_pressed, icon(activity.repeat));
        activity.repeat.performClick();
        assertFalse(activity.repeatOn);
        assertEquals(R.drawable.repeat_unpressed, icon(activity.repeat));
    }

    @Test
    public void padStartsItsSample() throws Exception {
        open();
        activity.vocal2.performClick();
        assertTrue(activity.plyvocal2.isPlaying());
        assertFalse(activity.plyvocal1.isPlaying());
    }

    /**
     * position 0 is share and 1 is rate. The popup's content is either a view holding
     * android.R.id.list or the ListView itself, so both cases are tried.
     */
    private Intent chooseFromMenu(int position) {
        activity.share.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (items == null)
            items = (ListView) popup.getContentView();
        items.performItemClick(null, position, position);
        // Nothing really starts; the shadow records the intent so that it can be checked.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        open();
        Intent chooser = chooseFromMenu(0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=pelvolor.djmusicmixer", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketOrFallsBackToTheWeb() throws Exception {
        open();
        // With nothing resolving intents yet, the market intent is the one recorded.
        assertEquals("market://details?id=pelvolor.djmusicmixer", chooseFromMenu(1).getDataString());

        String web = "https://play.google.com/store/apps/details?id=pelvolor.djmusicmixer";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on, startActivity throws for an intent that no activity resolves. The market
        // intent fails, and the web link added above is the one that succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, chooseFromMenu(1).getDataString());
    }

    // Songs and the picker

    @Test
    public void scanFindsSongsByEndingInNestedFoldersSorted() throws Exception {
        // The expected titles leave out notes.txt and LOUD.MP3, so the endings are matched in
        // lowercase only. They come in character order, uppercase first, with the folders
        // flattened: A2.3gp, Zed.wav, a.m4a, b.mp3, c.aac.
        open("b.mp3", "x/Zed.wav", "x/y/a.m4a", "x/y/A2.3gp", "x/c.aac", "notes.txt", "LOUD.MP3");
        String titles = "";
        for (Mostusefullapps_Songs song : activity.songs) {
            titles += song.getTitle() + " ";
            assertSame(activity.defaultImage, song.getImage());
        }
        assertEquals("A2.3gp Zed.wav a.m4a b.mp3 c.aac ", titles);
    }

    @Test
    public void pickerNarrowsAndLoadsTheClickedSong() throws Exception {
        open("Alpha.mp3", "beta.mp3", "Gamma.mp3");
        // Deck 2 is the right one. An uppercase query still finds Gamma.mp3.
        Dialog dialog = pick(2, "GAM");
        assertEquals("Gamma.mp3", activity.righttitle.getText().toString());
        assertEquals(Mostusefullapps_Host.DURATION, activity.rightseek.getMax());
        assertFalse(dialog.isShowing());
        // The activity's list still holds all 3 songs after the picker narrowed its rows to one.
        assertEquals(3, activity.songs.size());
        mostusefullapps_MediaPlayer first = activity.rightplayer;
        Equalizer firstEq = activity.righteq;
        // Loading a second song on the same deck must end the first player and release its
        // equalizer, not leave them running.
        pick(2, "alp");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(RELEASED, (int) ReflectionHelpers.getField(firstEq, "mState"));
    }

    @Test
    public void closeClearsTheQueryAndAQueryMatchingNothingLeavesAnEmptyList() throws Exception {
        open("Alpha.mp3", "beta.mp3");
        activity.dialog(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.songlist);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.search)).setText("zzz");
        // A query that matches nothing leaves the adapter with 0 rows, not with the old ones.
        assertEquals(0, list.getAdapter().getCount());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing without a click loads nothing on deck 1 and leaves the full list in place.
        assertEquals(2, activity.songs.size());
        assertNull(activity.leftplayer);
    }

    // The decks

    @Test
    public void playNeedsATrackThenStartsPausesAndResumes() throws Exception {
        open("song.mp3");
        activity.playpauseleft.performClick();
        // Play with no song loaded only shows the toast.
        assertEquals("Please Select Audio", ShadowToast.getTextOfLatestToast());
        pick(1, "");
        activity.playpauseleft.performClick();
        assertTrue(activity.leftplayer.isPlaying() && activity.roundleft.isStarted());
        assertEquals(R.drawable.pause, icon(activity.playpauseleft));
        activity.playpauseleft.performClick();
        assertTrue(!activity.leftplayer.isPlaying() && activity.roundleft.isPaused());
        assertEquals(R.drawable.play, icon(activity.playpauseleft));
        activity.playpauseleft.performClick();
        assertTrue(activity.leftplayer.isPlaying() && !activity.roundleft.isPaused());
        // Only the left deck was touched, so the right deck never got a player.
        assertNull(activity.rightplayer);
    }

    @Test
    public void seekBarDragMovesThePlayerAndTimeReadsElapsedOfTotal() throws Exception {
        open("song.mp3");
        pick(2, "");
        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.rightseek).getOnSeekBarChangeListener();
        // Only a change made by the user seeks. The 5000 with fromUser false must leave the player
        // at 61000.
        drag.onProgressChanged(activity.rightseek, 61000, true);
        drag.onProgressChanged(activity.rightseek, 5000, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61000, activity.rightplayer.getCurrentPosition());
        activity.rightSeekUpdation();
        // 61000 ms is 1 minute 1 second and the host's 125000 ms is 2 minutes 5 seconds, hence
        // 01:01/02:05.
        assertEquals("01:01/02:05", activity.righttime.getText().toString());
    }

    @Test
    public void tempoSetsTheSpeedAndLeavesAPausedDeckPaused() throws Exception {
        open("song.mp3");
        pick(1, "");
        activity.leftverticalseek.setProgress(25);
        // The speed field is read by reflection: a tempo of 25 is expected to give 1.25. The deck
        // must stay paused, because the player applies a speed to the framework only while it
        // plays.
        assertEquals(1.25f, (Float) ReflectionHelpers.getField(activity.leftplayer, "speed"), 0.0001f);
        assertFalse(activity.leftplayer.isPlaying());
    }

    private static void touch(View view, float y) {
        // A down event at x 5 and the given y, sent through dispatch so the bar's own onTouchEvent
        // handles it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void touchOnAVolumeBarSetsTheDeckVolumeOnTheLogCurve() throws Exception {
        open("song.mp3");
        pick(1, "");
        View bar = activity.leftverticalseekvolume;
        // The vertical bar sets its progress to max less max times y over height, so a touch at
        // the full height gives 0 and a touch at half the height gives 50.
        touch(bar, bar.getHeight());
        assertEquals(0, activity.leftverticalseekvolume.getProgress());
        // At progress 0 the deck must be fully silent.
        assertEquals(0f, shadowOf(activity.leftplayer).getLeftVolume(), 0.0001f);
        touch(bar, bar.getHeight() / 2f);
        assertEquals(50, activity.leftverticalseekvolume.getProgress());
        assertEquals(0.1505f, shadowOf(activity.leftplayer).getLeftVolume(), 0.0001f);
        // Both channels get the same volume.
        assertEquals(0.1505f, shadowOf(activity.leftplayer).getRightVolume(), 0.0001f);
    }

    @Test
    public void bandSliderSetsItsBandOnThatDecksEqualizer() throws Exception {
        open("song.mp3");
        pick(2, "");
        activity.rightdance.setProgress(2100);
        activity.rightnormal.setProgress(1000);
        // Both expected levels sit 1500 below the slider's progress: 2100 gives 600 on band 2, and
        // 1000 gives -500 on band 0.
        assertEquals(600, activity.righteq.getBandLevel((short) 2));
        assertEquals(-500, activity.righteq.getBandLevel((short) 0));
    }

    /** Loads the song on both decks, plays the left one and lets it run to its end. */
    private void playLeftToTheEnd() {
        pick(1, "");
        // The right deck is loaded too, so the repeat test can check that only the deck that ended
        // starts again.
        pick(2, "");
        activity.playpauseleft.performClick();
        activity.leftplayer.seekTo(Mostusefullapps_Host.DURATION - 5);
        // The shadow player moves its position with the looper's clock, so 20 ms carries it past
        // the end 5 ms away and fires the completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void endOfTrackShowsPlayAndStopsTheDisc() throws Exception {
        open("song.mp3");
        playLeftToTheEnd();
        assertFalse(activity.leftplayer.isPlaying());
        assertEquals(R.drawable.play, icon(activity.playpauseleft));
        // At the end the disc animation is paused, not left spinning.
        assertTrue(activity.roundleft.isPaused());
    }

    @Test
    public void endOfTrackWithRepeatStartsThatDeckAgain() throws Exception {
        open("song.mp3");
        activity.repeat.performClick();
        playLeftToTheEnd();
        assertTrue(activity.leftplayer.isPlaying() && !activity.rightplayer.isPlaying());
        // The right deck was never played, so repeat must not start it.
        assertEquals(R.drawable.play, icon(activity.playpauseright));
    }

    @Test
    public void leavingPausesPlayingDecksAndComingBackResumesOnlyThose() throws Exception {
        open("song.mp3");
        pick(1, "");
        pick(2, "");
        activity.playpauseleft.performClick();
        controller.pause();
        assertTrue(!activity.leftplayer.isPlaying() && activity.roundleft.isPaused());
        controller.resume();
        assertTrue(activity.leftplayer.isPlaying() && !activity.roundleft.isPaused());
        // The right deck was paused before leaving, so resume must leave it paused.
        assertFalse(activity.rightplayer.isPlaying());
    }

    @Test
    public void backReleasesThePlayersAndClosesAndTheUpdatesEnd() throws Exception {
        open("song.mp3");
        pick(1, "");
        mostusefullapps_MediaPlayer deck = activity.leftplayer;
        // Starting a pad creates its sample player, so its release can be checked too.
        activity.bass1.performClick();
        activity.onBackPressed();
        assertNull(activity.leftplayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(deck).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.plybass1).getState());
        assertEquals(RELEASED, (int) ReflectionHelpers.getField(activity.lefteq, "mState"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, no seek-bar update is left queued on the handler.
        assertFalse(activity.handler.hasCallbacks(activity.leftrun));
    }

    // Recording

    @Test
    public void recStartsThenSavesWhileADeckPlays() throws Exception {
        open("song.mp3");
        pick(2, "");
        activity.playpauseright.performClick();
        activity.rec.performClick();
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.record_pressed, icon(activity.rec));
        // Recording starts only while a deck plays, so the right deck is started first.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.mediaRecorder).getState());
        activity.rec.performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "DJ Music Mixer/Recordings");
        assertTrue(folder.isDirectory());
        // The file is named DJ_, then 14 digits, then .mp3, inside the Recordings folder that the
        // save creates.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Saved : " + folder + "/DJ_\\d{14}\\.mp3"));
        assertEquals(R.drawable.record_unpressed, icon(activity.rec));
    }

    @Test
    public void recTogglesOnceWithBothDecksPlaying() throws Exception {
        open("song.mp3");
        pick(1, "");
        pick(2, "");
        activity.playpauseleft.performClick();
        activity.playpauseright.performClick();
        activity.rec.performClick();
        // With two decks playing, one click must still leave recording on, not toggle it once per
        // deck.
        assertTrue(activity.startrecord);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.mediaRecorder).getState());
    }

    /** The host's recorder when the microphone can't be had. */
    @Implements(MediaRecorder.class)
    public static class DeniedRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void prepare() {
            // Fails at prepare, the step before the recorder would start.
            throw new IllegalStateException("no microphone");
        }
    }

    /** The host's recorder when no audio came in, as when stop follows start at once. */
    @Implements(MediaRecorder.class)
    public static class EmptyRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Fails at stop, the point where the recording would be saved.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = DeniedRecorder.class)
    public void recThatCannotStartSaysSoAndStaysOff() throws Exception {
        open("song.mp3");
        pick(2, "");
        activity.playpauseright.performClick();
        activity.rec.performClick();
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        // A failed start leaves the recorder off, so the next click tries to start again.
        assertFalse(activity.startrecord);
    }

    @Test
    @Config(shadows = EmptyRecorder.class)
    public void recWithNoAudioEndsUnsavedOnRecAndOnBack() throws Exception {
        open("song.mp3");
        pick(2, "");
        activity.playpauseright.performClick();
        activity.rec.performClick();
        // The second click stops; stop throws, so nothing is saved and recording turns off.
        activity.rec.performClick();
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.startrecord);
        activity.rec.performClick();
        // Recording is on again here, and back must still close the screen even though stop
        // throws.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recDoesNothingWhileNoDeckPlays() throws Exception {
        open("song.mp3");
        pick(1, "");
        // The deck is loaded but not playing, so rec creates no recorder at all.
        activity.rec.performClick();
        assertFalse(activity.startrecord);
        assertNull(activity.mediaRecorder);
    }
}
