package model;

/**
 * Immutable menu entry. The icon (a drawable id) is stored but has no getter; items show in the
 * order they were passed in.
 */
public class MenuItem {

	private int icon;
	private int id;
	private int categoryId;
	private String name;
	private String description;
	private Double price;

	public MenuItem(int id, int categoryId, String name, String description, Double price, int icon) {
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.price = price;
		this.description = description;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getName() {
		return name;
	}
	
	public String getDescription(){
		return description;
	}

	public Double getPrice() {
		return price;
	}
}
