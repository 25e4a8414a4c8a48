/*
 * Shows a read-only list of Order entries, each row with a name, a guest-or-registered label, an
 * alert icon and a photo. The list given to the constructor is copied into users when the view is
 * built, and the inner adapter reads rows from that copy by position. While the list scrolls, the
 * fragment turns the shared swipe-refresh control on DetalheMesa on or off, so the pull gesture
 * only starts when the list is at its top.
 */
package ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.drasalia.DetalheMesa;
import com.drasalia.R;
import image.RoundedCornerTransform;
import model.Order;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProfileUsersFragment extends BaseFragment{
    /**
     * Raw list from the constructor; it stays empty when the no-argument constructor is used, so
     * the screen then shows no rows.
     */
    private ArrayList initialUsers = new ArrayList();
    /**
     * Working copy built in onCreateView; the adapter reads only this list, so it must be set
     * before the adapter is asked for rows.
     */
    private ArrayList<Order> users;
    private ListView listView;
    public ProfileUsersFragment(ArrayList usersParameter) {
        this.initialUsers = usersParameter;
    }

    /** Used when the system recreates the fragment; the screen then loads its data again. */
    public ProfileUsersFragment() {
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.list_usuarios_mesa, null);
        // Runs before the adapter is attached because getCount reads users; each new view rebuilds
        // the copy from initialUsers.
        copyUsers();

        listView = (ListView) rootView.findViewById(R.id.list_usuarios);
        final UserAdapter mostRecentlyAdapter = new UserAdapter();
        listView.setAdapter(mostRecentlyAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Pull-to-refresh is only allowed while the list is scrolled to its very top
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                // Example: first visible item 0 with its top at -12 px (partly scrolled) gives
                // false; item 0 with its top at 0 gives true; an empty list counts as top 0, so
                // refresh stays on.
                DetalheMesa.swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        setHasOptionsMenu(true);

        return rootView;
    }

    private void copyUsers() {
        users = new ArrayList<Order>(initialUsers);
    }
    /**
     * Rows map one to one onto users by index; nothing is filtered or reordered.
     */
    private class UserAdapter extends BaseAdapter {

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
            // Ids are just positions, so they do not follow an entry if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused as-is; every field below is set again, so values from its
            // last entry do not remain.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.item_list_usuarios_mesa, null);
            }

            // Clears any click handler so tapping the row itself does nothing.
            view.setOnClickListener(null);
            final Order tmpOrder = getUser(position);

            // An empty qrcode marks a guest; any other qrcode marks a registered user.
            String userType = tmpOrder.getQrcode().isEmpty() ? "Usuário convidado" : "Usuário Pay Phone";
            ((TextView) view.findViewById(R.id.lbl1)).setText(tmpOrder.getName());
            ((TextView) view.findViewById(R.id.lbl2)).setText(userType);
            ((ImageView) view.findViewById(R.id.img2)).setImageResource(tmpOrder.getAlertIcon());

            // The photo holds an image address; the literal text "null" means there is none, so
            // the local placeholder is shown instead of loading.
            if (tmpOrder.getPhoto().equals("null"))
                ((ImageView) view.findViewById(R.id.img1)).setImageResource(R.drawable.user1);
            else {
                ImageView mostRecentlyImg = (ImageView) view.findViewById(R.id.img1);
                // Picasso loads the address in the background, scales it to the view with fit and
                // centerCrop, and shows user1 while loading and if the load fails.
                Picasso.with(getActivity()).load(tmpOrder.getPhoto())
                        .transform(new RoundedCornerTransform(100, 0)).fit().centerCrop()
                        .placeholder(R.drawable.user1).error(R.drawable.user1).into(mostRecentlyImg);
            }
            return view;
        }
    }
}
