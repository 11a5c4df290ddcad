/*
 * Runs a two-deck music mixer screen. At startup, SongFinder walks external storage in the
 * background and collects each audio file's name, path and embedded cover art into songs, then
 * sorts the list with NameASS. Each deck gets its track through dialog, which rebuilds that deck's
 * player and Equalizer, starts a self-reposting loop that updates the seek bar and time text, and
 * leaves the deck paused. The play buttons drive the player and a spinning disc animator together,
 * and vertical sliders set each deck's speed, volume and five equalizer bands. Twelve pad buttons
 * fire short bundled clips, and a record button captures microphone audio to a timestamped file.
 * Lifecycle callbacks pause and resume the decks, back press releases the players, equalizers and
 * any active recording, and an interstitial ad loads at start and shows as soon as it is ready.
 */
package pelvolor.djmusicmixer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mixer.music.customplayer.mostusefullapps_MediaPlayer;
import mixer.music.verticalseekbar.Mostusefullapps_VerticalSeekBar;

/**
 * Serves as the completion listener for both custom deck players and as the listener for the
 * interstitial ad. Among the ad callbacks, only onAdLoaded does any work.
 */
public class Mostusefullapps_MainActivity extends Activity implements mostusefullapps_MediaPlayer.OnCompletionListener, InterstitialAdListener {

    ImageView share, addleft, addright, discleft, discright, playpauseleft, playpauseright, eq, repeat, rec;
    ImageView leftdj, rightdj, bass1, bass2, drum1, drum2, loop1, loop2;
    ImageView synth1, synth2, vocal1, vocal2, lead1, lead2;
    /**
     * The two deck players. Each stays null until a song is picked for its deck, which is why most
     * handlers test for null before touching one.
     */
    mostusefullapps_MediaPlayer leftplayer, rightplayer;

    SeekBar leftseek, rightseek;
    /**
     * Per-deck speed and volume sliders. Their listeners are attached in onCreate only after init
     * has set their ranges and starting values.
     */
    Mostusefullapps_VerticalSeekBar leftverticalseek, leftverticalseekvolume, rightverticalseek, rightverticalseekvolume;
    /**
     * The five equalizer band sliders of the left deck, feeding bands 0 to 4 of lefteq in this
     * order.
     */
    Mostusefullapps_VerticalSeekBar leftnormal, leftclassic, leftdance, leftflat, leftfolk;
    Mostusefullapps_VerticalSeekBar rightnormal, rightclassic, rightdance, rightflat, rightfolk;

    LinearLayout layeq;

    TextView lefttitle, righttitle, lefttempo, leftvolume, righttempo, rightvolume;
    TextView eq1txt, eq2txt, eq3txt, eq4txt, eq5txt, eq6txt, eq7txt, eq8txt, eq9txt, eq10txt;
    TextView lefttime, righttime;

    /**
     * Pad players, one per pad button. They are created once in init from raw resources and
     * released only in onBackPressed.
     */
    MediaPlayer plybass1, plybass2, plydrum1, plydrum2, plyloop1, plyloop2;
    MediaPlayer plysynth1, plysynth2, plyvocal1, plyvocal2, plylead1, plylead2;
    /**
     * Disc spin animators. The play button handlers read the animator's started and paused state,
     * not the player's, to decide whether a click means play or pause.
     */
    ObjectAnimator roundleft, roundright;
    Typeface typeface;
    /**
     * Ranking string for NameASS. A character sorts by its index here, so digits come before
     * uppercase letters and uppercase before lowercase; a character not found ranks -1, ahead of
     * every listed one.
     */
    String ASSORDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Output path for the next recording. toggleRecording sets it before MediaRecorderReady hands
     * it to the recorder.
     */
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder;
    /**
     * Directory and file name of the current recording, kept apart so the saved-path toast can
     * join them. recordName starts with a slash.
     */
    private File recordDir;
    private String recordName;
    File myDir;
    /**
     * Working fields reused by checkDirectory for each scanned file. Each file overwrites them, so
     * they hold only the latest file's values.
     */
    MediaMetadataRetriever metaRetriver;
    /**
     * Filled by checkDirectory on the background thread, sorted in SongFinder.onPostExecute, and
     * then shared by the song adapter and the item click handler, which indexes it by position.
     */
    ArrayList<Mostusefullapps_Songs> songs;
    Bitmap songImage, defaultImage;
    /**
     * Rebuilt on every dialog call over the same songs list.
     */
    Mostusefullapps_SongAdapter adapter;
    ListView songView;
    String fileName;
    String folder_name;
    /**
     * Blocking "Loading..." dialog, shown by SongFinder while the storage scan runs and dismissed
     * once the list is sorted.
     */
    ProgressDialog progress;
    private InterstitialAd interstitialAdOld;

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as loading finishes, over whatever screen is up at that
        // moment. The isAdLoaded check makes sure the ad is ready before show is called.
        if (interstitialAdOld != null && interstitialAdOld.isAdLoaded()) {
            interstitialAdOld.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because init binds every view field with
        // findViewById.
        setContentView(R.layout.mostusefullapps_activity_main);
        showFbFullAd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Holds the app name from resources.
        folder_name = getResources().getString(R.string.app_name);

        // The progress dialog has to exist before SongFinder starts, because SongFinder's
        // onPreExecute shows it.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        songs = new ArrayList<>();
        songs.clear();
        // Decoded before the scan starts, because checkDirectory uses it as the cover art for any
        // file whose embedded picture cannot be read.
        defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_thumb);
        // The scan runs on a background thread while the rest of onCreate binds views and
        // listeners. Until onPostExecute runs, songs may hold only part of the results.
        new SongFinder().execute();


        // Binds the view fields. Every listener set below would hit a null field if this ran
        // later.
        init();

        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overflow menu offers two items: sharing the app's store page as plain text,
                // and opening that page to rate the app.
                PopupMenu popup = new PopupMenu(Mostusefullapps_MainActivity.this, share);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.share) {
                            // Builds the store page address from this app's package name, so the
                            // shared text always points at the installed app.
                            String strAppLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
                            startActivity(Intent.createChooser(shareIntent, "Share via"));

                        }
                        if (item.getItemId() == R.id.rate) {
                            // Tries the market: scheme first so a store app can handle it. If no
                            // activity handles that scheme, startActivity throws
                            // ActivityNotFoundException and the same page is opened through its
                            // web address instead.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.e("devlog", "**********------------------/////////////");
                    // Recording toggles only while a deck is playing, once a click whichever decks
                    // play.
                    if (leftplayer != null && leftplayer.isPlaying()) {
                        Log.e("devlog2", "**********------------------/////////////");
                        toggleRecording();
                        Log.e("devlog3", "**********------------------/////////////");
                    }
                    Log.e("devlog4", "**********------------------/////////////");
                    if (rightplayer != null && rightplayer.isPlaying() && !(leftplayer != null && leftplayer.isPlaying())) {
                        Log.e("devlog5", "**********------------------/////////////");
                        toggleRecording();
                        Log.e("devlog6", "**********------------------/////////////");
                    }
                } catch (Exception e) {
                    // Any exception from a toggle is swallowed; the recording flag and icon stay
                    // as toggleRecording left them.
                    e.toString();
                }

            }
        });

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repeatOn is read by onCompletion to decide whether a deck that reached its end
                // starts over.
                if (repeatOn) {
                    repeatOn = false;
                    repeat.setImageResource(R.drawable.repeat_unpressed);
                } else {
                    repeatOn = true;
                    repeat.setImageResource(R.drawable.repeat_pressed);
                }
            }
        });

        eq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eq button toggles the equalizer panel between GONE and VISIBLE, and its icon
                // follows the new state.
                if (layeq.getVisibility() == View.GONE) {
                    eq.setImageResource(R.drawable.equilizer_pressed);
                    layeq.setVisibility(View.VISIBLE);
                } else {
                    eq.setImageResource(R.drawable.equilizer_unpressed);
                    layeq.setVisibility(View.GONE);
                }
            }
        });

        addleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 tells dialog to load the picked song into the left deck; 2 does the
                // same for the right deck.
                dialog(1);
            }
        });

        addright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(2);
            }
        });

        playpauseleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any song is loaded only shows a hint. After a song is loaded, the
                // disc animator's state stands in for the play state.
                if (leftplayer == null)
                    Toast.makeText(getApplicationContext(), "Please Select Audio", Toast.LENGTH_SHORT).show();
                else {
                    // An animator that has never started means this is the first play, so the disc
                    // and the player start together.
                    if (!roundleft.isStarted()) {
                        playpauseleft.setImageResource(R.drawable.pause);
                        roundleft.start();
                        if (leftplayer != null)
                            leftplayer.start();
                    } else {
                        // Animator pause, resume and isPaused exist only from API 19, so below
                        // that level clicks after the first start change nothing.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            // A paused disc means the deck is paused, so the click resumes both; a
                            // running disc means the deck is playing, so the click pauses both and
                            // the icon shows play.
                            if (roundleft.isPaused()) {
                                playpauseleft.setImageResource(R.drawable.pause);
                                roundleft.resume();
                                if (leftplayer != null)
                                    leftplayer.start();
                            } else {
                                playpauseleft.setImageResource(R.drawable.play);
                                roundleft.pause();
                                leftplayer.pause();
                            }
                        }
                    }
                }
            }
        });

        playpauseright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as the left play button, applied to rightplayer and roundright.
                if (rightplayer == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Audio", Toast.LENGTH_SHORT).show();
                } else {
                    if (!roundright.isStarted()) {
                        playpauseright.setImageResource(R.drawable.pause);
                        roundright.start();
                        if (rightplayer != null)
                            rightplayer.start();
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            if (roundright.isPaused()) {
                                playpauseright.setImageResource(R.drawable.pause);
                                roundright.resume();
                                if (rightplayer != null)
                                    rightplayer.start();
                            } else {
                                playpauseright.setImageResource(R.drawable.play);
                                roundright.pause();
                                rightplayer.pause();
                            }
                        }
                    }
                }
            }
        });
        // Each pad starts its own preloaded clip. Calling start on a clip that is already playing
        // leaves it playing, and once the clip has ended start plays it again from the beginning.
        bass1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plybass1.start();
            }
        });
        bass2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plybass2.start();
            }
        });
        drum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plydrum1.start();
            }
        });
        drum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plydrum2.start();
            }
        });
        loop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyloop1.start();
            }
        });
        loop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyloop2.start();
            }
        });
        synth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plysynth1.start();
            }
        });
        synth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plysynth2.start();
            }
        });
        vocal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyvocal1.start();
            }
        });
        vocal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plyvocal2.start();
            }
        });
        lead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plylead1.start();
            }
        });
        lead2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plylead2.start();
            }
        });


        // Progress is in milliseconds, because the max is set to the track duration when a song
        // loads.
        leftseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user drag seeks the player. leftSeekUpdation sets progress with fromUser
                // false, so the polling loop never feeds back into seekTo.
                if (leftplayer != null && fromUser) {

                    leftplayer.seekTo(progress);
                    leftseek.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        rightseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as the left seek bar: only user drags seek, and progress is in milliseconds
                // of the right track.
                if (rightplayer != null && fromUser) {
                    rightplayer.seekTo(progress);
                    rightseek.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftverticalseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the max set to 50 in init, progress 0 to 50 maps to a speed of 1.0 to 1.5.
                // For example, progress 20 gives 120 / 100 = 1.2, so this slider can only speed a
                // deck up.
                if (leftplayer != null)
                    leftplayer.setPlaybackSpeed((100 + progress) / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftverticalseekvolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // logarithmic volume curve
                final int max = 100;
                // Maps the slider onto a logarithmic gain: volume = 1 - ln(100 - p) / ln(100). p =
                // 0 gives 0, p = 50 gives about 0.15, p = 90 gives 0.5 and p = 99 gives 1.0. Most
                // of the audible change therefore sits near the top of the slider. p = 100 is
                // taken as 99, where the curve ends at 1.0.
                final double numerator = Math.log(Math.max(1, max - progress)) / Math.log(max);
                final float volume = (float) (1 - numerator);

                // The same gain goes to both channels, so panning stays unchanged.
                if (leftplayer != null)
                    leftplayer.setVolume(volume, volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightverticalseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The right deck uses the same speed mapping, 1.0 to 1.5 over progress 0 to 50.
                if (rightplayer != null)
                    rightplayer.setPlaybackSpeed((100 + progress) / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightverticalseekvolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // logarithmic volume curve
                final int max = 100;
                // The right deck uses the same logarithmic mapping as the left volume slider.
                final double numerator = Math.log(Math.max(1, max - progress)) / Math.log(max);
                final float volume = (float) (1 - numerator);

                if (rightplayer != null)
                    rightplayer.setVolume(volume, volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftnormal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // lefteq stays null until a song is loaded on the left deck, so moves made before
                // that are not applied to any effect.
                if (lefteq != null) {
                    // With the max set to 3000, progress maps to progress - 1500 millibels: the
                    // center 1500 is flat, the ends are -1500 and +1500, and progress 2100 gives
                    // +600.
                    lefteq.setBandLevel((short) 0, (short) (progress - 1500));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftclassic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lefteq != null) {
                    // Band 1 of the left equalizer, with the same progress - 1500 millibel
                    // mapping.
                    lefteq.setBandLevel((short) 1, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftdance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lefteq != null) {
                    // Band 2 of the left equalizer, with the same mapping.
                    lefteq.setBandLevel((short) 2, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftflat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lefteq != null) {
                    // Band 3 of the left equalizer, with the same mapping.
                    lefteq.setBandLevel((short) 3, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        leftfolk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lefteq != null) {
                    // Band 4 of the left equalizer, with the same mapping.
                    lefteq.setBandLevel((short) 4, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightnormal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The right deck's bands mirror the left ones on righteq, which stays null until a
                // song is loaded on the right deck.
                if (righteq != null) {
                    righteq.setBandLevel((short) 0, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightclassic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (righteq != null) {
                    righteq.setBandLevel((short) 1, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightdance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (righteq != null) {
                    righteq.setBandLevel((short) 2, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightflat.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (righteq != null) {
                    righteq.setBandLevel((short) 3, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rightfolk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (righteq != null) {
                    righteq.setBandLevel((short) 4, (short) (progress - 1500));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must run after init, because it sizes and styles the views init bound, and it loads the
        // typeface that dialog later applies.
        setLayout();
    }

    /**
     * Created while the activity is built on the main thread, so the seek-update runnables posted
     * to it touch views on that thread.
     */
    Handler handler = new Handler();
    /**
     * Calls leftSeekUpdation, which posts this same runnable again, so the pair forms a repeating
     * loop.
     */
    Runnable leftrun = new Runnable() {
        @Override
        public void run() {
            leftSeekUpdation();
        }
    };

    /**
     * Set in onPause to whether each deck was playing, so onResume restarts only those decks. A
     * flag keeps its old value when its player is null.
     */
    boolean player1playing = false;
    boolean player2playing = false;

    boolean repeatOn = false;
    /**
     * Each is attached to the current player's audio session, and is released and replaced
     * whenever a new song loads on its deck.
     */
    Equalizer lefteq, righteq;
    Runnable rightrun = new Runnable() {
        @Override
        public void run() {
            rightSeekUpdation();
        }
    };

    /**
     * Builds a fresh song-picker dialog on each call. sel 1 loads the picked song into the left
     * deck and sel 2 into the right; any other value loads nothing but still dismisses the dialog
     * on a click.
     */
    void dialog(final int sel) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mostusefullapps_song_popup);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        songView = (ListView) dialog.findViewById(R.id.songlist);
        final EditText search = (EditText) dialog.findViewById(R.id.search);
        final ImageView close = (ImageView) dialog.findViewById(R.id.close);
        title.setTypeface(typeface);
        search.setTypeface(typeface);
        Bitmap scaleImg = BitmapFactory.decodeResource(getResources(), R.drawable.search_icon);
        // Scales the search icon by screen size against a 1920x1080 reference using integer math.
        // On a 1280x720 screen, a 48x48 icon becomes 1280 * 48 / 1920 = 32 by 720 * 48 / 1080 =
        // 32.
        scaleImg = Bitmap.createScaledBitmap(scaleImg,
                getResources().getDisplayMetrics().widthPixels * scaleImg.getWidth() / 1920,
                getResources().getDisplayMetrics().heightPixels * scaleImg.getHeight() / 1080, true);
        search.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(this.getResources(), scaleImg), null);

        // The adapter works on the shared songs list, so whatever the scan has added so far is
        // shown.
        adapter = new Mostusefullapps_SongAdapter(getApplicationContext(), songs);
        songView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search before closing, so the text watcher hands the adapter an empty
                // filter.
                search.setText("");
                dialog.dismiss();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before it goes to the adapter's
                // filter.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (sel == 1) {
                    Log.e("line1","=====");
                    // The title and, below, the path are read from songs at the clicked position.
                    lefttitle.setText(songs.get(position).getTitle());
                    Log.e("line2","=====");
                    // The previous player and its Equalizer are released and dropped before a new
                    // player is built. A new Equalizer on the new session is made below.
                    if (leftplayer != null) {
                        Log.e("line3if","=====");
                        leftplayer.release();
                        leftplayer = null;
                        if (lefteq != null) {
                            lefteq.release();
                            lefteq = null;
                        }
                    }
                    Log.e("line4","=====");
                    leftplayer = new mostusefullapps_MediaPlayer();
                    Log.e("line5","=====");
                    leftplayer.setOnCompletionListener(Mostusefullapps_MainActivity.this);
                    Log.e("line6","=====");
                    try {
                        Log.e("line7try","=====");
                        // The file's absolute path is passed as a Uri.
                        leftplayer.setDataSource(getApplicationContext(), Uri.parse(songs.get(position).getPath()));
                        Log.e("line8","=====");
                        // prepare is synchronous and runs on the main thread, so duration and
                        // audio session id are read only after it returns.
                        leftplayer.prepare();
                        Log.e("line9prepeare","=====");
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            // Pausing the disc leaves a spinning deck paused for the new track, so
                            // the next play click takes the resume branch and starts the new
                            // player. On an animator that never started, pause does nothing and
                            // the next click takes the first-start branch.
                            roundleft.pause();
                            Log.e("line9version","=====");
                        }
                        Log.e("line10","=====");
                        playpauseleft.setImageResource(R.drawable.play);
                        Log.e("line11","=====");
                        // Sets the seek bar max to the duration in milliseconds, so the positions
                        // written by leftSeekUpdation line up with it.
                        leftseek.setMax(leftplayer.getDuration());
                        Log.e("line12","=====");
                        // Priority 0 attaches a new equalizer to the new player's session. The
                        // band sliders then act on it through lefteq.
                        lefteq = new Equalizer(0, leftplayer.getAudioSessionId());
                        Log.e("line13","=====");

                        lefteq.setEnabled(true);
                        Log.e("line14","=====");

                        // Starts the polling loop that keeps the seek bar and the time text up to
                        // date.
                        leftSeekUpdation();
                        Log.e("line15","=====");
                    } catch (Exception e) {
                        Log.e("line16chatch","=====");
                        // A failure here is swallowed; the title set above stays and the deck
                        // keeps whatever state it reached.
                        e.toString();
                    }
                }
                // Wraps the right deck branch and the closing steps, so for either deck a pick
                // ends with the search cleared and the dialog dismissed.
                try {
                    if (sel == 2) {

                        righttitle.setText(songs.get(position).getTitle());
                        if (rightplayer != null) {
                            rightplayer.release();
                            rightplayer = null;
                            if (righteq != null) {
                                righteq.release();
                                righteq = null;
                            }
                        }
                        rightplayer = new mostusefullapps_MediaPlayer();
                        rightplayer.setOnCompletionListener(Mostusefullapps_MainActivity.this);

                        try {
                            rightplayer.setDataSource(getApplicationContext(), Uri.parse(songs.get(position).getPath()));

                            rightplayer.prepare();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                roundright.pause();
                            }
                            playpauseright.setImageResource(R.drawable.play);
                            rightseek.setMax(rightplayer.getDuration());
                            // Attaches a new equalizer to the new right player's session. The
                            // right band sliders act on it through righteq.
                            righteq = new Equalizer(0, rightplayer.getAudioSessionId());
                            righteq.setEnabled(true);
                            rightSeekUpdation();
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                    search.setText("");
                    dialog.dismiss();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });
        dialog.show();
    }

    /**
     * Copies the current position into the seek bar and writes "position/duration" as mm:ss. For
     * position 125000 ms, minutes are 2 and seconds 125 - 120 = 5, giving 02:05.
     */
    public void leftSeekUpdation() {
        if (leftplayer != null) {
            leftseek.setProgress(leftplayer.getCurrentPosition());
            long duration = leftplayer.getDuration();
            long position = leftplayer.getCurrentPosition();
            lefttime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(position),
                    TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))) + "/" +
                    String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        }
        // Reposts with a 1 ms delay even when no player exists, so the loop runs as often as the
        // main thread allows until onDestroy removes it.
        handler.postDelayed(leftrun, 1);
    }

    /**
     * Right-deck counterpart of leftSeekUpdation, with the same time format and the same
     * unconditional 1 ms repost.
     */
    public void rightSeekUpdation() {
        if (rightplayer != null) {
            rightseek.setProgress(rightplayer.getCurrentPosition());

            long duration = rightplayer.getDuration();
            long position = rightplayer.getCurrentPosition();
            righttime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(position),
                    TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))) + "/" +
                    String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
        }
        handler.postDelayed(rightrun, 1);
    }

    /**
     * Walks the tree under root depth first on SongFinder's background thread and appends each
     * matching audio file to songs. listFiles returns null for a directory it cannot list; the
     * loop then throws, which ends the scan of that directory only, while the parent call carries
     * on.
     */
    void checkDirectory(File root) {
        try {
            File dir[] = root.listFiles();
            for (File f : dir) {

                if (f.isDirectory())
                    checkDirectory(f);
                else {
                    // Extension matching is case-sensitive, so only these lowercase endings are
                    // collected.
                    if (f.getName().endsWith(".mp3") || f.getName().endsWith(".m4a") || f.getName().endsWith(".3gp") || f.getName().endsWith(".wav")
                            || f.getName().endsWith(".aac")) {
                        // Passes when any one of the three checks holds.
                        if (f.isFile() || f.canRead() || f.getTotalSpace() > 0) {
                            try {
                                metaRetriver = new MediaMetadataRetriever();
                                metaRetriver.setDataSource(f.getAbsolutePath());
                                // getEmbeddedPicture returns null when a file has no embedded art;
                                // art.length then throws, and the catch falls back to
                                // defaultImage. decodeByteArray returns null for bytes it cannot
                                // decode, and that null is kept as the image.
                                byte[] art = metaRetriver.getEmbeddedPicture();
                                songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                            } catch (Exception e) {
                                songImage = defaultImage;
                            } finally {
                                // Each retriever is released in finally, whether or not the art
                                // could be read.
                                metaRetriver.release();
                            }
                            // The file name, extension included, serves as the song title that
                            // NameASS sorts on and the decks display.
                            songs.add(new Mostusefullapps_Songs(f.getName(), f.getAbsolutePath(), songImage));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Songs already added from this directory stay in the list; only the rest of this
            // directory is skipped.
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the progress dialog and onPostExecute sorts and dismisses it, both on the
     * main thread, while doInBackground does the scan off it.
     */
    class SongFinder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // Sorted only after the whole scan ends, on the main thread, so the picker sees the
            // final order from then on.
            Collections.sort(songs, new NameASS());
            progress.dismiss();
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            checkDirectory(Environment.getExternalStorageDirectory());
            return null;
        }
    }

    /**
     * Compares titles character by character using ranks from ASSORDER, and the first differing
     * rank decides. For "a1" against "B2", 'a' ranks 36 and 'B' 11, so the result is 25 and "B2"
     * comes first. Characters missing from ASSORDER all rank -1, so they tie with one another.
     */
    class NameASS implements Comparator<Mostusefullapps_Songs> {

        @Override
        public int compare(Mostusefullapps_Songs first, Mostusefullapps_Songs second) {
            int rank1 = 0;
            int rank2 = 0;
            int i = 0;
            while (i < Math.min(first.getTitle().length(), second.getTitle().length())) {
                rank1 = ASSORDER.indexOf(first.getTitle().charAt(i));
                rank2 = ASSORDER.indexOf(second.getTitle().charAt(i));
                if (rank1 != rank2)
                    return rank1 - rank2;
                i++;
            }
            // After the loop the two ranks are always equal, so a title that is a prefix of the
            // other sorts first: "ab" against "abc" gives 2 - 3 = -1. Titles of equal length with
            // equal ranks give 0.
            if (rank1 == rank2)
                if (first.getTitle().length() != second.getTitle().length())
                    return first.getTitle().length() - second.getTitle().length();

            return rank1 - rank2;
        }
    }

    /**
     * Releases both decks and their equalizers, all twelve pad players and any active recording
     * before super finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (leftplayer != null) {
            leftplayer.release();
            leftplayer = null;
        }
        if (rightplayer != null) {
            rightplayer.release();
            rightplayer = null;
        }
        if (lefteq != null)
            lefteq.release();
        if (righteq != null)
            righteq.release();
        plybass1.release();
        plybass2.release();
        plydrum1.release();
        plydrum2.release();
        plyloop1.release();
        plyloop2.release();
        plysynth1.release();
        plysynth2.release();
        plyvocal1.release();
        plyvocal2.release();
        plylead1.release();
        plylead2.release();

        // Stops an active recording the same way toggleRecording does, so the file is finalized
        // before the screen closes.
        if (startrecord) {
            // stop() throws when no audio came in since start, as when it follows start at once.
            try {
                mediaRecorder.stop();

                // recordName starts with a slash, so joining it to recordDir gives the directory,
                // a slash, and the file name.
                Toast.makeText(getApplicationContext(), "Saved : " + recordDir + recordName, Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {
                Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
            }
            mediaRecorder.release();
            startrecord = false;
            rec.setImageResource(R.drawable.record_unpressed);
        }
        super.onBackPressed();
    }

    @Override
    public void onCompletion(mostusefullapps_MediaPlayer mp) {
        // One callback serves both decks. With repeat on, the deck whose track ended starts it
        // again; the other deck is left as it is.
        if (repeatOn) {
            // Players are compared by identity to find which deck's track ended.
            if (mp == leftplayer) {
                leftplayer.start();
                playpauseleft.setImageResource(R.drawable.pause);
            }
            if (mp == rightplayer) {
                rightplayer.start();
                playpauseright.setImageResource(R.drawable.pause);
            }
        } else {
            // Without repeat, both decks' icons are refreshed, not just the finished one: each
            // shows pause while its player still plays, otherwise play, with its disc paused.
            if (leftplayer != null) {
                playpauseleft.setImageResource(R.drawable.pause);
                if (!leftplayer.isPlaying()) {
                    playpauseleft.setImageResource(R.drawable.play);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        roundleft.pause();
                    }
                }
            }
            if (rightplayer != null) {
                playpauseright.setImageResource(R.drawable.pause);
                if (!rightplayer.isPlaying()) {
                    playpauseright.setImageResource(R.drawable.play);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        roundright.pause();

                    }
                }
            }
        }
    }

    /**
     * Configures a fresh recorder for the microphone. The setters follow the order MediaRecorder
     * requires: audio source, then output format, then encoder and output file.
     * AudioSavePathInDevice must be set before this runs.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    /**
     * Shared by toggleRecording and onBackPressed to tell whether mediaRecorder is currently
     * recording and must be stopped and released.
     */
    boolean startrecord = false;

    void toggleRecording() {
        // When recording, stops and releases the recorder and resets the icon. Otherwise it builds
        // a new file path, prepares and starts a recorder, and only then sets the flag.
        if (startrecord) {
            // stop() throws when no audio came in since start, as when it follows start at once.
            try {
                mediaRecorder.stop();

                Toast.makeText(getApplicationContext(), "Saved : " + recordDir + recordName, Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {
                Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
            }
            mediaRecorder.release();
            startrecord = false;
            rec.setImageResource(R.drawable.record_unpressed);
        } else {

            // Recordings go to a folder named by two string resources under the external storage
            // root. mkdirs also creates any missing parent folders.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + getString(R.string.speech_synthesis) + "/";
            recordDir = new File(dir);
            recordDir.mkdirs();
            // The 14-digit timestamp goes down to the second, so each second yields a distinct
            // file name.
            String currentDateTimeString = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            recordName = "/" + "DJ_" + currentDateTimeString + ".mp3";
            // Gives the recordings folder, then "/DJ_", the timestamp and ".mp3".
            AudioSavePathInDevice = recordDir + recordName;
            MediaRecorderReady();
            try {
                // If prepare or start throws, the recorder is released and the method returns
                // before the flag or icon change, so the next click tries a fresh start.
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (Exception e) {
                e.toString();
                mediaRecorder.release();
                Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_LONG).show();
            // The flag and the icon switch to recording only once the recorder has started.
            startrecord = true;
            rec.setImageResource(R.drawable.record_pressed);
        }
    }

    /**
     * Binds the view fields, builds the disc animators and pad players, and sets slider ranges and
     * starting values. It runs before any listener is attached, so the setProgress calls here fire
     * no listener.
     */
    void init() {
        layeq = (LinearLayout) findViewById(R.id.layeq);
        leftseek = (SeekBar) findViewById(R.id.leftseek);
        rightseek = (SeekBar) findViewById(R.id.rightseek);
        leftverticalseek = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftverticalseek);
        leftverticalseekvolume = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftverticalseekvolume);
        rightverticalseek = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightverticalseek);
        rightverticalseekvolume = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightverticalseekvolume);

        leftnormal = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftnormal);
        leftclassic = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftclassic);
        leftdance = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftdance);
        leftflat = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftflat);
        leftfolk = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.leftfolk);
        rightnormal = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightnormal);
        rightclassic = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightclassic);
        rightdance = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightdance);
        rightflat = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightflat);
        rightfolk = (Mostusefullapps_VerticalSeekBar) findViewById(R.id.rightfolk);

        addleft = (ImageView) findViewById(R.id.addleft);
        addright = (ImageView) findViewById(R.id.addright);
        discleft = (ImageView) findViewById(R.id.discleft);
        discright = (ImageView) findViewById(R.id.discright);
        playpauseleft = (ImageView) findViewById(R.id.playpauseleft);
        playpauseright = (ImageView) findViewById(R.id.playpauseright);

        eq = (ImageView) findViewById(R.id.eq);
        repeat = (ImageView) findViewById(R.id.repeat);
        rec = (ImageView) findViewById(R.id.rec);

        leftdj = (ImageView) findViewById(R.id.leftdj);
        rightdj = (ImageView) findViewById(R.id.rightdj);
        bass1 = (ImageView) findViewById(R.id.bass1);
        bass2 = (ImageView) findViewById(R.id.bass2);
        drum1 = (ImageView) findViewById(R.id.drum1);
        drum2 = (ImageView) findViewById(R.id.drum2);
        loop1 = (ImageView) findViewById(R.id.loop1);
        loop2 = (ImageView) findViewById(R.id.loop2);
        synth1 = (ImageView) findViewById(R.id.synth1);
        synth2 = (ImageView) findViewById(R.id.synth2);
        vocal1 = (ImageView) findViewById(R.id.vocal1);
        vocal2 = (ImageView) findViewById(R.id.vocal2);
        lead1 = (ImageView) findViewById(R.id.lead1);
        lead2 = (ImageView) findViewById(R.id.lead2);
        lefttitle = (TextView) findViewById(R.id.lefttitle);
        righttitle = (TextView) findViewById(R.id.righttitle);

        lefttempo = (TextView) findViewById(R.id.lefttempo);
        leftvolume = (TextView) findViewById(R.id.leftvolume);
        righttempo = (TextView) findViewById(R.id.righttempo);
        rightvolume = (TextView) findViewById(R.id.rightvolume);

        eq1txt = (TextView) findViewById(R.id.eq1txt);
        eq2txt = (TextView) findViewById(R.id.eq2txt);
        eq3txt = (TextView) findViewById(R.id.eq3txt);
        eq4txt = (TextView) findViewById(R.id.eq4txt);
        eq5txt = (TextView) findViewById(R.id.eq5txt);
        eq6txt = (TextView) findViewById(R.id.eq6txt);
        eq7txt = (TextView) findViewById(R.id.eq7txt);
        eq8txt = (TextView) findViewById(R.id.eq8txt);
        eq9txt = (TextView) findViewById(R.id.eq9txt);
        eq10txt = (TextView) findViewById(R.id.eq10txt);

        lefttime = (TextView) findViewById(R.id.lefttime);
        righttime = (TextView) findViewById(R.id.righttime);

        // One full turn every 1000 ms at constant speed, repeated without end, so the disc spins
        // while the deck plays.
        roundleft = ObjectAnimator.ofFloat(discleft, "rotation", 0f, 360f);
        roundleft.setInterpolator(new LinearInterpolator());
        roundleft.setDuration(1000);
        roundleft.setRepeatCount(ObjectAnimator.INFINITE);
        roundleft.setRepeatMode(ObjectAnimator.INFINITE);

        roundright = ObjectAnimator.ofFloat(discright, "rotation", 0f, 360f);
        roundright.setInterpolator(new LinearInterpolator());
        roundright.setDuration(1000);
        roundright.setRepeatCount(ObjectAnimator.INFINITE);
        roundright.setRepeatMode(ObjectAnimator.INFINITE);

        // MediaPlayer.create returns a prepared player for a raw resource, so a pad click can call
        // start directly.
        plybass1 = MediaPlayer.create(getApplicationContext(), R.raw.bass1);
        plybass2 = MediaPlayer.create(getApplicationContext(), R.raw.bass2);
        plydrum1 = MediaPlayer.create(getApplicationContext(), R.raw.drum2);
        plydrum2 = MediaPlayer.create(getApplicationContext(), R.raw.drum4);
        plyloop1 = MediaPlayer.create(getApplicationContext(), R.raw.loop1);
        plyloop2 = MediaPlayer.create(getApplicationContext(), R.raw.loop4);
        plysynth1 = MediaPlayer.create(getApplicationContext(), R.raw.synth4);
        plysynth2 = MediaPlayer.create(getApplicationContext(), R.raw.synth5);
        plyvocal1 = MediaPlayer.create(getApplicationContext(), R.raw.vocal0);
        plyvocal2 = MediaPlayer.create(getApplicationContext(), R.raw.vocal5);
        plylead1 = MediaPlayer.create(getApplicationContext(), R.raw.lead4);
        plylead2 = MediaPlayer.create(getApplicationContext(), R.raw.lead5);

        // Speed sliders span 0 to 50, which the listeners map to 1.0 to 1.5 times speed.
        leftverticalseek.setMax(50);
        // Volume sliders span 0 to 100 and start at 50 for both decks.
        leftverticalseekvolume.setMax(100);
        leftverticalseekvolume.setProgress(50);
        rightverticalseek.setMax(50);
        rightverticalseekvolume.setMax(100);

        // Equalizer sliders span 0 to 3000 and start at 1500, which the listeners map to 0
        // millibels, a flat band.
        leftnormal.setMax(3000);
        leftclassic.setMax(3000);
        leftdance.setMax(3000);
        leftflat.setMax(3000);
        leftfolk.setMax(3000);
        leftnormal.setProgress(1500);

        rightverticalseekvolume.setProgress(50);
        leftclassic.setProgress(1500);
        leftdance.setProgress(1500);
        leftflat.setProgress(1500);
        leftfolk.setProgress(1500);

        rightnormal.setMax(3000);
        rightclassic.setMax(3000);
        rightdance.setMax(3000);
        rightflat.setMax(3000);
        rightfolk.setMax(3000);
        rightnormal.setProgress(1500);
        rightclassic.setProgress(1500);
        rightdance.setProgress(1500);
        rightflat.setProgress(1500);
        rightfolk.setProgress(1500);
    }

    /**
     * Sizes views against a 1920x1080 reference by scaling each dimension to the real screen. The
     * 460 disc on a 1280x720 screen becomes 1280 * 460 / 1920 = 306 by 720 * 460 / 1080 = 306
     * pixels after integer truncation.
     */
    void setLayout() {
        RelativeLayout.LayoutParams disc = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 460) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 460) / 1080);
        // One params object serves both discs, so both decks always get the same size and
        // centering.
        disc.addRule(RelativeLayout.CENTER_IN_PARENT);
        discleft.setLayoutParams(disc);
        discright.setLayoutParams(disc);

        RelativeLayout.LayoutParams play = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 160) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 160) / 1080);
        play.addRule(RelativeLayout.CENTER_IN_PARENT);
        playpauseleft.setLayoutParams(play);
        playpauseright.setLayoutParams(play);

        LinearLayout.LayoutParams eqrep = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 222) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 92) / 1080);
        // The top margin is in raw pixels and is not scaled like the width and height.
        eqrep.setMargins(0, 25, 0, 0);
        eq.setLayoutParams(eqrep);
        repeat.setLayoutParams(eqrep);
        rec.setLayoutParams(eqrep);

        RelativeLayout.LayoutParams dj = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 65) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 50) / 1080);
        dj.addRule(RelativeLayout.CENTER_IN_PARENT);
        leftdj.setLayoutParams(dj);
        rightdj.setLayoutParams(dj);

        RelativeLayout.LayoutParams add = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 122) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 92) / 1080);
        add.addRule(RelativeLayout.CENTER_IN_PARENT);
        addleft.setLayoutParams(add);
        addright.setLayoutParams(add);

        Bitmap yellow = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_controller_landscape);
        Bitmap blue = BitmapFactory.decodeResource(getResources(), R.drawable.blue_controller_landscape);
        // Both thumb bitmaps are scaled to the yellow bitmap's scaled size, so the blue thumbs
        // match the yellow ones.
        int y = (getResources().getDisplayMetrics().heightPixels * yellow.getHeight()) / 1080;
        int x = (getResources().getDisplayMetrics().widthPixels * yellow.getWidth()) / 1920;
        yellow = Bitmap.createScaledBitmap(yellow, x, y, true);
        blue = Bitmap.createScaledBitmap(blue, x, y, true);

        // Each slider gets its own BitmapDrawable, while all of them share the same two scaled
        // bitmaps.
        leftverticalseek.setThumb(new BitmapDrawable(this.getResources(), yellow));
        leftverticalseekvolume.setThumb(new BitmapDrawable(this.getResources(), yellow));
        rightverticalseek.setThumb(new BitmapDrawable(this.getResources(), blue));
        rightverticalseekvolume.setThumb(new BitmapDrawable(this.getResources(), blue));

        leftnormal.setThumb(new BitmapDrawable(this.getResources(), yellow));
        leftclassic.setThumb(new BitmapDrawable(this.getResources(), yellow));
        leftdance.setThumb(new BitmapDrawable(this.getResources(), yellow));
        leftflat.setThumb(new BitmapDrawable(this.getResources(), yellow));
        leftfolk.setThumb(new BitmapDrawable(this.getResources(), yellow));

        rightnormal.setThumb(new BitmapDrawable(this.getResources(), blue));
        rightclassic.setThumb(new BitmapDrawable(this.getResources(), blue));
        rightdance.setThumb(new BitmapDrawable(this.getResources(), blue));
        rightflat.setThumb(new BitmapDrawable(this.getResources(), blue));
        rightfolk.setThumb(new BitmapDrawable(this.getResources(), blue));

        leftseek.setThumb(new BitmapDrawable(this.getResources(), yellow));
        rightseek.setThumb(new BitmapDrawable(this.getResources(), blue));

        RelativeLayout.LayoutParams ins = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 225) / 1920,
                (getResources().getDisplayMetrics().heightPixels * 82) / 1080);
        ins.addRule(RelativeLayout.CENTER_IN_PARENT);
        bass1.setLayoutParams(ins);
        bass2.setLayoutParams(ins);
        drum1.setLayoutParams(ins);
        drum2.setLayoutParams(ins);
        loop1.setLayoutParams(ins);
        loop2.setLayoutParams(ins);
        synth1.setLayoutParams(ins);
        synth2.setLayoutParams(ins);
        vocal1.setLayoutParams(ins);
        vocal2.setLayoutParams(ins);
        lead1.setLayoutParams(ins);
        lead2.setLayoutParams(ins);

        // The font is loaded from the app's assets. dialog also uses this typeface field, so it
        // depends on setLayout having run first.
        typeface = Typeface.createFromAsset(this.getAssets(), "Montserrat-Light_0.otf");
        lefttitle.setTypeface(typeface);
        righttitle.setTypeface(typeface);
        lefttempo.setTypeface(typeface);
        leftvolume.setTypeface(typeface);
        righttempo.setTypeface(typeface);
        rightvolume.setTypeface(typeface);
        eq1txt.setTypeface(typeface);
        eq2txt.setTypeface(typeface);
        eq3txt.setTypeface(typeface);
        eq4txt.setTypeface(typeface);
        eq5txt.setTypeface(typeface);
        eq6txt.setTypeface(typeface);
        eq7txt.setTypeface(typeface);
        eq8txt.setTypeface(typeface);
        eq9txt.setTypeface(typeface);
        eq10txt.setTypeface(typeface);
        lefttime.setTypeface(typeface);
        righttime.setTypeface(typeface);
    }

    /**
     * Records whether each deck was playing before pausing it, so onResume restarts only decks
     * that were playing. Disc animation pauses only on API 19 and above.
     */
    @Override
    protected void onPause() {
        if (leftplayer != null) {
            player1playing = leftplayer.isPlaying();
            if (player1playing) {
                leftplayer.pause();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    roundleft.pause();
                }
            }
        }
        if (rightplayer != null) {
            player2playing = rightplayer.isPlaying();
            if (player2playing) {
                rightplayer.pause();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    roundright.pause();
                }
            }
        }
        super.onPause();
    }

    /**
     * Restarts the decks onPause found playing and resumes their discs. On first launch both
     * players are null, so nothing happens.
     */
    @Override
    protected void onResume() {
        if (leftplayer != null && player1playing) {
            leftplayer.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                roundleft.resume();
            }
        }
        if (rightplayer != null && player2playing) {
            rightplayer.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                roundright.resume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the seek-update loops, which would otherwise keep re-posting after the screen closes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Creates the interstitial with a placement id from string resources, makes this activity its
     * listener and starts loading. onAdLoaded shows it once ready.
     */
    private void showFbFullAd() {
        interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAdOld.setAdListener(this);
        interstitialAdOld.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Load errors are ignored, so a failed load simply shows no ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
