/*
 * Feeds the song picker's rows and narrows them by title. The constructor keeps a full snapshot in
 * allSongs. filter clears the shared list and refills it from that snapshot, so each query starts
 * again from every song rather than from the last result. getCount, getItem and getView all read
 * the narrowed list, and notifyDataSetChanged makes the list view read it again.
 */
package pelvolor.djmusicmixer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the song picker. filter narrows the list that it was given in place, from a full copy
 * kept here, so that the caller's list and the rows shown stay the same.
 */
public class Mostusefullapps_SongAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Mostusefullapps_Songs> songs;
    private ArrayList<Mostusefullapps_Songs> allSongs;

    public Mostusefullapps_SongAdapter(Context context, ArrayList<Mostusefullapps_Songs> songs) {
        this.context = context;
        this.songs = songs;
        // A copy taken once, here: songs that the caller adds to its list later are not in it, and
        // the next filter call drops them.
        this.allSongs = new ArrayList<>(songs);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a view is inflated only when none is passed in, and both the
        // picture and the title are set on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.mostusefullapps_song_item, parent, false);
        ((ImageView) convertView.findViewById(R.id.thumb)).setImageBitmap(songs.get(position).getImage());
        ((TextView) convertView.findViewById(R.id.name)).setText(songs.get(position).getTitle());
        return convertView;
    }

    public void filter(String text) {
        songs.clear();
        for (Mostusefullapps_Songs song : allSongs) {
            // Empty text matches every title. The text is compared as given against the lowercased
            // title, so a query that holds an uppercase letter matches nothing.
            if (song.getTitle().toLowerCase(Locale.getDefault()).contains(text))
                songs.add(song);
        }
        notifyDataSetChanged();
    }
}
