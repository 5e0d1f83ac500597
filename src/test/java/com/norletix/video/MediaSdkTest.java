package com.norletix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SDKParam;
import com.bratevik.protomgr.ProtoMgrImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** J16: the media engine without its native libraries, and the Java logic it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSdkTest {

    @Test
    public void startsWithoutNativeLibraries() {
        Application app = RuntimeEnvironment.getApplication();
        ProtoMgrImpl mgr = IProtoMgr.instance();
        mgr.init(app, new SDKParam.AppInfo(), null);
        assertTrue(mgr.getMedia() instanceof MediaVideoImp);
        MediaVideoImp media = (MediaVideoImp) mgr.getMedia();
        media.init(app);
        assertFalse(MediaVideoImp.isLibraryLoaded());
        assertSame(media, IProtoMgr.instance().getMedia());
    }

    @Test
    public void hwCodecVerdictsFromConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String model = "{\"model\":\"" + Build.MODEL + "\"}";
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "HwCodecConfig"))) {
            w.write("{\"code\":0,\"black\":[" + model + "],\"EncoderWhite\":[" + model + "],\"h265white\":[" + model
                    + "],\"white\":[{\"model\":\"other\"}]}");
        }
        HwCodecConfig config = new HwCodecConfig();
        config.init(app);
        for (int i = 0; i < 100 && HwCodecConfig.getH265DecoderSupport() == HwCodecConfig.Support.UNCERTAIN; i++) {
            Thread.sleep(20);
        }
        assertEquals(HwCodecConfig.Support.UNSUPPORTED, HwCodecConfig.getH264DecoderSupport());
        assertEquals(HwCodecConfig.Support.SUPPORTED, HwCodecConfig.getH264EncoderSupport());
        assertEquals(HwCodecConfig.Support.SUPPORTED, HwCodecConfig.getH265DecoderSupport());
    }

    @Test
    public void reporterPacketsMarshalTheirFields() {
        DeviceInfoPacket info = new DeviceInfoPacket();
        info.uid = 5000000000L;
        info.sdkVersion = 35;
        info.flags = 3;
        info.deviceModel = "m".getBytes();
        ByteBuffer b = ByteBuffer.wrap(info.marshall()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals((int) 5000000000L, b.getInt());
        assertEquals(35, b.getInt());
        assertEquals(3, b.getInt());
        assertEquals(1, b.getShort());
        assertEquals('m', b.get());
        assertFalse(b.hasRemaining());

        CodecStatusPacket status = new CodecStatusPacket();
        status.detail = "ab".getBytes();
        b = ByteBuffer.wrap(status.marshall()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0, b.getInt());
        assertEquals(3001, b.getInt());
        assertEquals(0, b.getShort());
        assertEquals(2, b.getShort());
        assertEquals(2, b.remaining());
    }
}
