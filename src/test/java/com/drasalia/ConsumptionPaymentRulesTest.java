/*
 * Checks two rules under the payment screens against the backend stub. MainActivity's consumption
 * list shows each of the user's lines and a Total row in reais to cents, and the payment fragment
 * lists credit and debit card brands in separate groups. rows and brands turn a list into one
 * string, so a single assertion covers both order and content. order seeds a validated order and
 * the users who split it.
 */
package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import model.CardBrand;
import model.PaymentType;
import ui.CardBrandAdapter;
import ui.PaymentFragment;

/** The rules under consumption and payment: totals to cents with a Total row, card brand lists. */
public class ConsumptionPaymentRulesTest extends JobTestBase {

    /**
     * Builds each row straight from the adapter, so rows that aren't laid out on screen still
     * count.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.lbl1)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.lbl2)).getText()).append(';');
        }
        return out.toString();
    }

    /**
     * Each order is item 4, quantity 1, at table 2. Each sharer adds a pedido_divisao row, and the
     * test expects the user's line to be the price divided by the number of sharers.
     */
    private static void order(int id, double price, Object... sharers) throws Exception {
        backend.table("pedidos").put(new JSONObject().put("pedido_id", id).put("mesa_generica_id", 2)
                .put("cardapio_id", 4).put("quantidade", 1).put("me_valor", price).put("me_validado", 1));
        for (Object who : sharers) backend.table("pedido_divisao").put(new JSONObject().put("pedido_id", id).put("usuario_id", who));
    }

    @Test
    public void consumptionTotalsInCentsAndTotalRow() throws Exception {
        // Carla sits alone at table 2 with nothing ordered: no lines and no Total row.
        backend.table("mesa_usuarios").put(new JSONObject().put("mesa_usuario_id", 9).put("mesa_generica_id", 2)
                .put("usuario_id", 3).put("me_fechada", 0));
        loggedInAs("3", "PP1003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.list) != null);
        // With no orders there is no Total row either.
        assertEquals("", rows(main.findViewById(R.id.list)));

        order(90, 12.3, 3);          // her whole line: 12.3
        order(91, 24.69, 3, 99);     // half of it: 12.345
        order(92, 24.71, 3, 99);     // half of it: 12.355
        main.onRefresh();
        waitFor(() -> ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() == 4);
        // Each line is shown to cents, so 12.345 shows as 12.34 and 12.355 as 12.36. The Total,
        // 37.00, is 12.3 + 12.345 + 12.355.
        assertEquals("Isca de frango R$ 12.30;Isca de frango R$ 12.34;Isca de frango R$ 12.36;Total R$ 37.00;",
                rows(main.findViewById(R.id.list)));
    }

    @Test
    public void creditAndDebitListTheirBrands() {
        PagamentoEtapaUm pay = Robolectric.buildActivity(PagamentoEtapaUm.class,
                new Intent().putExtra("valor_total", "10.00")).setup().get();
        ArrayList<PaymentType> types = new ArrayList<>(Arrays.asList(
                new PaymentType(1, "Cartão de Crédito"), new PaymentType(2, "Cartão de Débito")));
        // commitNow puts the fragment's views in place at once, so findViewById works on the next
        // line.
        pay.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new PaymentFragment(types)).commitNow();
        ExpandableListView list = pay.findViewById(R.id.list);
        list.expandGroup(0);
        list.expandGroup(1);
        // Opening the debit group closed the credit one, so only one group is open at a time.
        assertFalse(list.isGroupExpanded(0));
        // Credit has eight brands with ids 1 to 8 and debit has two with ids 9 and 10. Ids don't
        // repeat across the two forms, and each brand carries its group's form id.
        assertEquals("1 1 visa;2 1 mastercard;3 1 amex;4 1 jcb;5 1 diners;6 1 elo;7 1 aura;8 1 discover;", brands(list, 0));
        assertEquals("9 2 visa;10 2 mastercard;", brands(list, 1));

        GridView debit = list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.GridView_toolbar);
        // Clicking a brand's radio button in the debit grid opens step two with that form's name.
        debit.getAdapter().getView(0, null, debit).findViewById(R.id.RBCartao).performClick();
        PagamentoEtapaDois two = next(pay, PagamentoEtapaDois.class);
        assertEquals("Cartão de Débito", ((TextView) two.findViewById(R.id.TVFormaPagamento)).getText().toString());
        assertEquals("R$ 10.00", ((TextView) two.findViewById(R.id.TVvalorTotal)).getText().toString());
    }

    private static String brands(ExpandableListView list, int group) {
        // Each group's single child is a cell holding a GridView of brands; the CardBrandAdapter
        // behind it gives the brands in order.
        View cell = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        CardBrandAdapter adapter = (CardBrandAdapter) ((GridView) cell.findViewById(R.id.GridView_toolbar)).getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            CardBrand b = adapter.getCardAt(i);
            out.append(b.getId()).append(' ').append(b.getFormaId()).append(' ').append(b.getKey()).append(';');
        }
        return out.toString();
    }
}
