// Stand-in for the video SDK's com.rd.vecore.VirtualVideo (the rendering engine, which can't be
// had): only the result codes and the Size value used so far.
package com.rd.vecore;

public class VirtualVideo {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CORE_ERROR_UNKNOWN = -1;
    public static final int RESULT_EDITOR_NO_MEDIA = -7;

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
