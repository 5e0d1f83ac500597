package com.yy.udbauth.open;

import org.json.JSONObject;

/**
 * Result of a grant login through the other app.
 */
public interface OnUIListener {
    void onComplete(JSONObject json);

    void onError(int code, String reason);

    void onCancel();
}
