package com.yy.udbauth.ui.tools;

import com.yy.udbauth.AuthEvent;

public interface OnCreditLoginListener {
    void onResult(AuthEvent.LoginEvent event);

    void onTimeout();
}
