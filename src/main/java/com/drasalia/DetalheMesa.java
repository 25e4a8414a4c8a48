/*
 * Lists the users seated at a table. The table id comes from the launching intent's idMesaGenerica
 * extra. loadUsuarios asks the web client to fetch that table's users into a fragment, both on
 * creation and on each pull-to-refresh.
 */
package com.drasalia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import base.BaseActivity;
import network.WebServiceClient;

public class DetalheMesa extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    Integer idMesa;
    UserSession usuarioSession;
    /**
     * Public and static, so the refresh spinner can be reached through the class from outside the
     * activity.
     */
    public static SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_mesa_detalhe);

        usuarioSession = new UserSession(getApplicationContext());
        loadUsuarios();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Usuários Mesa");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        loadUsuarios();
        // Runs right after loadUsuarios returns, whether or not the fetched list has arrived.
        swipeRefresh.setRefreshing(false);
    }

    public void loadUsuarios(){
        Intent toDetalheMesa = getIntent();

        // A missing extra gives 0, which is still sent as mesa_generica_id=0.
        idMesa = toDetalheMesa.getIntExtra("idMesaGenerica", 0);
        WebServiceClient ws = new WebServiceClient(this);
        ws.loadUsersFragment("apimesa/usuariosmesa?mesa_generica_id=" + idMesa, getSupportFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
