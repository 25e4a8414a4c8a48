/*
 * Lists the user's open tables: onCreate and each pull-to-refresh call loadTables, which requests
 * them by the session QR code and hands the support fragment manager to the client; the up arrow
 * finishes the activity.
 */
package com.drasalia;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import base.BaseActivity;

import network.WebServiceClient;

public class MesasActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_mesas);

        session = new UserSession(getApplicationContext());

        // Runs before the swipe layout is looked up, so the first load does not depend on the
        // refresh widget.
        loadTables();

        //Botão voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Mesas");
        //Swipe to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadTables();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void loadTables(){
        WebServiceClient client = new WebServiceClient(this);
        // The session QR code is the only key of the request.
        client.loadTablesFragment("apimesa/mesasabertasappusuario?usuario_qrcode=" + session.getQrcode(),
                getSupportFragmentManager());
    }

    /* Botão voltar */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Response to the action bar's home/Up button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Static, like the same-named fields in MainActivity and MusicasActivity, but a separate field
     * of this class, reassigned by each onCreate.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
}
