/*
 * Checks the works page, MyWorksMainFragment, whose pager holds a recordings list and a videos
 * list built from files under GuitarSpectrum/Records and GuitarSpectrum/Video. A file named
 * "<name>(<millis>)" is listed as its index, name and formatted time, so SHOWN holds how TIME
 * reads. works() starts the page on MainActivity's top fragment, picks the tab and idles until the
 * pager has its pages; list() then finds a tab's view among the child fragments. Taps on a row
 * open a play sheet, a share sheet, a delete dialog or a viewer intent, and the tests check each.
 */
package com.fenvolin.metronome.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.MyWorksMainFragment;
import com.fenvolin.metronome.view.fragment.RecordListFragment;
import com.fenvolin.metronome.view.fragment.RecordVideoListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** My works (MyWorksMainFragment), opened as HomeMainFragment opens it: start, then setCurrTab. */
public class MyWorksTest extends ScoreHostTest {
    /**
     * A fixed record time; SHOWN is that time formatted in the default zone, inside brackets, as
     * the lists print it.
     */
    static final long TIME = 1700000000000L;
    static final String SHOWN = "(" + new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(TIME)) + ")";
    MainActivity host;

    /**
     * Makes the folder if needed and an empty file; an existing file is left as it is.
     */
    static File file(String folder, String name) throws Exception {
        File dir = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/" + folder);
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f;
    }

    MyWorksMainFragment works(int tab) {
        host = host();
        MyWorksMainFragment works = MyWorksMainFragment.newInstance();
        host.getTopFragment().start(works);
        works.setCurrTab(tab);
        idle(100); // the page is added
        idle(100); // the pager adds its pages at layout
        assertEquals(tab, ((ViewPager) works.getView().findViewById(R.id.viewPager)).getCurrentItem());
        return works;
    }

    static View list(MyWorksMainFragment works, Class<?> type) {
        // get() throws when the pager has not yet added a page of that type.
        return works.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    static View sheet() {
        return dialog().getWindow().getDecorView();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the test looks at the screen.
        idle(0);
    }

    @Test
    public void worksListPlaysSharesAndDeletes() throws Exception {
        File song = file("Records", "Song(" + TIME + ").m4a");
        file("Video", "Clip(" + TIME + ").mp4");
        // Gives the player a 65 s length for this path, so the play sheet reads 65000 ms from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MyWorksMainFragment works = works(0);
        View records = list(works, RecordListFragment.class);
        assertEquals("1:Song" + SHOWN, text(records, R.id.recordName));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // half an hour off a whole hour
        // The tap runs in a zone that is half an hour off a whole hour; if a length were formatted
        // as a clock time its minutes would shift, and the 01:05 below shows they do not.
        try {
            tap(records, R.id.clickBtn);
        } finally {
            // Restored in finally, so later steps and tests use the original zone even if the tap
            // throws.
            TimeZone.setDefault(zone);
        }
        View play = sheet();
        assertEquals(song.getName(), text(play, R.id.nameTv));
        idle(100); // prepared
        // 65000 ms reads 01:05, and the bar counts whole seconds up to a max of 65.
        assertEquals("01:05", text(play, R.id.totalTimeTv));
        SeekBar bar = play.findViewById(R.id.progress);
        assertEquals(65, bar.getMax());
        // About three seconds of frames move the bar to 3 and the clock to 00:03.
        frames(host, 3100);
        assertEquals(3, bar.getProgress());
        assertEquals("00:03", text(play, R.id.currTimeTv));
        dialog().dismiss();

        tap(records, R.id.shareRecord);
        tap(sheet(), R.id.shareFavorite);
        Intent chooser = started(host);
        // The chooser title is the score name in brackets, without the time part.
        assertEquals("【Song】", chooser.getStringExtra(Intent.EXTRA_TITLE));

        tap(records, R.id.deleteRecord);
        // Delete asks first; the file stays until the dialog is confirmed.
        assertTrue(song.exists());
        tapDialog(R.id.confirm);
        assertFalse(song.exists());
        // With the only record gone, the list shows its empty layout.
        assertEquals(View.VISIBLE, records.findViewById(R.id.noDataLayout).getVisibility());

        works.setCurrTab(1);
        View videos = list(works, RecordVideoListFragment.class);
        assertEquals("1:Clip" + SHOWN, text(videos, R.id.recordName));
        tap(videos, R.id.clickBtn);
        Intent view = started(host);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme()); // a viewer can open it
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The viewer gets a content URI with read permission granted, and its path ends in the
        // file's own path.
        assertTrue(view.getData().getPath().endsWith("/GuitarSpectrum/Video/Clip(" + TIME + ").mp4"));
    }

    @Test
    public void recordNamesAndShareTargets() throws Exception {
        // a record is "<score name>(<millis>)": the last brackets hold the time
        file("Records", "A(live)(" + TIME + ").m4a");
        File gone = file("Video", "Take(" + TIME + ").mp4");
        // Opening at tab 1 still lets the records list be found, because the pager keeps the page
        // next to the current one.
        MyWorksMainFragment works = works(1);
        // Only the last brackets are read as the time, so "(live)" stays part of the name.
        assertEquals("1:A(live)" + SHOWN, text(list(works, RecordListFragment.class), R.id.recordName));

        View videos = list(works, RecordVideoListFragment.class);
        tap(videos, R.id.shareRecord);
        View sheet = sheet();
        // This share target is not supported and says so in a toast.
        tap(sheet, R.id.shareWx);
        assertEquals("暂不支持分享微信好友", toast());
        // Until its package is installed, the shareQQ target only toasts.
        tap(sheet, R.id.shareQQ);
        assertEquals("未安装QQ客户端", toast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the package the shareQQ target checks for makes it start an intent titled
        // 分享到QQ.
        shadowOf(host.getPackageManager()).installPackage(qq);
        tap(videos, R.id.shareRecord);
        tap(sheet(), R.id.shareQQ);
        assertEquals("分享到QQ", started(host).getStringExtra(Intent.EXTRA_TITLE));

        gone.delete();
        tap(videos, R.id.shareRecord);
        tap(sheet(), R.id.shareFavorite);
        // A deleted file stops the share with a toast and no intent.
        assertEquals("文件不存在", toast());
        assertNull(started(host));
    }
}
