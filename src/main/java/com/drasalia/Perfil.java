/*
 * Lets the logged-in user view and edit their profile. onCreate loads the gender and state
 * spinners from resource arrays and puts masks on the birth date, CPF and phone fields. It then
 * asks WebServiceClient to fetch apiusuarios/usuario, whose reply fills the form. spCidades is
 * static so that client can fill it. salvarPerfil checks the fields and posts them, keyed by the
 * session's id.
 */
package com.drasalia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;

import base.BaseActivity;
import br.com.bradaria.mask.MaskTextWatcher;
import network.WebServiceClient;

/**
 * Profile screen: the form is filled from the server by WebServiceClient.buscaInfoUsuario, checked
 * as in Cadastro and posted to apiusuarios/atualizar.
 */
public class Perfil extends BaseActivity {

    /**
     * Static, so WebServiceClient can set the cities of the state on it.
     */
    public static Spinner spCidades;
    private Spinner spGeneros, spEstados;
    /**
     * Stays false until the first touch or key, so a state the code selects while filling the form
     * doesn't trigger a city reload.
     */
    private boolean usuarioInteragiu = false;
    UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_perfil);

        session = new UserSession(getApplicationContext());

        spGeneros = (Spinner) findViewById(R.id.spgeneros);
        spEstados = (Spinner) findViewById(R.id.spestados);
        spCidades = (Spinner) findViewById(R.id.spcidades);

        ArrayAdapter<CharSequence> adapterGeneros = ArrayAdapter.createFromResource(this,
                R.array.generos, android.R.layout.simple_spinner_item);
        adapterGeneros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGeneros.setAdapter(adapterGeneros);

        ArrayAdapter<CharSequence> adapterEstados = ArrayAdapter.createFromResource(this,
                R.array.estados, android.R.layout.simple_spinner_item);
        adapterEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEstados.setAdapter(adapterEstados);
        spEstados.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a state the user picks reloads the cities: the state the server's reply
                // selects comes with its cities and the user's city already chosen.
                if (usuarioInteragiu) {
                    WebServiceClient webclient = new WebServiceClient(Perfil.this);
                    // Spinner positions count from 0 and the state sent counts from 1: the first
                    // entry of R.array.estados goes out as estado=1.
                    webclient.loadSpinnerOptions("apicidades/cidades?estado=" + (position + 1), "Perfil");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        EditText etDtNasc = (EditText) findViewById(R.id.etdtnasc);
        EditText etCpf = (EditText) findViewById(R.id.etcpf);
        EditText etCelular = (EditText) findViewById(R.id.etcelular);
        // Each watcher reformats its own field as it changes, e.g. the digits 05111995 show as
        // 05/11/1995.
        etDtNasc.addTextChangedListener(new MaskTextWatcher("##/##/####", etDtNasc));
        etCpf.addTextChangedListener(new MaskTextWatcher("###.###.###-##", etCpf));
        etCelular.addTextChangedListener(new MaskTextWatcher("(##)#####-####", etCelular));

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Meu Perfil");

        WebServiceClient ws = new WebServiceClient(this);
        ws.buscaInfoUsuario("apiusuarios/usuario?usuario_qrcode=" + session.getQrcode());
    }

    @Override
    public void onUserInteraction() {
        // Android calls this on each key, touch or trackball event sent to the activity, so from
        // the first one on, a state change reloads the cities.
        super.onUserInteraction();
        usuarioInteragiu = true;
    }

    /**
     * The same checks as Cadastro, in the same order, without the passwords.
     */
    public void salvarPerfil(View v) {
        String nome = ((EditText) findViewById(R.id.etnome)).getText().toString();
        String status = ((EditText) findViewById(R.id.etstatus)).getText().toString();
        // Only the CPF loses its formatting, e.g. 111.444.777-35 becomes 11144477735; the birth
        // date and phone go out masked as shown.
        String cpf = Cadastro.removeFormatacao(((EditText) findViewById(R.id.etcpf)).getText().toString());
        String dtNasc = ((EditText) findViewById(R.id.etdtnasc)).getText().toString();
        String celular = ((EditText) findViewById(R.id.etcelular)).getText().toString();
        String email = ((EditText) findViewById(R.id.etemail)).getText().toString();

        // Name, birth date and email are required; the CPF may be blank, and only a non-blank one
        // is checked. Only the first failing check shows its toast.
        if (nome.isEmpty() || dtNasc.isEmpty() || email.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Preencha os campos obrigatórios.", Toast.LENGTH_LONG).show();
        } else if (!cpf.isEmpty() && !Cadastro.validaCpf(cpf)) {
            Toast.makeText(getApplicationContext(), "CPF inválido.", Toast.LENGTH_LONG).show();
        } else if (!Cadastro.validaEmail(email)) {
            Toast.makeText(getApplicationContext(), "Email inválido.", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> dados = new HashMap<>();
            // The session's id (codigo), not the qrcode, names the user to apiusuarios/atualizar.
            dados.put("id", session.getCodigo());
            dados.put("nome", nome);
            dados.put("status", status);
            dados.put("cpf", cpf);
            dados.put("data_nasc", dtNasc);
            dados.put("celular", celular);
            dados.put("email", email);
            dados.put("genero", spGeneros.getSelectedItem().toString());
            dados.put("estado", spEstados.getSelectedItem().toString());
            // The city spinner has no selection until the client fills it, so an empty string is
            // sent then.
            dados.put("cidade", spCidades.getSelectedItem() == null ? "" : spCidades.getSelectedItem().toString());

            WebServiceClient ws = new WebServiceClient(this);
            ws.postAndOpenHome("apiusuarios/atualizar", dados);
        }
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
