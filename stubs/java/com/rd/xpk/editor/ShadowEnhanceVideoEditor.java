package com.rd.xpk.editor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the video SDK's native engine behind EnhanceVideoEditor (a device library that can't be
 * had), as a Robolectric shadow registered in robolectric.properties. It does only what the editor's
 * callers rely on: setup gives the editor a native context, save parameters are accepted, and a save
 * reports its start and then its end as the engine does. It renders and writes nothing; every other
 * native keeps Robolectric's default value.
 */
@Implements(EnhanceVideoEditor.class)
public class ShadowEnhanceVideoEditor {
    @RealObject
    private EnhanceVideoEditor editor;
    private Object editorRef;

    @Implementation
    protected void native_setup(Object editorThis, Object assets, Object renderNode) {
        editorRef = editorThis;
        editor.m_lNativeContext = 1;
    }

    @Implementation
    protected int native_setSaveParam(int[] config, int[] outSizeConfig, double aspectRatio, int mode) {
        return 1;
    }

    @Implementation
    protected int native_save(String path, String exAudioPath, double storageFreeSpace) {
        int result = EnhanceVideoEditor.RESULT_SUCCESS;
        EnhanceVideoEditor.postEventFromNative(editorRef, 200, 101, 0, null);
        EnhanceVideoEditor.postEventFromNative(editorRef, 200, 102, result, null);
        return result;
    }
}
