package com.belnoria.aleynasarkilar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The app's start: the song list. A tap stores the song's index in pz and opens the player.
 */
public class MainActivity extends Activity {
    /** Index of the chosen song, into isimleri and Main3Activity.songs alike. */
    public static int pz;
    /** Song names, in the order of Main3Activity.songs (R.raw.sarki1 ... R.raw.sarki23). */
    public static String[] isimleri = {"Şarkı 1", "Şarkı 2", "Şarkı 3", "Şarkı 4", "Şarkı 5", "Şarkı 6",
            "Şarkı 7", "Şarkı 8", "Şarkı 9", "Şarkı 10", "Şarkı 11", "Şarkı 12", "Şarkı 13", "Şarkı 14",
            "Şarkı 15", "Şarkı 16", "Şarkı 17", "Şarkı 18", "Şarkı 19", "Şarkı 20", "Şarkı 21", "Şarkı 22",
            "Şarkı 23"};
    ListView liste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        liste = (ListView) findViewById(R.id.liste);
        // Rows follow the array, so row i shows isimleri[i], the same index that pz takes on a
        // tap.
        liste.setAdapter(new CustomListAdapter(this, isimleri));
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent carries no extra, so the chosen index reaches the player only through
                // this static field.
                pz = i;
                startActivity(new Intent(MainActivity.this, Main3Activity.class));
            }
        });
    }
}
