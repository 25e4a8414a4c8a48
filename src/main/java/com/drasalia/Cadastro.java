/*
 * Registration form for a new user. onCreate fills the gender and state spinners from string-array
 * resources, reloads the city list from the server whenever a state is picked, and attaches input
 * masks to birth date, CPF and phone. cadastrarUsuario reads every field and stops at the first
 * failed check with a toast: required fields, matching passwords, CPF if given, then e-mail. Only
 * if every check passes does it post the data to the registration endpoint, whose client call then
 * opens login. validaCpf, validaEmail and removeFormatacao are static helpers that need no
 * activity.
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
import java.util.InputMismatchException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.BaseActivity;
import br.com.bradaria.mask.MaskTextWatcher;
import network.WebServiceClient;

public class Cadastro extends BaseActivity {

    /**
     * Public and static, so code outside this activity can reach the spinners through the class
     * rather than an instance. Each onCreate replaces them with the new activity's views.
     */
    public static Spinner generoSpinner, estadoSpinner, cidadeSpinner;
    EditText etNome, etCpf, etDtNasc, etCelular, etEmail, etSenha, etConfSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_cadastro);

        generoSpinner = (Spinner) findViewById(R.id.spgeneros);
        cidadeSpinner = (Spinner) findViewById(R.id.spcidades);
        estadoSpinner = (Spinner) findViewById(R.id.spestados);



        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.generos, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        generoSpinner.setAdapter(adapter);


        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.estados, android.R.layout.simple_spinner_item);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        estadoSpinner.setAdapter(adapter2);
        estadoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WebServiceClient webclient = new WebServiceClient(getApplicationContext());
                // Spinner positions start at 0 and the pre-increment sends 1-based values, so
                // picking the first state requests estado=1 and the third estado=3. The order of
                // the estados array must therefore match the server's state ids.
                webclient.loadSpinnerOptions("apicidades/cidades?estado=" + ++position, "Cadastro");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        etDtNasc = (EditText)findViewById(R.id.etdtnasc);
        etCpf = (EditText)findViewById(R.id.etcpf);
        etCelular = (EditText)findViewById(R.id.etcelular);

        MaskTextWatcher maskDtNasc = new MaskTextWatcher("##/##/####", etDtNasc);
        MaskTextWatcher maskCpf = new MaskTextWatcher("###.###.###-##", etCpf);
        MaskTextWatcher maskCel = new MaskTextWatcher("(##)#####-####", etCelular);

        //add cada edit text ao addTextChangedListener de cada máscara
        etDtNasc.addTextChangedListener(maskDtNasc);
        etCpf.addTextChangedListener(maskCpf);
        etCelular.addTextChangedListener(maskCel);

    }

    public void cadastrarUsuario(View v){

        // Views are looked up again on each submit rather than reusing the onCreate references.
        // The three masked fields resolve to the same views as before.
        etNome = (EditText)findViewById(R.id.etnome);
        etCpf = (EditText)findViewById(R.id.etcpf);
        etDtNasc = (EditText)findViewById(R.id.etdtnasc);
        etCelular = (EditText)findViewById(R.id.etcelular);
        etEmail = (EditText)findViewById(R.id.etemail);
        etSenha = (EditText)findViewById(R.id.etsenha);
        etConfSenha = (EditText)findViewById(R.id.etconfsenha);

        String nome = etNome.getText().toString();
        // The CPF mask adds '.' and '-'; stripping them leaves the 11 digits validaCpf expects.
        // Only this field is stripped: birth date and phone are sent with their mask characters.
        String cpf = removeFormatacao(etCpf.getText().toString());
        String dtNasc = etDtNasc.getText().toString();
        String celular = etCelular.getText().toString();
        // The city list comes from the server: while it is empty no city is selected, and none is
        // sent.
        String genero = generoSpinner.getSelectedItem().toString();
        String cidade = cidadeSpinner.getSelectedItem() == null ? "" : cidadeSpinner.getSelectedItem().toString();
        String estado = estadoSpinner.getSelectedItem().toString();
        String email = etEmail.getText().toString();
        String senha = etSenha.getText().toString();
        String confSenha = etConfSenha.getText().toString();

        // Only name, birth date, e-mail and both password fields are required. CPF, phone, gender,
        // state and city may be left as they are.
        if (nome.isEmpty() || dtNasc.isEmpty() || email.isEmpty() || senha.isEmpty() || confSenha.isEmpty()){
            Toast.makeText(getApplicationContext(), "Preencha os campos obrigatórios.", Toast.LENGTH_LONG).show();
        }else{
            if(!senha.equals(confSenha)){
                Toast.makeText(getApplicationContext(), "Senhas não conferem.", Toast.LENGTH_LONG).show();
            }else{
                // A blank CPF skips the check and is then sent as an empty string.
                if(!cpf.isEmpty() && !validaCpf(cpf)){
                    Toast.makeText(getApplicationContext(), "CPF inválido.", Toast.LENGTH_LONG).show();
                }else{
                    if(!validaEmail(email)){
                        Toast.makeText(getApplicationContext(), "Email inválido.", Toast.LENGTH_LONG).show();
                    }else{

                        WebServiceClient ws = new WebServiceClient(this);

                        HashMap<String, String> dados = new HashMap<>();
                        dados.put("nome", nome);
                        dados.put("genero", genero);
                        dados.put("cpf", cpf);
                        dados.put("email", email);
                        dados.put("celular", celular);
                        dados.put("senha", senha);
                        dados.put("data_nasc", dtNasc);
                        dados.put("estado", estado);
                        dados.put("cidade", cidade);

                        ws.postAndOpenLogin("apiusuarios/cadastrar", dados);
                    }

                }
            }
        }
    }

    public static boolean validaEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Validates an 11-character CPF by its two check digits, each computed modulo 11 from the
     * digits before it. The input must be digits only, as removeFormatacao leaves it.
     */
    public static boolean validaCpf(String cpf) {
        // Strings of one repeated digit are rejected outright because they satisfy both check
        // digits. For all zeros, both sums are 0, 11 - 0 = 11 maps to '0', and both digits match.
        if (cpf.equals("00000000000"))
            return false;
        if (cpf.equals("11111111111"))
            return false;
        if (cpf.equals("22222222222"))
            return false;
        if (cpf.equals("33333333333"))
            return false;
        if (cpf.equals("44444444444"))
            return false;
        if (cpf.equals("55555555555"))
            return false;
        if (cpf.equals("66666666666"))
            return false;
        if (cpf.equals("77777777777"))
            return false;
        if (cpf.equals("88888888888"))
            return false;
        if (cpf.equals("99999999999"))
            return false;
        // Checked before any charAt, so shorter input cannot index past its end.
        if (cpf.length() != 11) {
            return false;
        }
        try{
                int soma = 0, peso = 10;
                for (int i = 0; i < 9; i++){
                    // Subtracting 48 turns an ASCII digit into its value. Weights run from 10 down
                    // to 2 over the first nine digits.
                    soma += ((int) cpf.charAt(i) - 48) * peso--;
                }
                char dig10;
                // Example: a weighted sum of 295 leaves 295 % 11 = 9, so the tenth digit must be
                // 2. A remainder of 0 or 1 gives 11 or 10, and both map to '0'.
                int result = 11 - (soma % 11);
                if ((result == 10) || (result == 11))
                    dig10 = '0';
                else{
                    dig10 = (char) (result + 48);
                }

                soma = 0;
                peso = 11;
                // The second check digit uses the first ten digits, including the just-verified
                // tenth, with weights from 11 down to 2.
                for (int i = 0; i < 10; i++){
                    soma += ((int) cpf.charAt(i) - 48) * peso--;
                }
                char dig11;
                result = 11 - (soma % 11);
                if ((result == 10) || (result == 11))
                    dig11 = '0';
                else{
                    dig11 = (char) (result + 48);
                }
                // Both computed digits are compared as characters with the ones at positions 9 and
                // 10.
                if ((dig10 == cpf.charAt(9)) && (dig11 == cpf.charAt(10))){
                    return true;
                }
                return false;

        }catch(InputMismatchException execp) { }

        return  false;
    }

    public static String removeFormatacao(String str) {
        // "[.-]" is a character class matching a literal dot or hyphen, so a CPF masked as
        // ###.###.###-## loses its two dots and dash. Other characters, such as spaces or slashes,
        // stay.
        return str.replaceAll("[.-]", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; pressing it closes the form.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
