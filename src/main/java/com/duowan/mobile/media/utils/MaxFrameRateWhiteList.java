/*
 * Reports whether the device model starts with an entry of either of two fixed model lists,
 * caching each answer.
 */
package com.duowan.mobile.media.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public class MaxFrameRateWhiteList {
  private static ArrayList<String> whiteList = new ArrayList<String>() {
    {
      add("MI NOTE");
      add("MI 4");
      add("Lenovo K30-T");
    }
  };

  private static ArrayList<String> secondWhiteList = new ArrayList<String>() {
    {
      add("MI NOTE");
      add("MI 4");
    }
  };

  private static Boolean whiteListResult;

  private static Boolean secondWhiteListResult;

  /**
   * The result is computed on the first call and then reused; the match is a prefix test, so
   * longer model names that begin with an entry also count.
   */
  public static boolean isInWhiteList() {
    if (whiteListResult == null) {
      whiteListResult = false;
      for (String white : whiteList) {
        if (Build.MODEL.startsWith(white)) {
          whiteListResult = true;
          break;
        }
      }
    }
    return whiteListResult;
  }

  public static boolean isInSecondWhiteList() {
    if (secondWhiteListResult == null) {
      secondWhiteListResult = false;
      for (String white : secondWhiteList) {
        if (Build.MODEL.startsWith(white)) {
          secondWhiteListResult = true;
          break;
        }
      }
    }
    return secondWhiteListResult;
  }
}
