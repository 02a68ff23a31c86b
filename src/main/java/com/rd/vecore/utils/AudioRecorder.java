/*
 * Wraps a Recorder that writes to the given file: start passes on IOException, and stop does
 * nothing when recorder is null.
 */
package com.rd.vecore.utils;

import com.rd.xpk.recorder.Recorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    public Recorder recorder;

    public AudioRecorder(File mP4OutPut) {
        recorder = new Recorder(mP4OutPut);
    }

    public void start() throws IOException {
        recorder.start();
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }
}
