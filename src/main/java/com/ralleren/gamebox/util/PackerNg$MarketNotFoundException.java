package com.ralleren.gamebox.util;

import java.io.IOException;

/**
 * 没找到设定渠道字段
 */
public class PackerNg$MarketNotFoundException extends IOException {
  /**
   * Being an IOException, it is caught by any handler for IOException.
   */
  public PackerNg$MarketNotFoundException() {
  }

  public PackerNg$MarketNotFoundException(String message) {
    super(message);
  }
}
