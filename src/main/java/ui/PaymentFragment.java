/*
 * Lists payment types as an expandable list, reusing the menu list layout. Each type is a group
 * with exactly one child: a three-column grid built by CardBrandAdapter from a label chosen by
 * type code. Only one group stays open at a time, as in MenuFragment.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;
import com.drasalia.R;
import model.PaymentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class PaymentFragment extends BaseFragment {

	/**
	 * Starts empty, so the no-arg constructor yields an empty list.
	 */
	private ArrayList typeData = new ArrayList();
	private List<PaymentType> types;
	private HashMap<PaymentType, String> labels;

	public PaymentFragment(ArrayList typeData) {
		this.typeData = typeData;
	}

	/** Used when the system recreates the fragment; the screen then loads its data again. */
	public PaymentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.list_items_cardapio, null);

		types = new ArrayList<PaymentType>();
		labels = new HashMap<PaymentType, String>();

		for (Object o : typeData) {
			PaymentType type = (PaymentType) o;
			types.add(type);
			String label = null;
			// Type 1 maps to "credito" and 2 to "debito". Any other code stores a null label, yet
			// still gets its group and child row.
			if (type.getType() == 1) {
				label = "credito";
			} else if (type.getType() == 2) {
				label = "debito";
			}
			// PaymentType defines no equals or hashCode, so the map keys on identity. The adapter
			// looks up with these same objects.
			labels.put(type, label);
		}

		final ExpandableListView listView = (ExpandableListView) rootView.findViewById(R.id.list);
		final PaymentAdapter expListAdapter = new PaymentAdapter(rootView.getContext(), types, labels);

		listView.setAdapter(expListAdapter);
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			int lastExpanded = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the previous group so at most one is open.
				if (groupPosition != lastExpanded) {
					listView.collapseGroup(lastExpanded);
				}

				lastExpanded = groupPosition;
			}
		});

		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private class PaymentAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<PaymentType> types;
		private HashMap<PaymentType, String> labels;

		public PaymentAdapter(Context context, List<PaymentType> types, HashMap<PaymentType, String> labels) {
			this.context = context;
			this.types = types;
			this.labels = labels;
		}

		@Override
		public int getGroupCount() {
			return types.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per group: the card-brand grid.
			return 1;
		}

		public PaymentType getType(int i) {
			return types.get(i);
		}

		/**
		 * The child index j is ignored because each group has a single child.
		 */
		public String getLabel(int i, int j) {
			return labels.get(types.get(i));
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getType(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getLabel(groupPosition, childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			PaymentType type = getType(groupPosition);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.item_list_forma_pagamento, null);
			}

			TextView nameLabel = (TextView) convertView.findViewById(R.id.lbl1);
			if (isExpanded) {
				((ImageView) convertView.findViewById(R.id.img1)).setImageResource(R.drawable.arrow_down);
			} else {
				((ImageView) convertView.findViewById(R.id.img1)).setImageResource(R.drawable.arrow_right);
			}
			
			nameLabel.setTypeface(null, Typeface.BOLD);
			nameLabel.setText(type.getName());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final String label = getLabel(groupPosition, childPosition);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.item_list_cartao, null);
			}

			// The layout's grid must be a CustomGridView for this cast; its onMeasure lets it grow
			// to show all rows.
			final CustomGridView gridView = (CustomGridView) convertView.findViewById(R.id.GridView_toolbar);
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(20);
			gridView.setVerticalSpacing(20);

			// A new adapter is built on each call, including for recycled views, so the grid
			// always reflects this group's label.
			CardBrandAdapter adapter = new CardBrandAdapter(context, label);
			gridView.setAdapter(adapter);

			int totalHeight = 0;

			// Adds up the measured height of the first TextView in every cell. measure(0,0) passes
			// UNSPECIFIED both ways, giving each text its natural size. Six cells of 40 px give
			// 240, counting every cell rather than one per row of three.
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each cell view from CardBrandAdapter must be a LinearLayout whose first child is
				// a TextView, or these casts throw.
				LinearLayout linearLayout = (LinearLayout) adapter.getView(i, null, gridView);
				TextView textView = (TextView) linearLayout.getChildAt(0);
				textView.measure(0, 0);
				totalHeight += textView.getMeasuredHeight();
			}

			gridView.setExpandedHeight(totalHeight);

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
