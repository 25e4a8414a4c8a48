/*
 * Immutable id and name of a menu category; menu items refer to it by id.
 */
package model;

public class Category {

	private int id;
	private String name;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
