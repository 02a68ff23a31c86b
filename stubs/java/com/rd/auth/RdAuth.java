package com.rd.auth;

/**
 * Stand-in for the video SDK's export licence check (com.rd.auth.RdAuth). No licence server can be
 * had, so it always refuses: every export the engine would make ends with -2002 ("export failed").
 */
public class RdAuth {

    public static void checkExport() {
    }

    public static boolean exportEnable() {
        return false;
    }

    public static String exportFailedMsg() {
        return "export failed";
    }
}
