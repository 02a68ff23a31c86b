package com.rd.xpk.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the video SDK's audio recorder (outside code that can't be had): Android's
 * MediaRecorder writes the microphone to an AAC file in an MP4 container.
 */
public class Recorder {
    public final File output;
    public MediaRecorder mediaRecorder;

    public Recorder(File output) {
        this.output = output;
    }

    public void start() throws IOException {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(output.getAbsolutePath());
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    public void stop() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
