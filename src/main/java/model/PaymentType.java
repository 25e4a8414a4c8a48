/*
 * Immutable payment option: a numeric type code and the name given as the constructor's
 * description.
 */
package model;

public class PaymentType {

	private int type;
	private String name;

	public PaymentType(int type, String description) {
		this.type = type;
		this.name = description;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

}
