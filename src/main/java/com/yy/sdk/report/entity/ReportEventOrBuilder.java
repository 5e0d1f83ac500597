/*
 * Empty interface extending protobuf MessageLiteOrBuilder that declares nothing beyond the
 * inherited members.
 */
package com.yy.sdk.report.entity;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ReportEventOrBuilder extends
        MessageLiteOrBuilder {
}
