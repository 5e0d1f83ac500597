package com.yy.sdk.report.entity;

/**
 * When cached events are uploaded: at once after each record, or by the periodic reporter.
 */
public enum StrategyEnum {
    STRATEGY_OF_IMMEDITALY,
    STRATEGY_OF_SCHEDUAL
}
