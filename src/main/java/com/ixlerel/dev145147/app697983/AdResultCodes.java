package com.ixlerel.dev145147.app697983;

/**
 * The ad network type that a helper reports.
 */
public final class AdResultCodes {

    public static final int NONE = 0;
    public static final int ADMOB = 1;

    private AdResultCodes() {
    }
}
