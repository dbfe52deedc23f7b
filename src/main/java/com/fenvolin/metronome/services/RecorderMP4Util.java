/*
 * Records microphone audio to an .m4a file under the external storage root. startRecord makes the
 * Records folder, builds a timestamped path and starts a MediaRecorder; stopRecord finishes and
 * releases it. The recorder field is the shared state between them. It is null before the first
 * start, after a failed start and after stop, which is what lets stopRecord return early.
 */
package com.fenvolin.metronome.services;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.LogUtil;

import java.io.File;

/**
 * Records the microphone as AAC in MPEG-4 to /GuitarSpectrum/Records/name(millis).m4a, the name
 * form the record list reads.
 */
public class RecorderMP4Util {

    private final String name;
    private final Context context;
    private MediaRecorder recorder;
    private String path;

    public RecorderMP4Util(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public void startRecord() {
        FileUtil.createDirs("/GuitarSpectrum/Records");
        // The current millis keep two takes of the same name apart, giving name(<millis>).m4a.
        path = FileUtil.getSdCardPath() + "/GuitarSpectrum/Records/" + name + "(" + System.currentTimeMillis() + ").m4a";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.i("录音失败：" + e.toString());
            Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
            recorder.release();
            recorder = null;
            new File(path).delete();
        }
    }

    /**
     * A take too short to hold any audio makes stop throw; its file is then removed.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            new File(path).delete();
        }
        recorder.release();
        recorder = null;
    }
}
