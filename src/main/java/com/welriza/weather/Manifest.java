/*
 * Holds the app's custom permission name as a string constant.
 */
package com.welriza.weather;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.welriza.weather.permission.C2D_MESSAGE";
  }
}
