package com.hj.lee.game.android.dumbzombies;

/**
 *
 *  == to distinguish if debug app or not 
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
