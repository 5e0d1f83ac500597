package com.ralleren.gamebox.util;

import java.io.IOException;

public class PackerNg {

    /**
     * 多渠道已经打过
     */
    public static class MarketExistsException extends IOException {
      /**
       * Being an IOException, it is caught by any handler for IOException.
       */
      public MarketExistsException() {
      }

      public MarketExistsException(String message) {
        super(message);
      }
    }

    /**
     * 没找到设定渠道字段
     */
    public static class MarketNotFoundException extends IOException {
      /**
       * Being an IOException, it is caught by any handler for IOException.
       */
      public MarketNotFoundException() {
      }

      public MarketNotFoundException(String message) {
        super(message);
      }
    }

}
