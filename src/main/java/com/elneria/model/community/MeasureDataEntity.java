package com.elneria.model.community;

/**
 * A person who may (or may not) see the user's measurements; type 1 is the "add" row.
 */
public class MeasureDataEntity {
	private int id;
	private String name;
	private String remarksName;
	private String headUrl;
	private int sex;
	private String synopsis;
	private int type;
	private String pinyin;
	private String headerWord;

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

	public String getRemarksName() {
		return remarksName;
	}

	public void setRemarksName(String remarksName) {
		this.remarksName = remarksName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getHeaderWord() {
		return headerWord;
	}

	public void setHeaderWord(String headerWord) {
		this.headerWord = headerWord;
	}
}
