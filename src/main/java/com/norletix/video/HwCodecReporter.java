/*
 * Sends two one-shot stats packets over the login signal tunnel: a DeviceInfoPacket created by
 * markDecoderReady and a CodecStatusPacket created by the first reportDetail call. A packet goes
 * out only while reporting is enabled and is marked sent only when sendRequest returns 0, so
 * setReportEnabled(true) retries whatever is still unsent. The status code records the ready,
 * decoder, library, encoder and session state at the moment reportDetail runs.
 */
package com.norletix.video;

import com.bratevik.login.LoginData;
import com.bratevik.outlet.LoginRequest;

public class HwCodecReporter {
    private boolean ready = false;
    private boolean decoderReady = false;
    private boolean reportEnabled = false;
    private boolean encoderReady = false;

    private DeviceInfoPacket pendingDeviceInfo = null;
    private CodecStatusPacket pendingStatus = null;

    private MediaVideoImp mediaEngine = null;


    public HwCodecReporter(MediaVideoImp eng) {
        mediaEngine = eng;
    }

    /**
     * Checks the stages in a fixed order and returns the code of the first one that fails. For
     * example, with ready and decoderReady true, the library loaded and encoderReady false, the
     * result is 3004. With every stage ready it returns 3006 if the channel session exists and is
     * prepared, and 3005 otherwise.
     */
    private int getStatusCode() {
        if (!ready) {
            return 3001;
        } else if (!decoderReady) {
            return 3002;
        } else if (!MediaVideoImp.isLibraryLoaded()) {
            return 3003;
        } else if (!encoderReady) {
            return 3004;
        }
        else if (mediaEngine.getChannelSession() != null && mediaEngine.getChannelSession().isPrepared()) {
            return 3006;
        }
        return 3005;
    }

    private void sendDeviceInfo() {
        if (pendingDeviceInfo == null) {
            return;
        }
        if (!reportEnabled) {
            return;
        }
        if (pendingDeviceInfo.sent) {
            return;
        }
        // The uid, SDK version and model are filled in again on each attempt, just before
        // marshalling.
        pendingDeviceInfo.uid = LoginData.getInstance().getUid();
        pendingDeviceInfo.sdkVersion = android.os.Build.VERSION.SDK_INT;
        pendingDeviceInfo.deviceModel = android.os.Build.MODEL.getBytes();
        int res = sendTunnelData(3485197, pendingDeviceInfo.marshall());
        pendingDeviceInfo.sent = (res == 0);
    }

    private void sendStatus() {
        if (pendingStatus == null) {
            return;
        }
        if (!reportEnabled) {
            return;
        }
        if (pendingStatus.sent) {
            return;
        }
        pendingStatus.uid = LoginData.getInstance().getUid();
        pendingStatus.deviceModel = android.os.Build.MODEL.getBytes();

        int res = sendTunnelData(3485453, pendingStatus.marshall());
        pendingStatus.sent = (res == 0);
    }

    private int sendTunnelData(int chid, byte[] data) {
        LoginRequest.TransmitDataViaSignalTunel tunel = new LoginRequest.TransmitDataViaSignalTunel(
                "stats", true, chid, data);
        return mediaEngine.getProtoMgr().getLogin().sendRequest(tunel);
    }

    /**
     * Only the first call builds a status packet. Later calls return at once, even if that packet
     * is still unsent, and a null detail throws.
     */
    public void reportDetail(String detail) {
        if (pendingStatus != null) {
            return;
        }

        pendingStatus = new CodecStatusPacket();
        pendingStatus.statusCode = getStatusCode();
        // Truncates to 40 characters before encoding with the default charset, so a 50-character
        // string keeps its first 40. Non-ASCII text can still exceed 40 bytes.
        if (detail.length() > 40) {
            pendingStatus.detail = detail.substring(0, 40).getBytes();
        } else {
            pendingStatus.detail = detail.getBytes();
        }
        sendStatus();
    }

    /**
     * Enabling retries both pending packets at once; disabling only blocks future sends.
     */
    public void setReportEnabled(boolean enabled) {
        if (enabled) {
            reportEnabled = true;
            sendDeviceInfo();
            sendStatus();
        } else {
            reportEnabled = false;
        }
    }

    /**
     * Creates the device info packet once, and repeated calls reuse it. sendDeviceInfo skips the
     * packet once it has been sent.
     */
    public void markDecoderReady(int info) {
        if (pendingDeviceInfo == null) {
            pendingDeviceInfo = new DeviceInfoPacket();
        }
        decoderReady = true;

        sendDeviceInfo();
    }

    public void setEncoderReady(boolean encoder) {
        encoderReady = encoder;
    }

    public void setReady(boolean r) {
        ready = r;
    }
}
