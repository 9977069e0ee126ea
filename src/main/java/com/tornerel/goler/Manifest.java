/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package com.tornerel.goler;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.tornerel.goler.permission.C2D_MESSAGE";
  }
}
