package com.dallera.coco.wcb.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
