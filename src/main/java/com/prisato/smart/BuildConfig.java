package com.prisato.smart;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
