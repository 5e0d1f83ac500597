package com.yy.udbauth.ui.tools;

import com.yy.udbauth.AuthEvent;

public interface OnUdbAuthListener {
    void onCancel(OpreateType type);

    void onError(int errorCode, OpreateType type);

    void onSuccess(AuthEvent.AuthBaseEvent event, OpreateType type);
}
