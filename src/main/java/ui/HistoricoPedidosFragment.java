/*
 * Lists the order details handed in through the constructor. onCreateView copies them into items,
 * binds a HistoricoAdapter and lets the host's pull-to-refresh work only when the list is at its
 * top. Each row shows who ordered and when, the item name, the unit price with quantity, and the
 * total. Totals with a negative price are orange, and status 0 rows are dimmed. The search menu
 * item opens the Search screen.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.drasalia.HistoricoPedidosActivity;
import com.drasalia.R;
import com.drasalia.Search;
import model.OrderDetail;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HistoricoPedidosFragment extends BaseFragment{

	private ArrayList<OrderDetail> items;
	/**
	 * Raw list whose elements must be OrderDetail objects, because the adapter casts each one on
	 * read. It is empty when the no-argument constructor is used.
	 */
	private ArrayList pedidos = new ArrayList<>();
	private ListView listView;

	public HistoricoPedidosFragment(ArrayList pedidos) {

		this.pedidos = pedidos;



	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public HistoricoPedidosFragment() {
	}

	private void loadItems() {

		// A copy, so changes the caller makes afterward show up only after the view is rebuilt.
		items = new ArrayList<OrderDetail>(pedidos);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.list_items_historicopedidos, null);

		loadItems();
		
		listView = (ListView) layout.findViewById(R.id.list);

		listView.setAdapter(new HistoricoAdapter());

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Row 0 must be visible and not scrolled above the list's top. When getTop returns
				// -10, refresh is disabled. HistoricoPedidosActivity.swipeRefresh must already be
				// set before scrolling.
				int topRowVerticalPosition =
						(listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
				HistoricoPedidosActivity.swipeRefresh.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

			}
		});


		// Makes the framework call onOptionsItemSelected on this fragment.
		setHasOptionsMenu(true);

		return layout;
	}

	//para o search
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == R.id.menu_search){

			startActivity(new Intent(getActivity(), Search.class));

		}

		return super.onOptionsItemSelected(item);
	}

	private class HistoricoAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getPedidoAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}


		public OrderDetail getPedidoAt(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// No holder is kept, so every bind looks its TextViews up again with findViewById.
			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_historicopedido, null);

			}

			// Drops any click listener a recycled row may carry.
			convertView.setOnClickListener(null);

			OrderDetail pedido = getPedidoAt(position);
			int color = ContextCompat.getColor(getActivity(), R.color.blue);
			// The price's text is checked for a minus sign, so a price of -2.50 turns the total
			// orange; other prices leave it blue.
			if(pedido.getPrice().toString().contains("-")){
				color = ContextCompat.getColor(getActivity(), R.color.orange);
			}

			String retorno = pedido.getOrderedBy();
			// The literal text "null" is shown as "Garçom". The line then reads "<who ordered> às
			// <time>". getOrderedBy must not return null.
			if(pedido.getOrderedBy().equals("null")){
				retorno = "Garçom";
			}

			((TextView) convertView.findViewById(R.id.lbl4)).setText(retorno+" às "+pedido.getTime());
			((TextView) convertView.findViewById(R.id.lbl1)).setText(pedido.getName());
			((TextView) convertView.findViewById(R.id.lbl3)).setText("Valor unit.: R$ " + pedido.getPrice() +" / Qtd: " + pedido.getQuantity());
			((TextView) convertView.findViewById(R.id.lbl2)).setText("R$ "+pedido.getTotal());
			((TextView) convertView.findViewById(R.id.lbl2)).setTextColor(color);

			// Status 0 orders are dimmed to 30% opacity, held there by a zero-length fill-after
			// animation; other orders clear it, since a recycled row may still hold it.
			if(pedido.getStatus() == 0){
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.3f);
				alphaAnimation.setDuration(0);
				alphaAnimation.setFillAfter(true);
				convertView.startAnimation(alphaAnimation);

			}else{
				convertView.clearAnimation();
			}

			return convertView;

		}

	}

}
