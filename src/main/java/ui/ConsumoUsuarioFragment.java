/*
 * Shows a list of purchases handed in through the constructor. onCreateView copies them into
 * items, binds a ConsumoAdapter and ties the host's pull-to-refresh to the list's scroll position.
 * Each row shows the name and total, plus unit price and quantity for ordinary items. Colour, icon
 * and opacity follow the purchase's sign, name, zero values and status. The search menu item opens
 * the Search screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;
import com.drasalia.MainActivity;
import com.drasalia.R;
import com.drasalia.Search;
import model.Purchase;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ConsumoUsuarioFragment extends BaseFragment{

	private ArrayList<Purchase> items;
    private ListView listView;
    /**
     * Raw list from the caller whose elements must be Purchase objects, because the adapter casts
     * each one when it reads it. The no-argument constructor leaves this list empty, so no rows
     * are shown.
     */
    private ArrayList consumos = new ArrayList<>();


	public ConsumoUsuarioFragment(ArrayList consumos) {

        this.consumos = consumos;



	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public ConsumoUsuarioFragment() {
	}

	private void loadItems() {
		// Copies the caller's list, so later changes to that list appear only when the view is
		// created again.
		items = new ArrayList<Purchase>(consumos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.list_items_consumousuario, null);

        loadItems();

        listView = (ListView) layout.findViewById(R.id.list);

        listView.setAdapter(new ConsumoAdapter());


            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Refresh is allowed only when the list is at its very top: row 0 is visible
                    // and its top edge is not above the list. Scrolled 10 pixels into row 0,
                    // getTop returns -10 and refresh is turned off.
                    // MainActivity.swipeRefreshLayout must already be set when scrolling starts.
                    int topRowVerticalPosition =
                            (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                    MainActivity.swipeRefreshLayout.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));

                }
            });



		// Needed so that onOptionsItemSelected below is called for this fragment.
		setHasOptionsMenu(true);

		return layout;
	}

    //para o search
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menu_search){

            startActivity(new Intent(getActivity(), Search.class));

        }

        // The search click also falls through to super, so the method returns whatever the base
        // class returns.
        return super.onOptionsItemSelected(item);
    }

    private class ConsumoAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }


        public Purchase getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Views are looked up once per inflated row and kept in a ViewHolder stored as the
            // row's tag, so recycled rows skip findViewById.
            if (convertView == null) {

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_consumousuario, null);

                holder = new ViewHolder();

                holder.image = (ImageView) convertView.findViewById(R.id.IVItemCardapio);
                holder.title = (TextView) convertView.findViewById(R.id.lbl1);
                holder.subtitle = (TextView) convertView.findViewById(R.id.lbl2);
                holder.detail = (TextView) convertView.findViewById(R.id.lbl3);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Clears any click listener a recycled row may carry; rows in this list do not react
            // to taps.
            convertView.setOnClickListener(null);
            Purchase purchase = getItemAt(position);
            // Keeps the bound Purchase on the title view.
            holder.title.setTag(purchase);

            int color = ContextCompat.getColor(getActivity(), R.color.blue);
            // Orange marks a price whose text contains a minus sign, such as -5.00, or a row named
            // "Em aberto". Every other row stays blue.
            if(purchase.getPrice().toString().contains("-") || purchase.getName().equals("Em aberto")){
                color = ContextCompat.getColor(getActivity(), R.color.orange);
            }

            int icon = R.drawable.item_cardapio;
            // A row with zero quantity and zero price is treated as a total line: the detail is
            // hidden and the total icon is used. Both branches set visibility because a recycled
            // row may still have the detail hidden.
            if(purchase.getQuantity() == 0 && purchase.getPrice().doubleValue() == 0.0){
                holder.detail.setVisibility(View.GONE);
                icon = R.drawable.item_total;
            }else{
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText("Valor unit.: R$ " + purchase.getPrice() +" / Qtd: " + purchase.getQuantity());
            }
            holder.image.setImageResource(icon);
            holder.title.setText(purchase.getName());
            holder.subtitle.setText("R$ "+purchase.getTotal());
            holder.subtitle.setTextColor(color);

            // Status 0 rows are dimmed to 30% opacity. A zero-length animation with fill-after
            // holds that alpha; other rows clear it, since a recycled row may still hold it.
            if(purchase.getStatus() == 0){
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.3f);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                convertView.startAnimation(alphaAnimation);

            }else{
                convertView.clearAnimation();
            }

            return convertView;

        }

        /**
         * Holds the four views of one inflated row; it is stored as that row's tag.
         */
        private class ViewHolder {

            ImageView image;
            TextView title;
            TextView subtitle;
            TextView detail;

        }

    }

}
