package com.yy.udbauth.ui.info;

/**
 * A signed-in account as the app keeps it: its uid and the credit that signs it in again.
 */
public class AccountInfo {
    public String uid;
    public String credit;
}
