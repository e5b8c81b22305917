package com.midenex.indianpresidents_free;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
