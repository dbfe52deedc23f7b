/*
 * Checks the recommended score page, ScrollImageCommentActivity, reached from the first row of
 * GuitarRecommendFragment. The row comes from the RecommendGuitar table, and its image and song
 * come from the CDN of ScoreHostTest. page() builds the screen from the row's intent, waits for
 * the score image and lets frames pass until the ScrollView has scrolled to 6. The test then plays
 * and pauses the song and tries a download first with too few points, then with enough. It checks
 * the saved image, the local records and the points left, and finally closes and reopens the page.
 */
package com.fenvolin.metronome.score;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.ScoreBean;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.data.db.DbSQLHandle;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.MainActivity;
import com.fenvolin.metronome.view.fragment.GuitarRecommendFragment;
import com.fenvolin.metronome.view.fragment.ScrollImageCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recommended score page (ScrollImageCommentActivity), opened from the recommend list. */
public class ScoreCommentTest extends ScoreHostTest {

    ScrollImageCommentActivity page(Intent intent) throws InterruptedException {
        ScrollImageCommentActivity a = Robolectric.buildActivity(ScrollImageCommentActivity.class, intent).setup().get();
        await(() -> ((ImageView) a.findViewById(R.id.guitarImg)).getDrawable() != null);
        frames(a, 1300); // auto scroll: 6 px a second
        // After 1300 ms of frames the scroll position must be exactly 6 px.
        assertEquals(6, y(a));
        return a;
    }

    @Test
    public void recommendedScorePlaysItsSongAndDownloadsForPoints() throws Exception {
        String song = CDN + "r/song.mp3";
        // Gives the song a 60 s length so the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the app creates is collected, and the one whose data source is the song is
        // picked below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        table("RecommendGuitar", "[{'objectId':'r1','singName':'Song','singAuthor':'Me','singDetail':'about','guitarSrc':'"
                + CDN + "r/song.png','singSrc':'" + song + "','guitarDetSrc':'r/det.png'}]");
        MainActivity host = host();
        GuitarRecommendFragment list = GuitarRecommendFragment.newInstance();
        host.getTopFragment().start(list);
        idle(100);
        RecyclerView rows = list.getView().findViewById(R.id.recycleView);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent opened = started(host);
        ScrollImageCommentActivity a = page(opened);
        assertEquals("Song-Me", text(a, R.id.singNameTv));
        assertEquals("    about", text(a, R.id.singDetailTv));

        click(a, R.id.playBtn);
        MediaPlayer mp = players.stream().filter(p -> DataSource.toDataSource(song).equals(shadowOf(p).getDataSource())).findFirst().get();
        assertTrue(mp.isPlaying());
        idle(600);
        click(a, R.id.playBtn);
        assertFalse(mp.isPlaying());
        // A paused play button carries the tag "0".
        assertEquals("0", a.findViewById(R.id.playBtn).getTag());

        idle(600);
        UserUtil.setUserScore(50);
        click(a, R.id.downBtn); // too few points: the dialog, no download
        // With 50 points the dialog message ends with the current points, and the score image is
        // never fetched from the CDN.
        assertTrue(text(dialog(), R.id.dialogMessage).endsWith("当前积分:50"));
        assertFalse(CDN_HITS.contains("/r/det.png"));

        // A saved user with 300 points; the download below costs 100, leaving 200.
        user u = new user();
        u.setUserScore(300);
        UserUtil.saveUserToPre(u);
        idle(600);
        click(a, R.id.downBtn);
        tapDialog(R.id.confirm);
        await(() -> "下载成功".equals(toast()));
        String path = FileUtil.getSdCardPath() + "/GuitarSpectrum/Images/Song.png";
        assertTrue(new File(path).exists());
        // The download is recorded locally twice: an image entry with its path, and a points
        // record of -100 typed 下载谱子.
        LocalGuitarBean local = new DbSQLHandle(a).getAll().get(0);
        assertEquals("Song", local.getName());
        assertEquals(path, local.getPath());
        ScoreBean record = new DbSQLHandle(a).getAllScore().get(0);
        assertEquals(-100, record.getScore());
        assertEquals("下载谱子", record.getType());
        assertEquals(200, UserUtil.getUserScore());
        idle(600);
        click(a, R.id.downBtn);
        // A second download of the same score is refused because the file is already there.
        assertEquals("本地已经存在", toast());

        idle(600);
        click(a, R.id.singNameTv);
        // Tapping the song name closes the page.
        assertTrue(a.isFinishing());
        page(opened); // a second opening (the image now cached) scrolls too
    }
}
