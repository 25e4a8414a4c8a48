package model;

/**
 * One entry of the side menu: its title and its icon, plain and selected.
 */
public class DrawerItem {

	private String title;
	private int icon;
	private int selectedIcon;

	public DrawerItem(String title, int icon, int selectedIcon) {
		this.title = title;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getSelectedIcon() {
		return selectedIcon;
	}
}
