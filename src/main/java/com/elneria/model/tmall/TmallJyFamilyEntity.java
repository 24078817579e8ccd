package com.elneria.model.tmall;

/**
 * A member of the smart-speaker account's family (iotxUser/roleList, parsed by fastjson);
 * checked: chosen to link with a member of this app.
 */
public class TmallJyFamilyEntity {
	private long id;
	private String name;
	private String nickname;
	private String icon;
	private String relation;
	private boolean checked;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
