/*
 * Settings screen. It asks the server for the logged-in user's record by QR code to set the
 * notification switch. Whenever alteraConfiguracao runs, it posts the switch state as the string
 * "true" or "false" along with the user's code. The site opens in an external app, while the
 * privacy policy and terms open inside this activity's WebView.
 */
package com.drasalia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;

import java.util.HashMap;

import base.BaseActivity;
import network.WebServiceClient;

public class Configuracoes extends BaseActivity {

    private Switch notificacaoSwitch;
    UserSession usuarioSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_configuracoes);

        usuarioSession = new UserSession(this);
        WebServiceClient client = new WebServiceClient(this);
        // The session's QR code identifies the user in this query, while the update below
        // identifies the user by getCodigo.
        client.loadNotificationSwitch("apiusuarios/usuario?usuario_qrcode=" + usuarioSession.getQrcode());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Configurações");
        notificacaoSwitch = (Switch)findViewById(R.id.STnotificacao);
    }

    public void alteraConfiguracao(View v){
        WebServiceClient ws = new WebServiceClient(this);

        // Both branches post the same keys to the same endpoint; only the status string differs.
        if(notificacaoSwitch.isChecked()){
            //seta true para o status
            HashMap<String,String> map = new HashMap<>();
            map.put("id", usuarioSession.getCodigo());
            map.put("status", "true");

            ws.postAndShowMessage("apiusuarios/atualizarconfig", map);
        }else{
            //seta false para o status
            HashMap<String,String> map = new HashMap<>();
            map.put("id", usuarioSession.getCodigo());
            map.put("status", "false");

            ws.postAndShowMessage("apiusuarios/atualizarconfig", map);
        }

    }

    public void abreSite(View v){
        // ACTION_VIEW hands the URL to whichever app handles web links, leaving this activity.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mesaapp.example")));
    }

    public void abrePolitica(View v){
        // Replaces the settings layout in the same activity instead of starting a new one, so the
        // up button still finishes the whole activity.
        setContentView(R.layout.activty_webview);

        WebView webview = (WebView)findViewById(R.id.webview);
        webview.loadUrl("https://www.mesaapp.example/politica");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void abreTermos(View v){
        setContentView(R.layout.activty_webview);

        WebView webview = (WebView)findViewById(R.id.webview);
        webview.loadUrl("https://www.mesaapp.example/termos");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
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
