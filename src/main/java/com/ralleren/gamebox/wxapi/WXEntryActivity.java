/*
 * Declares no members, so it behaves exactly as BaseWXEntryActivity.
 */
package com.ralleren.gamebox.wxapi;

import com.yy.udbauth.ui.fragment.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
