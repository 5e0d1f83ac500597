package com.bratevik.misc;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debug access points for testing: lines of "name:ip:port" in yysdk/config.txt on external
 * storage. "" when there is no such file.
 */
public class ConfigLoader {

    public static String readConfig() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "yysdk/config.txt");
            if (!file.isFile()) {
                return "";
            }
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
