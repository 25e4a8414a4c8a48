package model;

/**
 * Immutable menu entry. The position field is stored but has no getter, so it never affects
 * ordering here; items show in the order they were passed in.
 */
public class MenuItem2 {

	private int position;
	private int id;
	private int categoryId;
	private String name;
	private String description;
	private Double price;

	public MenuItem2(int id, int categoryId, String name, String description, Double price, int position) {
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.price = price;
		this.description = description;
		this.position = position;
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
