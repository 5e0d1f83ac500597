package com.yy.sdk.report.entity;

import com.yy.protobuf.h;

/**
 * Adds no members beyond h; it only names the data entity's read interface.
 */
public interface ReportDataOrBuilder extends
        h {
}
