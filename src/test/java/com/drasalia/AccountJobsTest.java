/*
 * Drives the account flows end to end under Robolectric: email login, password recovery, Facebook
 * login, sign-up and log-off. Each test starts from a real screen, types and clicks as a user
 * would and waits for the backend stub's reply. It then checks the toast shown, the next screen
 * opened, the rows the backend stored and the UserSession left behind. click, waitFor, next,
 * backend and loggedInAs come from JobTestBase.
 */
package com.drasalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each from the app's start (Login) against the backend stub. */
public class AccountJobsTest extends JobTestBase {

    /**
     * Builds Login from the package's launch intent and runs it through create, start and resume
     * with setup().
     */
    static Login start() {
        Home.regId = "x";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drasalia");
        return Robolectric.buildActivity(Login.class, launch).setup().get();
    }

    /**
     * Clears the field, then appends one character at a time, so a mask watcher reformats after
     * each keystroke as it would during real typing.
     */
    static void type(android.app.Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /**
     * Waits rather than reading once, since messages that depend on the backend appear only after
     * its reply.
     */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void loginAs(Login login, String email, String pass) {
        type(login, R.id.etemail, email);
        type(login, R.id.etpass, pass);
        click(login, "Entrar");
    }

    static void assertSession(String id, String qrcode) {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        assertEquals(id, session.getCodigo());
        assertEquals(qrcode, session.getQrcode());
    }

    /**
     * Scans the stub's usuarios rows by us_email and returns null when none matches.
     */
    static JSONObject user(String email) throws Exception {
        JSONArray rows = backend.table("usuarios");
        for (int i = 0; i < rows.length(); i++) {
            if (email.equals(rows.getJSONObject(i).opt("us_email"))) return rows.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void logIn() {
        // Clears any session an earlier test saved, so the null check after the failed login shows
        // that nothing was written.
        new UserSession(RuntimeEnvironment.getApplication()).logout();
        Login login = start();
        click(login, "Entrar");
        // Read at once, without waiting: the empty-field message comes before any request.
        assertEquals("Preencha os campos acima", ShadowToast.getTextOfLatestToast());
        loginAs(login, "ana.souza@email.com.br", "errada");
        toast("Email ou senha inválidos.");
        assertFalse(login.isFinishing());
        assertNull(new UserSession(RuntimeEnvironment.getApplication()).getCodigo());
        loginAs(login, "ana.souza@email.com.br", "ana123");
        waitFor(login::isFinishing);
        next(login, Home.class);
        // In the stub's data, Ana is user 1 with qrcode PP1001.
        assertSession("1", "PP1001");
    }

    @Test
    public void forgotPassword() {
        Login login = start();
        click(login, "Esqueci minha senha");
        assertEquals("Preencha o campo email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etemail, "nao.existe@email.com.br");
        click(login, "Esqueci minha senha");
        toast("Email não cadastrado.");
        type(login, R.id.etemail, "bruno.lima@email.com.br");
        click(login, "Esqueci minha senha");
        toast("Enviamos um link de redefinição de senha para seu email.");
        // Only one reset row exists at the end, so the unknown address added none.
        assertEquals(1, backend.table("redefinicoes").length());
    }

    /**
     * Logs in through Facebook with a token carrying the given profile, then waits for either
     * outcome: Login finishing, or the token being cleared on refusal. Returns true only when
     * Login finished and Home opened.
     */
    static boolean facebook(String id, String email) throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", id)
                .put("name", "Fabio Costa").put("email", email).put("birthday", "07/25/1990")
                .put("gender", "male").put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", "http://fb.example/fabio.jpg")))));
        Login login = start();
        click(login, "Entrar com Facebook");
        waitFor(() -> login.isFinishing() || AccessToken.getCurrentAccessToken() == null);
        if (login.isFinishing()) next(login, Home.class);
        return login.isFinishing();
    }

    @Test
    public void facebookLogIn() throws Exception {
        // A new Facebook id with an unknown email creates a user. The birthday 07/25/1990 is
        // stored as 1990-07-25 and male as Masculino.
        assertTrue(facebook("fb-77", "fabio.costa@email.com.br"));
        JSONObject fabio = user("fabio.costa@email.com.br");
        assertEquals("Fabio Costa", fabio.get("us_nome"));
        assertEquals("1990-07-25", fabio.get("us_data_nasc"));
        assertEquals("Masculino", fabio.get("us_genero"));
        assertEquals("http://fb.example/fabio.jpg", fabio.get("us_foto_facebook"));
        assertSession(fabio.get("usuario_id").toString(), fabio.getString("us_qrcode"));

        // An email that already belongs to user 3 logs in as that user instead of creating one; a
        // profile without an email still gets in.
        assertTrue(facebook("fb-88", "carla.ferreira@email.com.br"));
        assertSession("3", "PP1003");
        assertTrue(facebook("fb-66", null)); // an account that gave no e-mail

        // A second Facebook id with the same email is refused: the toast explains, Login stays
        // open and the token is cleared.
        assertFalse(facebook("fb-99", "carla.ferreira@email.com.br"));
        assertEquals("Este email já está vinculado a outra conta do Facebook.", ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void signUp() throws Exception {
        Login login = start();
        click(login, "Cadastre-se");
        Cadastro cadastro = next(login, Cadastro.class);
        // The required-fields toast shows even before a state and city are chosen.
        click(cadastro, "Cadastrar"); // before the cities have loaded
        assertEquals("Preencha os campos obrigatórios.", ShadowToast.getTextOfLatestToast());
        // Position 24 of the states array is stored as São Paulo; the wait lasts until that
        // state's three cities have loaded, with Campinas second.
        Cadastro.estadoSpinner.setSelection(24);
        waitFor(() -> Cadastro.cidadeSpinner.getCount() == 3 && "Campinas".equals(Cadastro.cidadeSpinner.getItemAtPosition(1)));
        Cadastro.cidadeSpinner.setSelection(1);
        Cadastro.generoSpinner.setSelection(1);
        type(cadastro, R.id.etnome, "Elisa Prado");
        type(cadastro, R.id.etdtnasc, "05111995");
        type(cadastro, R.id.etcpf, "11144477735");
        type(cadastro, R.id.etcelular, "11987654321");
        assertEquals("05/11/1995", ((EditText) cadastro.findViewById(R.id.etdtnasc)).getText().toString());
        assertEquals("111.444.777-35", ((EditText) cadastro.findViewById(R.id.etcpf)).getText().toString());
        assertEquals("(11)98765-4321", ((EditText) cadastro.findViewById(R.id.etcelular)).getText().toString());
        type(cadastro, R.id.etemail, "elisa.prado@email.com.br");
        type(cadastro, R.id.etsenha, "elisa1");
        type(cadastro, R.id.etconfsenha, "elisa2");
        click(cadastro, "Cadastrar");
        // This CPF is valid, so the mismatch of elisa1 and elisa2 is what's reported.
        assertEquals("Senhas não conferem.", ShadowToast.getTextOfLatestToast());
        type(cadastro, R.id.etconfsenha, "elisa1");
        type(cadastro, R.id.etcpf, "11144477734");
        click(cadastro, "Cadastrar");
        assertEquals("CPF inválido.", ShadowToast.getTextOfLatestToast());
        type(cadastro, R.id.etcpf, "11144477735");
        // An address with no dot after the @ is rejected.
        type(cadastro, R.id.etemail, "elisa.prado@email");
        click(cadastro, "Cadastrar");
        assertEquals("Email inválido.", ShadowToast.getTextOfLatestToast());
        // None of the failed checks opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        type(cadastro, R.id.etemail, "elisa.prado@email.com.br");
        click(cadastro, "Cadastrar");
        toast("Cadastro realizado com sucesso!");
        JSONObject elisa = user("elisa.prado@email.com.br");
        // The stored record has the date as yyyy-MM-dd, the CPF without dots and dash, the phone
        // still masked, and state, city and gender as their labels.
        assertEquals("1995-11-05", elisa.get("us_data_nasc"));
        assertEquals("11144477735", elisa.get("us_cpf"));
        assertEquals("(11)98765-4321", elisa.get("us_celular"));
        assertEquals("São Paulo", elisa.get("us_estado"));
        assertEquals("Campinas", elisa.get("us_cidade"));
        assertEquals("Feminino", elisa.get("us_genero"));
        Login again = next(cadastro, Login.class);
        loginAs(again, "elisa.prado@email.com.br", "elisa1");
        waitFor(again::isFinishing);
        assertSession(elisa.get("usuario_id").toString(), elisa.getString("us_qrcode"));
    }

    @Test
    public void logOff() throws Exception {
        loggedInAs("2", "PP1002");
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", "fb-2")));
        // Opened with menuAberto set, as the test then clicks the menu's Sair entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menuAberto", "true")).setup().get();
        click(main, "Sair");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja realmente sair?", shadowOf(dialog).getMessage());
        // Only confirming the dialog logs off: the session and the Facebook token are both cleared
        // and Login opens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
        assertNull(new UserSession(RuntimeEnvironment.getApplication()).getCodigo());
        assertNull(AccessToken.getCurrentAccessToken());
        next(main, Login.class);
    }
}
