// Stand-in for the video SDK's com.rd.recorder.widget.GLSurfaceView (the SDK's GL view, which
// can't be had): only its Renderer interface, which adds onSurfaceDestroyed to Android's.
package com.rd.recorder.widget;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceView {
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }
}
