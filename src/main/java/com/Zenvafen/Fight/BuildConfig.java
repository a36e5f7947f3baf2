package com.Zenvafen.Fight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
