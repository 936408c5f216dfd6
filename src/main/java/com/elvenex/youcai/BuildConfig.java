package com.elvenex.youcai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
