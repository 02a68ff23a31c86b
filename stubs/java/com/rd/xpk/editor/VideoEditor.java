package com.rd.xpk.editor;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.CustomFilter;
import com.rd.xpk.editor.modal.M;

/**
 * Stand-in for the video SDK's editor interface (outside code that can't be had); the project's
 * EnhanceVideoEditor implements it.
 */
public interface VideoEditor {
    int registerCustomFilter(CustomFilter customFilter);

    void reset();

    boolean addAudioSource(AudioObject audioObject, boolean backMix);

    boolean addDataSource(M mediaObject);

    boolean setAudioNsLevel(int level);

    int getAudioNsLevel();
}
