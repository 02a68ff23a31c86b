/*
 * Checks that AudioRecorder sets up a MediaRecorder for AAC from the microphone, writing to the
 * given file, and that stop releases it. The test reads the package-visible recorder fields to
 * reach the device, and Robolectric's shadow reports its state. Calling stop again after the
 * recorder field is cleared must not throw.
 */
package com.rd.vecore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void recordsTheMicrophoneToTheFile() throws Exception {
        File out = new File(dir.getRoot(), "voice.m4a");
        AudioRecorder audioRecorder = new AudioRecorder(out);
        audioRecorder.start();
        // The device is kept in a local, because stop clears this field.
        MediaRecorder device = audioRecorder.recorder.mediaRecorder;
        ShadowMediaRecorder shadow = shadowOf(device);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        assertEquals(out.getAbsolutePath(), shadow.getOutputPath());

        audioRecorder.stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        // Stop releases the device and then drops the reference to it.
        assertNull(audioRecorder.recorder.mediaRecorder);
        audioRecorder.recorder = null;
        // With the recorder field set to null, stop has to return without error.
        audioRecorder.stop();
    }
}
