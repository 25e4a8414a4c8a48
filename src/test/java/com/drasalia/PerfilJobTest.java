/*
 * Checks the profile screen against the users the backend stores. The first test reaches the
 * screen through the main screen's drawer and reads the loaded form. It then switches state and
 * city, has two saves rejected for CPF and email, and finally saves and reads the changed user
 * row. The second test clears a user's birth date, state and city in the backend, opens the screen
 * directly, and saves with only a birth date added. The helpers read fields and spinners by view
 * id, and `save` fills CPF and email before pressing Salvar.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Meu Perfil, from Home's "Meu Pay Phone" and the drawer: the form loads, edits and saves. */
public class PerfilJobTest extends JobTestBase {

    private static String text(Perfil p, int id) {
        return ((EditText) p.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns an empty selection into the text "null" instead of throwing.
     */
    private static String selected(Perfil p, int id) {
        return String.valueOf(((Spinner) p.findViewById(id)).getSelectedItem());
    }

    /**
     * Only CPF and email change here; every other field keeps what the form already holds, so each
     * call tests just these two checks.
     */
    private static void save(Perfil p, String cpf, String email) {
        ((EditText) p.findViewById(R.id.etcpf)).setText(cpf);
        ((EditText) p.findViewById(R.id.etemail)).setText(email);
        click(p, "Salvar");
    }

    @Test
    public void perfilLoadsEditsAndSaves() throws Exception {
        Home.regId = "";
        MainActivity main = enterMain("2", "PP1002", "Meu Pay Phone");
        View header = main.findViewById(R.id.left);
        waitFor(() -> withText(header, "Bruno Henrique Lima") != null);
        assertNull(withText(header, "null")); // a status the server holds as null shows nothing
        ListView drawer = main.findViewById(R.id.left_drawer);
        // A ListView builds its row views only once it is laid out, so it gets a size before
        // withText searches it for "Meu Perfil".
        drawer.layout(0, 0, 480, 1600);
        View item = withText(drawer, "Meu Perfil");
        drawer.performItemClick(item, drawer.getPositionForView(item), 4);
        Perfil perfil = next(main, Perfil.class);

        // The fields fill only after the activity starts, so the checks below wait until the name
        // is non-empty.
        waitFor(() -> text(perfil, R.id.etnome).length() > 0);
        assertEquals("Bruno Henrique Lima", text(perfil, R.id.etnome));
        assertEquals("", text(perfil, R.id.etstatus));
        // The form shows dd/MM/yyyy, and the saved row at the end holds the same date as
        // 1988-11-02.
        assertEquals("02/11/1988", text(perfil, R.id.etdtnasc));
        assertEquals("111.444.777-35", text(perfil, R.id.etcpf));
        assertEquals("Masculino", selected(perfil, R.id.spgeneros));
        assertEquals("Rio de Janeiro", selected(perfil, R.id.spestados));
        // spCidades is a static field of Perfil, so it is read from the class, not from the
        // instance.
        assertEquals(3, Perfil.spCidades.getCount());
        assertEquals("Niterói", selected(perfil, R.id.spcidades));
        ImageView foto = perfil.findViewById(R.id.IVImgPerfil);
        assertEquals(R.drawable.sem_imagem, shadowOf(foto.getDrawable()).getCreatedFromResId());

        // The user picks São Paulo: its cities replace Rio's.
        long t = SystemClock.uptimeMillis();
        // The down event reaches the activity before the spinner changes, as a user's touch would.
        perfil.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ((Spinner) perfil.findViewById(R.id.spestados)).setSelection(24);
        // The new list begins with São Paulo, which shows that Rio's three cities have been
        // replaced.
        waitFor(() -> "São Paulo".equals(Perfil.spCidades.getItemAtPosition(0)));
        // Index 2 of São Paulo's list is the Santos that the stored row must hold below.
        Perfil.spCidades.setSelection(2);
        ((EditText) perfil.findViewById(R.id.etnome)).setText("Bruno Lima");

        // This differs from the loaded 111.444.777-35 only in its last check digit.
        save(perfil, "11144477736", "bruno.lima@email.com.br");
        assertEquals("CPF inválido.", ShadowToast.getTextOfLatestToast());
        save(perfil, "11144477735", "bruno.lima");
        assertEquals("Email inválido.", ShadowToast.getTextOfLatestToast());
        // Neither rejected save leaves a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This CPF and email pass both checks, so the save goes through and Perfil finishes.
        save(perfil, "52998224725", "bruno@email.com.br");
        waitFor(perfil::isFinishing);
        Home after = next(perfil, Home.class);
        TextView nome = after.findViewById(R.id.TVNomeHome);
        waitFor(() -> "Bruno Lima".contentEquals(nome.getText()));
        // Index 1 is the signed-in user's row, which the save changed in place.
        JSONObject u = backend.table("usuarios").getJSONObject(1);
        assertEquals("Bruno Lima", u.getString("us_nome"));
        assertEquals("52998224725", u.getString("us_cpf"));
        assertEquals("bruno@email.com.br", u.getString("us_email"));
        assertEquals("1988-11-02", u.getString("us_data_nasc"));
        assertEquals("São Paulo", u.getString("us_estado"));
        assertEquals("Santos", u.getString("us_cidade"));
        assertEquals("Masculino", u.getString("us_genero"));
        // The status field was empty, so it is stored as JSON null, not as an empty string.
        assertTrue(u.isNull("us_status"));
    }

    @Test
    public void perfilWithoutBirthDateOrState() throws Exception {
        // The live row is changed before Perfil starts, so its profile request finds no birth
        // date, state or city.
        JSONObject carla = backend.table("usuarios").getJSONObject(2);
        carla.put("us_data_nasc", JSONObject.NULL).put("us_estado", JSONObject.NULL).put("us_cidade", JSONObject.NULL);
        loggedInAs("3", "PP1003");
        Perfil perfil = Robolectric.buildActivity(Perfil.class, new Intent(RuntimeEnvironment.getApplication(), Perfil.class)).setup().get();
        waitFor(() -> text(perfil, R.id.etnome).length() > 0);
        assertEquals("", text(perfil, R.id.etdtnasc));
        // With no state the city spinner has no entries.
        assertEquals(0, Perfil.spCidades.getCount());
        ((EditText) perfil.findViewById(R.id.etdtnasc)).setText("21/07/1995");
        click(perfil, "Salvar");
        waitFor(perfil::isFinishing);
        assertEquals("1995-07-21", carla.getString("us_data_nasc"));
        // No city was picked, so the city stays null after the save.
        assertTrue(carla.isNull("us_cidade"));
    }
}
