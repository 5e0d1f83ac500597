/*
 * Marker interface extending protobuf MessageLiteOrBuilder that adds no accessors of its own.
 */
package com.yy.sdk.report.entity;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ReportDataOrBuilder extends
        MessageLiteOrBuilder {
}
