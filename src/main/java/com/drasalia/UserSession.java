/*
 * Stores the logged-in user's id (codigo) and qrcode in a private SharedPreferences file.
 * saveLogin writes both in one edit, logout clears the file, and both getters return null while
 * nobody is logged in.
 */
package com.drasalia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's id and qrcode, kept in SharedPreferences across starts.
 */
public class UserSession {

    private static final String PREFS = "PayPhoneSession";
    private SharedPreferences prefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLogin(String codigo, String qrcode) {
        // apply writes in the background, but reads through this same preferences object see the
        // new values at once.
        prefs.edit().putString("codigo", codigo).putString("qrcode", qrcode).apply();
    }

    public String getCodigo() {
        return prefs.getString("codigo", null);
    }

    public String getQrcode() {
        return prefs.getString("qrcode", null);
    }

    public void logout() {
        prefs.edit().clear().apply();
    }
}
