package model;

import java.math.BigDecimal;

/**
 * One line of an order, for a menu item or an extra ("outros"), with who ordered it and when. Who
 * ordered may be the literal text "null"; HistoricoPedidosFragment checks for that text.
 */
public class OrderDetail {

	private int menuItemId;
	private int extraId;
	private String name;
	private int quantity;
	private Double price;
	private BigDecimal total;
	private String orderedBy;
	private String time;
	private int status;

	public OrderDetail(int menuItemId, int extraId, String name, int quantity, Double price, BigDecimal total, String orderedBy, String time, int status) {
		this.menuItemId = menuItemId;
		this.extraId = extraId;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.total = total;
		this.orderedBy = orderedBy;
		this.time = time;
		this.status = status;
	}

	public String getName() {
		return name;
	}
	
	public String getOrderedBy(){
		return orderedBy;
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
	
	public String getTime(){
		return time;
	}
	
	public int getStatus(){
		return status;
	}
	
}
