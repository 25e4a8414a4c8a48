/*
 * Shows a menu as an expandable list, with categories as groups and their items as children,
 * grouped by category id when the view is created. Only one group stays open at a time. Tapping an
 * item opens a quantity dialog. Confirming starts PedidoUsuarios with the item, its price, the
 * chosen quantity and the table id from the host activity's intent.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import base.BaseFragment;
import com.drasalia.PedidoUsuarios;
import com.drasalia.R;
import model.Category;
import model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MenuFragment extends BaseFragment {

	/**
	 * Start as empty lists, so a fragment built by the no-arg constructor shows no groups instead
	 * of failing.
	 */
	private ArrayList categoryData = new ArrayList();
	private ArrayList itemData = new ArrayList();
	/**
	 * Rebuilt on every onCreateView: categories keeps the input order, and itemsByCategory maps
	 * each category object to its items.
	 */
	private List<Category> categories;
	private HashMap<Category, List<MenuItem>> itemsByCategory;

	/**
	 * Lists of raw objects. Every entry must be a Category or a MenuItem, or the casts in
	 * onCreateView throw.
	 */
	public MenuFragment(ArrayList categoryData, ArrayList itemData) {
		this.categoryData = categoryData;
		this.itemData = itemData;

	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public MenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.list_items_cardapio, null);

		categories = new ArrayList<Category>();
		itemsByCategory = new HashMap<Category, List<MenuItem>>();

		for (Object o : categoryData) {
			Category category = (Category) o;

			categories.add(category);

			List<MenuItem> items = new ArrayList<MenuItem>();

			// Scans every item for each category, keeping input order. An item whose category id
			// matches no category is never shown.
			for (Object t : itemData) {
				MenuItem item = (MenuItem) t;

				if (item.getCategoryId() == category.getId()) {
					items.add(item);
				}
			}

			// Category does not override equals or hashCode, so the map keys on object identity.
			// Lookups work because the adapter is handed these same objects.
			itemsByCategory.put(category, items);
		}

		final ExpandableListView listView = (ExpandableListView) rootView.findViewById(R.id.list);
		final MenuAdapter expListAdapter = new MenuAdapter(rootView.getContext(), categories, itemsByCategory);

		listView.setAdapter(expListAdapter);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// -1 means no group has been expanded yet.
			int lastExpanded = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing the previously open group keeps at most one expanded; re-expanding
				// the same group skips the collapse.
				if (groupPosition != lastExpanded) {
					listView.collapseGroup(lastExpanded);
				}

				lastExpanded = groupPosition;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, long id) {
				LayoutInflater li = LayoutInflater.from(getActivity());
				final View promptsView = li.inflate(R.layout.prompt_quantidade, null);

				final NumberPicker npQuantidade = (NumberPicker) promptsView.findViewById(R.id.npquantidade);
				// The picker offers 1 to 50 and wraps from 50 back to 1.
				npQuantidade.setMinValue(1);
				npQuantidade.setMaxValue(50);
				npQuantidade.setWrapSelectorWheel(true);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setView(promptsView);
				alertDialogBuilder.setTitle("Quantidade");
				// Not cancelable, so the back key and outside taps do not dismiss it; only the two
				// buttons close it.
				alertDialogBuilder.setCancelable(false).setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(getActivity(), PedidoUsuarios.class);
						// The item is fetched from the adapter with the group and child positions
						// captured at click time.
						ExpandableListAdapter adapter = parent.getExpandableListAdapter();
						// Defaults to 0 when the host activity's intent has no idMesaGenerica
						// extra.
						int idMesaGenerica = getActivity().getIntent().getIntExtra("idMesaGenerica", 0);
						MenuItem item = (MenuItem) adapter.getChild(groupPosition, childPosition);
						i.putExtra("idMesaGenerica", idMesaGenerica);
						i.putExtra("idCardapio", item.getId());
						i.putExtra("nomeCardapio", item.getName());
						// The price goes as a Double extra, and the quantity as the picker's value
						// at the moment the button is pressed.
						i.putExtra("preco", item.getPrice());
						i.putExtra("quantidade", npQuantidade.getValue());
						startActivity(i);
					}
				}).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

				// Returning true marks the click handled.
				return true;
			}
		});

		setHasOptionsMenu(true);

		return rootView;
	}

	/**
	 * Groups are categories by list position, and children are that category's items in the map.
	 */
	private class MenuAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<Category> categories;
		private HashMap<Category, List<MenuItem>> itemsByCategory;

		public MenuAdapter(Context context, List<Category> categories, HashMap<Category, List<MenuItem>> itemsByCategory) {
			this.context = context;
			this.categories = categories;
			this.itemsByCategory = itemsByCategory;
		}

		@Override
		public int getGroupCount() {
			return categories.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every category in the list also has a map entry, possibly an empty list, so this
			// lookup finds a list.
			return itemsByCategory.get(categories.get(groupPosition)).size();
		}

		public Category getCategory(int i) {
			return categories.get(i);
		}

		public MenuItem getItem(int i, int j) {
			return itemsByCategory.get(categories.get(i)).get(j);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getCategory(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Positions serve as ids, which is why hasStableIds returns false.
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getItem(groupPosition, childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Category category = getCategory(groupPosition);

			// A recycled group view is reused as is; only the arrow icon, typeface and text are
			// reset below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.item_list_categoria, null);
			}

			TextView nameLabel = (TextView) convertView.findViewById(R.id.lbl1);
			// The arrow points down for an open group and right for a closed one.
			if(isExpanded) {
				((ImageView) convertView.findViewById(R.id.img1)).setImageResource(R.drawable.arrow_down);
			} else {
				((ImageView) convertView.findViewById(R.id.img1)).setImageResource(R.drawable.arrow_right);
			}

			nameLabel.setTypeface(null, Typeface.BOLD);
			nameLabel.setText(category.getName());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// New child views get a ViewHolder in their tag, so recycled ones skip the
			// findViewById lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.item_list_cardapio, null);

				holder = new ViewHolder();

				holder.nameLabel = (TextView) convertView.findViewById(R.id.lbl1);
				holder.priceLabel = (TextView) convertView.findViewById(R.id.lbl2);
				holder.descriptionLabel = (TextView) convertView.findViewById(R.id.lbl3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MenuItem item = getItem(groupPosition, childPosition);

			// The name label's tag carries the MenuItem shown in this row.
			holder.nameLabel.setTag(item);
			holder.nameLabel.setText(item.getName());
			// Concatenates the Double's toString, so 12.5 shows as "R$ 12.5" with no fixed
			// decimals.
			holder.priceLabel.setText("R$ " + item.getPrice());
			// A description equal to the text "null" hides the label. Both branches set visibility
			// because the view may be recycled from a row in the other state.
			if(!item.getDescription().equals("null")){
				holder.descriptionLabel.setVisibility(View.VISIBLE);
				holder.descriptionLabel.setText(item.getDescription());
			}else{
				holder.descriptionLabel.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class ViewHolder {

			TextView nameLabel;
			TextView descriptionLabel;
			TextView priceLabel;
		}
	}
}
