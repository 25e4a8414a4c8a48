/*
 * Second payment step: reads the card, icon, brand, total and method chosen in step one from the
 * intent, shows them, and fills month and year spinners from resource arrays. finalizarPagamento
 * checks that the card number, PP password and both expiry choices are filled and then only shows
 * a message. esqueceuPPSenha opens a prompt with a masked date field whose submit button also only
 * shows a message. No request is sent from this screen.
 */
package com.drasalia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import br.com.bradaria.mask.MaskTextWatcher;

public class PagamentoEtapaDois extends BaseActivity {

    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_pagamento_etapa2);

        session = new UserSession(getApplicationContext());

        //Cartão e valor escolhido na etapa 1 **/
        cartaoId = getIntent().getIntExtra("cartao_id",0);
        // Missing int extras fall back to 0, so cartaoIcone is 0 when step one sends no icon.
        cartaoIcone = getIntent().getIntExtra("cartao_icone",0);
        cardBrand = getIntent().getStringExtra("bandeira");
        totalValue = getIntent().getStringExtra("valor_total");

        // forma_id 1 gives credit and 2 gives debit; any other value, including a missing extra
        // read as 0, leaves paymentMethod unset.
        if (getIntent().getIntExtra("forma_id",0) == 1) {
            paymentMethod = "Cartão de Crédito";
        } else {
            if (getIntent().getIntExtra("forma_id", 0) == 2) {
                paymentMethod = "Cartão de Débito";
            }
        }

        //Mostra o valor total na tela
        valorTotalText = (TextView) findViewById(R.id.TVvalorTotal);
        valorTotalText.setText("R$ " + totalValue);

        //Método de pagamento selecionado **/
        formaPagamentoText = (TextView) findViewById(R.id.TVFormaPagamento);
        formaPagamentoText.setText(paymentMethod);

        //Cartão selecionado **/
        cardIcon = (ImageView) findViewById(R.id.IVCartao);
        // The extra is used directly as a drawable resource id.
        cardIcon.setImageResource(cartaoIcone);

        //Preenche spinner meses
        mesSpinner = (Spinner) findViewById(R.id.SPmes);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterMes = ArrayAdapter.createFromResource(this,
                R.array.array_meses, android.R.layout.simple_spinner_item);
                // Specify the layout to use when the list of choices appears
        adapterMes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
        mesSpinner.setAdapter(adapterMes);

        //Preenche spinner anos
        anoSpinner = (Spinner) findViewById(R.id.SPano);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterAno = ArrayAdapter.createFromResource(this,
                R.array.array_anos, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapterAno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        anoSpinner.setAdapter(adapterAno);

        //Botão voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Pagamento");
    }

    //Cria prompt para recuperar senha PP
    public void esqueceuPPSenha(View view) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog, not an existing view group, will host
        // the view.
        View mView = layoutInflaterAndroid.inflate(R.layout.prompt_esqueci_ppsenha, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setTitle("Esqueci minha PP Senha");

        //Inclui máscara no campo data da prompt
        EditText etdtnascmae = (EditText) mView.findViewById(R.id.etdtnascmae);
        // The date field gets the mask pattern ##/##/####, two digits, two digits and four digits
        // separated by slashes.
        etdtnascmae.addTextChangedListener(new MaskTextWatcher("##/##/####", etdtnascmae));

        // Not cancelable, so Back or an outside tap cannot close it; only Solicitar or Cancelar
        // do.
        alertDialogBuilderUserInput.setCancelable(false)
                .setPositiveButton("Solicitar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        /** Solicita senha PP **/
                        Toast.makeText(view.getContext(), "Funcionalidade em fase de testes!", Toast.LENGTH_SHORT).show();
                    }
                })

                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    //Finalizar o pagamento **/
    public void finalizarPagamento(View view) {
        //Valores digitados
        cardHolderField = (EditText) findViewById(R.id.etnometitular);
        cardNumberField = (EditText) findViewById(R.id.etnumcartao);
        cvcField = (EditText) findViewById(R.id.etcvc);
        ppPasswordField = (EditText) findViewById(R.id.etppsenha);

        String credCardHolder = cardHolderField.getText().toString();
        String credCardNumber = cardNumberField.getText().toString();
        String credCardSPC = cvcField.getText().toString();
        String ppPassword = ppPasswordField.getText().toString();
        // A selected entry equal to "Mês validade" or "Ano validade" counts as not chosen in the
        // check below.
        String mesValidade = mesSpinner.getSelectedItem().toString();
        String anoValidade = anoSpinner.getSelectedItem().toString();

        //Todos os campos preenchidos?
        if (credCardNumber.isEmpty() || ppPassword.isEmpty() || mesValidade.equals("Mês validade") ||
                anoValidade.equals("Ano validade")) {
            // Reached when the card number or PP password is empty or either spinner still shows
            // its placeholder; for example a filled number and password with month chosen but year
            // still "Ano validade" ends here.
            Toast.makeText(getApplicationContext(), "Informe os dados corretamente.", Toast.LENGTH_LONG).show();
        } else {
            // Pagamento ainda em fase de testes
            Toast.makeText(view.getContext(), "Funcionalidade em fase de testes!", Toast.LENGTH_SHORT).show();
        }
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
    private TextView formaPagamentoText;
    private ImageView cardIcon;
    private Spinner mesSpinner;
    private Spinner anoSpinner;
    private EditText cardHolderField;
    private EditText cardNumberField;
    private EditText cvcField;
    private EditText ppPasswordField;

    /**
     * Filled from the intent in onCreate; the ids are 0 when their extras are missing.
     */
    private int cartaoId, cartaoIcone;
    private String paymentMethod, cardBrand, totalValue;
}
