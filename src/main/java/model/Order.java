package model;

public class Order {

	private boolean paid = false;

	private int tableId;
	private int userId;
	private int number;

	private String name;
	private String note;
	private String label;
	private String status;
	private int id;
	private int count;

	/**
	 * Full constructor. The count field is left at 0.
	 */
	public Order(int tableId, int userId, int number, String name, String note, String label, String status, boolean paid, int id) {
		this.tableId = tableId;
		this.userId = userId;
		this.number = number;
		this.name = name;
		this.note = note;
		this.label = label;
		this.status = status;
		this.paid = paid;
		this.id = id;
	}

	/**
	 * Summary constructor with a count and no number or label. The name becomes "" and the label
	 * stays null, so callers of getLabel must handle null.
	 */
	public Order(int tableId, int userId, int count, String note, String status, boolean paid, int id) {
		this.tableId = tableId;
		this.userId = userId;
		this.name = "";
		this.count = count;
		this.note = note;
		this.status = status;
		this.paid = paid;
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getLabel() {
		return label;
	}

	public String getStatus() {
		return status;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean isPaid() {
		return paid;
	}
}
