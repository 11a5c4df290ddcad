package pelvolor.djmusicmixer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app in Robolectric, its Android host here (the README's start command; not part of
 * the test run). Copies the audio files of the folder given as -Dsongs into the host's external
 * storage, opens the mixer screen, prints the songs the scan found and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Mostusefullapps_Start {

    @Test
    public void start() throws Exception {
        String songs = System.getProperty("songs");
        if (songs != null)
            copy(new File(songs), Environment.getExternalStorageDirectory());
        Mostusefullapps_MainActivity activity = Mostusefullapps_Host.start(Mostusefullapps_MainActivity.class).get();
        for (Mostusefullapps_Songs song : activity.songs)
            System.out.println("song: " + song.getTitle() + " (" + song.getPath() + ")");
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screen.png");
    }

    private static void copy(File from, File to) throws Exception {
        to.mkdirs();
        for (File file : from.listFiles()) {
            if (file.isDirectory())
                copy(file, new File(to, file.getName()));
            else
                Files.copy(file.toPath(), new File(to, file.getName()).toPath());
        }
    }
}
