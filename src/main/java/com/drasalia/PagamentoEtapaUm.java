/*
 * First payment step: shows the total passed as valor_total and places a PaymentFragment built
 * from a fixed list of payment methods into content_frame; the up arrow finishes the activity.
 */
package com.drasalia;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import base.BaseActivity;

import model.PaymentType;
import ui.PaymentFragment;

import java.util.ArrayList;

public class PagamentoEtapaUm  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_pagamento_etapa1);

        //Mostra o valor total na tela
        valorTotalText = (TextView) findViewById(R.id.TVvalorTotal);
        // The total is shown exactly as the string extra arrived, with only the "R$ " prefix
        // added.
        valorTotalText.setText("R$ " + getIntent().getStringExtra("valor_total"));

        //Botão voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Pagamento");

        setupPaymentMethods();
    }

    private void setupPaymentMethods() {

        /** Lista fixa de formas de pagamento **/
        ArrayList <PaymentType> paymentTypesList;
        paymentTypesList = new ArrayList<>();
        // The list is fixed in code and holds a single method, id 1, credit card.
        paymentTypesList.add(new PaymentType(1,"Cartão de Crédito"));

        PaymentFragment paymentFragment = new PaymentFragment(paymentTypesList);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Replaced without addToBackStack, so the fragment is not kept on the back stack and Back
        // leaves the activity.
        transaction.replace(R.id.content_frame, paymentFragment, null);
        transaction.commit();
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


    @Override
    public void onStop() {
        // These lifecycle overrides only call through to the superclass.
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private TextView valorTotalText;

}
