/*
 * Immutable bought line for a table, with name, quantity, status, unit price as a Double and total
 * as a BigDecimal. The menu item, extra and table ids are stored but have no getters.
 */
package model;

import java.math.BigDecimal;

public class Purchase {

	private int menuItemId;
	private int extraId;
	private int tableId;
	private String name;
	private int quantity;
	private Double price;
	private BigDecimal total;
	private int status;

	public Purchase(int menuItemId, int extraId, int tableId, String name, int quantity, Double price, BigDecimal total, int status) {
		this.menuItemId = menuItemId;
		this.extraId = extraId;
		this.tableId = tableId;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.total = total;
		this.status = status;
	}

	public String getName() {
		return name;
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
	
	public int getStatus(){
		return status;
	}
}
