package com.duowan.mobile.mediaproxy;

/**
 * Receiver of the frames a self-test produces.
 */
public interface FrameSink {
}
