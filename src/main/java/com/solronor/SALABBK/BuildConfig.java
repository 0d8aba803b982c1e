package com.solronor.SALABBK;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
