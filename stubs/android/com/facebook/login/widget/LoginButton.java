// Stand-in for the Facebook SDK's LoginButton (sign-in is not rebuilt here): a click reports
// onSuccess for the signed-in account, or onCancel when there is none.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        setOnClickListener(v -> {
            AccessToken account = AccessToken.getCurrentAccessToken();
            if (account != null) callback.onSuccess(new LoginResult(account));
            else callback.onCancel();
        });
    }
}
