/*
 * Drives MainActivity, entered from Home through enterMain, and the screens that its buttons, list
 * and drawer open, against the stub's seeded tables. Most checks match the visible text that
 * shown() joins with "|" against expected runs, awaited through awaitText because data arrives
 * asynchronously. rotated() rebuilds a screen from saved state, and the same text must come back.
 * Taps go through tapRow and click, so the screens' own listeners run. The h1000dp qualifier gives
 * a tall screen, so lists lay out enough rows for getChildAt to reach a drawer row such as index
 * 6.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import model.Purchase;

/** The jobs of MainActivity ("Quanto gastei?" and its drawer) and the screens it opens. */
@Config(qualifiers = "h1000dp")
public class MainJobsTest extends JobTestBase {

    /** Every shown text of the screen, each followed by "|". */
    private static String shown(View v) {
        // Visible TextViews add their text plus "|" in depth-first child order, so an empty text
        // yields a lone "|"; that is why a member with no status reads "...Lima||Diego...".
        String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += shown(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    /**
     * On timeout, the AssertionError is replaced by one carrying the whole screen's text, so a
     * failure shows what was displayed instead of "timed out".
     */
    private static void awaitText(Activity a, String text) {
        try { waitFor(() -> shown(a).contains(text)); } catch (AssertionError e) { throw new AssertionError(shown(a)); }
    }

    /** Taps row pos of the list as the user does. */
    private static void tapRow(Activity a, int listId, int pos) {
        // getChildAt indexes only the rows laid out, so this waits until more than pos exist; with
        // the list at its top, child index pos is also adapter position pos. performItemClick then
        // calls the list's item listener with the adapter's id for that row.
        ListView list = a.findViewById(listId);
        waitFor(() -> list.getChildCount() > pos);
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
    }

    private static void awaitToast(String text) {
        // equals is called on the expected text, so a null (no toast yet) simply reads as false.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quantoGasteiShowsOwnLinesAndTotal() throws Exception {
        // User 1's lines are shares: the beer line totals 29.70 in the order history, and half of
        // it is 14.85; the 27.25 fries give 13.625, shown as 13.62; the cover charge is 12.00
        // whole. 14.85 + 13.62 + 12.00 = 40.47.
        MainActivity main = enterMain("1", "PP1001", "Quanto gastei?");
        awaitText(main, "Total|R$ 40.47|");
        assertTrue(shown(main), shown(main).startsWith("Boteco Drasália|Cerveja Long Neck|R$ 14.85|"
                + "Valor unit.: R$ 9.9 / Qtd: 3|Batata frita|R$ 13.62|Valor unit.: R$ 27.25 / Qtd: 1|"
                + "Couvert artístico|R$ 12.00|Valor unit.: R$ 12.0 / Qtd: 1|Total|R$ 40.47|Pagar|"));
        ListView list = main.findViewById(R.id.list);
        BigDecimal sum = BigDecimal.ZERO;
        // Adapter rows 0–2 are the lines and row 3 is the total Purchase; BigDecimal.equals also
        // compares scale, so 40.47 must match with two decimals, not as 40.470.
        for (int i = 0; i < 3; i++) sum = sum.add(((Purchase) list.getAdapter().getItem(i)).getTotal());
        assertEquals(sum, ((Purchase) list.getAdapter().getItem(3)).getTotal());

        // The stub's company row is edited in place; onRefresh (the pull-to-refresh callback) must
        // refetch it and show the new name.
        backend.table("empresa").getJSONObject(0).put("em_nome", "Boteco Renovado");
        main.onRefresh();
        awaitText(main, "Boteco Renovado|");
        // rotated builds a new MainActivity from main's Intent and recreates it, and the total has
        // to survive that.
        awaitText(rotated(main), "Total|R$ 40.47|");

        // User 3 has no table: after the toast, the company header, content frame and pay button
        // are all INVISIBLE rather than GONE.
        MainActivity carla = enterMain("3", "PP1003", "Quanto gastei?");
        awaitToast("Você não está em uma mesa.");
        for (int id : new int[] {R.id.LLInfoEmpresa, R.id.content_frame, R.id.btnPagar}) {
            assertEquals(View.INVISIBLE, carla.findViewById(id).getVisibility());
        }
    }

    @Test
    public void drawerShowsProfileAndOpensEachItem() {
        // Entered through "Quanto gastei?", MainActivity keeps the drawer closed; "Meu Pay Phone"
        // opens it with the profile shown.
        MainActivity closed = enterMain("1", "PP1001", "Quanto gastei?");
        DrawerLayout drawerOf = closed.findViewById(R.id.drawer_layout);
        assertFalse(drawerOf.isDrawerOpen(closed.findViewById(R.id.left)));

        MainActivity main = enterMain("1", "PP1001", "Meu Pay Phone");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left)));
        awaitText(main, "Ana Beatriz Souza|Curtindo o happy hour|");
        // Pairs of row label and the activity that row must start; null marks the two rows that
        // start nothing: position 3 swaps the content_frame fragment and position 5 calls the
        // waiter.
        Object[] items = {"Cardápio", PedidoCardapio.class, "Galera da Mesa", GaleraMesa.class,
                "Quem está aqui?", MesasActivity.class, "Quanto gastei?", null, "Meu Perfil", Perfil.class,
                "Chega aí, garçom!", null, "Meu PP Code", MeuPPCode.class, "Configurações", Configuracoes.class};
        ListView list = main.findViewById(R.id.left_drawer);
        waitFor(() -> list.getChildCount() == 8);
        for (int pos = 0; pos < 8; pos++) {
            View row = list.getChildAt(pos);
            assertEquals(items[2 * pos], ((TextView) row).getText().toString());
            // Kept so the swap at position 3 can be detected by identity after the click.
            Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Cleared so the waiter toast can only match a toast produced by this click.
            ShadowToast.reset();
            list.performItemClick(row, pos, pos);
            Class<?> screen = (Class<?>) items[2 * pos + 1];
            if (screen != null) {
                assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else if (pos == 3) {
                waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != fragment);
            } else {
                awaitToast("O garçom está a caminho da mesa 1!");
            }
            // Robolectric draws no frames: the drawer's settle step runs here as a frame would run it.
            waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(main.findViewById(R.id.left)); });
        }
    }

    @Test
    public void galeraDaMesaListsTablePeople() {
        MainActivity main = enterMain("1", "PP1001", "Meu Pay Phone");
        tapRow(main, R.id.left_drawer, 1);
        GaleraMesa galera = next(main, GaleraMesa.class);
        awaitText(galera, "Mesa: 1 / Qtd usuários: 3|");
        awaitText(galera, "Ana Beatriz Souza|Curtindo o happy hour|Bruno Henrique Lima||Diego Alves|Usuário convidado|");
        awaitText(rotated(galera), "Diego Alves|Usuário convidado|");
    }

    @Test
    public void quemEstaAquiOpensTableDetail() {
        MainActivity main = enterMain("1", "PP1001", "Meu Pay Phone");
        tapRow(main, R.id.left_drawer, 2);
        MesasActivity mesas = next(main, MesasActivity.class);
        awaitText(mesas, "1|");
        ListView list = mesas.findViewById(R.id.list);
        // Exactly one table, "1", is listed; tapping it must pass idMesaGenerica 1 to DetalheMesa.
        assertEquals(1, list.getAdapter().getCount());
        awaitText(rotated(mesas), "1|");
        tapRow(mesas, R.id.list, 0);
        DetalheMesa detalhe = next(mesas, DetalheMesa.class);
        assertEquals(1, detalhe.getIntent().getIntExtra("idMesaGenerica", 0));
        awaitText(detalhe, "Ana Beatriz Souza|Usuário Pay Phone|Bruno Henrique Lima|Usuário Pay Phone|"
                + "Diego Alves|Usuário convidado|");
        awaitText(rotated(detalhe), "Diego Alves|Usuário convidado|");
    }

    @Test
    public void waiterCallIsRecordedOrRefused() throws Exception {
        // Counting rows first keeps the checks valid whatever earlier tests in this class added;
        // the new row is read at index calls.
        int calls = backend.table("chamadas_garcom").length();
        MainActivity main = enterMain("1", "PP1001", "Meu Pay Phone");
        tapRow(main, R.id.left_drawer, 5);
        awaitToast("O garçom está a caminho da mesa 1!");
        assertEquals(calls + 1, backend.table("chamadas_garcom").length());
        assertEquals(1, backend.table("chamadas_garcom").getJSONObject(calls).getInt("mesa_generica_id"));
        assertEquals(1, backend.table("chamadas_garcom").getJSONObject(calls).getInt("usuario_id"));

        // For user 3, entering shows the no-table toast; it is reset so the tap's own toast is
        // awaited, and the table must gain no row.
        MainActivity carla = enterMain("3", "PP1003", "Meu Pay Phone");
        awaitToast("Você não está em uma mesa.");
        ShadowToast.reset();
        tapRow(carla, R.id.left_drawer, 5);
        awaitToast("Você não está em uma mesa.");
        assertEquals(calls + 1, backend.table("chamadas_garcom").length());
    }

    @Test
    public void ppCodeShowsQrImageAndText() {
        MainActivity main = enterMain("1", "PP1001", "Meu Pay Phone");
        tapRow(main, R.id.left_drawer, 6);
        MeuPPCode code = next(main, MeuPPCode.class);
        ImageView image = code.findViewById(R.id.IVQrCode);
        TextView text = code.findViewById(R.id.TVQrCode);
        waitFor(() -> image.getDrawable() != null);
        // The QR image is 300 px wide; its code text starts INVISIBLE, a long press on the image
        // shows it, and a tap on the text hides it again.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        assertEquals("PP1001", text.getText().toString());
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertTrue(image.performLongClick());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.performClick());
        assertEquals(View.INVISIBLE, text.getVisibility());
    }

    @Test
    public void musicasRequestsASongOnce() throws Exception {
        MainActivity main = enterMain("1", "PP1001", "Quanto gastei?");
        click(main, "Músicas");
        MusicasActivity musicas = next(main, MusicasActivity.class);
        awaitText(musicas, "Garota de Ipanema|Tom Jobim|Pedir|Aquarela do Brasil|Gal Costa|Pedir|Evidências|");
        // The same first song is requested twice through its "Pedir" button and the confirm
        // dialog: the first reply is accepted, the second is the repeat refusal, and the table
        // keeps a single row.
        for (String reply : new String[] {"Música pedida!", "Você já pediu essa música."}) {
            // Looked up again on each pass, since the list may be rebound after the first reply.
            ListView list = musicas.findViewById(R.id.list);
            assertTrue(list.getChildAt(0).findViewById(R.id.BTpedirmusica).performClick());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitToast(reply);
        }
        assertEquals(1, backend.table("pedidos_musica").length());
        assertEquals(1, backend.table("pedidos_musica").getJSONObject(0).getInt("musica_id"));
        assertEquals(1, backend.table("pedidos_musica").getJSONObject(0).getInt("usuario_id"));
        awaitText(rotated(musicas), "Garota de Ipanema|");
    }

    @Test
    public void historicoListsEveryOrderAtTheTable() {
        // Unlike the user's own lines, the history lists each order at the table with its full
        // total (3 × 9.9 = 29.70) and who placed it and when.
        MainActivity main = enterMain("1", "PP1001", "Quanto gastei?");
        click(main, "Histórico");
        HistoricoPedidosActivity historico = next(main, HistoricoPedidosActivity.class);
        awaitText(historico, "Cerveja Long Neck|R$ 29.70|Valor unit.: R$ 9.9 / Qtd: 3|Ana Beatriz Souza às 20:15:00|"
                + "Batata frita|R$ 27.25|Valor unit.: R$ 27.25 / Qtd: 1|Bruno Henrique Lima às 20:40:00|"
                + "Couvert artístico|R$ 12.00|Valor unit.: R$ 12.0 / Qtd: 1|Garçom às 21:00:00|");
        awaitText(rotated(historico), "Garçom às 21:00:00|");
    }
}
