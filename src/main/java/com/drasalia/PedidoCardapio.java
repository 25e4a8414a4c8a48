/*
 * Shows the menu for the logged-in user's table. onCreate reads the qrcode from UserSession and
 * has WebServiceClient fetch apicardapio/cardapioappusuario, placing the catalog through this
 * screen's support fragment manager. The action bar's up arrow closes the screen.
 */
package com.drasalia;

import android.os.Bundle;
import android.view.MenuItem;

import base.BaseActivity;
import network.WebServiceClient;

/**
 * The menu, by category. Choosing an item and its quantity opens PedidoUsuarios.
 */
public class PedidoCardapio extends BaseActivity {

    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_pedido_cardapio);

        session = new UserSession(getApplicationContext());

        WebServiceClient ws = new WebServiceClient(this);
        ws.loadCatalogFragment("apicardapio/cardapioappusuario?usuario_qrcode=" + session.getQrcode(), getSupportFragmentManager());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Cardápio");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the
            // screen that opened this one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
