package model;

/**
 * Restaurant table, with the number shown as its label. The user count is stored but has no
 * getter.
 */
public class Table {

	private int id;
	private String label;
	private int userCount;
	private int icon;

	public Table(int id, String label, int userCount, int icon) {
		this.id = id;
		this.label = label;
		this.userCount = userCount;
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
