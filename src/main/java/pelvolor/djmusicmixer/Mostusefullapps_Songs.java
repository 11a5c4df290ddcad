package pelvolor.djmusicmixer;

import android.graphics.Bitmap;

/** One song that the storage scan found: its file name, its path and its artwork. */
public class Mostusefullapps_Songs {

    private String title;
    private String path;
    private Bitmap image;

    public Mostusefullapps_Songs(String title, String path, Bitmap image) {
        this.title = title;
        this.path = path;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getImage() {
        return image;
    }
}
