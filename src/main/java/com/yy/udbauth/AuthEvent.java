package com.yy.udbauth;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results of the sign-in service. An auth blob (the login result the protocol SDK passes on) is a
 * UTF-8 JSON object whose "event" names the kind: "login", "credit_renew", "anonymous",
 * "sms_mod_pwd" or "register", with the fields of that event.
 */
public class AuthEvent {

    public static class AuthBaseEvent {
        public String context;
    }

    /** A stored credit was renewed. */
    public static class CreditRenewEvent extends AuthBaseEvent {
        public String uid;
        public String credit;
    }

    /** Signed in as an anonymous user. */
    public static class AnonymousEvent extends AuthBaseEvent {
        public String uid;
        public String credit;
    }

    /** uiAction: 0 signed in, 2 a second verification is needed (nextVerifies), 3 invalid credit. */
    public static class LoginEvent extends AuthBaseEvent {
        public int uiAction;
        public String uid;
        public String passport;
        public String yyid;
        public String credit;
        public String description;
        public String[] nextVerifies;
        public String emailMask;
        public String mobileMask;
    }

    public static class SmsModPwdEvent extends AuthBaseEvent {
        public String passport;
        public String credit;
        public String uid;
        public String yyid;
        public String emailMask;
        public String mobileMask;
    }

    public static class RegisterEvent extends AuthBaseEvent {
        public String passport;
        public String uid;
        public String yyid;
    }

    /** The event the blob describes, or null when it is empty or not such an object. */
    public static AuthBaseEvent toAuthEvent(byte[] resp) {
        if (resp == null || resp.length == 0) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(new String(resp, "UTF-8"));
            AuthBaseEvent event;
            switch (o.optString("event")) {
                case "credit_renew": {
                    CreditRenewEvent e = new CreditRenewEvent();
                    e.uid = o.optString("uid");
                    e.credit = o.optString("credit");
                    event = e;
                    break;
                }
                case "anonymous": {
                    AnonymousEvent e = new AnonymousEvent();
                    e.uid = o.optString("uid");
                    e.credit = o.optString("credit");
                    event = e;
                    break;
                }
                case "login": {
                    LoginEvent e = new LoginEvent();
                    e.uiAction = o.optInt("uiAction");
                    e.uid = o.optString("uid");
                    e.passport = o.optString("passport");
                    e.yyid = o.optString("yyid");
                    e.credit = o.optString("credit");
                    e.description = o.optString("description");
                    e.emailMask = o.optString("emailMask");
                    e.mobileMask = o.optString("mobileMask");
                    JSONArray verifies = o.optJSONArray("nextVerifies");
                    if (verifies != null) {
                        e.nextVerifies = new String[verifies.length()];
                        for (int i = 0; i < verifies.length(); i++) {
                            e.nextVerifies[i] = verifies.optString(i);
                        }
                    }
                    event = e;
                    break;
                }
                case "sms_mod_pwd": {
                    SmsModPwdEvent e = new SmsModPwdEvent();
                    e.passport = o.optString("passport");
                    e.credit = o.optString("credit");
                    e.uid = o.optString("uid");
                    e.yyid = o.optString("yyid");
                    e.emailMask = o.optString("emailMask");
                    e.mobileMask = o.optString("mobileMask");
                    event = e;
                    break;
                }
                case "register": {
                    RegisterEvent e = new RegisterEvent();
                    e.passport = o.optString("passport");
                    e.uid = o.optString("uid");
                    e.yyid = o.optString("yyid");
                    event = e;
                    break;
                }
                default:
                    return null;
            }
            event.context = o.optString("context");
            return event;
        } catch (Exception e) {
            return null;
        }
    }
}
