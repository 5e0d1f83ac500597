package com.yy.res;

/**
 * Resource id constants.
 */
public final class MiscIds {

  /**
   * The value equals the hex in its name: 0x7f0f00ca = 2131689472 + 202 = 2131689674.
   */
  public static final int misc7f0f00ca = 2131689674;
}
