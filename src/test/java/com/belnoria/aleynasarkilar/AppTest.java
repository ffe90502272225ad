/*
 * Drives the song app end to end under Robolectric: it launches the package's launcher activity,
 * taps a row, then starts the player activity from the intent that the tap produced. A media-info
 * provider gives every source the same length, and a create listener keeps the field pointing at
 * the newest MediaPlayer, so assertions follow the player across song changes. Time moves only
 * when the tests idle the main looper, which runs the player's timer and any posted ad-close
 * callbacks. MainActivity.pz is static, so each test sets it through a tap before it checks it.
 */
package com.belnoria.aleynasarkilar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as it starts here: MainActivity from its launcher intent, a tap, then the player. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * 185000 ms is 3 minutes 5 seconds, which is where the expected "3 dk, 5 sn" comes from:
     * 185000 / 60000 = 3 and 185000 / 1000 % 60 = 5.
     */
    private static final int LENGTH = 185000;
    private MediaPlayer player;
    private Main3Activity a;
    private ActivityController<? extends Activity> playerController;

    @Before
    public void setUp() {
        // The device's part: every song is 185000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, 0));
        // The player activity makes a new MediaPlayer for every song, so this keeps overwriting
        // the field with the latest one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
    }

    /**
     * The class is loaded from the intent's component name, so the same helper starts whichever
     * activity the launcher or a tap chose, taken through setup to the resumed state.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    private static void tap(ListView list, int row) {
        // The row's view, its position and its id (here the same as the position) go to the list's
        // click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String rowText(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item)).getText().toString();
    }

    /**
     * The launcher intent is resolved from the manifest, so the test starts the same activity a
     * user would.
     */
    private Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belnoria.aleynasarkilar")).get();
    }

    private void open(int row) throws Exception {
        Activity main = launch();
        tap((ListView) main.findViewById(R.id.liste), row);
        // This takes the intent the tap just started; without a prior tap it would be null and
        // start would fail.
        playerController = start(shadowOf(main).getNextStartedActivity());
        a = (Main3Activity) playerController.get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private SeekBar seekBar() {
        return (SeekBar) a.findViewById(R.id.seekBar);
    }

    /**
     * fromUser is true, as in a real drag, unlike setProgress, which the seek test shows does not
     * move the player.
     */
    private void drag(int ms) {
        shadowOf(seekBar()).getOnSeekBarChangeListener().onProgressChanged(seekBar(), ms, true);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets a pending seek complete and the timer read it, then gives the player's position. */
    private int position() {
        idle(100);
        return player.getCurrentPosition();
    }

    private void assertPlaying(int index) {
        assertEquals(index, MainActivity.pz);
        assertEquals(MainActivity.isimleri[index], text(R.id.songName));
        assertEquals(a.songs[index], shadowOf(player).getSourceResId());
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void songListShowsAllNamesAndTapOpensPlayer() throws Exception {
        ListView list = (ListView) launch().findViewById(R.id.liste);
        // 23 rows, one for each name in isimleri.
        assertEquals(23, list.getAdapter().getCount());
        for (int i = 0; i < 23; i++) {
            assertEquals("Şarkı " + (i + 1), rowText(list, i));
        }
        open(2);
        assertEquals(2, MainActivity.pz);
        assertEquals("Şarkı 3", text(R.id.songName));
    }

    @Test
    public void playerOpensPlayingTheChosenSong() throws Exception {
        open(2);
        assertPlaying(2);
        assertEquals("Durdur", text(R.id.tvCal));
        assertEquals(android.R.drawable.ic_media_pause, image(R.id.media_play));
        assertEquals(a.getString(R.string.playmusic), ShadowToast.getTextOfLatestToast());
        assertEquals("3 dk, 5 sn", text(R.id.songDuration));
        assertEquals(LENGTH, seekBar().getMax());
        ListView own = (ListView) a.findViewById(R.id.musicList);
        assertEquals(23, own.getAdapter().getCount());
        for (int i = 0; i < 23; i++) {
            assertEquals(MainActivity.isimleri[i], rowText(own, i));
        }
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        open(0);
        click(R.id.media_play);
        assertEquals("Oynat", text(R.id.tvCal));
        assertEquals(android.R.drawable.ic_media_play, image(R.id.media_play));
        assertEquals(a.getString(R.string.stopmusic), ShadowToast.getTextOfLatestToast());
        assertEquals(State.PAUSED, shadowOf(player).getState());
        click(R.id.media_play);
        assertEquals("Durdur", text(R.id.tvCal));
        assertPlaying(0);
    }

    @Test
    public void shuffleButtonToggles() throws Exception {
        open(0);
        click(R.id.media_x);
        assertEquals(R.drawable.media_x2, image(R.id.media_x));
        assertEquals("Karışık modu etkin.", ShadowToast.getTextOfLatestToast());
        click(R.id.media_x);
        assertEquals(R.drawable.media_x, image(R.id.media_x));
    }

    @Test
    public void previousAndNextStepAndWrapAround() throws Exception {
        // From song 0, previous wraps to 22 and ends the first player; next from 22 wraps back to
        // 0.
        open(0);
        MediaPlayer first = player;
        click(R.id.media_once);
        assertPlaying(22);
        assertEquals(State.END, shadowOf(first).getState());
        click(R.id.media_next);
        assertPlaying(0);
        click(R.id.media_next);
        assertPlaying(1);
        click(R.id.media_once);
        assertPlaying(0);
    }

    @Test
    public void pickInPlayersListPlaysAfterAdOrAtOnce() throws Exception {
        open(2);
        ListView own = (ListView) a.findViewById(R.id.musicList);
        tap(own, 5);
        assertEquals("Şarkı 3", text(R.id.songName));
        idle(0);
        assertPlaying(5);
        // The reloaded ad is shown by this tap, so none is loaded for the next one until it closes.
        tap(own, 7);
        // No ad is loaded now, so this tap plays song 9 at once.
        tap(own, 9);
        assertPlaying(9);
    }

    @Test
    public void seekFollowsDragsOnlyAndForwardRewindStayInside() throws Exception {
        open(0);
        click(R.id.media_play);
        drag(60000);
        assertEquals(60000, position());
        // A programmatic setProgress is not from the user, so the position stays at 60000.
        seekBar().setProgress(90000);
        assertEquals(60000, position());
        click(R.id.forward);
        assertEquals(63000, position());
        click(R.id.rewind);
        assertEquals(58000, position());
        drag(183000);
        idle(100);
        click(R.id.forward);
        assertEquals(183000, position());
        drag(5000);
        idle(100);
        click(R.id.rewind);
        assertEquals(5000, position());
    }

    @Test
    public void timerMovesAndSongEndPlaysNext() throws Exception {
        open(0);
        idle(1000);
        // The remaining time is worked out from the bar, so the text can be checked even though
        // the player is slightly ahead.
        int remaining = LENGTH - seekBar().getProgress();
        // The bar lags the player by at most one 100 ms step.
        assertTrue(seekBar().getProgress() >= 900 && player.getCurrentPosition() - seekBar().getProgress() < 100);
        assertEquals((remaining / 60000) + " dk : " + (remaining / 1000 % 60) + " sn", text(R.id.songDuration));
        // This places the song 500 ms before its end. Within the next second the timer sees it end
        // and moves on to the next song.
        drag(LENGTH - 500);
        idle(100);
        // The last second plays, and a pause inside it holds the song.
        assertPlaying(0);
        click(R.id.media_play);
        idle(1000);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        click(R.id.media_play);
        // After resuming, 500 ms remain, so 600 ms of idling carries the song past its end and
        // song 1 starts.
        idle(600);
        assertPlaying(1);
    }

    @Test
    public void songEndWrapsFromLastAndShufflePicksInRange() throws Exception {
        // The last song, 22, ends and playback wraps to 0. With shuffle on, the next end gives a
        // new player at some index from 0 to 22.
        open(22);
        drag(LENGTH - 500);
        idle(600);
        assertPlaying(0);
        click(R.id.media_x);
        MediaPlayer before = player;
        drag(LENGTH - 500);
        idle(600);
        assertNotSame(before, player);
        assertTrue(MainActivity.pz >= 0 && MainActivity.pz < 23);
        assertPlaying(MainActivity.pz);
    }

    @Test
    public void backWithAdClosesAfterAdAndWithoutAdAtOnce() throws Exception {
        open(0);
        a.onBackPressed();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        assertFalse(a.isFinishing());
        idle(0);
        assertTrue(a.isFinishing());
        // Destroying releases the player and ends the timer, which would otherwise still write the time.
        playerController.destroy();
        assertEquals(State.END, shadowOf(player).getState());
        ((TextView) a.findViewById(R.id.songDuration)).setText("");
        idle(1000);
        assertEquals("", text(R.id.songDuration));

        // The tap in the list uses up the reloaded ad, so the next back finds none loaded and
        // finishes at once.
        open(0);
        tap((ListView) a.findViewById(R.id.musicList), 3);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
