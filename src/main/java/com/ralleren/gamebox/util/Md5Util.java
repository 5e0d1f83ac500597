/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hexadecimal characters,
 * returning null if anything throws, such as for a null input.
 */
package com.ralleren.gamebox.util;

import java.security.MessageDigest;

public class Md5Util {

    public static final String md5(String raw) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes() uses the platform default charset, so non-ASCII input is hashed as the
            // bytes of that encoding.
            byte[] strTemp = raw.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two characters, high nibble first. For byte 0xAB (-85), sign
                // extension makes 0xFFFFFFAB, and >>> 4 then & 0xf leaves 0xA, giving 'a'; the low
                // nibble gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            StringBuffer sb = new StringBuffer();
            for (int offset = 0; offset < md.length; offset++) {
                int i = md[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            // The returned text is built from str, where the 16-byte digest gives 32 characters.
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

}
