/*
 * Computes the MD5 of a file, read 4096 bytes at a time, and formats the digest as lowercase hex.
 */
package com.duowan.mobile.media.utils;

import com.duowan.mobile.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {
  public static String toHex(byte[] data) {
    StringBuilder sb = new StringBuilder();
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        // Adding 0x100 forces three hex digits so that dropping the first keeps the leading zero,
        // e.g. byte 0x0A gives "10a" and then "0a", and byte -1 gives "1ff" and then "ff".
        String hex = Integer.toString((data[i] & 0xFF) + 0X100, 16).substring(1);
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  /**
   * 获取文件的MD5
   *
   * @param file 文件
   * @return 返回 md5 (16进制, 32位)
   */
  public static String md5OfFile(File file) {
    if (file == null)
      return null;

    byte[] digest = null;
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      byte[] buffer = new byte[4096];
      MessageDigest md = MessageDigest.getInstance("MD5");
      int length = -1;
      while((length = in.read(buffer)) > 0) {
        md.update(buffer, 0, length);
      }
      digest = md.digest();
    } catch(Exception e) {
      Logger.e(Md5Utils.class, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch(IOException e) {
        }
      }
    }
    return toHex(digest);
  }

  public static String md5OfPath(final String path) {
    return md5OfFile(new File(path));
  }
}
