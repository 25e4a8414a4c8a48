// Stand-in for the Facebook SDK (sign-in is not rebuilt here): nothing to initialize.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
