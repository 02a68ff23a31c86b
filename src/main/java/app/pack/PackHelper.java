package app.pack;

/**
 * The camera's resource pack for the MV camera (CameraConfiguration.Builder.setPack).
 */
public class PackHelper {

    /** The app ships no pack of its own, so the camera keeps its built-in set (null). */
    public static String defaultPack() {
        return null;
    }
}
