package com.tornerel.goler;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
