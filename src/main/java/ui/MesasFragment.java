/*
 * Lists the tables handed in through the constructor, showing each one's label and icon, and opens
 * DetalheMesa for a tapped table. onCreateView copies the tables into items and binds a
 * MesasAdapter. It then ties the MesasActivity pull-to-refresh to the list being at its top and
 * sets the item click handler.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.drasalia.DetalheMesa;
import com.drasalia.MesasActivity;
import com.drasalia.R;
import model.Table;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MesasFragment extends BaseFragment{

	private ArrayList<Table> items;
	/**
	 * Raw list whose elements must be Table objects, because the adapter and the click handler
	 * cast each one. It is empty after the no-argument constructor.
	 */
	private ArrayList mesas = new ArrayList<>();
    private ListView listView;

	public MesasFragment(ArrayList mesas) {
		this.mesas = mesas;
	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public MesasFragment() {
	}

	private void loadItems() {

		// A copy, so later changes to the caller's list reach the screen only when the view is
		// recreated.
		items = new ArrayList<Table>(mesas);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.list_mesas, null);
		
		loadItems();

		listView = (ListView) layout.findViewById(R.id.list);

		listView.setAdapter(new MesasAdapter());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Refresh is enabled only when row 0 is visible with its top at or below the
				// list's top; when getTop returns -10, it is off.
				int topRowVerticalPosition =
						(listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
				MesasActivity.swipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// getItemId returns the position, so id equals the position here and picks the
				// tapped table.
				Table item = (Table) listView.getAdapter().getItem((int) id);

				Intent it = new Intent(getActivity(), DetalheMesa.class);

				// Flags the opened screen as a detail view.
				it.putExtra("detail",true);
				// The table's id is sent, not the list position.
				it.putExtra("idMesaGenerica",item.getId());

				startActivity(it);



			}
		});

		setHasOptionsMenu(true);

		return layout;
	}

	private class MesasAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getMesaAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}


		public Table getMesaAt(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions; the click handler relies on this to find the tapped table.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_mesas, null);

			}

			// Table.getIcon is used below as the image's drawable resource id, so it must name a
			// drawable.
			Table mesa = getMesaAt(position);

			((TextView) convertView.findViewById(R.id.lbl1)).setText(mesa.getLabel());
			((ImageView) convertView.findViewById(R.id.img1)).setImageResource(mesa.getIcon());

			return convertView;

		}
	}


}
