package model;

/**
 * Song that can be requested: title, artist as subtitle, and album cover address.
 */
public class Musica {

	private int id;
	private String title;
	private String subtitle;
	private String imageUrl;

	public Musica(int id, String title, String subtitle, String imageUrl) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
