package com.yy.res;

/**
 * Layout resource id constants.
 */
public final class LayoutIds {

  /**
   * Each value equals the hex in its name: 0x7f0d0000 = 2131558400.
   */
  public static final int layout7f0d0000 = 2131558400;

  public static final int layout7f0d0001 = 2131558401;
}
