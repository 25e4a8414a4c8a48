/*
 * Main hub after login. onCreate stores the user's QR code, asks the server for the user's
 * details, sets up the analytics tracker, and registers for push messages when Play services and a
 * network are present. It also asks for camera access and raises the window brightness to full.
 * The other methods open MainActivity with its menu open or closed, settings, help, an invite
 * share and the QR scanner. A scanned table code returns through onActivityResult and is posted to
 * open that table, while showTrocarMesaDialog confirms a table switch. registerGcm and sendRegId
 * share the static regId.
 */
package com.drasalia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.zxing.client.android.CaptureActivity;

import java.io.IOException;
import java.util.HashMap;

import base.BaseActivity;
import gcm.NotificationHelper;
import network.WebServiceClient;

public class Home extends BaseActivity{

    UserSession usuarioSession;
    /**
     * Request code sent with the camera permission request.
     */
    private final int permissionRequestCode = 123;
    private Tracker tracker;
    /**
     * Static copy of the session QR code, set in each onCreate, so the static showTrocarMesaDialog
     * can read it without a Home instance.
     */
    private static String usuarioQrcode = null;


    //GCM
    public static String senderId = "YOUR_GCM_SENDER_ID";
    /**
     * Shared across instances. It is created in onCreate when both checks pass, or lazily on
     * registerGcm's background thread.
     */
    public static GoogleCloudMessaging gcmClient;
    /**
     * Static and process-wide. Empty means not registered yet, so each new Home skips registration
     * once it is filled and only posts the id for the user now logged in.
     */
    public static String regId = "";
    NotificationHelper gcmHelper = new NotificationHelper();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);

        usuarioSession = new UserSession(getApplicationContext());
        usuarioQrcode = usuarioSession.getQrcode();
        setContentView(R.layout.activity_home);
        // buscaInfoUsuario does not use its argument, so whatever getCurrentFocus returns, null
        // included, has no effect.
        buscaInfoUsuario(getCurrentFocus());

        //inicializa o objeto tracker de analytics
        getTracker();
        //verifica os serviços google do aparelho
        if(this.checkPlayServices() && isNetworkAvailable()){
            gcmClient = GoogleCloudMessaging.getInstance(this);
            if(regId.isEmpty()){
                registerGcm();
            }else{
                sendRegId();
            }
        }

        //requisita acesso à câmera
        int permissionsCode = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if(permissionsCode != PackageManager.PERMISSION_GRANTED){
            // The request is asynchronous, so onCreate goes on without waiting for the user's
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
        }

        //seta o brilho máximo da tela
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The override applies only to this window's attributes, not to the device's brightness
        // setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);


    }

    //analytics
    synchronized public Tracker getTracker() {
        // Created once and reused afterwards; synchronized so two threads cannot each create a
        // tracker.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.app_tracker);
        }

        return tracker;
    }

    public void buscaInfoUsuario(View v){
            WebServiceClient ws = new WebServiceClient(this);
            ws.loadHomeUser("apiusuarios/usuario?usuario_qrcode="+ usuarioSession.getQrcode());


    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, so a missing or outdated Play services install shows its
        // dialog again. The return value is ignored here.
        checkPlayServices();
    }

    public void carregaMeuPayPhone(View v){
        Intent navigator = new Intent(this, MainActivity.class);
        // "menuAberto" is passed as the string "true" or "false", not as a boolean extra.
        navigator.putExtra("menuAberto", "true");
        startActivity(navigator);
    }

    public void carregaQuantoGastei(View v){
        Intent navigator = new Intent(this, MainActivity.class);
        navigator.putExtra("menuAberto", "false");
        startActivity(navigator);
    }

    public void abreConfiguracoes (View v){
        startActivity(new Intent(this, Configuracoes.class));
    }

    public void abreAjuda(View v){startActivity(new Intent(this, Ajuda.class));}

    public void abreMesa (View v){

        Intent cameraIntent = new Intent((getApplicationContext()),CaptureActivity.class);
        // Request code 0 is the value onActivityResult matches to handle the scan.
        startActivityForResult(cameraIntent, 0);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                //pega qrcode
                String qrcodeMesaGenerica = data.getStringExtra("SCAN_RESULT");

                WebServiceClient ws = new WebServiceClient(this);

                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("mesa_qrcode", qrcodeMesaGenerica);
                postParams.put("usuario_qrcode", usuarioSession.getQrcode());

                // Any other result code, such as a cancelled scan, posts nothing.
                ws.abreMesa("apimesa/abrirmesa", postParams);
            }
        }
    }

    /**
     * Static, so code holding only a Context can show it. The user's QR code comes from the static
     * usuarioQrcode, which holds the value from the most recent Home onCreate.
     */
    public static void showTrocarMesaDialog(final Context context, final int mesaId, final String qrcode){

        // One listener serves both buttons. Only the positive button posts the switch; the
        // negative button, like cancelling, just closes the dialog.
        DialogInterface.OnClickListener dialogTroca = new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:

                        WebServiceClient ws = new WebServiceClient(context);
                        HashMap<String, String> dados = new HashMap<>();
                        dados.put("usuario_qrcode", usuarioQrcode);
                        // The server receives the current table by its id and the new table by its
                        // scanned QR code.
                        dados.put("mesa_generica_atual_id", String.valueOf(mesaId));
                        dados.put("mesa_generica_nova_qrcode", qrcode);

                        ws.postAndToast("apimesa/trocarmesa", dados);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Você já está numa mesa. Deseja realmente trocar?")
                .setCancelable(true)
                .setPositiveButton("Sim", dialogTroca)
                .setNegativeButton("Não", dialogTroca)
                .show();
    }

    public void convidaGalera(View v){
        Intent convidaGalera = new Intent(Intent.ACTION_SEND);
        convidaGalera.setType("text/plain");
        // Uri.parse adds nothing here, because concatenation turns it back into the same text.
        convidaGalera.putExtra(Intent.EXTRA_TEXT, "Conheça o MesaApp.\r\n" + Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
        startActivity(Intent.createChooser(convidaGalera, "Convidar galera..."));
    }

    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean gcmSupported = true;

        // Any result other than SUCCESS returns false. A recoverable error shows Play services'
        // own fix dialog with request code 9000; otherwise a notification is posted and the
        // activity closes.
        if (resultCode != ConnectionResult.SUCCESS) {
            gcmSupported = false;
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            } else {
                gcmHelper.showNotification(this, "PlayServices sem suporte", "Verifique se o PlayServices está instalado em seu dispositivo.");
                finish();
            }
        }

        return gcmSupported;
    }

    public boolean isNetworkAvailable(){
        boolean status = false;
        ConnectivityManager connectionManager = (ConnectivityManager)getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

        if(connectionManager != null){
            NetworkInfo networks = connectionManager.getActiveNetworkInfo();

            if(networks != null){
                // Only Wi-Fi and mobile data count; any other connection type leaves status false
                // even when connected.
                switch(networks.getType()){
                    case ConnectivityManager.TYPE_WIFI:
                        status = networks.isConnected();
                        break;

                    case ConnectivityManager.TYPE_MOBILE:
                        status = networks.isConnected();
                        break;
                }
            }
        }

        return status;
    }

    //GCM
    public void registerGcm() {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    if(gcmClient == null){
                        gcmClient = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    // Written from the background thread into the static field that onCreate
                    // checks.
                    regId = gcmClient.register(senderId);
                    return regId;
                }catch (final IOException ex){
                    // o Toast precisa ser exibido na thread de UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }
            @Override
            public void onPostExecute(Object result){

                // Runs on the UI thread even after an IOException; only a new registration id is
                // posted, so a failed one leaves the server's stored id as it is.
                if (result != null) {
                    sendRegId();
                }
            }
        };
        // The three nulls become the params array, which doInBackground never reads.
        task.execute(null, null, null);
    }

    /**
     * Posts the user's code with the current regId. It is called from onCreate when regId is
     * already set, or after a successful registration.
     */
    public void sendRegId(){

        WebServiceClient ws = new WebServiceClient(getApplicationContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("id", usuarioSession.getCodigo());
        map.put("regid",regId);

        ws.postSilently("apiusuarios/atualizarregid", map);
    }


}
