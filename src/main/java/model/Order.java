package model;

/**
 * One person at a table: a registered user or a guest.
 */
public class Order {

	private boolean selected = false;

	private int tableId;
	private int tableUserId;
	private int userId;

	private String qrcode;
	private String name;
	private String status;
	private String photo;
	private int alertIcon;
	private int guestId;

	/**
	 * A registered user. The guest id is left at 0.
	 */
	public Order(int tableId, int tableUserId, int userId, String qrcode, String name, String status, String photo, boolean selected, int alertIcon) {
		this.tableId = tableId;
		this.tableUserId = tableUserId;
		this.userId = userId;
		this.qrcode = qrcode;
		this.name = name;
		this.status = status;
		this.photo = photo;
		this.selected = selected;
		this.alertIcon = alertIcon;
	}

	/**
	 * A guest, with a guest id and no user id or qrcode. The qrcode becomes "", which marks a guest,
	 * and the status stays null, so callers of getStatus must handle null.
	 */
	public Order(int tableId, int tableUserId, int guestId, String name, String photo, boolean selected, int alertIcon) {
		this.tableId = tableId;
		this.tableUserId = tableUserId;
		this.qrcode = "";
		this.guestId = guestId;
		this.name = name;
		this.photo = photo;
		this.selected = selected;
		this.alertIcon = alertIcon;
	}
	
	public int getAlertIcon() {
		return alertIcon;
	}

	public int getGuestId() {
		return guestId;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public String getPhoto() {
		return photo;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
