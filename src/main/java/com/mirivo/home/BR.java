/*
 * Integer ids for bindable property names, mirrored by the binder mapper's id-to-name table.
 */
package com.mirivo.home;

public class BR {
  public static final int _all = 0;

  public static final int action = 1;

  public static final int create = 2;

  public static final int edit = 3;

  public static final int facePath = 4;

  public static final int resetFace = 5;
}
