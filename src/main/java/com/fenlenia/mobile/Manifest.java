/*
 * Exposes two permission name strings, C2D_MESSAGE and JPUSH_MESSAGE, as constants in the nested
 * permission class.
 */
package com.fenlenia.mobile;

/**
 * Permission definitions goes here.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fenlenia.mobile.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.fenlenia.mobile.permission.JPUSH_MESSAGE";
  }
}
