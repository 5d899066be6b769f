package uk.ac.pelvovel.csc.sgcthoma.androidjp;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
