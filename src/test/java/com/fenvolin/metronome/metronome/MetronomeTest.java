/*
 * Robolectric tests of the metronome screen on a 360x720 dp layout. Before each test, the RxJava
 * computation scheduler is swapped for the TestScheduler in clock. The ticker therefore moves only
 * when tick(ms) advances it, and main-looper work then runs through idle(0). touch sends a down,
 * move and up sequence through the window at a fractional point of a view, so that taps near an
 * edge and swipes change tempo, note value, beats and volume. total, checkedDot, icon and played
 * read back the summary text, current dot, control icon and SoundPool playbacks that the tests
 * assert on.
 */
package com.fenvolin.metronome.metronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The metronome screen, from MainActivity on a later run, and the rules it rests on. */
@Config(qualifiers = "w360dp-h720dp")
public class MetronomeTest extends TestHost {
    static {
        env();
    }

    /**
     * The clock is static so that the static helpers tick and assertInterval can reach it; rxClock
     * replaces it before each test, so every test's time starts at zero.
     */
    static TestScheduler clock;

    @Before
    public void rxClock() {
        clock = new TestScheduler();
        // Every computation-scheduler request gets the same clock, so Rx timers fire only when a
        // test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    static void tick(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        // The looper is idled after every clock step, so assertions see whatever the ticks handed
        // to the main thread.
        idle(0);
    }

    /** Picks a row of a button's MenuHelperDialog. */
    static void menu(Activity a, int button, int row) {
        click(a, button);
        pick(row);
    }

    /** Down at (fx, fy) of the size, moved (dx, dy) px, up; handed down from the window as a finger's are. */
    static void touch(Activity a, int id, float fx, float fy, float dx, float dy) {
        View v = a.findViewById(id), window = a.getWindow().getDecorView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The point is the view's window position plus a fraction of its size; for example, a view
        // at x 30 that is 300 px wide gives x = 30 + 0.99 * 300 = 327 for fx 0.99.
        float x = at[0] + fx * v.getWidth(), y = at[1] + fy * v.getHeight();
        // All three events share one timestamp, so the gesture carries no duration, only the (dx,
        // dy) offset between down and up.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(0);
    }

    static String total(Activity a) {
        return text(a, R.id.currTotalTv);
    }

    static int checkedDot(Activity a) {
        RadioGroup dots = a.findViewById(R.id.radioGroup);
        // The checked button's id is turned back into its child index, so 0 is the first dot.
        return dots.indexOfChild(dots.findViewById(dots.getCheckedRadioButtonId()));
    }

    /** The next tick comes ms after the ticker's (re)start. */
    static void assertInterval(Activity a, long ms) {
        String before = total(a);
        tick(ms - 1);
        assertEquals(before, total(a));
        tick(1);
        assertFalse(before.equals(total(a)));
    }

    static int icon(Activity a) {
        // The control's state is read from the resource id its current drawable was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.controlBtn)).getDrawable()).getCreatedFromResId();
    }

    static int played(Activity a, int sound) {
        // The private mSoundPool field of the top fragment is read by reflection, so renaming that
        // field breaks every test that counts sounds.
        SoundPool pool = ReflectionHelpers.getField(((MainActivity) a).getTopFragment(), "mSoundPool");
        return shadowOf(pool).getResourcePlaybacks(sound).size();
    }

    @Test
    public void controlBtnTicksPlaysMovesDotAndCounts() {
        Activity a = launch().get();
        // Starting switches the control to the stop icon; the first beat comes 750 ms later (60000
        // / 80).
        click(a, R.id.controlBtn);
        assertEquals(R.mipmap.icon_metronome_stop, icon(a));
        tick(750);
        assertEquals("4/4拍，速度80，1", total(a));
        assertEquals(0, checkedDot(a));
        assertEquals(1, played(a, R.raw.sound_drum));
        // After six beats in 4/4, the dot index is (6 - 1) mod 4 = 1.
        tick(750 * 5);
        assertEquals("4/4拍，速度80，6", total(a));
        assertEquals(1, checkedDot(a)); // the fifth beat began the next bar
        click(a, R.id.controlBtn);
        assertEquals(R.mipmap.icon_metronome_start, icon(a));
        // After stopping, 5000 ms of clock time adds neither count nor sound; the six plays match
        // the six beats.
        tick(5000);
        assertEquals("4/4拍，速度80，6", total(a));
        assertEquals(6, played(a, R.raw.sound_drum));
    }

    @Test
    public void intervalFollowsTempoAndNoteValue() {
        Activity a = launch().get();
        click(a, R.id.controlBtn);
        assertInterval(a, 750); // 60000 / 80 at a quarter note
        touch(a, R.id.leftLayout, 0.5f, 0.01f, 0, 0); // eighth note: half as long
        assertInterval(a, 375);
        touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0); // 81: 370.37 cut to 370
        assertInterval(a, 370);
        touch(a, R.id.leftLayout, 0.5f, 0.01f, 0, 0); // sixteenth
        assertInterval(a, 185);
        for (int i = 0; i < 3; i++) {
            touch(a, R.id.leftLayout, 0.5f, 0.99f, 0, 0); // down to a half note
        }
        // A half note at 81 gives 60000 / 81 * 2 = 1481.48, which is cut to 1481; three taps walk
        // 16 to 8 to 4 to 2.
        assertInterval(a, 1481);
    }

    @Test
    public void tapsAndSwipesChangeTempoNoteBeatsVolume() {
        Activity a = launch().get();
        // A tap near the right edge raises the tempo by 1 and a rightward swipe of 50 px does too;
        // the left edge and a leftward swipe lower it, so 80 goes to 81, 82, 81 and back to 80.
        touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0);
        assertEquals("速度81", text(a, R.id.speedTv));
        touch(a, R.id.topLayout, 0.5f, 0.5f, 50, 0);
        assertEquals("速度82", text(a, R.id.speedTv));
        touch(a, R.id.topLayout, 0.5f, 0.5f, -50, 0);
        touch(a, R.id.topLayout, 0.01f, 0.5f, 0, 0);
        assertEquals("速度80", text(a, R.id.speedTv));

        // The note value works vertically: a tap at the top halves the note (4 to 8), and a
        // downward swipe or a bottom tap moves it back toward 4.
        touch(a, R.id.leftLayout, 0.5f, 0.01f, 0, 0);
        assertEquals("音符\n8", text(a, R.id.noteTv));
        touch(a, R.id.leftLayout, 0.5f, 0.5f, 0, 50);
        assertEquals("音符\n4", text(a, R.id.noteTv));
        touch(a, R.id.leftLayout, 0.5f, 0.5f, 0, -50);
        touch(a, R.id.leftLayout, 0.5f, 0.99f, 0, 0);
        assertEquals("音符\n4", text(a, R.id.noteTv));

        RadioGroup dots = a.findViewById(R.id.radioGroup);
        // Beats start at 4: a top tap and an upward swipe reach 6, then a downward swipe and two
        // bottom taps reach 3, and the dot count follows each time.
        touch(a, R.id.rightLayout, 0.5f, 0.01f, 0, 0);
        touch(a, R.id.rightLayout, 0.5f, 0.5f, 0, -50);
        assertEquals("拍数\n6", text(a, R.id.noteNumTv));
        assertEquals(6, dots.getChildCount());
        touch(a, R.id.rightLayout, 0.5f, 0.5f, 0, 50);
        touch(a, R.id.rightLayout, 0.5f, 0.99f, 0, 0);
        touch(a, R.id.rightLayout, 0.5f, 0.99f, 0, 0);
        assertEquals("拍数\n3", text(a, R.id.noteNumTv));
        assertEquals(3, dots.getChildCount());
        // The summary follows the beat count while stopped, and it shows a count of 0 because
        // nothing has ticked.
        assertEquals("3/4拍，速度80，0", total(a));

        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamVolume(5);
        // Volume steps by one on the music stream: 5 goes to 6, then a left swipe and a left tap
        // bring it to 4, and a right swipe brings it back to 5.
        touch(a, R.id.bottomLayout, 0.99f, 0.5f, 0, 0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(a, R.id.bottomLayout, 0.5f, 0.5f, -50, 0);
        touch(a, R.id.bottomLayout, 0.01f, 0.5f, 0, 0);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(a, R.id.bottomLayout, 0.5f, 0.5f, 50, 0);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void tempoStaysWithin40And240() {
        Activity a = launch().get();
        // Forty steps down from 80 land exactly on 40 without crossing the bound, so no toast
        // appears yet.
        for (int i = 0; i < 40; i++) {
            touch(a, R.id.topLayout, 0.01f, 0.5f, 0, 0);
        }
        assertEquals("速度40", text(a, R.id.speedTv));
        assertNull(toast());
        // Pressing past the lower bound with a swipe and then a tap keeps 40 and shows the
        // too-slow toast.
        touch(a, R.id.topLayout, 0.5f, 0.5f, -50, 0);
        touch(a, R.id.topLayout, 0.01f, 0.5f, 0, 0);
        assertEquals("速度40", text(a, R.id.speedTv));
        assertEquals("不能再慢了", toast());
        // 40 + 200 lands exactly on 240, so the older toast is still the last one shown.
        for (int i = 0; i < 200; i++) {
            touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0);
        }
        assertEquals("速度240", text(a, R.id.speedTv));
        assertEquals("不能再慢了", toast());
        touch(a, R.id.topLayout, 0.5f, 0.5f, 50, 0);
        // Pressing past 240 the same way keeps the tempo at 240 and shows the too-fast toast.
        touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0);
        assertEquals("速度240", text(a, R.id.speedTv));
        assertEquals("不能再快了", toast());
    }

    @Test
    public void soundAndEffectByGroupAndMenus() {
        // A camera "0" with a flash is registered before launch, so the torch effect has a camera
        // to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);
        Activity a = launch().get();
        ((RadioGroup) a.findViewById(R.id.soundRadioGroup)).getChildAt(1).performClick();
        click(a, R.id.controlBtn);
        tick(750);
        assertEquals(1, played(a, R.raw.sound_fish));
        menu(a, R.id.audioBtn, 3);
        tick(750);
        assertEquals(1, played(a, R.raw.sound_duck));

        // Effect row 1 turns the torch on with the beat, and it goes off again after 200 ms of
        // idle time.
        menu(a, R.id.effectBtn, 1);
        tick(750);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        idle(200);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // Row 2 swaps the background image to its light version for the beat, then back 200 ms
        // later.
        menu(a, R.id.effectBtn, 2);
        tick(750);
        ImageView root = a.findViewById(R.id.rootView);
        assertEquals(R.mipmap.ic_bg_light, shadowOf(root.getDrawable()).getCreatedFromResId());
        idle(200);
        assertEquals(R.mipmap.ic_bg, shadowOf(root.getDrawable()).getCreatedFromResId());
        // Row 3 vibrates with the pattern {0, 300} and leaves the torch off.
        menu(a, R.id.effectBtn, 3);
        tick(750);
        assertArrayEquals(new long[] {0, 300},
                shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** Presets by group and menu; a running metronome follows. */
    @Test
    public void usagePresetValues() {
        Activity a = launch().get();
        click(a, R.id.controlBtn);
        RadioGroup used = a.findViewById(R.id.usedRadioGroup);
        // The expected note values and beat counts, by preset index, for both the radio group and
        // the menu.
        String[] notes = {"4", "4", "4", "8"};
        String[] beats = {"2", "3", "4", "6"};
        // Pass 0 picks presets through the usedRadioGroup children, and pass 1 picks the same four
        // through the usdBtn menu rows.
        for (int menu = 0; menu < 2; menu++) {
            for (int i = 0; i < 4; i++) {
                // The tap first raises the tempo, so every preset has to set it back to 90 for the
                // assert to pass.
                touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0);
                if (menu == 0) {
                    used.getChildAt(i).performClick();
                } else {
                    menu(a, R.id.usdBtn, i);
                }
                assertEquals("速度90", text(a, R.id.speedTv));
                assertEquals("音符\n" + notes[i], text(a, R.id.noteTv));
                assertEquals("拍数\n" + beats[i], text(a, R.id.noteNumTv));
            }
            // The last preset gives eighth notes at 90, so 60000 / 90 / 2 = 333.33, cut to 333,
            // and the running ticker picks it up.
            assertInterval(a, 333); // 8/6 at 90
        }
        // With the metronome stopped, preset 0 still rebuilds the dots to 2 and rewrites the
        // summary, and group child 2 rebuilds them to 4.
        click(a, R.id.controlBtn); // stopped, the dots and summary follow a preset too
        RadioGroup dots = a.findViewById(R.id.radioGroup);
        menu(a, R.id.usdBtn, 0);
        assertEquals(2, dots.getChildCount());
        assertTrue(total(a).startsWith("2/4拍，速度90，"));
        used.getChildAt(2).performClick();
        assertEquals(4, dots.getChildCount());
    }

    @Test
    public void settingsKeptAcrossRestarts() {
        ActivityController<MainActivity> c = launch();
        Activity a = c.get();
        touch(a, R.id.topLayout, 0.99f, 0.5f, 0, 0);
        touch(a, R.id.leftLayout, 0.5f, 0.01f, 0, 0);
        touch(a, R.id.rightLayout, 0.5f, 0.01f, 0, 0);
        ((RadioGroup) a.findViewById(R.id.soundRadioGroup)).getChildAt(2).performClick();
        // The first activity is torn down completely, so the second launch sees only what was
        // stored.
        c.pause().stop().destroy();

        a = launch().get();
        assertEquals("速度81", text(a, R.id.speedTv));
        assertEquals("音符\n8", text(a, R.id.noteTv));
        assertEquals("拍数\n5", text(a, R.id.noteNumTv));
        assertEquals(5, ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildCount());
        click(a, R.id.controlBtn);
        // At 81 with eighth notes the interval is 370 ms, so the first beat plays the water sound
        // chosen through sound group child 2.
        tick(370);
        assertEquals(1, played(a, R.raw.sound_water));
        SharedPreferencesUtil prefs = new SharedPreferencesUtil();
        // The stored values are checked as they are kept under the keys speed, note, knob and
        // sound.
        assertArrayEquals(new int[] {81, 3, 4, 2}, new int[] {prefs.getInt("speed", 0), prefs.getInt("note", 0),
                prefs.getInt("knob", 0), prefs.getInt("sound", 0)});
    }
}
