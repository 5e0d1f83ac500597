package com.yy.res;

/**
 * Attribute resource id constants.
 */
public final class AttrIds {

  /**
   * Each value equals the hex in its name: 0x7f010028 = 2130772008.
   */
  public static final int attr7f010028 = 2130772008;

  public static final int attr7f010029 = 2130772009;
}
