/*
 * Integer status codes returned by the SDK's check and launch calls; getDesc turns each one into a
 * user-facing description.
 */
package com.yy.udbauth.open;

public class GrantError {
    public static final int SUCCESS = 0;
    public static final int GRANT_APP_NOT_EXIST = 1;
    public static final int GRANT_APP_TOO_OLD = 2;
    public static final int ACTIVITY_NOT_DECLARED = 3;
    public static final int UNKNOWN_ERROR = 99;

    /**
     * Codes without a case, including UNKNOWN_ERROR (99), fall through to the generic
     * unknown-error text.
     */
    public static String getDesc(int type) {
        switch (type) {
        case SUCCESS:
            return "成功";
        case GRANT_APP_NOT_EXIST:
            return "未能找到可用的授权APP";
        case GRANT_APP_TOO_OLD:
            return "授权APP版本太低，请先升级";
        case ACTIVITY_NOT_DECLARED:
            return "设置错误";
        default:
        }
        return "未知错误";
    }
}
