/*
 * Empty interface extending protobuf MessageLiteOrBuilder that adds no members of its own.
 */
package com.yy.sdk.report.entity;

import com.google.protobuf.MessageLiteOrBuilder;

public interface SessionMessageOrBuilder extends
        MessageLiteOrBuilder {
}
