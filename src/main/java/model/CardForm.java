/*
 * Mutable holder for a sign-up and card form: a token, account email and password, contact and
 * address fields, and card number, CVV and expiry. The class has setters only and exposes no
 * getters.
 */
package model;

public class CardForm {

	private String token;

	private String email;
	private String password;

	private String phone;
	private String address;
	private String city;
	private String state;
	private String zipCode;
	private String country;

	private String cardNumber;
	private String cvv;
	private String expiry;

	/**
	 * Leaves all twelve fields null until their setters run.
	 */
	public CardForm() {
		// EMPTY
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
