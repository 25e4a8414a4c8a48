package model;

/**
 * Restaurant table. The capacity field is stored but has no getter.
 */
public class Table {

	private int number;
	private String label;
	private int capacity;
	private int id;

	public Table(int number, String label, int capacity, int id) {
		this.number = number;
		this.label = label;
		this.capacity = capacity;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}
}
