package com.garmevel.airhockey;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
