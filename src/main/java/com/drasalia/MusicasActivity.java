/*
 * Lists songs for the user and offers a tab to ask for one: onCreate and each pull-to-refresh call
 * loadMusicas, which requests the list by the session QR code and passes the support fragment
 * manager to the client; the up arrow finishes.
 */
package com.drasalia;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.Button;

import base.BaseActivity;

import network.WebServiceClient;

public class MusicasActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    UserSession session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_musicas);

        session = new UserSession(getApplicationContext());

        loadMusicas();

        Button btnMusica = (Button) findViewById(R.id.tab1);
        // The tab's label is set here in code, replacing whatever text the layout gives it.
        btnMusica.setText("Pedir música");

        //Botão voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Músicas");

        //Swipe to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadMusicas();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void loadMusicas(){
        WebServiceClient client = new WebServiceClient(this);
        // The first load and every refresh use the same path and manager, so both show the same
        // data for the session's QR code.
        client.loadMusicFragment("apimusicas/musicasappuser?usuario_qrcode=" + session.getQrcode(),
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
     * Static field reassigned by each onCreate; any code can reach it through the class.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
}
