/*
 * Sends the app's requests to a REST backend with Volley and applies each JSON reply to the
 * calling screen. Every public method appends a route to BASE_URL, makes a fresh queue, adds one
 * JsonObjectRequest and, in most methods, shows a non-cancelable progress dialog that its two
 * callbacks dismiss. Replies carry code as a string, where "200" means success, and status as
 * either a message or an array of rows; some routes add status2 and status3 arrays. Success
 * handlers fill views, save the login, open another Activity or put a list fragment into
 * content_frame, and failures end in a Toast.
 */
package network;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;
import com.drasalia.Cadastro;
import com.drasalia.Home;
import com.drasalia.Login;
import com.drasalia.MainActivity;
import com.drasalia.PagamentoEtapaUm;
import com.drasalia.Perfil;
import com.drasalia.R;
import com.drasalia.UserSession;

import image.RoundedCornerTransform;
import json.JsonObjectRequest;
import model.CardForm;
import model.Category;
import model.MenuItem;
import model.Musica;
import model.Order;
import model.OrderDetail;
import model.Purchase;
import model.Table;

import ui.ConsumoUsuarioFragment;
import ui.HistoricoPedidosFragment;
import ui.MenuFragment;
import ui.MesasFragment;
import ui.MusicasFragment;
import ui.ProfileUsersFragment;
import ui.TableUsersFragment;
import ui.UsuariosMesaFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method sends one request to the backend at BASE_URL and reacts to its
 * JSON reply. The context passed in must be an Activity: nearly every handler casts it to Activity
 * to look up views or finish it.
 */
public class WebServiceClient {

    /**
     * The backend's address, set by the system property backend.url. Every address below starts
     * from it.
     */
    private static final String BASE_URL = System.getProperty("backend.url", "https://www.backend.example/payphone/restserver/");

    /**
     * The screen this client serves. Handlers cast it to Activity to find views, start activities
     * and finish the screen, so a client built from a plain application context fails with
     * ClassCastException when one of those handlers runs.
     */
    private Context context;
    /**
     * Holds the dialog of the most recent call that shows one. Callbacks read this field when they
     * run, not when their request was queued, so with two requests in flight each callback
     * dismisses whichever dialog was stored last.
     */
    private ProgressDialog progressDialog;
    /**
     * Reassigned by every public method with a queue from Volley.newRequestQueue, so the field
     * only ever refers to the queue of the latest call.
     */
    private RequestQueue queue;
    /**
     * Filled only by loadHomeUser from the user's profile row. Each setter there receives the
     * reply key written on its own line, whatever the setter's name says.
     */
    private CardForm userData;

    /**
     * Keeps the context and starts userData as an empty CardForm; nothing is sent over the network
     * until one of the public methods is called.
     */
    public WebServiceClient(Context context){

        this.context = context;
        userData = new CardForm();
    }

    /**
     * Posts params to route. On code "200" it shows the status text, opens Login as the root of a
     * fresh task and finishes the current Activity; any other code only shows the status text. A
     * network failure shows a fixed connection message, and both callbacks close the progress
     * dialog opened at the end.
     */
    public void postAndOpenLogin(String route, HashMap<String, String> params){

        // newRequestQueue also starts the queue's worker threads, so the request added below is
        // sent without any further start call.
        queue = Volley.newRequestQueue(context);

        // BASE_URL already ends in a slash, so a route such as "a/b" gives the address BASE_URL
        // followed by "a/b"; a route beginning with "/" would put two slashes in the middle of the
        // address.
        String url = BASE_URL + route;


        // The project's JsonObjectRequest takes the method, the address, the params map and the
        // two callbacks; Volley hands either the parsed reply or the error back on the main
        // thread.
        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // code must arrive as a JSON string of digits such as "200": the value
                            // is cast to String before parseInt, and the catch below only covers
                            // JSONException, so a number or non-digit text here is not handled by
                            // it.
                            Integer code = Integer.parseInt((String)response.get("code"));
                            // On Android's org.json, getString also accepts a non-string value and
                            // returns its text, so this line succeeds whether status is a message
                            // or an array of rows.
                            String status = response.getString("status");
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                                // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK
                                // empties the task before Login starts, so Login becomes its only
                                // Activity and Back cannot lead to the screens that were open
                                // before.
                                Intent it = new Intent(context,Login.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);

                                ((Activity)context).finish();
                            }
                            else{
                                // Any code other than 200, for example 401, shows the server's
                                // status text and leaves the user on the current screen.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply without code or status ends here: the parser's own message
                            // is shown in place of a status text.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        // Placed after the try so it runs on the success branch, on the other-code
                        // branch and after a caught JSONException alike.
                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, whether a timeout, no connection or an HTTP error
                        // status, gets this same fixed text.
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );

        // The request is queued before the dialog exists. This method builds a dialog, so it runs
        // on the main thread, and Volley posts its callbacks to that same thread, so no callback
        // can run before progressDialog is assigned below.
        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        // Not cancelable, so Back and taps outside cannot close it; only the two callbacks above
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Same flow as postAndOpenLogin, but success opens Home, a network failure shows Volley's own
     * error message instead of the fixed connection text, and the request gets its own retry
     * policy.
     */
    public void postAndOpenHome(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            // The comparison unboxes code; a parsed value of 200 takes the success
                            // branch, any other number the else branch.
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                                // The same three flags as in postAndOpenLogin make Home the only
                                // Activity of a new task, and the current screen is finished right
                                // after.
                                Intent it = new Intent(context,Home.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);

                                ((Activity)context).finish();
                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getMessage gives Volley's message for the failure, which depends on the
                        // kind of error rather than on a fixed text.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );

        //Action quando não ouver resposta do servidor
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15000, 1, 1f);

        // With a 15000 ms timeout, one retry and multiplier 1, Volley waits 15 s, then retries
        // with the timeout grown by 15000 × 1 to 30 s, so the error callback can arrive about 45 s
        // after the call.
        jObjRequestPost.setRetryPolicy(policy);

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Posts params and shows the status text in a short Toast. Both branches show the same text,
     * so the code does not change what the user sees; it only has to parse for the text to be
     * reached.
     */
    public void postWithToast(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing either field shows the parser's message in a long
                            // Toast instead.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );

        // No retry policy is set here, so Volley's default timeout and retry count apply to this
        // post.
        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Like postWithToast, but both status branches use a long Toast, and a network failure shows
     * the error's toString instead of the fixed connection message.
     */
    public void postAndShowMessage(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // toString gives the error's class name followed by its message, if it has
                        // one; a timeout with no message shows just the class name,
                        // com.android.volley.TimeoutError.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sends params without any dialog or Toast. The success callback parses code and status but
     * acts on neither, and both a JSONException and a Volley error are dropped, so the caller gets
     * no sign of the outcome.
     */
    public void postSilently(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is read but not shown to the user
                            Integer code = Integer.parseInt((String)response.get("code"));
                            // Reading status here only checks that the field exists; its value is
                            // not kept.
                            response.getString("status");
                        } catch (JSONException e) {
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // No progress dialog is made for this call, and neither callback touches progressDialog,
        // so a dialog left open by another call is not affected.
        queue.add(jObjRequestPost);
    }

    /**
     * Posts the e-mail and password. On code 200 it stores the user's id and QR code in the session
     * and opens Home.
     */
    public void fetchLoginAndOpenHome(String route, HashMap<String, String> params){

        // The email and password reach the server in params; this method neither reads nor checks
        // them.
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            // On success status is an array, and getString still returns its text,
                            // so this line does not fail before the array is read below.
                            String status = response.getString("status");

                            if (code==200){

                                // Only the first row of the array is read. An empty array makes
                                // getJSONObject(0) throw JSONException, which the catch below
                                // turns into a Toast, and Home is not opened.
                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                String usuario_id = jObject.getString("usuario_id");
                                String us_qrcode = jObject.getString("us_qrcode");

                                //Salva id do usuário logado na local storage
                                UserSession session = new UserSession(context);
                                // The id and QR code are written through UserSession as the text
                                // the server sent, before Home is started.
                                session.saveLogin(usuario_id,us_qrcode);

                                Intent it = new Intent(context,Home.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);

                                ((Activity)context).finish();
                            }

                            else{
                                // A non-200 code, such as a wrong password, shows the server's
                                // status text and keeps the login screen open.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Runs after the Home start and the finish call above, so the dialog is
                        // closed even though its screen is finishing.
                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The stack trace goes to the log only; the user sees the fixed connection
                        // text below.
                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Same login flow as fetchLoginAndOpenHome, for the Facebook account's fields. It shows no
     * progress dialog, so no callback dismisses one.
     */
    public void postLoginAndOpenHome(String route, HashMap<String, String> params){

        // Uses the same reply layout as fetchLoginAndOpenHome: code, then on success one row with
        // usuario_id and us_qrcode.
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                // Same single-row read as the email login; an empty array lands in
                                // the catch below and Home is not opened.
                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                String usuario_id = jObject.getString("usuario_id");
                                String us_qrcode = jObject.getString("us_qrcode");

                                //Salva id do usuário logado na local storage
                                UserSession session = new UserSession(context);
                                // Saved before Home starts, with the same two values as the email
                                // login.
                                session.saveLogin(usuario_id,us_qrcode);

                                Intent it = new Intent(context,Home.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);

                                ((Activity)context).finish();
                            }

                            else{
                                // On any code other than 200, the status text is shown and the
                                // call below ends the current login session held by LoginManager.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                                //drop facebook login session
                                LoginManager.getInstance().logOut();
                            }
                        } catch (JSONException e) {

                            // A malformed reply only shows the parser's message; the Facebook
                            // session is ended only in the non-200 branch above, not here.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // A network failure leaves the LoginManager session as it was, since
                        // logOut is only called when the server answers with a code other than
                        // 200.
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();
                    }
                }
        );

        queue.add(jObjRequestPost);
    }

    /**
     * Fetches the user's row and fills the header of the side menu with photo, name and status. If
     * filling those views throws NullPointerException or IllegalArgumentException, Home is
     * reopened and the current Activity is finished.
     */
    public void loadProfileMenu(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A GET carries no params; any user id the server needs must be part
                            // of route itself.
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                // JSON null reaches these strings as the word "null", because
                                // Android's getString turns JSONObject.NULL into that text; the
                                // checks below compare against it.
                                String us_nome = jObject.getString("us_nome");
                                String us_status = jObject.getString("us_status");
                                String us_foto = jObject.getString("us_foto");


                                // These lookups happen inside the reply handler, so they need the
                                // menu header to be in the Activity's layout at the time the reply
                                // arrives; a missing view gives null and the catch below.
                                ImageView ivImageRow = (ImageView)((Activity)context).findViewById(R.id.IVImgPerfilMenu);
                                TextView nomeUsuario = (TextView)((Activity)context).findViewById(R.id.TVNomePerfilMenu);
                                TextView statusUsuario = (TextView)((Activity)context).findViewById(R.id.TVStatusPerfilMenu);

                                try {

                                    // A photo of "null" or "" is not loaded, so the ImageView
                                    // keeps whatever image it had.
                                    if (!us_foto.equals("null") && !us_foto.equals("")){
                                        String photo = BASE_URL + "public/upload/profile/"+us_foto;
                                        // Picasso fetches the uploaded file by name, scales it to
                                        // 500 by 500, crops from the centre and applies
                                        // RoundedCornerTransform(400, 0) before setting it on the
                                        // ImageView.
                                        Picasso.with(context).load(photo).resize(500, 500).centerCrop().transform(new RoundedCornerTransform(400, 0)).into(ivImageRow);
                                    }

                                    // A status of "null" leaves the TextView's previous text in
                                    // place, while the name is always written.
                                    if (!us_status.equals("null")) statusUsuario.setText(us_status);
                                    nomeUsuario.setText(us_nome);

                                }
                                catch (NullPointerException ex){
                                    //Volta para a Home em caso de falha
                                    Intent it = new Intent(context, Home.class);
                                    // This catch covers a missing view in the menu header; Home is
                                    // opened and the current screen finished so the user is not
                                    // left on a broken menu.
                                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(it);

                                    ((Activity)context).finish();
                                }
                                catch (IllegalArgumentException iex){
                                    //Volta para a Home em caso de falha
                                    Intent it = new Intent(context, Home.class);
                                    // IllegalArgumentException gets the same handling as the
                                    // NullPointerException above: Home opens and this screen
                                    // finishes.
                                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(it);

                                    ((Activity)context).finish();
                                }
                            }

                            else{
                                // Any code other than 200 leaves the menu header untouched and
                                // only shows the status text.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Loads the signed-in user's row for the home screen, keeps it in userData, and writes name
     * and status. Success shows LLInfoUser and empties LLReload; a non-200 code, a JSON error or a
     * network failure show LLReload and hide LLInfoUser.
     */
    public void loadHomeUser(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        // Views are found once, before sending, and captured as finals for the callbacks, so the
        // Activity must already have set its layout when this method is called or these lookups
        // return null.
        final TextView nomeHome = (TextView)((Activity)context).findViewById(R.id.TVNomeHome);
        final TextView statusHome = (TextView)((Activity)context).findViewById(R.id.TVStatusHome);
        final LinearLayout reloadLayout = (LinearLayout) ((Activity)context).findViewById(R.id.LLReload);
        final LinearLayout infoUserLayout = (LinearLayout) ((Activity)context).findViewById(R.id.LLInfoUser);


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The reply is the same user row that loadProfileMenu reads, with more
                            // fields taken from it here.
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                // All twelve keys are read with getString, so a row missing any of
                                // them throws JSONException and the handler shows LLReload instead
                                // of the user's data.
                                userData.setToken(jObject.getString("usuario_id")); //id
                                userData.setEmail(jObject.getString("us_qrcode")); //qrcode
                                userData.setPassword(jObject.getString("us_nome"));//nome
                                userData.setPhone(jObject.getString("us_status")); //descricao
                                userData.setAddress(jObject.getString("us_foto"));//foto
                                userData.setState(jObject.getString("us_cpf"));
                                userData.setCity(jObject.getString("us_email"));
                                userData.setZipCode(jObject.getString("us_celular"));
                                userData.setCountry(jObject.getString("us_data_nasc")); //data_nasc
                                userData.setCardNumber(jObject.getString("us_estado"));
                                userData.setCvv(jObject.getString("us_cidade"));
                                userData.setExpiry(jObject.getString("us_data_cadastro"));

                                // The name is written even when it is JSON null, in which case the
                                // text "null" appears.
                                nomeHome.setText(jObject.getString("us_nome"));
                                // A status of "null" leaves statusHome with its previous text.
                                if (!jObject.getString("us_status").equals("null")) {
                                    statusHome.setText(jObject.getString("us_status"));
                                }

                                infoUserLayout.setVisibility(View.VISIBLE);
                                // Success clears LLReload of its child views instead of changing
                                // its visibility; LLInfoUser is made visible just above.
                                reloadLayout.removeAllViews();
                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                                // LLReload is shown and LLInfoUser hidden, but kept in the layout,
                                // since INVISIBLE still holds its space.
                                reloadLayout.setVisibility(View.VISIBLE);
                                infoUserLayout.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            reloadLayout.setVisibility(View.VISIBLE);
                            infoUserLayout.setVisibility(View.INVISIBLE);
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        // The same layout switch as for a non-200 code follows, so every kind of
                        // failure leaves the screen in one state.
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        reloadLayout.setVisibility(View.VISIBLE);
                        infoUserLayout.setVisibility(View.INVISIBLE);
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Like loadHomeUser, but it also loads the QR image and writes the code as text, and it stores
     * nothing in userData. Success and failure switch LLInfoUser and LLReload the same way.
     */
    public void loadQrCode(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        // All six views are looked up before the request is sent, so the screen's layout must
        // already be set.
        final ImageView ivQrCode = (ImageView)((Activity)context).findViewById(R.id.IVQrCode);
        final TextView nomeHome = (TextView)((Activity)context).findViewById(R.id.TVNomeHome);
        final TextView tvQrCode = (TextView)((Activity)context).findViewById(R.id.TVQrCode);
        final TextView statusHome = (TextView)((Activity)context).findViewById(R.id.TVStatusHome);
        final LinearLayout reloadLayout = (LinearLayout) ((Activity)context).findViewById(R.id.LLReload);
        final LinearLayout infoUserLayout = (LinearLayout) ((Activity)context).findViewById(R.id.LLInfoUser);


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                // The image address is built from the code itself: a us_qrcode of
                                // "abc" gives BASE_URL followed by
                                // "public/upload/ppcode_usuario/abc.png".
                                String photo = BASE_URL + "public/upload/ppcode_usuario/"+jObject.getString("us_qrcode")+".png";
                                // Picasso loads the image without resizing or a placeholder, so
                                // the ImageView keeps its old content until the download finishes,
                                // and keeps it if the download fails.
                                Picasso.with(context).load(photo).into(ivQrCode);

                                // The code text is shown beside the image, so both come from the
                                // same row of the reply.
                                tvQrCode.setText(jObject.getString("us_qrcode"));

                                nomeHome.setText(jObject.getString("us_nome"));
                                if (!jObject.getString("us_status").equals("null")) {
                                    statusHome.setText(jObject.getString("us_status"));
                                }

                                infoUserLayout.setVisibility(View.VISIBLE);
                                reloadLayout.removeAllViews();
                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                                // A non-200 code shows the status text and the reload layout,
                                // hiding the user's block.
                                reloadLayout.setVisibility(View.VISIBLE);
                                infoUserLayout.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            reloadLayout.setVisibility(View.VISIBLE);
                            infoUserLayout.setVisibility(View.INVISIBLE);
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                        // A network failure leads to the same layout state as a non-200 code or a
                        // JSON error.
                        reloadLayout.setVisibility(View.VISIBLE);
                        infoUserLayout.setVisibility(View.INVISIBLE);
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fills the profile edit form from the user's row: photo, text fields, gender and state
     * spinners, and a city spinner built from the status2 list in the same reply. A birth date
     * that cannot be parsed stops the filling at that point.
     */
    public void buscaInfoUsuario(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200) {

                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);


                                // The form's views are looked up only once the reply is in, so the
                                // profile layout must be on screen then or these casts yield null
                                // views.
                                ImageView ivImageRow = (ImageView) ((Activity)context).findViewById(R.id.IVImgPerfil);
                                EditText Etnome = (EditText)((Activity) context).findViewById(R.id.etnome);
                                EditText Etstatus = (EditText)((Activity) context).findViewById(R.id.etstatus);
                                EditText Etcpf = (EditText)((Activity) context).findViewById(R.id.etcpf);
                                EditText Etdtnasc = (EditText)((Activity) context).findViewById(R.id.etdtnasc);
                                EditText Etcelular = (EditText)((Activity) context).findViewById(R.id.etcelular);
                                EditText Etemail = (EditText)((Activity) context).findViewById(R.id.etemail);
                                Spinner spGeneros = (Spinner)((Activity) context).findViewById(R.id.spgeneros);
                                Spinner spEstados = (Spinner)((Activity) context).findViewById(R.id.spestados);
                                Spinner spCidades = (Spinner)((Activity) context).findViewById(R.id.spcidades);

                                //DATE TO STRING DD/MM/YYYY; a user without a birth date gets an empty field
                                if (!jObject.getString("us_data_nasc").equals("null")) {
                                    // fmt reads year-month-day text. parse only needs the value to
                                    // begin with that pattern, so a trailing time part is ignored,
                                    // while text that does not match throws ParseException.
                                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                    Date myDate = fmt.parse(jObject.getString("us_data_nasc"));

                                    // Both formats use the device's default time zone, so
                                    // reformatting as day/month/year keeps the same calendar day
                                    // that was parsed.
                                    SimpleDateFormat fmt_new = new SimpleDateFormat("dd/MM/yyyy");
                                    String strDate = fmt_new.format(myDate);

                                    Etdtnasc.setText(strDate);
                                }


                                // photo stays null when us_foto is JSON null; that case is handled
                                // by Picasso at the end of this branch.
                                String photo = null;
                                if (!jObject.getString("us_foto").equals("null")) {
                                    photo = BASE_URL + "public/upload/profile/"+jObject.getString("us_foto");
                                }

                                // Each text field gets an empty string in place of JSON null,
                                // which arrives here as the word "null".
                                Etnome.setText(jObject.getString("us_nome").equals("null")? "" : jObject.getString("us_nome"));
                                Etstatus.setText(jObject.getString("us_status").equals("null")? "" : jObject.getString("us_status"));
                                Etcpf.setText(jObject.getString("us_cpf").equals("null")? "" : jObject.getString("us_cpf"));
                                Etcelular.setText(jObject.getString("us_celular").equals("null")? "" : jObject.getString("us_celular"));
                                Etemail.setText(jObject.getString("us_email").equals("null")? "" : jObject.getString("us_email"));



                                // getPosition searches the adapter the Activity set on each
                                // spinner, and the cast requires that adapter to be an
                                // ArrayAdapter of strings; the gender and state values are passed
                                // to it unchanged, including the word "null".
                                spGeneros.setSelection(((ArrayAdapter<String>)spGeneros.getAdapter()).getPosition(jObject.getString("us_genero")));
                                spEstados.setSelection(((ArrayAdapter<String>)spEstados.getAdapter()).getPosition(jObject.getString("us_estado")));

                                //Popular spinner cidades
                                List<String> lables = new ArrayList<String>();

                                // Each status2 row carries a nome, and the rows' order becomes the
                                // order of the city choices; an empty array leaves spCidades with
                                // an empty list.
                                JSONArray jArraystatus2 = response.getJSONArray("status2");
                                for (int i = 0; i < jArraystatus2.length(); i++) {

                                    JSONObject jsonobject = jArraystatus2.getJSONObject(i);
                                    String nome = jsonobject.getString("nome");

                                    lables.add(nome);
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> itemCat = new ArrayAdapter<>(context,R.layout.spinner_item,lables);
                                // spinner_item lays out the closed spinner and
                                // spinner_item_droplist each row of the open list.
                                itemCat.setDropDownViewResource(R.layout.spinner_item_droplist);
                                spCidades.setAdapter(itemCat);

                                // The position is looked up in the adapter just set on spCidades
                                // and applied through Perfil.spCidades, so the city can only be
                                // selected after the list from this reply is in place.
                                Perfil.spCidades.setSelection(((ArrayAdapter<String>)spCidades.getAdapter()).getPosition(jObject.getString("us_cidade")));

                                // When photo is null, Picasso sends no request and shows the
                                // placeholder sem_imagem; a failed download shows the same image
                                // through error.
                                Picasso.with(context).load(photo).placeholder(R.drawable.sem_imagem).error(R.drawable.sem_imagem).resize(500,500).centerCrop().transform(new RoundedCornerTransform(400,0)).into(ivImageRow);


                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            // A missing key in the row or in status2 ends here, leaving the fields
                            // set so far filled and the rest untouched.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (ParseException e) {
                            // A birth date that does not match yyyy-MM-dd ends here with the
                            // parser's message, before the other text fields, spinners and photo
                            // are set.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the user's notification setting and sets STnotificacao to match. Only the exact text
     * "true" checks the switch; "false", "1" or JSON null all leave it unchecked.
     */
    public void loadNotificationSwitch(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    // Switch is an API 14 widget, so this annotation tells lint the handler
                    // targets ICE_CREAM_SANDWICH.
                    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                JSONArray jArraystatus = response.getJSONArray("status");
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                // The switch is looked up when the reply arrives, so it must be in
                                // the Activity's current layout.
                                Switch STnotificacao = (Switch) ((Activity)context).findViewById(R.id.STnotificacao);

                                if (jObject.getString("us_notificacao").equals("true")){
                                    STnotificacao.setChecked(true);
                                }
                                else{
                                    STnotificacao.setChecked(false);

                                }

                            }

                            else{
                                // A non-200 code does not change the switch; it keeps whatever
                                // state it had.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sends a GET and shows the status text: a long Toast for code 200, a short one for other
     * codes. A network failure shows the error's toString.
     */
    public void fetchAndToast(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                              Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                            else{

                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        // Unlike most methods here, the error's own text is shown, for example the
                        // class name com.android.volley.TimeoutError on a timeout.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fetches a company row, a list of ordered items and their sum, and shows them. Success
     * reveals the company header, content_frame and btnPagar, builds a Purchase per item plus a
     * Total row, and puts a ConsumoUsuarioFragment in content_frame; a non-200 code hides those
     * three views.
     */
    public void loadCompanyOrder(String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The three views are made visible before the arrays are read, so a
                            // JSON error after this point leaves them visible with whatever they
                            // held.
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ((Activity)context).findViewById(R.id.LLInfoEmpresa).setVisibility(View.VISIBLE);
                                ((Activity)context).findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
                                ((Activity)context).findViewById(R.id.btnPagar).setVisibility(View.VISIBLE);

                                // Holds the item rows in reply order, with the Total row, if any,
                                // appended last.
                                ArrayList<Purchase> itemsPurchase = new ArrayList<>();


                                //Another JSON
                                JSONArray jArraystatus = response.getJSONArray("status");
                                // status holds the company; only its first row is read, for the
                                // name and the logo file.
                                JSONObject jObject = jArraystatus.getJSONObject(0);

                                TextView lbl1est1 = (TextView) ((Activity) context).findViewById(R.id.lbl1);
                                ImageView ivImageRow1 = (ImageView) ((Activity)context).findViewById(R.id.img1);


                                lbl1est1.setText(jObject.getString("em_nome"));

                                // A logo of "null" or "" is skipped, so img1 keeps its previous
                                // image.
                                if (!jObject.getString("em_logo").equals("null") && !jObject.getString("em_logo").equals("")){
                                    String photo1 = BASE_URL + "public/upload/company/"+jObject.getString("em_logo");

                                    // RoundedCornerTransform(200, 0) rounds the logo; unlike the
                                    // profile photo, it is not resized or cropped first.
                                    Picasso.with(context).load(photo1).transform(new RoundedCornerTransform(200, 0))
                                            .into(ivImageRow1);

                                }
                                //Another JSON
                                JSONArray jArraystatus2 = response.getJSONArray("status2");
                                for (int i = 0; i < jArraystatus2.length(); i++) {

                                    JSONObject jsonobject = jArraystatus2.getJSONObject(i);

                                    // valueOf uses the double's shortest text, so 12.345 stays
                                    // 12.345 and HALF_EVEN rounds it to 12.34, while 12.355
                                    // becomes 12.36 and 7.5 becomes 7.50.
                                    BigDecimal bd = BigDecimal.valueOf(jsonobject.getDouble("total")).setScale(2, RoundingMode.HALF_EVEN);


                                    // A row with a ca_nome1 uses cardapio_id with 0 as the second
                                    // id and reads ca_nome1 and quantidade1; a row whose ca_nome1
                                    // is JSON null uses 0 and cardapio_outros_id and reads
                                    // ca_nome2 and quantidade2.
                                    if (!jsonobject.getString("ca_nome1").equals("null")){

                                        itemsPurchase.add(
                                        new Purchase(
                                                jsonobject.getInt("cardapio_id"),
                                                0,
                                                jsonobject.getInt("mesa_generica_id"),
                                                jsonobject.getString("ca_nome1"),
                                                jsonobject.getInt("quantidade1"),
                                                jsonobject.getDouble("me_valor"),
                                                bd,
                                                jsonobject.getInt("me_validado")));

                                    }

                                    else{

                                        // The unit price me_valor stays a double, while the row
                                        // total bd is the rounded BigDecimal; both branches pass
                                        // me_validado last.
                                        itemsPurchase.add(
                                                new Purchase(
                                                        0,
                                                        jsonobject.getInt("cardapio_outros_id"),
                                                        jsonobject.getInt("mesa_generica_id"),
                                                        jsonobject.getString("ca_nome2"),
                                                        jsonobject.getInt("quantidade2"),
                                                        jsonobject.getDouble("me_valor"),
                                                        bd,
                                                        jsonobject.getInt("me_validado")

                                                ));

                                    }


                                }

                                //Another JSON
                                JSONArray jArraystatus3 = response.getJSONArray("status3");
                                // status3 holds one row with the overall sum; it must have at
                                // least one row or the handler stops with a JSONException.
                                JSONObject jObject3 = jArraystatus3.getJSONObject(0);

                                // A JSON null total adds no Total row, so the list ends with the
                                // last item.
                                if (!jObject3.isNull("total")){

                                    BigDecimal bd = BigDecimal.valueOf(jObject3.getDouble("total")).setScale(2, RoundingMode.HALF_EVEN);

                                    // The Total row has both ids, the table id and the quantity at
                                    // 0, price 0.0, the rounded sum and 1 in the place where item
                                    // rows carry me_validado.
                                    itemsPurchase.add(new Purchase(0, 0,0,
                                            "Total", 0, 0.0, bd, 1
                                    ));

                                }

                                // The list goes to the fragment through its constructor, and
                                // replace drops whatever fragment content_frame held before.
                                ConsumoUsuarioFragment fragOrdersList = new ConsumoUsuarioFragment(itemsPurchase);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragOrdersList, null);
                                // commit schedules the swap for later on the main thread; if the
                                // reply arrives after the Activity has saved its state, commit
                                // throws IllegalStateException.
                                xFragmentTransaction.commit();

                            }

                            else{
                                // A non-200 code shows the status text and hides the company
                                // header, the frame and the pay button, keeping their space in the
                                // layout.
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                                ((Activity) context).findViewById(R.id.LLInfoEmpresa).setVisibility(View.INVISIBLE);
                                ((Activity)context).findViewById(R.id.content_frame).setVisibility(View.INVISIBLE);
                                ((Activity)context).findViewById(R.id.btnPagar).setVisibility(View.INVISIBLE);

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads the people at a table and the table's summary, labels tab1 with the table number and
     * head count, and shows them in a UsuariosMesaFragment. Each row becomes an Order with an
     * alert icon from me_fechada.
     */
    public void loadTableFragment(final String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ArrayList<Order> itemsOrders = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                               for (int i = 0; i < jArraystatus.length(); i++) {

                                   JSONObject jsonobject = jArraystatus.getJSONObject(i);
                                   // Each row starts with no icon, the word "null" as photo and an
                                   // empty status; the checks below replace these where the row
                                   // has values.
                                   int drawable_alert = 0;
                                   String photo =  "null";
                                   String usStatus = "";

                                   // me_fechada 0 picks alert_close and any other value
                                   // alert_open; the icon goes into the Order as its last
                                   // argument.
                                   if (jsonobject.getInt("me_fechada") == 0){
                                       drawable_alert = R.drawable.alert_close;
                                   }
                                   else{
                                       drawable_alert = R.drawable.alert_open;
                                   }

                                   // A status of JSON null keeps the empty string, so the word
                                   // "null" never reaches the Order.
                                   if (!jsonobject.getString("us_status").equals("null")) {
                                       usStatus = jsonobject.getString("us_status");
                                   }

                                   // With no picture, photo keeps the word "null" rather than a
                                   // Java null, and that word is what the Order receives.
                                   if (!jsonobject.getString("us_foto").equals("null")){
                                       photo =  BASE_URL + "public/upload/profile/"+jsonobject.getString("us_foto");
                                   }

                                   // A row with a us_qrcode uses the nine-argument Order with
                                   // usuario_id, the code, the name and status; a row whose
                                   // us_qrcode is JSON null uses the seven-argument Order with
                                   // convidado_id and co_nome.
                                   if(!jsonobject.getString("us_qrcode").equals("null")){

                                       // The second Order argument is 0 on this screen, while
                                       // loadUsersFragment and loadTableUsersFragment fill it from
                                       // mesa_usuario_id.
                                       itemsOrders.add(
                                               new Order(
                                                       jsonobject.getInt("mesa_generica_id"),
                                                       0,
                                                       jsonobject.getInt("usuario_id"),
                                                       jsonobject.getString("us_qrcode"),
                                                       jsonobject.getString("us_nome"),
                                                       usStatus,
                                                       photo,
                                                       true,
                                                       drawable_alert
                                               )
                                       );
                                   }
                                   else{

                                       itemsOrders.add(
                                               new Order(
                                                       jsonobject.getInt("mesa_generica_id"),
                                                       0,
                                                       jsonobject.getInt("convidado_id"),
                                                       jsonobject.getString("co_nome"),
                                                       photo,
                                                       true,
                                                       drawable_alert
                                               )
                                       );
                                   }


                               }




                                //Another JSON
                                JSONArray jArraystatus2 = response.getJSONArray("status2");
                                // status2 holds one summary row; me_numero "7" with quantidade 3
                                // gives the label "Mesa: 7 / Qtd usuários: 3".
                                JSONObject jObject2 = jArraystatus2.getJSONObject(0);


                                Button btnOne = (Button) ((Activity)context).findViewById(R.id.tab1);
                                btnOne.setText("Mesa: "+ jObject2.getString("me_numero")+" / Qtd usuários: "+ jObject2.getInt("quantidade"));

                                // The tab label is set before the fragment swap, so both reflect
                                // the same reply.
                                UsuariosMesaFragment fragUsuariosMesa = new UsuariosMesaFragment(itemsOrders);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragUsuariosMesa, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads a song list and shows it in a MusicasFragment. Each row becomes a Musica with its id,
     * name, artist and an album cover address under public/upload/album/.
     */
    public void loadMusicFragment(final String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ArrayList<Musica> itemsMusicas = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);

                                    // The cover file name is joined as given, so a name "x.jpg"
                                    // gives BASE_URL followed by "public/upload/album/x.jpg".
                                    String photo =  BASE_URL + "public/upload/album/"+jsonobject.getString("mu_foto_album");

                                    itemsMusicas.add(
                                            new Musica(
                                                    jsonobject.getInt("musica_id"),
                                                    jsonobject.getString("mu_nome"),
                                                    jsonobject.getString("mu_artista"),
                                                    photo
                                            )
                                    );

                                }

                                // The fragment receives the whole list at once; replace swaps out
                                // any earlier list in content_frame.
                                MusicasFragment fragMusicas = new MusicasFragment(itemsMusicas);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragMusicas, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads a list of names and sets it on a static city spinner chosen by tag: "Cadastro" sets
     * Cadastro.cidadeSpinner and "Perfil" sets Perfil.spCidades. Any other tag builds the adapter
     * without attaching it. No dialog is shown, and a code other than 200 shows nothing.
     */
    public void loadSpinnerOptions(String route, final String tag){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");


                            if (code==200){

                                //Another JSON
                                List<String> lables = new ArrayList<String>();

                                // Each status row must carry nome; a row without it stops the loop
                                // with a JSONException and no adapter is set.
                                JSONArray jArraystatus2 = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus2.length(); i++) {

                                    JSONObject jsonobject = jArraystatus2.getJSONObject(i);
                                    String nome = jsonobject.getString("nome");

                                    lables.add(nome);
                                }

                                // Creating adapter for spinner
                                ArrayAdapter<String> itemCat = new ArrayAdapter<>(context,R.layout.spinner_item,lables);
                                itemCat.setDropDownViewResource(R.layout.spinner_item_droplist);


                                // The tag comparison is exact and case-sensitive, so "perfil"
                                // matches neither branch.
                                if (tag.equals("Cadastro")){
                                    // Cadastro.cidadeSpinner is a static field, so that spinner
                                    // must have been assigned before this reply arrives.
                                    Cadastro.cidadeSpinner.setAdapter(itemCat);
                                }
                                else if (tag.equals("Perfil")){
                                    Perfil.spCidades.setAdapter(itemCat);
                                }
                            }

                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network failure shows the fixed connection text and leaves the
                        // spinner's current adapter in place.
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                    }
                }

        );

        queue.add(jObjRequestGet);

    }

    /**
     * Loads the menu's categories from status2 and its items from status, then shows both in a
     * MenuFragment. Each item gets the same drawable item_cardapio and its price as a double.
     */
    public void loadCatalogFragment(final String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                //Another JSON
                                ArrayList<Category> itemsCategories = new ArrayList<>();
                                ArrayList<MenuItem> itemsCardapio = new ArrayList<>();

                                // Categories are read first, but both lists are complete before
                                // the fragment is built, so the order of these two loops does not
                                // change the result.
                                JSONArray jArraystatus2 = response.getJSONArray("status2");
                                for (int i = 0; i < jArraystatus2.length(); i++) {

                                    JSONObject jsonobject = jArraystatus2.getJSONObject(i);

                                    itemsCategories.add(new Category(
                                            jsonobject.getInt("categoria_id"),
                                            jsonobject.getString("ca_nome")
                                    ));
                                }

                                //Another JSON
                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);

                                    String description = jsonobject.getString("ca_descricao");
                                    // An empty ca_descricao becomes the word "null", the same text
                                    // JSON null already yields through getString, so both cases
                                    // reach MenuItem alike.
                                    if (description.isEmpty()){
                                        description = "null";
                                    }

                                    // categoria_id links each item to a category from the first
                                    // loop; ca_nome here is the item's name, not the category's.
                                    itemsCardapio.add(
                                            new MenuItem(
                                                    jsonobject.getInt("item_id"),
                                                    jsonobject.getInt("categoria_id"),
                                                    jsonobject.getString("ca_nome"),
                                                    description,
                                                    jsonobject.getDouble("ca_preco"),
                                                    R.drawable.item_cardapio)
                                    );

                                }

                                // Categories and items go to the fragment as two separate lists.
                                MenuFragment fragmentCardapio = new MenuFragment(itemsCategories,itemsCardapio);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragmentCardapio, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads the people linked to a table and shows them in a ProfileUsersFragment. Each row
     * becomes an Order carrying mesa_usuario_id, an empty status, true and icon 0.
     */
    public void loadUsersFragment(String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ArrayList<Order> itemsOrders = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);


                                    // photo stays the word "null" when the user has no picture,
                                    // the same marker the other user lists pass on.
                                    String photo =  "null";

                                    if (!jsonobject.getString("us_foto").equals("null")) {
                                        photo = BASE_URL + "public/upload/profile/"+ jsonobject.getString("us_foto");
                                    }

                                    // A row with a us_qrcode uses the nine-argument Order with
                                    // usuario_id, the code and the name; a row whose us_qrcode is
                                    // JSON null uses convidado_id and co_nome instead.
                                    if(!jsonobject.getString("us_qrcode").equals("null")){

                                        itemsOrders.add(
                                                new Order(
                                                        jsonobject.getInt("mesa_generica_id"),
                                                        jsonobject.getInt("mesa_usuario_id"),
                                                        jsonobject.getInt("usuario_id"),
                                                        jsonobject.getString("us_qrcode"),
                                                        jsonobject.getString("us_nome"),
                                                        "",
                                                        photo,
                                                        true,
                                                        0
                                                )
                                        );
                                    }
                                    else{

                                        itemsOrders.add(
                                                new Order(
                                                        jsonobject.getInt("mesa_generica_id"),
                                                        jsonobject.getInt("mesa_usuario_id"),
                                                        jsonobject.getInt("convidado_id"),
                                                        jsonobject.getString("co_nome"),
                                                        photo,
                                                        true,
                                                        0
                                                )
                                        );
                                    }


                                }


                                // The fragment receives the list through its constructor and
                                // replaces whatever content_frame showed.
                                ProfileUsersFragment fragUsuarios = new ProfileUsersFragment(itemsOrders);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragUsuarios, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                // A non-200 code shows the status text in a long Toast and leaves
                                // content_frame as it was.
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads the order history and shows it in a HistoricoPedidosFragment. Each row becomes an
     * OrderDetail with its ids, name, quantity, unit price, rounded total, the ordering user's
     * name, the time of the order and me_validado. A non-200 code hides content_frame.
     */
    public void loadOrdersFragment(String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){


                                ((Activity) context).findViewById(R.id.content_frame).setVisibility(View.VISIBLE);


                                // Named itemsPurchase, but it holds OrderDetail rows, one per
                                // status row, in reply order.
                                ArrayList<OrderDetail> itemsPurchase = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);

                                    //Set 2 decimals
                                    BigDecimal bd = BigDecimal.valueOf(jsonobject.getDouble("total")).setScale(2, RoundingMode.HALF_EVEN);

                                    //Hora do pedido (HH:mm:ss)
                                    String dataPedido = jsonobject.getString("me_data_pedido").substring(11,19);


                                    // The same choice as in loadCompanyOrder: a non-null ca_nome1
                                    // selects cardapio_id, ca_nome1 and quantidade1, otherwise
                                    // cardapio_outros_id, ca_nome2 and quantidade2 are used.
                                    if (!jsonobject.getString("ca_nome1").equals("null")){

                                        // dataPedido is taken above from index 11 up to 19, so a
                                        // value laid out as yyyy-MM-dd HH:mm:ss gives its eight
                                        // characters HH:mm:ss; a shorter value throws
                                        // StringIndexOutOfBoundsException.
                                        itemsPurchase.add(
                                                new OrderDetail(
                                                        jsonobject.getInt("cardapio_id"),
                                                        0,
                                                        jsonobject.getString("ca_nome1"),
                                                        jsonobject.getInt("quantidade1"),
                                                        jsonobject.getDouble("me_valor"),
                                                        bd,
                                                        jsonobject.getString("us_nome"),
                                                        dataPedido,
                                                        jsonobject.getInt("me_validado")
                                                )
                                        );

                                    }

                                    else{

                                        itemsPurchase.add(
                                                new OrderDetail(
                                                        0,
                                                        jsonobject.getInt("cardapio_outros_id"),
                                                        jsonobject.getString("ca_nome2"),
                                                        jsonobject.getInt("quantidade2"),
                                                        jsonobject.getDouble("me_valor"),
                                                        bd,
                                                        jsonobject.getString("us_nome"),
                                                        dataPedido,
                                                        jsonobject.getInt("me_validado")

                                                )
                                        );

                                    }


                                }

                                // The fragment gets the full list through its constructor and
                                // replaces content_frame's previous fragment.
                                HistoricoPedidosFragment fragOrdersList = new HistoricoPedidosFragment(itemsPurchase);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragOrdersList, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                // content_frame is hidden with INVISIBLE, so it keeps its space,
                                // and the next successful load makes it visible again.
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                                ((Activity) context).findViewById(R.id.content_frame).setVisibility(View.INVISIBLE);

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Loads the company's tables and shows them in a MesasFragment. Each row becomes a Table with
     * its id, number, user count and the icon ic_table.
     */
    public void loadTablesFragment(final String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ((Activity) context).findViewById(R.id.content_frame).setVisibility(View.VISIBLE);

                                ArrayList<Table> itemsTables = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);


                                    // me_numero is read as text and qtd_usuarios as an int; a
                                    // non-numeric qtd_usuarios throws JSONException and the catch
                                    // shows its message.
                                    itemsTables.add(new Table(
                                            jsonobject.getInt("mesa_generica_id"),
                                            jsonobject.getString("me_numero"),
                                            jsonobject.getInt("qtd_usuarios"),
                                            R.drawable.ic_table
                                    ));

                                }

                                // The fragment is built only after every row is read, so one bad
                                // row shows no list at all.
                                MesasFragment fragmentMesas = new MesasFragment(itemsTables);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragmentMesas, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                // A non-200 code shows the status text and hides content_frame.
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                                ((Activity) context).findViewById(R.id.content_frame).setVisibility(View.INVISIBLE);

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        error.printStackTrace();

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Like loadTableFragment, but each Order carries mesa_usuario_id, an empty status and false,
     * and the list goes to a TableUsersFragment. The alert icon and the tab1 label are worked out
     * the same way.
     */
    public void loadTableUsersFragment(String route, final FragmentManager fragmentManager){
        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");

                            if (code==200){

                                ArrayList<Order> itemsOrders = new ArrayList<>();

                                JSONArray jArraystatus = response.getJSONArray("status");
                                for (int i = 0; i < jArraystatus.length(); i++) {

                                    JSONObject jsonobject = jArraystatus.getJSONObject(i);
                                    int drawable_alert = 0;
                                    String photo =  "null";

                                    // me_fechada 0 selects alert_close, any other value
                                    // alert_open, as on the other table screen.
                                    if (jsonobject.getInt("me_fechada") == 0){
                                        drawable_alert = R.drawable.alert_close;
                                    }
                                    else{
                                        drawable_alert = R.drawable.alert_open;
                                    }


                                    if (!jsonobject.getString("us_foto").equals("null")) {
                                        photo = BASE_URL + "public/upload/profile/"+ jsonobject.getString("us_foto");
                                    }

                                    // Registered rows use usuario_id, us_qrcode and us_nome; rows
                                    // whose us_qrcode is JSON null use convidado_id and co_nome.
                                    if(!jsonobject.getString("us_qrcode").equals("null")){

                                        itemsOrders.add(
                                                new Order(
                                                        jsonobject.getInt("mesa_generica_id"),
                                                        jsonobject.getInt("mesa_usuario_id"),
                                                        jsonobject.getInt("usuario_id"),
                                                        jsonobject.getString("us_qrcode"),
                                                        jsonobject.getString("us_nome"),
                                                        "",
                                                        photo,
                                                        false,
                                                        drawable_alert
                                                )
                                        );
                                    }
                                    else{

                                        itemsOrders.add(
                                                new Order(
                                                        jsonobject.getInt("mesa_generica_id"),
                                                        jsonobject.getInt("mesa_usuario_id"),
                                                        jsonobject.getInt("convidado_id"),
                                                        jsonobject.getString("co_nome"),
                                                        photo,
                                                        false,
                                                        drawable_alert
                                                )
                                        );
                                    }


                                }

                                //Another JSON
                                JSONArray jArraystatus2 = response.getJSONArray("status2");
                                // The single summary row in status2 gives the table number and
                                // head count for the tab1 label.
                                JSONObject jObject2 = jArraystatus2.getJSONObject(0);


                                Button btnOne = (Button) ((Activity)context).findViewById(R.id.tab1);
                                btnOne.setText("Mesa: "+ jObject2.getString("me_numero")+" / Qtd usuários: "+ jObject2.getInt("quantidade"));

                                // The fragment receives the list through its constructor and
                                // replaces whatever content_frame held.
                                TableUsersFragment fragUsuarios = new TableUsersFragment(itemsOrders);

                                FragmentTransaction xFragmentTransaction = fragmentManager.beginTransaction();
                                xFragmentTransaction.replace(R.id.content_frame, fragUsuarios, null);
                                xFragmentTransaction.commit();

                            }

                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {

                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    /**
     * Posts params; on code 200 it shows the status text and starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, without finishing the current screen. Other codes only show the
     * status text.
     */
    public void postAndOpenMain(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();


                                Intent it = new Intent(context, MainActivity.class);
                                // CLEAR_TOP alone reuses a MainActivity already in the task and
                                // removes the screens above it; if none is in the task, a new one
                                // is started on top.
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(it);
                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        //Action quando não ouver resposta do servidor
        DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1f);

        // Timeout 10000 ms, one retry and multiplier 1: the first try waits 10 s and the retry 20
        // s, so a silent server leads to the connection message about 30 s after the call.
        jObjRequestPost.setRetryPolicy(policy);

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Posts params and reacts to three codes: 200 and 401 show the status text, 402 asks Home to
     * show its change-table dialog, and any other code shows the status text too. No progress
     * dialog is used.
     */
    public void abreMesa(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();


                            }
                            else if (code==401){
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                            else if (code==402){

                                // For code 402, status must be an object rather than text, with
                                // mesa_generica_atual as an int and mesa_generica_nova as a
                                // string; a missing field sends the handler to the catch below.
                                JSONObject jObjectStatus = response.getJSONObject("status");

                                // The current table id and the new table's value go to Home's
                                // static dialog, which uses the same context.
                                Home.showTrocarMesaDialog(context, jObjectStatus.getInt("mesa_generica_atual"), jObjectStatus.getString("mesa_generica_nova"));

                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No dialog was opened, so a failure only shows the connection message.
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                    }
                }
        );

        queue.add(jObjRequestPost);
    }

    /**
     * Posts params and shows the status text in a long Toast; the 200, 401 and other branches all
     * show the same text, so the code does not change what the user sees.
     */
    public void postAndToast(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){


                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();


                            }
                            else if (code==401){
                                // Code 401 shows the server's status text, exactly as the other
                                // branches do.
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();

                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Posts params and shows the status text in a long Toast for any code; a network failure shows
     * the fixed connection text, and both callbacks close the dialog.
     */
    public void postWithDialog(String route, HashMap<String, String> params){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestPost = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));
                            String status = response.getString("status");
                            if (code==200){

                                // The code only has to parse for this to run; success and failure
                                // show the status text the same way.
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestPost);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fetches the consumption reply, rounds its sum to two decimals and opens the first payment
     * screen with it as text. A non-200 code or a JSON null total opens nothing and shows no
     * message; only the dialog closes.
     */
    public void fetchTotalAndOpenPayment(String route){

        queue = Volley.newRequestQueue(context);

        String url = BASE_URL + route;


        JsonObjectRequest jObjRequestGet = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Integer code = Integer.parseInt((String)response.get("code"));


                            if (code==200){

                                //Another JSON
                                JSONArray jArraystatus3 = response.getJSONArray("status3");
                                // Only status3's first row is read; the item arrays in the same
                                // reply are not used here.
                                JSONObject jObject3 = jArraystatus3.getJSONObject(0);

                                if (!jObject3.isNull("total")){

                                    // The sum is rounded HALF_EVEN to two places, the same way
                                    // loadCompanyOrder rounds its Total row, so both screens show
                                    // the same amount.
                                    BigDecimal bd = BigDecimal.valueOf(jObject3.getDouble("total")).setScale(2, RoundingMode.HALF_EVEN);

                                    Intent it = new Intent(context, PagamentoEtapaUm.class);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // String.valueOf keeps both decimals, so a total of 30.5
                                    // becomes "30.50" under the key valor_total.
                                    it.putExtra("valor_total", String.valueOf(bd));
                                    context.startActivity(it);

                                }

                            }
                        } catch (JSONException e) {

                            // A reply without status3 or its first row ends here with the parser's
                            // message, and no payment screen opens.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        progressDialog.dismiss();

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Toast.makeText(context, "Verifique sua conexão com a internet.", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }
        );

        queue.add(jObjRequestGet);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processando informações....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
