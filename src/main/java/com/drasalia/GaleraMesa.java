/*
 * Shows the people at the logged-in user's current table, looked up by the user's QR code rather
 * than a table id. onCreate and each pull-to-refresh call the same loadGalera.
 */
package com.drasalia;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import base.BaseActivity;
import network.WebServiceClient;

public class GaleraMesa extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    UserSession usuarioSession;
    public static SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_usuarios_mesa);

        usuarioSession = new UserSession(getApplicationContext());
        loadGalera();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Galera da Mesa");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        loadGalera();
        // Clears the spinner right after loadGalera returns, whether or not the list has arrived.
        swipeRefresh.setRefreshing(false);
    }

    public void loadGalera(){
        WebServiceClient ws = new WebServiceClient(this);
        // Unlike DetalheMesa, which calls loadUsersFragment with a table id, this calls
        // loadTableFragment keyed by usuario_qrcode.
        ws.loadTableFragment("apimesa/usuariosmesa?usuario_qrcode=" + usuarioSession.getQrcode(), getSupportFragmentManager());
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
