// Stand-in for the Facebook SDK's AccessToken (sign-in is not rebuilt here): the signed-in
// account, holding the profile fields that the Graph "me" request answers.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken current;
    final JSONObject me;

    public AccessToken(JSONObject me) {
        this.me = me;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
