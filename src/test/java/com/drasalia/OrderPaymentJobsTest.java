/*
 * Runs ordering, order sharing and card payment from Home's "Meu Pay Phone" entry. main() enters
 * MainActivity; orderCaipirinha walks from the drawer's menu row through a group and an item to
 * PedidoUsuarios. The tests then check the people picker, the stub's pedidos and pedido_divisao
 * rows, the refreshed lines and history, and the two payment steps. The lists create their rows
 * only during layout, so layout() forces a 480×3000 px pass before any row is looked up.
 * PedidoUsuarios' static selection lists are read directly to see who was chosen.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Ordering from the menu, sharing the order, and paying, each run from the app's start. */
public class OrderPaymentJobsTest extends JobTestBase {

    /** Home -> "Meu Pay Phone" -> MainActivity with the drawer open, as the app enters it. */
    private static MainActivity main(String id, String qrcode) {
        // regId is set non-empty before Home is built; the push test shows Home filling it when it
        // is empty.
        Home.regId = "x";
        MainActivity main = enterMain(id, qrcode, "Meu Pay Phone");
        shadowOf(main).clearNextStartedActivities(); // Home's camera permission request
        // The list belongs to the content fragment, so this waits until that fragment has
        // inflated.
        waitFor(() -> main.findViewById(R.id.list) != null);
        return main;
    }

    private static View layout(Activity a) {
        // An exact 480×3000 measure and layout make the ListView, ExpandableListView and GridView
        // create every row; the 3000 px height lets whole lists fit, and the decor view is
        // returned for withText.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return root;
    }

    /** Drawer "Cardápio" -> Bebidas -> Caipirinha de limão, quantity 2 -> PedidoUsuarios. */
    private static PedidoUsuarios orderCaipirinha(MainActivity main, boolean check) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer rows exist only after layout, so the menu row at position 0 is clicked only after
        // this pass.
        layout(main);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        PedidoCardapio menu = next(main, PedidoCardapio.class);
        waitFor(() -> menu.findViewById(R.id.list) != null);
        if (check) {
            // A rotated copy must show the "Bebidas" group again; the test goes on with the
            // original menu.
            PedidoCardapio again = rotated(menu);
            waitFor(() -> withText(layout(again), "Bebidas") != null);
        }
        ExpandableListView list = menu.findViewById(R.id.list);
        // Group 1 is expanded before group 0; when checked, group 1 must be collapsed by then, so
        // only one group stays open, and the other group's fries must not show.
        list.expandGroup(1);
        list.expandGroup(0);
        View root = layout(menu);
        if (check) {
            assertFalse(list.isGroupExpanded(1));
            assertNull(withText(root, "Batata frita"));
            assertNotNull(withText(root, "R$ 9.9"));
            assertNotNull(withText(root, "Garrafa de 355 ml"));
            View caipirinha = (View) withText(root, "Caipirinha de limão").getParent();
            assertNotNull(withText(caipirinha, "R$ 18.5"));
            // The caipirinha row shows its 18.5 price, while its lbl3 field is GONE, unlike the
            // beer with its "Garrafa de 355 ml" line.
            assertEquals(View.GONE, caipirinha.findViewById(R.id.lbl3).getVisibility());
        }
        View row = (View) withText(root, "Caipirinha de limão").getParent();
        // getPositionForView gives the row's flat position, which performItemClick needs to reach
        // the child-click handler that opens the quantity dialog.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.npquantidade)).setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm handler start PedidoUsuarios before next() reads the started
        // Intent.
        shadowOf(Looper.getMainLooper()).idle();
        PedidoUsuarios people = next(menu, PedidoUsuarios.class);
        waitFor(() -> people.findViewById(R.id.list_usuarios) != null);
        return people;
    }

    @Test
    public void cardapioChoosesItemAndQuantity() {
        PedidoUsuarios people = orderCaipirinha(main("1", "PP1001"), true);
        assertEquals("Caipirinha de limão", ((TextView) people.findViewById(R.id.TVNomeCardapio)).getText().toString());
        assertEquals("Quantidade: 2", ((TextView) people.findViewById(R.id.TVQuantidade)).getText().toString());
        assertEquals("R$ 18.5", ((TextView) people.findViewById(R.id.TVPreco)).getText().toString());
        PedidoUsuarios again = rotated(people);
        waitFor(() -> withText(layout(again), "Diego Alves") != null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CheckBox box(ListView rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.CBusuarioid);
    }

    @Test
    public void orderIsSharedAmongChosenPeople() throws Exception {
        PedidoUsuarios people = orderCaipirinha(main("1", "PP1001"), false);
        ListView rows = people.findViewById(R.id.list_usuarios);
        View root = layout(people);
        assertEquals("Mesa: 1 / Qtd usuários: 3", text(people, R.id.tab1));
        assertNotNull(withText(root, "Diego Alves"));
        // Row 0 (user 1) is ticked, CBall ticks all three, then row 1 is unticked, leaving user 1
        // by PP code and guest 1 by id.
        box(rows, 0).performClick();
        people.findViewById(R.id.CBall).performClick();
        for (int i = 0; i < 3; i++) assertTrue(box(rows, i).isChecked());
        box(rows, 1).performClick();
        assertEquals(Arrays.asList("PP1001"), PedidoUsuarios.usuariosSelecionados);
        assertEquals(Arrays.asList("1"), PedidoUsuarios.usuariosConvidados);
        click(people, "Confirmar pedido");
        // The started MainActivity marks the order as sent, so the toast can be read straight
        // after.
        waitFor(() -> shadowOf(people).peekNextStartedActivity() != null);
        assertEquals("Pedido enviado!", ShadowToast.getTextOfLatestToast());

        JSONArray pedidos = backend.table("pedidos");
        JSONObject pedido = pedidos.getJSONObject(pedidos.length() - 1);
        assertEquals(2, pedido.getInt("cardapio_id"));
        assertEquals(2, pedido.getInt("quantidade"));
        assertEquals(1, pedido.getInt("usuario_id"));
        assertEquals(0, pedido.getInt("me_validado"));
        StringBuilder shares = new StringBuilder();
        JSONArray divisao = backend.table("pedido_divisao");
        for (int i = 0; i < divisao.length(); i++) {
            JSONObject d = divisao.getJSONObject(i);
            // opt gives null for a missing key, which string concatenation prints as "null", so
            // each share prints as "user/guest": "1/null" is user 1 and "null/1" is guest 1.
            if (d.getInt("pedido_id") == pedido.getInt("pedido_id")) shares.append(d.opt("usuario_id") + "/" + d.opt("convidado_id") + " ");
        }
        assertEquals("1/null null/1 ", shares.toString());

        MainActivity main = next(people, MainActivity.class);
        waitFor(() -> main.findViewById(R.id.list) != null);
        root = layout(main);
        // Two getParent steps go from the name text to the whole line view. The new line shows
        // user 1's share: 18.5 × 2 = 37.00 across two people gives 18.50, and 40.47 + 18.50 =
        // 58.97.
        View line = (View) withText(root, "Caipirinha de limão").getParent().getParent();
        assertNotNull(withText(line, "R$ 18.50"));
        assertNotNull(withText(line, "Valor unit.: R$ 18.5 / Qtd: 2"));
        // The unvalidated line (me_validado 0) carries an animation and the older beer line does
        // not; a view that had the animation and is rebound to the beer line must lose it.
        assertNotNull(line.getAnimation());
        assertNull(((View) withText(root, "Cerveja Long Neck").getParent().getParent()).getAnimation());
        assertNull(recycled((ListView) main.findViewById(R.id.list), line, "Cerveja Long Neck").getAnimation());
        assertNotNull(withText(root, "R$ 58.97"));

        click(main, "Histórico");
        HistoricoPedidosActivity history = next(main, HistoricoPedidosActivity.class);
        waitFor(() -> history.findViewById(R.id.list) != null);
        View order = (View) withText(layout(history), "Caipirinha de limão").getParent();
        // The history shows the full 37.00 and the orderer's name followed by " às " and a time.
        assertNotNull(withText(order, "R$ 37.00"));
        assertTrue(((TextView) order.findViewById(R.id.lbl4)).getText().toString().startsWith("Ana Beatriz Souza às "));
        assertNull(recycled((ListView) history.findViewById(R.id.list), order, "Cerveja Long Neck").getAnimation());
    }

    /** The row, once dimmed, as the list binds it again to the named line when the user scrolls. */
    private static View recycled(ListView list, View row, String name) {
        // Gives the adapter the dimmed row as convertView for positions 0, 1, … as a scrolling
        // ListView would, and returns the first bound view that shows the named line.
        assertNotNull(row.getAnimation());
        for (int i = 0; ; i++) {
            View bound = list.getAdapter().getView(i, row, list);
            if (withText(bound, name) != null) return bound;
        }
    }

    @Test
    public void payWithCreditCard() {
        // User 2's shares are 14.85 for beer and 13.62 for fries, so 14.85 + 13.62 = 28.47 is the
        // amount both payment steps show.
        MainActivity main = main("2", "PP1002");
        click(main, "Pagar");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja realmente pagar?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PagamentoEtapaUm one = next(main, PagamentoEtapaUm.class);
        assertEquals("R$ 28.47", text(one, R.id.TVvalorTotal));
        // The rebuilt copy only has to come up; the steps that follow keep using the original
        // screen.
        rotated(one);
        ExpandableListView types = one.findViewById(R.id.list);
        types.expandGroup(0);
        View root = layout(one);
        assertNotNull(withText(root, "Cartão de Crédito"));
        GridView brands = root.findViewById(R.id.GridView_toolbar);
        // The card group shows 8 brand cells; the first shows the visa drawable, and ticking the
        // second's radio button picks mastercard and starts step two.
        assertEquals(8, brands.getChildCount());
        ImageView visa = brands.getChildAt(0).findViewById(R.id.img1);
        assertEquals(R.drawable.visa, shadowOf(visa.getDrawable()).getCreatedFromResId());
        brands.getChildAt(1).findViewById(R.id.RBCartao).performClick();

        PagamentoEtapaDois two = next(one, PagamentoEtapaDois.class);
        assertEquals("R$ 28.47", text(two, R.id.TVvalorTotal));
        assertEquals("Cartão de Crédito", text(two, R.id.TVFormaPagamento));
        ImageView icon = two.findViewById(R.id.IVCartao);
        assertEquals(R.drawable.mastercard, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((EditText) two.findViewById(R.id.etnometitular)).setText("Bruno H Lima");
        ((EditText) two.findViewById(R.id.etnumcartao)).setText("5555666677778884");
        ((Spinner) two.findViewById(R.id.SPmes)).setSelection(3);
        ((Spinner) two.findViewById(R.id.SPano)).setSelection(2);
        ((EditText) two.findViewById(R.id.etcvc)).setText("123");
        // With every field filled except the PP password, finishing is refused; with the password,
        // the test-phase toast shows.
        click(two, "Finalizar");
        assertEquals("Informe os dados corretamente.", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.etppsenha)).setText("4321");
        click(two, "Finalizar");
        assertEquals("Funcionalidade em fase de testes!", ShadowToast.getTextOfLatestToast());

        click(two, "Esqueci minha PP Senha");
        AlertDialog forgot = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText date = forgot.findViewById(R.id.etdtnascmae);
        // Typing one character at a time, as a keyboard does, lets the field insert the slashes
        // after the day and the month.
        for (char c : "14031992".toCharArray()) date.append(String.valueOf(c));
        assertEquals("14/03/1992", date.getText().toString());
    }
}
