/*
 * Lists the songs handed in through the constructor, each with title, subtitle and a cover image
 * loaded by Picasso, and lets the user request a song. Tapping a row's button opens a yes/no
 * dialog; choosing yes posts the song id and the session's qrcode through WebServiceClient.
 * onCreateView copies the songs into items, binds a MusicasAdapter and ties MusicasActivity's
 * pull-to-refresh to the list being at its top. It then creates the session that the request
 * reads.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.squareup.picasso.Picasso;
import com.drasalia.MusicasActivity;
import com.drasalia.R;
import com.drasalia.UserSession;
import model.Musica;
import network.WebServiceClient;
import image.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class MusicasFragment extends BaseFragment{

	private ArrayList<Musica> items;
    private ListView listView;
    /**
     * Created in onCreateView and read only in the dialog's yes branch, which can run only after
     * the view exists.
     */
    UserSession session;
	/**
	 * Raw list whose elements must be Musica objects, because the adapter casts each one. It is
	 * empty when the no-argument constructor is used.
	 */
	private ArrayList musicas = new ArrayList<>();

	public MusicasFragment(ArrayList musicas) {
		this.musicas = musicas;
	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public MusicasFragment() {
	}

	private void loadItems() {

		// A fresh copy of the caller's list is made each time the view is created.
		items = new ArrayList<Musica>(musicas);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.list_musicas, null);
		
		loadItems();
		
		listView = (ListView) layout.findViewById(R.id.list);

		listView.setAdapter(new MusicasAdapter());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Refresh is on only when row 0 is visible and its top is not above the list.
				// Scrolled 10 pixels into that row, getTop returns -10 and refresh is off.
				int topRowVerticalPosition =
						(listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
				MusicasActivity.swipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

			}
		});

		session = new UserSession(getActivity());


		setHasOptionsMenu(true);

		return layout;
	}


	private class MusicasAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getMusicaAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}


		public Musica getMusicaAt(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_musicas, null);

			}

			convertView.setOnClickListener(null);
			// Final so the listener below captures the song bound in this call. The listener is
			// replaced on each bind, so a recycled row always requests its current song.
			final Musica musica = getMusicaAt(position);

			Button BTpedirmusica =  (Button) convertView.findViewById(R.id.BTpedirmusica);
			BTpedirmusica.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button sends a request; choosing "Não" or
							// cancelling the dialog sends nothing.
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									//Yes button clicked
									WebServiceClient client = new WebServiceClient(getActivity());

									HashMap<String, String> map = new HashMap<String, String>();
									// The song id is sent as text because the map holds only
									// strings.
									map.put("musica_id", String.valueOf(musica.getId()));
									map.put("usuario_qrcode", session.getQrcode());
									client.postWithDialog("apimusicas/pedirmusica", map);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									//No button clicked
									break;
							}
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Deseja realmente pedir essa música?").setCancelable(true).setPositiveButton("Sim", dialogClickListener)
							.setNegativeButton("Não", dialogClickListener).show();

				}
			});


			((TextView) convertView.findViewById(R.id.lbl1)).setText(musica.getTitle());
			((TextView) convertView.findViewById(R.id.lbl2)).setText(musica.getSubtitle());


			ImageView img = (ImageView) convertView.findViewById(R.id.img1);

			// The musica2 drawable is shown while the image loads and if loading fails; fit and
			// centerCrop size the image to the view.
			Picasso.with(getActivity())
		       .load(musica.getImageUrl()).transform(new RoundedCornerTransform(100, 0))
		       .fit().centerCrop().placeholder(R.drawable.musica2)
		       .error(R.drawable.musica2).into(img);

			return convertView;

		}

	}

}
