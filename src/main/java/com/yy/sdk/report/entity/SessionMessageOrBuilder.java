package com.yy.sdk.report.entity;

import com.yy.protobuf.h;

/**
 * Adds no members beyond h; implemented by both the message and its builder.
 */
public interface SessionMessageOrBuilder extends
        h {
}
