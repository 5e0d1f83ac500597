/*
 * Reads a channel id stored in the zip comment at the end of an installed package's APK.
 * getChannelByPackage resolves the package's public source path, and readChannelFromFile reads the
 * comment through readZipComment. readZipComment loads the file's tail and uses
 * findEndOfCentralDir to locate the end record. The comment is expected to be a 2-byte marker, a
 * 2-byte little-endian body length, then a body in java.util.Properties format whose channelId key
 * is returned. Failures end in null.
 */
package com.ralleren.gamebox.util.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

/**
 * apk 注释打包渠道读取器: 读取 apk 注释中的渠道参数
 */
public class ApkCommentChannelReader {

    /**
     * 从文件读取 zipfile 注释
     *
     * @param filePathName 文件路径文件名
     * @return String 渠道ID，返回 null 则代表失败
     */
    private static String readChannelFromFile(String filePathName) {
        try (RandomAccessFile file = new RandomAccessFile(filePathName, "r")) {
            // (1 << 8 * 2) - 1 is 65535, the largest comment that a zip's 16-bit length field can
            // describe.
            byte[] commentByte = readZipComment(file, (1 << 8 * 2) - 1);

            // At least one body byte is required beyond the 4 header bytes.
            if (commentByte.length > 4) {
                byte[] magic = new byte[2];
                byte[] length = new byte[2];
                byte[] comment = new byte[commentByte.length - 4];

                System.arraycopy(commentByte, 0, magic, 0, magic.length);
                System.arraycopy(commentByte, magic.length, length, 0, length.length);
                System.arraycopy(commentByte, magic.length + length.length, comment, 0, comment.length);
                if (isCommentLengthValid(magic, length, comment)) {
                    Properties p = new Properties();
                    p.load(new ByteArrayInputStream(comment));
                    String $$channelID = p.getProperty("channelId");
                    return $$channelID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查 MagicField BodyLength BodyContent 是否有效
     *
     * @param magic   仅用于标记
     * @param length  值与 BodyContent.length 相等
     * @param content 内容
     * @return 是否有效
     */
    private static boolean isCommentLengthValid(byte[] magic, byte[] length, byte[] content) {
        if (length.length != 2) {
            return false;
        } else {
            // The length is read as a little-endian 16-bit value: bytes {0x0C, 0x00} give 12, so
            // the body must be exactly 12 bytes. The magic bytes are not examined.
            return (length[0] & 0xFF) + ((length[1] & 0xFF) << 8) == content.length;
        }
    }

    /**
     * 获取 apk 渠道ID
     * @param context Context
     * @param pkgName apk包名
     * @return String 渠道ID，返回 null 则代表失败
     */
    public static String getChannelByPackage(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        } else {
            try {
                // An unknown package name throws NameNotFoundException, which is caught below and
                // yields null.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        pkgName, PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    String publicSourceDir = appInfo.publicSourceDir;
                    if (!TextUtils.isEmpty(publicSourceDir)) {
                        return readChannelFromFile(publicSourceDir);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Read ending comment of a zip file
     *
     * @param raf     file
     * @param maxSize 有效 maxSize 区间 0~0xFFFF, 超出则抛异常
     * @return if failed return null
     */
    private static byte[] readZipComment(RandomAccessFile raf, int maxSize)
            throws Exception {

        if (maxSize < 0 || maxSize > 0xFFFF) {
            throw new Exception("zipfile comment max " + 0xFFFF);
        }
        long rafLen = raf.length();
        //需要减去 ZipFileEndHeader 中固有的长度
        if (rafLen < 22) {
            return null;
        }

        // The tail read is the 22-byte fixed record plus up to maxSize comment bytes, but never
        // more than the file holds. For a 100-byte file with maxSize 65535 it is 78 + 22 = 100
        // bytes, the whole file.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxSize, rafLen - 22) + 22);
        //此处需要设定 little-endian 与 ZipFile ZipFileEndHeader 一致
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The tail is read into the buffer's backing array while the buffer's position stays 0, so
        // the absolute reads in findEndOfCentralDir index from its start.
        raf.seek(rafLen - buffer.capacity());
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int offset = findEndOfCentralDir(buffer);
        if (offset < 0) {
            return null;
        }

        // Everything after the 22-byte record, up to the end of the buffer, is taken as the
        // comment.
        buffer.position(offset + 22);

        ByteBuffer commentBuffer = buffer.slice();
        int commentLen = commentBuffer.capacity();
        byte[] commentBytes = new byte[commentLen];
        commentBuffer.get(commentBytes, 0, commentLen);

        return commentBytes;
    }

    // Return the index of ENDHDR, -1 otherwise.
    private static int findEndOfCentralDir(ByteBuffer buffer) {

        int bufLen = buffer.capacity();
        //需要减去 ZipFileEndHeader 中固有的长度
        if (bufLen < 22) {
            return -1;
        }
        int maxInstanceSum = bufLen - 22;
        int maxCommentSum = Math.min(maxInstanceSum, 0xFFFF);
        // The scan runs backwards from the last place a 22-byte record fits. A candidate m =
        // bufLen - 22 - i is accepted only when it holds the signature and its comment-length
        // field at m + 20 equals i, the count of bytes after the record. Without the length check,
        // signature bytes inside the comment text could be taken for the record.
        for (int i = 0; i < maxCommentSum; i++) {
            int m = maxInstanceSum - i;
            if (buffer.getInt(m) == 0x06054B50 && buffer.getShort(m + 20) == i) {
                return m;
            }
        }
        return -1;
    }
}
