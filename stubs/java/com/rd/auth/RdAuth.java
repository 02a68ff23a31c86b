package com.rd.auth;

/**
 * Stand-in for the video SDK's export licence check (a licence service, not rebuilt). It always
 * refuses: no export is licensed here.
 */
public class RdAuth {

    public static void checkExport() {
    }

    public static boolean exportEnable() {
        return false;
    }

    public static String exportFailedMsg() {
        return "Export is not licensed.";
    }
}
