package cn.allerix.badminton;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
