/*
 * Exposes one Android permission name as a string constant.
 */
package com.dallera.coco.wcb.activity;

public final class Manifest {
  public static final class permission {
    public static final String UPDATE_DEVICE_STATS="android.permission.UPDATE_DEVICE_STATS";
  }
}
