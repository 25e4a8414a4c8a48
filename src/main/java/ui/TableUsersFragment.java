/*
 * Shows Order entries as a checkable list and keeps two static lists on PedidoUsuarios in step
 * with the checked rows: guest ids as text for entries with an empty qrcode, and qrcodes for the
 * rest. Each Order's selected flag holds the checkbox state, and both the per-row box and the
 * select-all box change that flag and the two lists together. The select-all box is found in the
 * host activity, not in this fragment's layout. The search menu item opens the Search screen.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.drasalia.PedidoUsuarios;
import com.drasalia.R;
import com.drasalia.Search;
import image.RoundedCornerTransform;
import model.Order;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TableUsersFragment extends BaseFragment {
    /**
     * List from the constructor; it stays empty with the no-argument constructor, giving no rows.
     */
    private ArrayList userList = new ArrayList();
    /**
     * Copy read by getCount and getUser; the adapter's own items list is filled from userList
     * separately.
     */
    private ArrayList<Order> users;

    public TableUsersFragment(ArrayList usersParameter) {
        this.userList = usersParameter;
    }

    /** Used when the system recreates the fragment; the screen then loads its data again. */
    public TableUsersFragment() {
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.list_usuarios_pedido, null);
        // Must come before the adapter is created, because the adapter's count reads users.
        copyUsers();
        ListView listView = (ListView) rootView.findViewById(R.id.list_usuarios);
        // The context and layout id are passed but the constructor does not use them; it only
        // copies the Orders into items.
        CheckableUserAdapter adapter = new CheckableUserAdapter(getActivity(), R.layout.item_list_usuarios_pedido, userList);
        listView.setAdapter(adapter);

        setHasOptionsMenu(true);

        // CBall is looked up in the activity's views, so the activity must already contain it when
        // this view is built, or the listener setup fails on null.
        final CheckBox checkAll = (CheckBox) getActivity().findViewById(R.id.CBall);
        checkAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state.
                if(checkAll.isChecked()){
                    // Walks every adapter position, not only the rows on screen, so rows that are
                    // scrolled away are selected too.
                    for (int i = 0; i < listView.getCount(); i++){
                        Order user = (Order) listView.getItemAtPosition(i);
                        // Guests are tracked by their guest id, registered users by their qrcode.
                        // Rows already selected are not added again.
                        if (!user.isSelected()) {
                            // Example: a guest with id 7 adds the text "7"; a user with qrcode
                            // "abc" adds "abc" to the other list.
                            if (user.getQrcode().isEmpty()) PedidoUsuarios.usuariosConvidados.add(String.valueOf(user.getGuestId()));
                            else PedidoUsuarios.usuariosSelecionados.add(user.getQrcode());
                        }
                        // getChildAt takes an index among the visible children, hence the offset
                        // by the first visible position; rows off screen give null and are updated
                        // only through setSelected, which getView reads back when they scroll into
                        // view.
                        LinearLayout layout = (LinearLayout) listView.getChildAt(i - listView.getFirstVisiblePosition());
                        if (layout != null) {
                            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.CBusuarioid);
                            checkBox.setChecked(true);
                        }
                        // Set after the list update, so the isSelected check above still sees the
                        // state from before this click.
                        user.setSelected(true);
                    }
                }
                else{
                    for (int i = 0; i < listView.getCount(); i++) {
                        Order user = (Order) listView.getItemAtPosition(i);
                        // Only selected rows are in the lists, once each.
                        if (user.isSelected()) {
                            // Removes this row's id or qrcode from the list it was added to, using
                            // the same empty-qrcode rule as when adding.
                            if (user.getQrcode().isEmpty()) PedidoUsuarios.usuariosConvidados.remove(String.valueOf(user.getGuestId()));
                            else PedidoUsuarios.usuariosSelecionados.remove(user.getQrcode());
                        }
                        LinearLayout layout = (LinearLayout) listView.getChildAt(i - listView.getFirstVisiblePosition());
                        if (layout != null) {
                            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.CBusuarioid);
                            checkBox.setChecked(false);
                        }
                        // Cleared last, again so the check above reads the earlier state.
                        user.setSelected(false);
                    }
                }
            }
        });

        return rootView;
    }
    private void copyUsers() {
        users = new ArrayList<Order>(userList);
    }
    private class CheckableUserAdapter extends BaseAdapter {

        /**
         * Adapter's own snapshot, read by getView; count and getUser read the fragment's users
         * instead.
         */
        private ArrayList<Order> items = new ArrayList<Order>();

        private CheckableUserAdapter(Context context, int textViewResourceId, ArrayList<Order> users) {
            this.items.addAll(users);
        }

        /**
         * Keeps the row's label and checkbox so a recycled row finds them without searching its
         * views again.
         */
        private class ViewHolder {
            TextView label;
            CheckBox checkBox;
        }

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        public Order getUser(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.item_list_usuarios_pedido, null);
                holder = new ViewHolder();

                holder.label = (TextView) view.findViewById(R.id.lbl1);
                holder.checkBox = (CheckBox) view.findViewById(R.id.CBusuarioid);
                view.setTag(holder);
                view.setOnClickListener(null);

                // Attached once per inflated row; it finds its Order through the checkbox tag,
                // which getView resets on every bind, so a recycled row always acts on the entry
                // it currently shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox tmpCB = (CheckBox) v;
                        Order tmpOrder = (Order) tmpCB.getTag();
                        // Same rule as select-all: guests go by guest id, others by qrcode.
                        if(tmpCB.isChecked()){
                            if (tmpOrder.getQrcode().isEmpty()) PedidoUsuarios.usuariosConvidados.add(String.valueOf(tmpOrder.getGuestId()));
                            else PedidoUsuarios.usuariosSelecionados.add(tmpOrder.getQrcode());
                        }
                        else{
                            if (tmpOrder.getQrcode().isEmpty()) PedidoUsuarios.usuariosConvidados.remove(String.valueOf(tmpOrder.getGuestId()));
                            else PedidoUsuarios.usuariosSelecionados.remove(tmpOrder.getQrcode());
                        }
                        // isSelected drives the checkbox state in getView, so this keeps the box
                        // correct after the row is recycled.
                        tmpOrder.setSelected(tmpCB.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Order user = items.get(position);
            // setChecked does not fire the click listener, so binding a row never changes the
            // PedidoUsuarios lists.
            holder.checkBox.setChecked(user.isSelected());
            // The tag is how the click listener above learns which Order this row now shows.
            holder.checkBox.setTag(user);

            // An empty qrcode marks a guest, the same test used when updating the selection lists.
            String userType = user.getQrcode().isEmpty() ? "Usuário convidado" : "Usuário Pay Phone";

            ((TextView) view.findViewById(R.id.lbl1)).setText(user.getName());
            ((TextView) view.findViewById(R.id.lbl2)).setText(userType);

            // The literal text "null" in the photo means no image address, so the local
            // placeholder is used.
            if (user.getPhoto().equals("null"))
                ((ImageView) view.findViewById(R.id.img1)).setImageResource(R.drawable.user1);
            else {
                ImageView mostRecentlyImg = (ImageView) view.findViewById(R.id.img1);
                // Picasso loads the photo in the background, fits and crops it to the view, and
                // shows user1 while loading or on failure.
                Picasso.with(getActivity()).load(user.getPhoto())
                        .transform(new RoundedCornerTransform(100, 0)).fit().centerCrop()
                        .placeholder(R.drawable.user1).error(R.drawable.user1).into(mostRecentlyImg);
            }

            return view;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; every item, search included, still returns the
        // superclass result.
        if (item.getItemId() == R.id.menu_search) {
            Intent nextPage = new Intent(getActivity(), Search.class);
            startActivity(nextPage);
        }
        return super.onOptionsItemSelected(item);
    }
}
