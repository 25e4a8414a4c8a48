/*
 * Checks how the app starts: the launch Intent that the package manager builds from the manifest
 * names Login, and Login built from that Intent shows both text fields, the "Entrar" button, the
 * social login button and a visible action bar.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as a launcher starts it: the manifest's launcher activity opens with the login
 * form.
 */
public class LauncherTest extends JobTestBase {

    @Test
    public void launcherOpensLogin() {
        // getLaunchIntentForPackage returns null when no activity declares the MAIN/LAUNCHER
        // filter, so that case fails right here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drasalia");
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());

        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.etemail) instanceof EditText);
        assertTrue(login.findViewById(R.id.etpass) instanceof EditText);
        assertNotNull(withText(login.getWindow().getDecorView(), "Entrar"));
        assertTrue(login.findViewById(R.id.fb_login_button) instanceof LoginButton);
        assertTrue(login.getActionBar().isShowing());
    }
}
