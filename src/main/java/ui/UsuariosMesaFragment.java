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
import com.drasalia.GaleraMesa;
import com.drasalia.R;
import image.RoundedCornerTransform;
import model.Order;

import java.util.ArrayList;

/**
 * Data comes only through the constructor argument, so the lint check for that constructor is
 * suppressed.
 */
@SuppressLint("ValidFragment")
public class UsuariosMesaFragment extends BaseFragment{

	private ArrayList<Order> items;
	private ArrayList usuarios = new ArrayList<>();
    private ListView listView;

	/**
	 * usuarios must hold Order objects. The raw list is copied unchecked, so a wrong type fails
	 * only when a row is drawn.
	 */
	public UsuariosMesaFragment(ArrayList usuarios) {
		this.usuarios = usuarios;
	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public UsuariosMesaFragment() {
	}

	private void loadItems() {

		items = new ArrayList<Order>(usuarios);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.list_usuarios_mesa, null);
		
		loadItems();
		
		listView = (ListView) layout.findViewById(R.id.list_usuarios);

		listView.setAdapter(new UsuariosAdapter());

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                // Refresh is enabled only when row 0 is visible with its top at or below the list
                // edge. An empty list counts as top 0.
                GaleraMesa.swipeRefresh.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

            }
        });


		setHasOptionsMenu(true);

		return layout;
	}


	private class UsuariosAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getUsuarioAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}


		public Order getUsuarioAt(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_usuarios_mesa, null);

			}

			convertView.setOnClickListener(null);
			// getAlertIcon is used below as a drawable resource id for img2, so it must name a drawable.
			Order usuario = getUsuarioAt(position);

            // An empty qrcode shows "Usuário convidado"; otherwise the status is shown. getQrcode
            // must not return null.
            String descricao = "Usuário convidado";
            if(!usuario.getQrcode().isEmpty()){
                descricao = usuario.getStatus();
            }

            ((TextView) convertView.findViewById(R.id.lbl1)).setText(usuario.getName());
			((TextView) convertView.findViewById(R.id.lbl2)).setText(descricao);

            ((ImageView) convertView.findViewById(R.id.img2)).setImageResource(usuario.getAlertIcon());

			// The literal text "null" gets the default user1 picture. Any other photo value is
			// passed as-is to Picasso, with user1 given for both of its fallback calls.
			if(usuario.getPhoto().equals("null")){

				((ImageView) convertView.findViewById(R.id.img1)).setImageResource(R.drawable.user1);

			}else{

				ImageView img = (ImageView) convertView.findViewById(R.id.img1);

				Picasso.with(getActivity())
						.load(usuario.getPhoto()).transform(new RoundedCornerTransform(100, 0))
						.fit().centerCrop().placeholder(R.drawable.user1)
						.error(R.drawable.user1).into(img);

			}




			return convertView;

		}

	}

}
