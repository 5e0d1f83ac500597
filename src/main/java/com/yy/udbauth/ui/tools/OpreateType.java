package com.yy.udbauth.ui.tools;

/**
 * Which sign-in operation a result belongs to.
 */
public enum OpreateType {
    PWD_LOGIN,
    SMS_LOGIN,
    CREDIT_LOGIN,
    NEXT_VERIFY,
    FIND_MY_PWD,
    MODIFY_PWD,
    SMS_REGISTER
}
