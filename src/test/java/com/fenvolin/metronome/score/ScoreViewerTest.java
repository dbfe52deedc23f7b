/*
 * Drives the score viewer through Robolectric: each test opens ScrollImageActivity through
 * IntentUtil or the index list, waits for its image, then clicks buttons and checks the scroll
 * offset, toasts and view visibility. The viewer() helper is the shared entry point that most
 * tests start from. Recorded offsets pass from ScrollImageRecordActivity to the viewer through
 * SharedPreferencesUtil, keyed by the image path. The recording tests therefore run in a fixed
 * order: record, confirm the save, then reopen the viewer. The timing assertions assume the viewer
 * scrolls once every 500 ms.
 */
package com.fenvolin.metronome.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.IntentUtil;
import com.fenvolin.metronome.util.SharedPreferencesUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.IndexFragment;
import com.fenvolin.metronome.view.fragment.ScrollImageActivity;
import com.fenvolin.metronome.view.fragment.ScrollImageRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Score viewer and scroll recording, started through IntentUtil. */
public class ScoreViewerTest extends ScoreHostTest {
    // the 100x1000 image on the 320x470 screen: shown 3200 high, so it scrolls at most 3200 - 470
    static final int END = 2730;

    /**
     * Opens the viewer for "Song" at s/song.png as the app does: IntentUtil starts it from a bare
     * caller, and started(caller) hands that intent to a new ScrollImageActivity. It returns only
     * after the drawable is set, the thread that reads saved offsets has had time to run, and 100
     * ms of frames have passed.
     */
    ScrollImageActivity viewer() throws InterruptedException {
        UserUtil.setCndIp(CDN);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toScrollImageActivity(caller, "Song", "s/song.png");
        ScrollImageActivity a = Robolectric.buildActivity(ScrollImageActivity.class, started(caller)).setup().get();
        // The image arrives asynchronously, so the test waits on the drawable rather than on a
        // fixed delay.
        await(() -> ((ImageView) a.findViewById(R.id.guitarImg)).getDrawable() != null);
        Thread.sleep(200); // the saved offsets are read on a thread of their own
        frames(a, 100);
        return a;
    }

    @Test
    public void viewerScrollsTheCdnScore() throws Exception {
        ScrollImageActivity a = viewer();
        // The CDN is asked for the relative guitarSrc joined to the address set in viewer().
        assertTrue(CDN_HITS.contains("/s/song.png"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.firstImg).getVisibility());
        // The first-run hint covers the score until tapped; the tap hides it and clears the
        // first-run flag checked below.
        click(a, R.id.firstImg);
        assertEquals(View.GONE, a.findViewById(R.id.firstImg).getVisibility());
        assertFalse(new SharedPreferencesUtil().getIsFirst());

        // stopBtn starts automatic scrolling at the default 6 px per tick: 1300 ms covers the
        // ticks at 500 and 1000, so 2 × 6 = 12. The second tap stops it, and the offset holds.
        click(a, R.id.stopBtn);
        frames(a, 1300); // ticks at 500, 1000 ...; a scroll ends within 250 ms
        assertEquals(12, y(a)); // two ticks of 6
        click(a, R.id.stopBtn);
        frames(a, 1000);
        assertEquals(12, y(a));

        // Tapping the image toggles the controls: the first tap hides them and the second shows
        // them again.
        click(a, R.id.guitarImg);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.stopBtn).getVisibility());
        click(a, R.id.guitarImg);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fastBtn).getVisibility());

        click(a, R.id.rotateBtn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(a, R.id.backBtn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void localScoreFromTheIndexListScrollsToItsEnd() throws Exception {
        MainActivity host = host();
        // Writes a real PNG under GuitarSpectrum/Images and adds it as a local guitar row. The
        // index list then has one row, and clicking it starts the viewer with a file path instead
        // of a CDN path.
        File png = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/Local.png");
        png.getParentFile().mkdirs();
        Files.write(png.toPath(), PNG);
        new DbSQLHandle(host).addGuitar(new LocalGuitarBean("Local", png.getPath()));
        IndexFragment index = IndexFragment.newInstance();
        host.getTopFragment().start(index);
        idle(100);
        RecyclerView rows = index.getView().findViewById(R.id.recycleView);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // The row click started the viewer from host, and started(host) picks up that intent.
        ScrollImageActivity a = Robolectric.buildActivity(ScrollImageActivity.class, started(host)).setup().get();
        await(() -> ((ImageView) a.findViewById(R.id.guitarImg)).getDrawable() != null);
        frames(a, 100);
        click(a, R.id.stopBtn);
        ((ScrollView) a.findViewById(R.id.scrollView)).scrollTo(0, END - 3);
        // Starting 3 px short of the end, the next 6 px tick is clamped to END. The following tick
        // finds no room left and shows the end-of-score toast.
        frames(a, 800);
        assertEquals(END, y(a));
        frames(a, 500);
        assertEquals("已滑到底部", toast());
    }

    @Test
    public void freeScrollSpeedBoundsAndEnd() throws Exception {
        ScrollImageActivity a = viewer();
        // Each slowBtn tap lowers the speed by 4. At 2 the next tap is refused with a toast and
        // the speed stays 2, which the single 2 px tick below confirms.
        click(a, R.id.slowBtn); // 6 -> 2
        click(a, R.id.slowBtn);
        assertEquals("不能再慢了", toast());
        click(a, R.id.stopBtn);
        frames(a, 800);
        assertEquals(2, y(a));
        // Fifteen taps of 4 raise 2 to 62 without reaching the limit. The sixteenth is refused, so
        // the speed stays 62, and one tick moves the view from 2 to 64.
        for (int i = 0; i < 15; i++) {
            click(a, R.id.fastBtn); // 2 -> 62
        }
        assertNotEquals("不能再快了", toast());
        click(a, R.id.fastBtn);
        assertEquals("不能再快了", toast());
        frames(a, 500);
        assertEquals(64, y(a));

        ((ScrollView) a.findViewById(R.id.scrollView)).scrollTo(0, END - 30);
        // From 30 px before the end, a 62 px tick would overshoot, so the view stops exactly at
        // END and the toast follows one tick later.
        frames(a, 500);
        assertEquals(END, y(a));
        frames(a, 500);
        assertEquals("已滑到底部", toast());
        // The toast is shown only once: after the reset, further ticks neither move the view nor
        // toast again.
        ShadowToast.reset();
        frames(a, 1000);
        assertEquals(END, y(a));
        assertNull(toast());
    }

    @Test
    public void recordingAScrollSavesItForTheViewer() throws Exception {
        ScrollImageActivity a = viewer();
        // With no offsets stored for s/song.png, the button offers a dialog, and confirming it
        // starts ScrollImageRecordActivity for the same image.
        click(a, R.id.stopRecordBtn); // no recorded data yet: offers to record
        tapDialog(R.id.confirm);
        ScrollImageRecordActivity r = Robolectric.buildActivity(ScrollImageRecordActivity.class, started(a)).setup().get();
        ScrollView sv = r.findViewById(R.id.scrollView);
        await(() -> ((ImageView) r.findViewById(R.id.guitarImg)).getDrawable() != null);
        frames(r, 100);
        click(r, R.id.stopBtn);
        // The recorder samples the scroll position once per 500 ms tick, so three scrolls spaced
        // by ticks give three offsets. After 1500 ms the clock shows whole seconds, 1.
        sv.scrollTo(0, 50);
        frames(r, 500);
        sv.scrollTo(0, 120);
        frames(r, 500);
        sv.scrollTo(0, 400);
        frames(r, 500);
        assertEquals("已录制\n1秒", text(r, R.id.timeTv));
        click(r, R.id.stopBtn);
        tapDialog(R.id.confirm);
        // Confirming the end of recording stores the offsets space-separated under the image path
        // and closes the recorder.
        assertEquals("50 120 400", new SharedPreferencesUtil().getString("s/song.png"));
        assertTrue(r.isFinishing());

        // The viewer now finds stored offsets, so stopRecordBtn plays them back instead. It hides
        // the free-scroll controls and moves to one offset per tick: 50 at 800 ms, then 120, then
        // 400.
        a = viewer(); // plays it back in step
        click(a, R.id.stopRecordBtn);
        tapDialog(R.id.confirm);
        assertEquals("开始同步滚动播放", toast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.freeView).getVisibility());
        frames(a, 800);
        assertEquals(50, y(a));
        frames(a, 1000);
        assertEquals(400, y(a));
    }

    @Test
    public void recordedPlaybackParsesOffsetsEndsAndRewinds() throws Exception {
        // what is not a plain number is skipped; an offset past the end leaves the view where it is
        new SharedPreferencesUtil().setString("s/song.png", "100 abc 300 -5 5000 400");
        // Parsing "100 abc 300 -5 5000 400" drops abc and -5, keeping 100, 300, 5000 and 400. The
        // 5000 tick leaves the view at 300, which gives the steps below, and the tick after 400
        // ends playback with a toast.
        ScrollImageActivity a = viewer();
        click(a, R.id.stopRecordBtn);
        tapDialog(R.id.confirm);
        frames(a, 300);
        int[] steps = {100, 300, 300, 400};
        for (int step : steps) {
            frames(a, 500);
            assertEquals(step, y(a));
        }
        frames(a, 500);
        assertEquals("录制播放结束", toast());
        // Playback started again after it ended begins from the first offset.
        click(a, R.id.stopRecordBtn);
        tapDialog(R.id.confirm);
        frames(a, 800);
        assertEquals(100, y(a)); // from the start again

        // A tap during playback stops it, brings back the free-scroll controls and shows the
        // dialog again. In this dialog, cancel is the button that opens the recorder, with the
        // image path in guitarSrc.
        click(a, R.id.stopRecordBtn); // stops it, then asks again: record anew
        assertEquals(View.VISIBLE, a.findViewById(R.id.freeView).getVisibility());
        frames(a, 1000);
        assertEquals(100, y(a));
        tapDialog(R.id.cancel);
        Intent again = started(a);
        assertEquals(ScrollImageRecordActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("s/song.png", again.getStringExtra("guitarSrc"));
    }

    @Test
    public void recordsAudioAndVideo() throws Exception {
        ScrollImageActivity a = viewer();
        click(a, R.id.recordBtn); // no permission yet: asked, refused
        // A result of -1 is PackageManager.PERMISSION_DENIED, and it gives the no-permission
        // toast.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("没有权限，将无法使用该功能", toast());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With only the camera granted, video recording asks for the microphone alone. When that
        // is refused, the preview stays hidden.
        click(a, R.id.recordVideoBtn); // the camera is held, the microphone is asked for: refused
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(5, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertEquals("没有权限，将无法使用该功能", toast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.previewView).getVisibility());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The record button's drawable animates while audio is recorded. Audio and video recording
        // exclude each other, and each is refused with a toast while the other runs.
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) a.findViewById(R.id.recordBtn)).getDrawable();
        click(a, R.id.recordBtn);
        assertTrue(anim.isRunning());
        click(a, R.id.recordVideoBtn);
        assertEquals("当前在录音，请先停止录音", toast());
        click(a, R.id.recordBtn);
        assertFalse(anim.isRunning());

        // Registers a back camera at id 0, a front camera at id 1 and a camcorder profile for
        // camera 0, so video recording has hardware to open. The assertion below shows it opens
        // the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(0, 4, ShadowCamcorderProfile.createProfile(0, 4, 2, 4, 640, 480, 30, 2, 2, 128, 1, 44100));
        click(a, R.id.recordVideoBtn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.previewView).getVisibility());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front one
        // Recording begins only after a delay, hence the 2000 ms idle before the start toast.
        // Stopping saves GuitarSpectrum/Video/<title>(<number>).mp4.
        idle(2000);
        assertEquals("开始录制视频", toast());
        click(a, R.id.recordBtn);
        assertEquals("当前在录制视频，请先停止录制", toast());
        click(a, R.id.recordVideoBtn);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.previewView).getVisibility());
        assertTrue(toast().matches("视频录制成功，保存在:.*/GuitarSpectrum/Video/Song\\(\\d+\\)\\.mp4"));

        click(a, R.id.recordVideoBtn); // stopped again before the recorder's delayed start
        // The stop comes before the delayed start runs, so the pending start must be cancelled: no
        // start toast, and the preview stays hidden.
        click(a, R.id.recordVideoBtn);
        ShadowToast.reset();
        idle(2000);
        assertNull(toast()); // the start was dropped with it
        assertEquals(View.INVISIBLE, a.findViewById(R.id.previewView).getVisibility());
    }

    @Test
    public void closingTheRecordPageStopsItsClock() throws Exception {
        ScrollImageActivity a = viewer();
        click(a, R.id.stopRecordBtn);
        tapDialog(R.id.confirm);
        // The controller is kept so the record page can go through pause, stop and destroy.
        // Another second of frames after destroy still shows 1 second, so the clock stops with the
        // page.
        ActivityController<ScrollImageRecordActivity> c = Robolectric.buildActivity(ScrollImageRecordActivity.class, started(a)).setup();
        click(c.get(), R.id.stopBtn);
        frames(c.get(), 1000);
        c.pause().stop().destroy();
        frames(c.get(), 1000);
        assertEquals("已录制\n1秒", text(c.get(), R.id.timeTv));
    }
}
