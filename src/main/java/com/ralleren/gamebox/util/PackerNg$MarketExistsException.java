package com.ralleren.gamebox.util;

import java.io.IOException;

/**
 * 多渠道已经打过
 */
public class PackerNg$MarketExistsException extends IOException {
  /**
   * Being an IOException, it is caught by any handler for IOException.
   */
  public PackerNg$MarketExistsException() {
  }

  public PackerNg$MarketExistsException(String message) {
    super(message);
  }
}
