/*
 * Hosts the main screen: a left navigation drawer whose eight entries open other activities or
 * trigger server calls keyed by the session's QR code, two shortcut images, a pull-to-refresh that
 * reloads the consumption view, and confirm dialogs for paying and logging off. onCreate builds
 * the session first, then registers the back-stack listener and loads consumption, then builds the
 * drawer, which ends up open unless the intent asks otherwise. The action-bar title follows the
 * drawer state and the name of the top back-stack entry. Back pops fragments while more than one
 * entry remains and otherwise finishes the activity.
 */
package com.drasalia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import base.BaseActivity;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import model.DrawerItem;
import network.WebServiceClient;
import ui.NavAdapter;

import java.util.ArrayList;

/**
 * Atividade principal com o menu lateral
 */
public class MainActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavAdapter drawerAdapter;
    private UserSession session;
    private View leftDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.support.multidex.MultiDex.install(this);
        setContentView(R.layout.activity_main);

        // The session must exist before the next two calls, since both build request paths from
        // session.getQrcode().
        session = new UserSession(this);;
        // Runs before setupDrawer, so its selectMenuItem(3) sees a null drawerAdapter and skips
        // highlighting; that is why selectMenuItem tests for null.
        setupFragmentListener();
        setupDrawer();

        // setupLeftDrawer always ends by opening the drawer, so it stays open unless the extra
        // "menuAberto" is present and equals "false"; hasExtra is tested first so a missing extra
        // never reaches equals.
        if(getIntent().hasExtra("menuAberto") && getIntent().getStringExtra("menuAberto").equals("false")) {
            drawerLayout.closeDrawer(leftDrawer);
        }

        historyImage = (ImageView) findViewById(R.id.IVHistorico);
        historyImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), "Toque para visualizar o histórico de pedidos", Toast.LENGTH_LONG).show();
                // Returning true consumes the long press, so the hint toast shows without the
                // image's normal tap action also firing.
                return true;
            }
        });

        musicImage = (ImageView) findViewById(R.id.IVMusica);
        musicImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), "Toque para pedir música", Toast.LENGTH_LONG).show();
                return true;
            }
        });

             // Assigns the public static field, so this refresh widget can be reached through the
             // class from outside this instance.
             swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {

        // The spinner is switched on, the load is started and the spinner is switched off in one
        // pass on the calling thread.
        swipeRefreshLayout.setRefreshing(true);
        loadConsumption();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Item order is the contract with selectMenuItem: list position N is case N there, so
     * inserting or moving an entry here also needs the switch renumbered. Each item carries its
     * label, normal icon and selected icon.
     */
    private ArrayList<DrawerItem> buildMenuItems() {

        ArrayList<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem("Cardápio", R.drawable.ic_nav4, R.drawable.ic_nav4_sel));
        items.add(new DrawerItem("Galera da Mesa", R.drawable.ic_nav1, R.drawable.ic_nav1_sel));
        items.add(new DrawerItem("Quem está aqui?", R.drawable.ic_nav10, R.drawable.ic_nav10_sel));
        items.add(new DrawerItem("Quanto gastei?", R.drawable.ic_nav3, R.drawable.ic_nav3_sel));
        items.add(new DrawerItem("Meu Perfil", R.drawable.ic_nav5, R.drawable.ic_nav5_sel));
        items.add(new DrawerItem("Chega aí, garçom!", R.drawable.ic_nav8, R.drawable.ic_nav8_sel));
        items.add(new DrawerItem("Meu PP Code", R.drawable.ic_nav9, R.drawable.ic_nav9_sel));
        items.add(new DrawerItem("Configurações", R.drawable.ic_nav6, R.drawable.ic_nav6_sel));
        return items;

    }

    /**
     * Highlights the entry, then acts on it: positions 0 to 2, 6 and 7 start activities, 3 reloads
     * consumption in place, 4 opens the profile and 5 calls a waiter through the server. Any other
     * position only changes the highlight.
     */
    private void selectMenuItem(int pos) {

        if(drawerAdapter != null) {
            drawerAdapter.setSelectedPosition(pos);
        }

        switch (pos) {
            case 0:
                Intent intentPedidoCardapio = new Intent(this, PedidoCardapio.class);
                startActivity(intentPedidoCardapio);
                break;
            case 1:
                Intent intentGaleraMesa = new Intent(this, GaleraMesa.class);
                startActivity(intentGaleraMesa);
                break;
            case 2:
                Intent intentMesas = new Intent(this, MesasActivity.class);
                startActivity(intentMesas);
                break;
            case 3:
                loadConsumption();
                break;
            case 4:
                // getCurrentFocus may be null here; carregaPerfil ignores its View argument, so
                // the call still works.
                carregaPerfil(this.getCurrentFocus());
                break;
            case 5:
                WebServiceClient garcom = new WebServiceClient(this);
                // Asks for a waiter on behalf of this user, identified only by the QR code in the
                // query string, and leaves any feedback to fetchAndToast.
                garcom.fetchAndToast("apifuncionarios/chamargarcom?usuario_qrcode=" + session.getQrcode());
                break;
            case 6:
                Intent intentCode = new Intent(this, MeuPPCode.class);
                startActivity(intentCode);
                break;
            case 7:
                Intent intentConfiguracoes = new Intent(this, Configuracoes.class);
                startActivity(intentConfiguracoes);
                break;

        }
    }

    /**
     * Realiza request para pagar a conta
     * */

    public void chamaPagamento(View v){
        // One listener serves both buttons; the which argument tells them apart, and only Sim
        // sends a request.
        DialogInterface.OnClickListener dialoqJaPagou = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        String paramLockUser = "apimesa/consumoappusuario?usuario_qrcode=" + session.getQrcode();
                        WebServiceClient client = new WebServiceClient(MainActivity.this);
                        // Uses the same consumption path as loadConsumption but through
                        // fetchTotalAndOpenPayment, which takes over from here.
                        client.fetchTotalAndOpenPayment(paramLockUser);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Deseja realmente pagar?").setPositiveButton("Sim", dialoqJaPagou)
                .setNegativeButton("Não", dialoqJaPagou);
        // With cancelable set, Back or an outside tap closes the dialog with no request, the same
        // as Não.
        builder.setCancelable(true);
        builder.show();
    }

    public void loadConsumption(){

        WebServiceClient client = new WebServiceClient(this);
        // Hands this activity's support fragment manager over with the path; the same call backs
        // menu position 3, the first load and pull-to-refresh.
        client.loadCompanyOrder("apimesa/consumoappusuario?usuario_qrcode=" + session.getQrcode(),
                getSupportFragmentManager());

    }

    public void carregaPerfil(View v){
        Intent it = new Intent(this, Perfil.class);
        startActivity(it);
    }

    public void musicas(View v){
        Intent it = new Intent(this, MusicasActivity.class);
        startActivity(it);

    }

    public void historicoPedidos(View v){
        Intent it = new Intent(this, HistoricoPedidosActivity.class);
        startActivity(it);

    }

    /**
     * The drawer check runs first, so with the drawer open and a non-empty back stack the top
     * entry's name still wins; with the drawer closed and an empty stack the title is left as it
     * was.
     */
    private void updateTitle() {


        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            getActionBar().setTitle("Pay Phone");
        }

            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                // Reads the entry at index count - 1, the top one; with 3 entries that is index 2.
                // The title is the name given when that entry was added.
                String title = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();
                getActionBar().setTitle(title);
            }
    }

    private void setupFragmentListener() {
        // Every push or pop on the back stack recomputes the title.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitle();
            }
        });

        // Loads the consumption view as the first content shown.
        selectMenuItem(3);

    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the drawer to the action bar's home icon; closing recomputes the title
        // from the back stack and opening shows "Menu".
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                updateTitle();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle("Menu");
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // Starts closed; setupLeftDrawer reopens it at its end.
        drawerLayout.closeDrawers();
        setupLeftDrawer();
    }

    private void setupLeftDrawer() {
        // leftDrawer must be set before openDrawer below and before any updateTitle call, since
        // both use it.
        leftDrawer = findViewById(R.id.left);
        WebServiceClient client = new WebServiceClient(this);
        // Requests the user record for the drawer through loadProfileMenu, keyed by the session QR
        // code.
        client.loadProfileMenu("apiusuarios/usuario?usuario_qrcode=" + session.getQrcode());
        ListView drawerListView = (ListView) findViewById(R.id.left_drawer);
        drawerAdapter = new NavAdapter(this, buildMenuItems());
        drawerListView.setAdapter(drawerAdapter);

        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer before acting, so the chosen screen or toast is not hidden
                // behind it.
                drawerLayout.closeDrawers();
                selectMenuItem(position);
            }
        });

        drawerLayout.openDrawer(leftDrawer);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding keeps the toggle's indicator in step after rotation or similar configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // More than one entry is required, so the first fragment is never popped; with one
            // entry or none Back finishes the activity. Returning true keeps the system from also
            // handling Back.
            if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home icon to open or close the drawer; other items fall
        // through to the superclass.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after state restore so the indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    public void realizaLogoff(View v){

        // Only Sim logs off; Não and cancelling leave the session as it is.
        DialogInterface.OnClickListener dialoqLogoff = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clear the session data
                        // This will clear all session data and
                        // redirect user to Login
                        new UserSession(getApplicationContext()).logout();
                        // The SDK is initialized before LoginManager is used, because its calls
                        // need an initialized SDK in this process.
                        FacebookSdk.sdkInitialize(getApplicationContext());
                        LoginManager.getInstance().logOut();

                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        // Closing all the Activities
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // Add new Flag to start new Activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from
                        // Login cannot return to a logged-in screen; finish then closes this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Staring Login Activity
                        startActivity(intent);
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Deseja realmente sair?").setPositiveButton("Sim", dialoqLogoff)
                .setNegativeButton("Não", dialoqLogoff);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Public and static: it holds the widget of whichever instance assigned it last and is visible
     * to any code in the app.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;

    private ImageView historyImage;
    private ImageView musicImage;
}
