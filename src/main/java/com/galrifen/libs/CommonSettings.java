package com.galrifen.libs;

import com.swing.icaddie.BuildConfig;

/**
 * Logging switches. DEBUG turns on debug traces and stack traces, INFORMATION the logging of
 * server replies. Both follow the build type, so a release build logs neither.
 */
public final class CommonSettings {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean INFORMATION = BuildConfig.DEBUG;
}
