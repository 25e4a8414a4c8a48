/*
 * Shows the user's QR code: onCreate asks the server for the user record through loadQrCode, and a
 * long press on the code image reveals its text, which fechaTextoPPCode hides again; the up arrow
 * finishes.
 */
package com.drasalia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import network.WebServiceClient;

public class MeuPPCode extends BaseActivity {

    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_meuppcode);

        session = new UserSession(getApplicationContext());

        // buscaInfoUsuario does not use its View argument, so passing the possibly null current
        // focus is harmless.
        buscaInfoUsuario(this.getCurrentFocus());

        //Botão voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Meu PP Code");

        qrCodeImage = (ImageView) findViewById(R.id.IVQrCode);
        qrCodeText = (TextView) findViewById(R.id.TVQrCode);

        // Returning true consumes the long press, so only the text is revealed.
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qrCodeText.setVisibility(View.VISIBLE);
                return true;
            }
        });


    }

    public void buscaInfoUsuario(View v){
        WebServiceClient client = new WebServiceClient(this);
        // The QR code stored in the session is the key of the request.
        client.loadQrCode("apiusuarios/usuario?usuario_qrcode=" + session.getQrcode());
    }

    public void fechaTextoPPCode(View v){
        // INVISIBLE hides the text but keeps its layout space, so the screen does not shift
        // between the two states.
        qrCodeText.setVisibility(View.INVISIBLE);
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

    private ImageView qrCodeImage;
    private TextView qrCodeText;
}
