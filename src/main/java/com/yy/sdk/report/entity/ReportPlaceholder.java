/*
 * Package-private empty class with no fields, constructors or methods declared.
 */
package com.yy.sdk.report.entity;

class ReportPlaceholder {
}
