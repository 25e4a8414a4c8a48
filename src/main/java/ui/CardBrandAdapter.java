/*
 * Supplies the card-brand choices for a payment grid. The constructor picks a fixed credit or
 * debit list, and getView shows each brand's icon. Tapping a row's radio button opens
 * PagamentoEtapaDois with that brand's data, plus the total carried over from the hosting
 * activity's intent. A long press on a row shows the brand's name in a toast. The context must be
 * an Activity, because the click handler reads its launching intent.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.drasalia.PagamentoEtapaDois;
import com.drasalia.R;
import model.CardBrand;

import java.util.ArrayList;

public class CardBrandAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to start the next screen and to show toasts.
	 */
	private Context context;
	/**
	 * Filled once by the constructor and never changed afterward; each row position maps directly
	 * to an entry.
	 */
	private ArrayList<CardBrand> cards;

    @Override
    public Object getItem(int position) {
        return getCardAt(position);
    }

    public CardBrandAdapter(Context context, String tipo) {
		this.context = context;

		// Only "credito" and "debito" fill the list; any other value leaves cards null. tipo must
		// therefore be one of those two and must not be null.
		if(tipo.equals("credito")){

			cards = buildCreditCards();
		
		}else{

			if(tipo.equals("debito")){

				cards = buildDebitCards();

			}

		}

	}

	public ArrayList<CardBrand> buildCreditCards() {
		ArrayList<CardBrand> cards = new ArrayList<CardBrand>();
		// The first argument runs 1 to 8 here and 9 to 10 in the debit list, so Visa and
		// MasterCard appear in both lists with different first values. The second argument is 1
		// for every credit entry and 2 for every debit one.
		cards.add(new CardBrand(1, 1, "Visa", "visa", R.drawable.visa));
		cards.add(new CardBrand(2, 1, "MasterCard", "mastercard", R.drawable.mastercard));
		cards.add(new CardBrand(3, 1, "American Express", "amex", R.drawable.americanexpress));
		cards.add(new CardBrand(4, 1, "JCB", "jcb", R.drawable.jcb));
		cards.add(new CardBrand(5, 1, "Diners Club", "diners", R.drawable.diners));
		cards.add(new CardBrand(6, 1, "Elo", "elo", R.drawable.elo));
		cards.add(new CardBrand(7, 1, "Aura", "aura", R.drawable.aura));
		cards.add(new CardBrand(8, 1, "Discover", "discover", R.drawable.discover));
		return cards;
	}

	public ArrayList<CardBrand> buildDebitCards() {
		ArrayList<CardBrand> cards = new ArrayList<CardBrand>();
		cards.add(new CardBrand(9, 2, "Visa", "visa", R.drawable.visa));
		cards.add(new CardBrand(10, 2, "MasterCard", "mastercard", R.drawable.mastercard));
		return cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}



	public CardBrand getCardAt(int index) {
		return cards.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.grid_item, parent, false);
		}

		ImageView im = (ImageView) convertView.findViewById(R.id.img1);
		// position is final and is captured by both listeners below, so each click reports the
		// brand bound in this call. The listeners are replaced on every bind, so a recycled row
		// never keeps an earlier brand.
		im.setImageResource(cards.get(position).getIconRes());

		final RadioButton rb = (RadioButton) convertView.findViewById(R.id.RBCartao);
		rb.setOnClickListener(new View.OnClickListener() {

									  @Override
									  public void onClick(View v) {
										  Intent it = new Intent(context, PagamentoEtapaDois.class);
										  it.putExtra("valor_total", ((Activity) context).getIntent().getStringExtra("valor_total"));
										  it.putExtra("cartao_id", cards.get(position).getId());
										  it.putExtra("cartao_icone", cards.get(position).getIconRes());
										  it.putExtra("bandeira", cards.get(position).getKey());
										  it.putExtra("forma_id", cards.get(position).getFormaId());
										  context.startActivity(it);

										  // Unchecking right after the launch lets the same button
										  // be tapped again when the user comes back.
										  rb.setChecked(false);

									  }
								  }
		);


						convertView.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								Toast.makeText(context, cards.get(position).getName(), Toast.LENGTH_SHORT).show();
								return true;
							}
						});
		
		return convertView;

	}

}
