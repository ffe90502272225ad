/*
 * Plays the bundled songs, starting at the index held in MainActivity.pz, with play/pause,
 * previous/next, shuffle, a seek bar, a remaining-time label and ads. onCreate calls
 * initializeViews, which creates a player for the current index and starts it through
 * play(media_play). List clicks, previous/next and the end of a track all go through playSong,
 * which releases the old player and builds a new one. MainActivity.pz is the shared current-song
 * index, and this class both reads and writes it. updateSeekBarTime reposts itself every 100 ms to
 * refresh progress and the label, and at the end of a track it picks a repeat, a random song or
 * the next song.
 */
package com.belnoria.aleynasarkilar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Main3Activity extends Activity {
    long minutes,seconds;
    TextView tvCal, tvZaman;
    private MediaPlayer mediaPlayer;
    ImageButton media_play,media_x;
    /**
     * trymi makes the end-of-track handler replay the same index, and xmi makes it pick a random
     * one. Turning xmi on clears trymi.
     */
    boolean trymi=false;boolean xmi=false;
    ListView list;
    private InterstitialAd mInterstitialAd;
    public TextView duration ;
    public int _counter;
    /**
     * True while a song counts as playing. The end-of-track check needs it true, so a paused song
     * does not advance to another.
     */
    boolean durum = false;
    CountDownTimer countDownTimer;
    Runnable runnable;
    Handler seekHandler = new Handler();
    int songIndex = MainActivity.pz;
    /**
     * Indexed by MainActivity.pz in the same order as the names in MainActivity.isimleri, so list
     * row i plays songs[i]. With 23 entries, valid indexes are 0 to 22.
     */
    int [] songs = {R.raw.sarki1,R.raw.sarki2,R.raw.sarki3,R.raw.sarki4,R.raw.sarki5,R.raw.sarki6,R.raw.sarki7, R.raw.sarki8,R.raw.sarki9,R.raw.sarki10,R.raw.sarki11,R.raw.sarki12,R.raw.sarki13,R.raw.sarki14,R.raw.sarki15, R.raw.sarki16,R.raw.sarki17,R.raw.sarki18,R.raw.sarki19,R.raw.sarki20,R.raw.sarki21,R.raw.sarki22,R.raw.sarki23};
    private AdView mAdView;
    private double finalTime = 0;
    /**
     * Skip distances in milliseconds: forward moves 3000 ms and rewind moves 5000 ms.
     */
    private int forwardTime = 3000;
    private int backwardTime = 5000;
    /**
     * Milliseconds. The ticker refreshes timeElapsed every 100 ms, and forward/rewind read it and
     * move it.
     */
    private double timeElapsed = 0, timeRemaining = 0;
    private Handler Zamanhandler = new Handler();
    private SeekBar seekbar;
    public TextView songName;
    /**
     * Seeks only when the change comes from the user. Progress set by the ticker itself does not
     * seek the player back.
     */
    private SeekBar.OnSeekBarChangeListener seekBarOlayisleyicisi= new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if(b){
                mediaPlayer.seekTo(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * initializeViews runs first, so playback starts before the ads are requested. The
     * interstitial is loaded once here and is reloaded after it is closed from a list click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        initializeViews();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mAdView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void initializeViews() {
        tvCal = (TextView) findViewById(R.id.tvCal);
        list = (ListView) findViewById(R.id.musicList);
        CustomListAdapter adapter = new CustomListAdapter(this, MainActivity.isimleri);
        // One row per name in MainActivity.isimleri, using the listemiz2 layout with the text in
        // R.id.item.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.listemiz2, R.id.item, MainActivity.isimleri);
        list.setAdapter(arrayAdapter);

        // MediaPlayer.create returns a player that is already prepared, so its duration can be
        // read further down without waiting.
        mediaPlayer = MediaPlayer.create(Main3Activity.this,songs[MainActivity.pz]);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                seekbar.setMax(mediaPlayer.getDuration());
            }
        });

        media_play = (ImageButton)findViewById(R.id.media_play);
        media_x = (ImageButton)findViewById(R.id.media_x);
        songName = (TextView) findViewById(R.id.songName);
        tvZaman = (TextView) findViewById(R.id.tvZaman);
        finalTime = mediaPlayer.getDuration();
            duration = (TextView) findViewById(R.id.songDuration);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(seekBarOlayisleyicisi);
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(false);
        timeRemaining = finalTime - timeElapsed;
        // Example: a remaining time of 215000 ms gives toMinutes = 3 and 215 − 180 = 35 seconds,
        // so the label shows "3 dk, 35 sn".
        duration.setText(String.format("%d dk, %d sn",
                TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
        // durum is still false here, so this call takes the start branch and playback begins as
        // the screen opens.
        play(media_play);
        songName.setText(MainActivity.isimleri[MainActivity.pz]);
        list.setSelection(MainActivity.pz);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // pz is set before the ad so that onAdClosed, which runs later, plays the clicked
                // song.
                MainActivity.pz=i;

                // If an ad is loaded, the song switch waits until the ad is closed. Otherwise the
                // song plays at once.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                else{
                    playSong(MainActivity.pz);
                }

                // The listener is replaced on each click. Closing the ad plays the chosen song and
                // requests the next ad.
                mInterstitialAd.setAdListener( new AdListener(){
                    @Override
                    public void onAdClosed(){
                        playSong(MainActivity.pz);
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        });
    }

    /**
     * Dispatches on the id of the clicked view. media_play toggles between start and pause using
     * durum, media_x toggles shuffle, media_once steps back and media_next steps forward.
     */
    public void play(View view) {


        switch (view.getId()) {

            case R.id.media_play:
                if (!durum) {

                    tvCal.setText("Durdur");
                    media_play.setImageResource(android.R.drawable.ic_media_pause);
                    durum = true;
                    mediaPlayer.start();
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    seekbar.setProgress((int) timeElapsed);
                    Zamanhandler.postDelayed(updateSeekBarTime, 100);
                    seekHandler.postDelayed(runnable, 1000);
                    Toast.makeText(Main3Activity.this,R.string.playmusic,Toast.LENGTH_SHORT).show();

                } else {
                    pause();
                }

                break;
            case R.id.media_x:
                if(xmi){
                    xmi=false;
                    media_x.setImageResource(R.drawable.media_x);
                }
                else {
                    xmi=true;
                    media_x.setImageResource(R.drawable.media_x2);
                    trymi=false;
                    Toast.makeText(this,"Karışık modu etkin.",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.media_once:
                // Previous wraps around: from index 0 it goes to songs.length − 1, which is 22.
                if (MainActivity.pz != 0) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    MainActivity.pz--;
                    playSong(MainActivity.pz);
                } else {
                    MainActivity.pz = songs.length - 1;
                    playSong(MainActivity.pz);
                }
                break;
            case R.id.media_next:
                // Next wraps around: from index 22 it goes back to 0.
                if (MainActivity.pz != (songs.length) - 1) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    MainActivity.pz++;
                    playSong(MainActivity.pz);

                } else {
                    MainActivity.pz = 0;
                    playSong(MainActivity.pz);
                }

                break;
        }
    }

    /**
     * The name comes from index, but the sound comes from MainActivity.pz, so callers
     * always pass MainActivity.pz.
     */
    public void playSong(int index) {

        tvCal.setText("Durdur");
        // The old player is paused and released before the field is replaced, so only one player
        // holds the audio at a time.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        songName.setText(MainActivity.isimleri[index]);
        // A new player replaces the field; the old one is released above.
        mediaPlayer = MediaPlayer.create(Main3Activity.this, songs[MainActivity.pz]);
        finalTime = mediaPlayer.getDuration();
        seekbar.setOnSeekBarChangeListener(seekBarOlayisleyicisi);
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(false);
        timeRemaining = finalTime - timeElapsed;
        duration.setText(String.format("%d dk, %d sn",
                TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

        media_play.setImageResource(android.R.drawable.ic_media_pause);
        // durum is set to true so the ticker's end-of-track check can fire again for the new song.
        durum = true;
        mediaPlayer.start();
        timeElapsed = mediaPlayer.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        Zamanhandler.postDelayed(updateSeekBarTime,100);
        seekHandler.postDelayed(runnable,1000);

    }
    /**
     * Clearing durum stops the ticker's end-of-track branch from firing while paused. The ticker
     * itself keeps running.
     */
    public void pause() {
        tvCal.setText("Oynat");
        media_play.setImageResource(android.R.drawable.ic_media_play);
        durum = false;
        mediaPlayer.pause();
        mediaPlayer.isLooping();
        Toast.makeText(this, R.string.stopmusic, Toast.LENGTH_SHORT).show();


    }

    /**
     * Runs on Zamanhandler and reposts itself every 100 ms until onDestroy removes it. Each run
     * updates progress, the label and the minutes/seconds fields.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void run() {
            //get current position
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);
            //set time remaing
            double timeRemaining = finalTime - timeElapsed;
            // These fields feed the end-of-track check below, not only the label.
            minutes = TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining);
            seconds = TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining));
            duration.setText(String.format("%d dk : %d sn",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),

                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

            //repeat yourself that again in 100 miliseconds
            Zamanhandler.postDelayed(this, 100);

            //şarkı bitince ne olacak burada ayarlıyoruz..
            if (durum && !mediaPlayer.isPlaying() && seconds == 0 && minutes == 0) {
                // This runs when durum is set, the player has stopped, and under one second
                // remains. For example, 800 ms truncates to 0 minutes and 0 seconds.
                media_play.setImageResource(android.R.drawable.ic_media_play);
                durum = false;
                                // Order of choice: repeat if trymi is set, else a random song if
                                // xmi is set, else the next song with wrap-around.
                                if (trymi) {
                    playSong(MainActivity.pz);
                    if (mInterstitialAd.isLoaded()) {
                        // An empty listener replaces the list-click one, so closing this ad does
                        // not call playSong a second time.
                        mInterstitialAd.setAdListener(new AdListener(){});
                        mInterstitialAd.show();
                    }

                }

                else if (xmi) {
                    Random rand = new Random();
                    // nextInt(23) yields a value from 0 to 22, which can be the song that just
                    // ended.
                    int rastgele = rand.nextInt(songs.length);
                    MainActivity.pz = rastgele;
                    playSong(MainActivity.pz);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.setAdListener(new AdListener(){});
                        mInterstitialAd.show();
                    }

                }
                else {
                    // Same wrap-around as the next button: after the last index, playback returns
                    // to 0.
                    if (MainActivity.pz != (songs.length) - 1) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        MainActivity.pz++;
                        playSong(MainActivity.pz);

                    } else {
                        MainActivity.pz = 0;
                        playSong(MainActivity.pz);
                        
                    }

                }
            }

        }
    };




    /**
     * Seeks only if the target stays within the track. For example, at 213000 of 215000 ms, the
     * target 216000 exceeds the length and nothing happens.
     */
    public void forward(View view) {
        if ((timeElapsed + forwardTime) <= finalTime) {
            timeElapsed = timeElapsed + forwardTime;

            //seek to the exact second of the track

            mediaPlayer.seekTo((int) timeElapsed);


        }
    }

    /**
     * Needs a result above zero. At 5000 ms the target would be 0, which is not above zero, so the
     * position stays.
     */
    public void rewind(View view) {
        if ((timeElapsed - backwardTime) > 0) {
            timeElapsed = timeElapsed - backwardTime;

            //seek to the exact second of the track

            mediaPlayer.seekTo((int) timeElapsed);

        }
    }


    /**
     * The ticker is removed before the player is released, because the ticker calls
     * getCurrentPosition on it. countDownTimer is cancelled only when _counter is nonzero.
     */
    protected void onDestroy() {
        if (_counter != 0) { countDownTimer.cancel();}
        Zamanhandler.removeCallbacks(updateSeekBarTime);
        if (mediaPlayer != null) { mediaPlayer.release(); }
        super.onDestroy();
       }
    /**
     * Pauses playback first. If an ad is loaded, the activity finishes only after the ad is
     * closed; otherwise the default back handling runs.
     */
    public void onBackPressed() {
        if(mediaPlayer!=null){mediaPlayer.pause();}
       if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener(){
                public void onAdClosed(){
                    super.onAdClosed();
                    Main3Activity.this.finish();
                }
            });}

        else{
            super.onBackPressed();
        }
    }

          }
