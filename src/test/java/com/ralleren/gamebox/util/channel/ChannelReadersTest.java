package com.ralleren.gamebox.util.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralleren.gamebox.util.ApkMetaReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J19: the channel of this APK (META-INF) and of another installed APK (zip comment). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReadersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File apk(String entry, String text, byte[] comment) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f), StandardCharsets.ISO_8859_1)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            if (comment != null) {
                zip.setComment(new String(comment, StandardCharsets.ISO_8859_1));
            }
        }
        return f;
    }

    private static byte[] channelComment(String body) {
        byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[b.length + 4];
        out[0] = 'Y';
        out[1] = 'C';
        out[2] = (byte) b.length;
        out[3] = (byte) (b.length >> 8);
        System.arraycopy(b, 0, out, 4, b.length);
        return out;
    }

    private String installAndRead(File file) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = file.getPath();
        info.applicationInfo.publicSourceDir = file.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return ApkCommentChannelReader.getChannelByPackage(app, "com.example.game");
    }

    @Test
    public void readsChannelOfOwnApkAndOfInstalledApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk("META-INF/yy_channel.txt", "YY_CH7\nsecond", null).getPath();
        assertEquals("YY_CH7", ApkMetaReader.getChannel(app));
        assertEquals("ingame", ApkMetaReader.getProductId(app));

        assertEquals("ch42", installAndRead(apk("classes.dex", "x", channelComment("channelId=ch42\n"))));
    }

    @Test
    public void commentRules() throws Exception {
        // a body whose length has its low byte >= 0x80 (here 0x90 = 144 bytes)
        StringBuilder body = new StringBuilder("channelId=long\n#");
        while (body.length() < 0x90) body.append('x');
        assertEquals("long", installAndRead(apk("a", "x", channelComment(body.toString()))));
        // a length that doesn't match the body, and no comment at all
        byte[] bad = channelComment("channelId=bad\n");
        bad[2]++;
        assertNull(installAndRead(apk("a", "x", bad)));
        assertNull(installAndRead(apk("a", "x", null)));
        assertNull(ApkCommentChannelReader.getChannelByPackage(RuntimeEnvironment.getApplication(), "not.installed"));
    }
}
