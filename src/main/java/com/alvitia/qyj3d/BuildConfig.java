package com.alvitia.qyj3d;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
