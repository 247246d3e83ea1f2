/*
 * Holds one permission name as a string constant.
 */
package me.dwnld;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "me.dwnld.prh537.permission.C2D_MESSAGE";
  }
}
