package com.drasalia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import base.BaseActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import network.WebServiceClient;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {

    private CallbackManager callbackManager;
    private LoginButton fbLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        FacebookSdk.sdkInitialize(this);//certifique-se de inicializar o sdk antes de fazer qualquer chamada. Adicione apenas esta linha nesta ordem
        setContentView(R.layout.activity_login);

        // Cria o gerenciador de callback, e registra este gerenciador automaticamente com o LoginButton
        callbackManager = CallbackManager.Factory.create();

        fbLoginButton = (LoginButton) findViewById(R.id.fb_login_button);
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile, email, user_birthday, user_friends"));

        // Realiza o registro do login com o Facebook
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        try {
                            WebServiceClient client = new WebServiceClient(Login.this);
                            HashMap<String, String> parametros = new HashMap<>();

                            parametros.put("facebook_id", jsonObject.getString("id"));
                            parametros.put("nome", jsonObject.getString("name"));
                            // a conta pode não ter dado email, aniversário ou gênero: vão em branco
                            parametros.put("email", jsonObject.optString("email"));
                            parametros.put("data_nasc", jsonObject.optString("birthday"));
                            parametros.put("genero", jsonObject.optString("gender"));

                            JSONObject picture = response.getJSONObject().getJSONObject("picture");
                            JSONObject data = picture.getJSONObject("data");
                            parametros.put("foto", data.getString("url"));
                            parametros.put("logado_facebook", "1");
                            client.postLoginAndOpenHome("apiusuarios/loginfacebook",parametros);



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Vai para a tela de cadastro
     */
    public void chamaCadastro(View v){
        Intent it = new Intent(getApplicationContext(), Cadastro.class);
        startActivity(it);
    }

    EditText emailField;
            /**
             * Chama metodo que envia uma requisicao ao webService para solicitar a geracao de email para
             * a recuperacao de senha
             */
            public void esqueceuSenha(View v){
                emailField = (EditText) findViewById(R.id.etemail);

                String email = emailField.getText().toString();
                if (email.isEmpty()){
                    Toast.makeText(this, "Preencha o campo email", Toast.LENGTH_SHORT).show();
                }else{
                    //cria um novo objeto, passando como parametro o contexto
                    WebServiceClient client = new WebServiceClient(this);
                    //cria o mapa de parametros com o email
                    HashMap<String,String> params = new HashMap<>();
                    params.put("email", email);
                    //chama o metodo postWithToast passando como parametro a url e o mapa params
                    client.postWithToast("apiusuarios/geralinkredefinicao",params);
                }
            }

    EditText passwordField;

    /**
     * Metodo que chama a autenticacao de login. Realiza uma validacao simples, preenchimento, dos campos email e senha.
     */
    public void realizaLogin(View v) {
        emailField = (EditText) findViewById(R.id.etemail);
        passwordField = (EditText) findViewById(R.id.etpass);
        String email = emailField.getText().toString();
        String senha = passwordField.getText().toString();
        if (email.isEmpty() || senha.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Preencha os campos acima", Toast.LENGTH_SHORT).show();
        } else {
            //cria um novo objeto, passando como parametro o contexto
            WebServiceClient usuario = new WebServiceClient(this);
            //chama o login enviando o email e a senha no corpo do POST, fora da url
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("pass", senha);
            usuario.fetchLoginAndOpenHome("apiusuarios/login", params);
        }

    }




}
