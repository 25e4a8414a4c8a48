package model;

/**
 * Card brand of a payment form (forma 1 credit, 2 debit), with its key and icon.
 */
public class CardBrand {

	private int id;
	private int formaId;
	private String name;
	private String key;
	private int iconRes;

	public CardBrand(int id, int formaId, String name, String key, int iconRes) {
		this.id = id;
		this.formaId = formaId;
		this.name = name;
		this.key = key;
		this.iconRes = iconRes;
	}

	public int getId() {
		return id;
	}

	public int getFormaId() {
		return formaId;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public int getIconRes() {
		return iconRes;
	}
}
