package model;

import java.math.BigDecimal;

/**
 * One line of an order. The description may be the literal text "null"; MenuFragment checks for
 * that text when it shows menu items.
 */
public class OrderDetail {

	private int id;
	private int orderId;
	private String name;
	private int quantity;
	private Double price;
	private BigDecimal total;
	private String description;
	private String note;
	private int status;

	public OrderDetail(int id, int orderId, String name, int quantity, Double price, BigDecimal total, String description, String note, int status) {
		this.id = id;
		this.orderId = orderId;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.total = total;
		this.description = description;
		this.note = note;
		this.status = status;
	}

	public String getName() {
		return name;
	}
	
	public String getDescription(){
		return description;
	}

	public int getQuantity() {
		return quantity;
	}

	public Double getPrice() {
		return price;
	}

	public BigDecimal getTotal() {
		return total;
	}
	
	public String getNote(){
		return note;
	}
	
	public int getStatus(){
		return status;
	}
	
}
