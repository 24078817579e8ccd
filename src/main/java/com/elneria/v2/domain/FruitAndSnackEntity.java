/*
 * Describes one fruit or snack entry: an id, a type code compared against TYPE_FRUIT or
 * TYPE_SNACK, a name, calorie figures per hundred grams, per piece and per bite, and one integer
 * calorie count. All fields are set and read through plain accessors without checks.
 */
package com.elneria.v2.domain;

/**
 * 
 * @ClassName:  FruitAndSnackEntity
 * @Description: 小份吃食实体类
 */
public class FruitAndSnackEntity{

	/**
	 * Codes for the type field: 1 marks a fruit and 2 a snack, matching the comment on type.
	 */
	public static int TYPE_FRUIT = 1;
	public static int TYPE_SNACK = 2;
	
	private int id;
	private int type;//1为水果，2为小吃
	private String name;
	/**
	 * The per-amount calorie figures are kept as text, so a caller must parse them before doing
	 * arithmetic, unlike the int calories field.
	 */
	private String cal_per_hundredgram;
	private String cal_per_eachone;
	private String type_describle;
	private int calories;
	private String cal_per_bite;
	
	public void setID(int id) {
		this.id = id;
	}
	
	public int getID() {
		return id;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setCalPerHundredGram(String calper) {
		this.cal_per_hundredgram = calper;
	}
	
	public String getCalPerHundredGram() {
		return cal_per_hundredgram;
	}
	
	public void setCalPerEachOne(String cal_pereach) {
		this.cal_per_eachone = cal_pereach;
	}
	
	public String getCalPerEachOne() {
		return cal_per_eachone;
	}
	
	public void setTypeDescrible(String type_describle) {
		this.type_describle = type_describle;
	}
	
	public String getTypeDescrible() {
		return type_describle;
	}
	
	public void setCalories(int calories) {
		this.calories = calories;
	}
	
	public int getCalories() {
		return calories;
	}
	
	public void setCalPerBite(String cal_per_bite) {
		this.cal_per_bite = cal_per_bite;
	}
	
	public String getCalPerBite() {
		return cal_per_bite;
	}
}
