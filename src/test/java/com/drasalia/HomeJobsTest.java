/*
 * Drives Home, the screen that follows login, against the backend stub that JobTestBase starts
 * once per class. Each test stores a login through loggedInAs, builds Home, then works its buttons
 * and the screens they start. It checks UI text, toasts, dialogs, notifications and the stub's
 * tables, waiting on replies through waitFor, which idles the main looper until a condition holds.
 * The stub is a static shared by every test in the class, so rows one test writes (a table change,
 * a regid, a setting) are still there for tests that run later.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import gcm.GcmIntentService;

/** Home's jobs, from Home as login opens it, against the backend stub. */
public class HomeJobsTest extends JobTestBase {

    /**
     * The Robolectric application: the Intents for Home and GaleraMesa target it, and its shadow
     * records the broadcasts sent and the services and activities started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The login must be saved before the build, because setup() runs create, start and resume, so
     * Home reads the session and sends its requests at once; their replies land only when a later
     * waitFor idles the looper.
     */
    private Home home(String id, String qrcode) {
        loggedInAs(id, qrcode);
        return Robolectric.buildActivity(Home.class, new Intent(app, Home.class)).setup().get();
    }

    /**
     * Reads a field of the stub's "usuarios" row at index i as it is stored now; the opt calls
     * give an empty string rather than throw when the row or field is absent; the tests read index
     * 0 after logging in as user "1" and index 1 for user "2".
     */
    private static String user(int i, String field) {
        return backend.table("usuarios").optJSONObject(i).optString(field);
    }

    /**
     * String.valueOf turns a null (no toast shown yet) into "null", so waitFor can call equals on
     * the result before any toast appears.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsUserOrReloadPanel() {
        Home home = home("1", "PP1001");
        TextView nome = home.findViewById(R.id.TVNomeHome);
        waitFor(() -> "Ana Beatriz Souza".contentEquals(nome.getText()));
        assertEquals("Curtindo o happy hour", ((TextView) home.findViewById(R.id.TVStatusHome)).getText().toString());

        // With the stub down, a Home built now gets no reply, and the reload panel must show while
        // LLInfoUser stays INVISIBLE rather than GONE.
        backend.stop();
        Home offline = home("1", "PP1001");
        waitFor(() -> offline.findViewById(R.id.LLReload).isShown());
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.LLInfoUser).getVisibility());
        // A new stub at the same backend.url; assigning it to the shared field lets stopBackend
        // stop this instance when the class ends.
        backend = BackendStub.start(System.getProperty("backend.url"));
        // "Recarregar" retries on the same Home instance, so the name must appear without
        // rebuilding the activity.
        click(offline, "Recarregar");
        TextView nome2 = offline.findViewById(R.id.TVNomeHome);
        waitFor(() -> "Ana Beatriz Souza".contentEquals(nome2.getText()));
        assertTrue(offline.findViewById(R.id.LLInfoUser).isShown());
    }

    /**
     * Clicking "Abrir mesa" makes Home start an activity for a result; popping that start consumes
     * it from the shadow's queue, so each scan handles one start. The capture activity is built
     * from the same Intent, given the code through its edit field and button1, and must finish.
     * Its result code and Intent are then handed to Home with receiveResult, as the framework
     * would deliver onActivityResult.
     */
    private static void scan(Home home, String code) {
        click(home, "Abrir mesa");
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        ((EditText) capture.findViewById(android.R.id.edit)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        assertTrue(capture.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void openTableByQrCode() {
        // User 3 starts with no table, so the first scan opens table 2 outright, an unknown code
        // gives the not-found toast, and a third scan must ask before moving the user.
        Home home = home("3", "PP1003");
        scan(home, "MESA-2");
        waitFor(() -> toast().equals("Mesa 2 aberta. Bem-vindo!"));
        scan(home, "MESA-9");
        waitFor(() -> toast().equals("Mesa não encontrada."));

        scan(home, "MESA-3");
        // The latest dialog is null until the reply arrives, so it is checked for null before
        // isShowing is called.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Você já está numa mesa. Deseja realmente trocar?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> toast().equals("Você agora está na mesa 3."));

        // GaleraMesa is built with an Intent that carries no extras, and it must show table 3 with
        // one person, so the earlier switch has reached the backend.
        GaleraMesa galera = Robolectric.buildActivity(GaleraMesa.class, new Intent(app, GaleraMesa.class)).setup().get();
        TextView tab = galera.findViewById(R.id.tab1);
        waitFor(() -> "Mesa: 3 / Qtd usuários: 1".contentEquals(tab.getText())
                && withText(galera.getWindow().getDecorView(), "Carla Mendes Ferreira") != null);
    }

    @Test
    public void pushRegistrationAndMessages() throws Exception {
        // Clearing the static regId makes the wait below pass only on a registration made by this
        // Home.
        Home.regId = "";
        home("1", "PP1001");
        waitFor(() -> !Home.regId.isEmpty() && Home.regId.equals(user(0, "regid")));
        // regId is already set from the first Home, yet user 2's row must also receive it.
        home("2", "PP1002"); // after a log off, in the same process
        waitFor(() -> Home.regId.equals(user(1, "regid")));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Dropped so the later getNextStartedActivity sees only what the notification path starts.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.drasalia")
                .putExtra("type", "mesaaberta").putExtra("title", "Mesa aberta").putExtra("message", "Bem-vindo à mesa 1"));
        // The broadcast is delivered on the main looper; idling runs the receiver, which must
        // start GcmIntentService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // recorded Intent and runs startCommand itself.
        Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
        waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Mesa aberta", shadowOf(n).getContentTitle().toString());
        assertEquals("Bem-vindo à mesa 1", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second message, of type "aviso", with startId 2, must post a second notification and
        // not replace the first.
        Robolectric.buildService(GcmIntentService.class, new Intent(work).putExtra("type", "aviso")).create().startCommand(0, 2);
        waitFor(() -> shadowOf(nm).size() == 2);
        // Tapping the older notification after the newer one arrived must still open MainActivity.
        n.contentIntent.send(); // the first notification, tapped after the second came
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpSlidesAndInvite() {
        Home home = home("1", "PP1001");
        click(home, "Ajuda");
        Ajuda ajuda = next(home, Ajuda.class);
        // The help screen's indicator holds 4 children; "Fechar" and the back key each have to
        // finish the screen.
        assertEquals(4, ((ViewGroup) ajuda.findViewById(R.id.custom_indicator)).getChildCount());
        click(ajuda, "Fechar");
        assertTrue(ajuda.isFinishing());
        click(home, "Ajuda");
        Ajuda again = next(home, Ajuda.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Inviting wraps an ACTION_SEND Intent with the invite text inside a chooser Intent.
        click(home, "Convidar galera");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Conheça o MesaApp."));
    }

    @Test
    public void settings() {
        Home home = home("1", "PP1001");
        click(home, "Configurações");
        Configuracoes conf = next(home, Configuracoes.class);
        Switch sw = conf.findViewById(R.id.STnotificacao);
        // The switch is only checked once the user's setting has loaded, so this waits on it
        // before toggling.
        waitFor(sw::isChecked);
        sw.performClick();
        // The toggle must write "false" to user 1's row in the stub and show the saved toast
        // before the switch is read.
        waitFor(() -> "false".equals(user(0, "us_notificacao")) && toast().equals("Configuração salva."));
        assertFalse(sw.isChecked());

        click(conf, "Site");
        assertEquals("https://www.mesaapp.example", shadowOf(conf).getNextStartedActivity().getDataString());
        // The policy and terms links load into the screen's own WebView rather than starting
        // another activity.
        click(conf, "Política de privacidade");
        assertEquals("https://www.mesaapp.example/politica",
                shadowOf((WebView) conf.findViewById(R.id.webview)).getLastLoadedUrl());
        // A second Configuracoes is opened from Home, so the terms link is checked on its own
        // instance.
        click(home, "Configurações");
        Configuracoes conf2 = next(home, Configuracoes.class);
        click(conf2, "Termos de uso");
        assertEquals("https://www.mesaapp.example/termos",
                shadowOf((WebView) conf2.findViewById(R.id.webview)).getLastLoadedUrl());
        // The Up item (android.R.id.home) must be handled (return true) and close the screen.
        assertTrue(conf2.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(conf2.isFinishing());
    }
}
