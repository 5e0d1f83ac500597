package com.yy.sdk.report.entity;

import com.yy.protobuf.h;

/**
 * Adds no members beyond h; event entries are exposed through this type.
 */
public interface ReportEventOrBuilder extends
        h {
}
