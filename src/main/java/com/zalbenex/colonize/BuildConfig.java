package com.zalbenex.colonize;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
