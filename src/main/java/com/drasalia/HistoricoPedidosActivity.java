/*
 * Shows the logged-in user's consumption history, requested by the session's QR code and placed in
 * a fragment by the web client. onCreate and every pull-to-refresh call loadHistorico.
 */
package com.drasalia;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import base.BaseActivity;
import network.WebServiceClient;

public class HistoricoPedidosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    UserSession usuarioSession;
    /**
     * Public and static, so it can be reached through the class from outside this activity.
     */
    public static SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_historico_pedidos);

        usuarioSession = new UserSession(getApplicationContext());
        loadHistorico();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Histórico");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        loadHistorico();
        // Clears the spinner right after loadHistorico returns, whether or not the history has
        // arrived.
        swipeRefresh.setRefreshing(false);
    }

    public void loadHistorico(){
        WebServiceClient ws = new WebServiceClient(this);
        // The query carries only usuario_qrcode, so it covers the user's history rather than a
        // single table's.
        ws.loadOrdersFragment("apimesa/historicoconsumo?usuario_qrcode=" + usuarioSession.getQrcode(), getSupportFragmentManager());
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
