/*
 * Draws the navigation drawer's rows, each a TextView with a title and a left icon, and highlights
 * the row at selectedPosition. setSelectedPosition moves the highlight and redraws the list.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalia.R;
import model.DrawerItem;

import java.util.ArrayList;

public class NavAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<DrawerItem> items;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;

	public NavAdapter(Context context, ArrayList<DrawerItem> items){

		this.context = context;
		this.items = items;

	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public DrawerItem getItemAt(int index){
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){

			convertView = LayoutInflater.from(context).inflate(R.layout.left_nav_item, null);

		}

		// The root of the left_nav_item layout must be a TextView for this cast to work.
		TextView textView = (TextView) convertView;

		textView.setText(getItemAt(position).getTitle());

		// Each branch sets the icon, background and text colour, so a recycled row never keeps the
		// other row's state.
		if(position == selectedPosition){

			textView.setCompoundDrawablesWithIntrinsicBounds(getItemAt(position).getSelectedIcon(), 0, 0, 0);
			textView.setBackgroundColor(context.getResources().getColor(R.color.main_color_gray_dk1));
			textView.setTextColor(Color.WHITE);

		}else{

			textView.setCompoundDrawablesWithIntrinsicBounds(getItemAt(position).getIcon(), 0, 0, 0);
			textView.setBackgroundResource(0);
			textView.setTextColor(context.getResources().getColor(R.color.nav_color));

		}

		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Makes the list rebind its rows, so both the old and the new selection are redrawn.
		notifyDataSetChanged();
	}

}
