/*
 * Second step of an order. It shows the chosen item's name, quantity and price from the intent
 * extras, loads the table's people into TableUsersFragment and posts the order on confirm. The two
 * static lists are shared with that fragment, which fills them as its check boxes change. onCreate
 * empties them before the fragment loads, so picks from an earlier order never carry over.
 */
package com.drasalia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;
import network.WebServiceClient;

/**
 * Who shares the chosen menu item: the people at the table are listed by TableUsersFragment, which
 * keeps the chosen users' qrcodes and guests' ids in the two lists below.
 */
public class PedidoUsuarios extends BaseActivity {

    /**
     * Static, filled by TableUsersFragment's check boxes and cleared when this screen opens.
     */
    public static ArrayList<String> usuariosSelecionados = new ArrayList<>();
    /**
     * Guests' ids, kept apart from the registered users' qrcodes in usuariosSelecionados.
     */
    public static ArrayList<String> usuariosConvidados = new ArrayList<>();
    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_pedido_usuarios);

        session = new UserSession(getApplicationContext());
        usuariosSelecionados.clear();
        usuariosConvidados.clear();

        ((TextView) findViewById(R.id.TVNomeCardapio)).setText(getIntent().getStringExtra("nomeCardapio"));
        ((TextView) findViewById(R.id.TVQuantidade)).setText("Quantidade: " + getIntent().getIntExtra("quantidade", 1));
        ((TextView) findViewById(R.id.TVPreco)).setText("R$ " + getIntent().getDoubleExtra("preco", 0));

        WebServiceClient ws = new WebServiceClient(this);
        ws.loadTableUsersFragment("apimesa/usuariosmesa?usuario_qrcode=" + session.getQrcode(), getSupportFragmentManager());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Dividir pedido");
    }

    /**
     * Reads the lists at the moment of confirming. Missing extras fall back to table and item id 0
     * and quantity 1.
     */
    public void confirmarPedido(View v) {
        HashMap<String, String> pedido = new HashMap<>();
        pedido.put("usuario_qrcode", session.getQrcode());
        pedido.put("mesa_generica_id", String.valueOf(getIntent().getIntExtra("idMesaGenerica", 0)));
        pedido.put("cardapio_id", String.valueOf(getIntent().getIntExtra("idCardapio", 0)));
        pedido.put("quantidade", String.valueOf(getIntent().getIntExtra("quantidade", 1)));
        // Joined with commas, e.g. PP1 and PP2 become PP1,PP2; an empty list gives an empty
        // string.
        pedido.put("usuarios", TextUtils.join(",", usuariosSelecionados));
        pedido.put("convidados", TextUtils.join(",", usuariosConvidados));

        WebServiceClient ws = new WebServiceClient(this);
        // The map goes to apimesa/fazerpedido as form fields; what follows the reply is up to
        // WebServiceClient.
        ws.postAndOpenMain("apimesa/fazerpedido", pedido);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
