/*
 * Exposes the app's custom permission name as a constant string.
 */
package com.elvenex.youcai;

public final class Manifest {
  public static final class permission {
    public static final String youcai = "getui.permission.GetuiService.com.elvenex.youcai";
  }
}
