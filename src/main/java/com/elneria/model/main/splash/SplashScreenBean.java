package com.elneria.model.main.splash;

import com.elneria.model.BaseBean;

/**
 * A splash screen and its image.
 */
public class SplashScreenBean extends BaseBean {
	private int id;
	private String name;
	private ImageBean image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageBean getImage() {
		return image;
	}

	public void setImage(ImageBean image) {
		this.image = image;
	}

	public static class ImageBean {
		private String img_id;
		private String image;
		private String link;

		public String getImg_id() {
			return img_id;
		}

		public void setImg_id(String img_id) {
			this.img_id = img_id;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}
}
