/*
 * Reads build-time metadata from the app's own installed APK by opening it as a zip archive and
 * scanning its entries for small text files under META-INF. Each method returns the first line of
 * its file. It falls back to a fixed default ("YY_INDIE" for the channel, "ingame" for the product
 * id) when the file is absent, has no positive size or cannot be read. It also returns the default
 * when the scan meets an entry whose name contains "../".
 */
package com.ralleren.gamebox.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkMetaReader {

    public static String getChannel(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                // Entries are checked in the archive's enumeration order, so a "../" name met
                // before the channel file ends the scan with the default, while one listed after
                // it is never reached.
                if(entryName.contains("../")){
                    return "YY_INDIE";
                }
                // Any entry name that begins with this path matches. getSize() returns -1 when the
                // size is unknown, so such an entry is skipped just like an empty one.
                if (entryName.startsWith("META-INF/yy_channel.txt")) {
                    if (zipEntry.getSize() > 0) {
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(zipFile.getInputStream(zipEntry)));
                        String line;
                        // Only the first line is used, and an empty first line returns an empty
                        // string rather than the default. The text is decoded with the platform
                        // default charset.
                        while ((line = bufferedReader.readLine()) != null) {
                            Log.e("ralleren", "getChannelInfo: " + line);
                            return line;
                        }
                        bufferedReader.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "YY_INDIE";
    }


    /**
     * Same scan, matching and fallback rules as getChannel, with "ingame" as the default and the
     * productId file as the target.
     */
    public static String getProductId(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                if(entryName.contains("../")){
                    return "ingame";
                }
                if (entryName.startsWith("META-INF/yy_productId.txt")) {
                    if (zipEntry.getSize() > 0) {
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(zipFile.getInputStream(zipEntry)));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            Log.e("ralleren", "getProductId: " + line);
                            return line;
                        }
                        bufferedReader.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "ingame";
    }

}
