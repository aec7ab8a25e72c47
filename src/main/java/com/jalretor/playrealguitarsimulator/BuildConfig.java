package com.jalretor.playrealguitarsimulator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
