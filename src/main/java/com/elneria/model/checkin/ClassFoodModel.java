package com.elneria.model.checkin;

import java.io.Serializable;
import java.util.List;

/**
 * One day's meals of the diet course (parsed by fastjson, cached in a file). Each meal has
 * several recipe sets; the current index picks one and the schema type the way of eating
 * (breakfast 0, lunch 2, dinner 6: cook it yourself; the others: canteen, takeout, restaurant).
 */
public class ClassFoodModel implements Serializable {
	private boolean answer;
	private List<BreakListBean> breakList;
	private List<LunchListBean> lunchList;
	private List<DinnerListBean> dinnerList;
	private int breakCurrentIndex;
	private int lunchCurrentIndex;
	private int dinnerCurrentIndex;
	private int breakSchemaType;
	private int lunchSchemaType;
	private int dinnerSchemaType;
	private List<RecipeBillBean> recipeBill;

	public boolean isAnswer() {
		return answer;
	}

	public void setAnswer(boolean answer) {
		this.answer = answer;
	}

	public List<BreakListBean> getBreakList() {
		return breakList;
	}

	public void setBreakList(List<BreakListBean> breakList) {
		this.breakList = breakList;
	}

	public List<LunchListBean> getLunchList() {
		return lunchList;
	}

	public void setLunchList(List<LunchListBean> lunchList) {
		this.lunchList = lunchList;
	}

	public List<DinnerListBean> getDinnerList() {
		return dinnerList;
	}

	public void setDinnerList(List<DinnerListBean> dinnerList) {
		this.dinnerList = dinnerList;
	}

	public int getBreakCurrentIndex() {
		return breakCurrentIndex;
	}

	public void setBreakCurrentIndex(int breakCurrentIndex) {
		this.breakCurrentIndex = breakCurrentIndex;
	}

	public int getLunchCurrentIndex() {
		return lunchCurrentIndex;
	}

	public void setLunchCurrentIndex(int lunchCurrentIndex) {
		this.lunchCurrentIndex = lunchCurrentIndex;
	}

	public int getDinnerCurrentIndex() {
		return dinnerCurrentIndex;
	}

	public void setDinnerCurrentIndex(int dinnerCurrentIndex) {
		this.dinnerCurrentIndex = dinnerCurrentIndex;
	}

	public int getBreakSchemaType() {
		return breakSchemaType;
	}

	public void setBreakSchemaType(int breakSchemaType) {
		this.breakSchemaType = breakSchemaType;
	}

	public int getLunchSchemaType() {
		return lunchSchemaType;
	}

	public void setLunchSchemaType(int lunchSchemaType) {
		this.lunchSchemaType = lunchSchemaType;
	}

	public int getDinnerSchemaType() {
		return dinnerSchemaType;
	}

	public void setDinnerSchemaType(int dinnerSchemaType) {
		this.dinnerSchemaType = dinnerSchemaType;
	}

	public List<RecipeBillBean> getRecipeBill() {
		return recipeBill;
	}

	public void setRecipeBill(List<RecipeBillBean> recipeBill) {
		this.recipeBill = recipeBill;
	}

	public static class BreakListBean implements Serializable {
		private int type;
		private String advice;
		private String[] recipeArray;
		private List<ChosenBean> chosenList;
		private List<RecipeListBeanX> recipeList;
		private List<RecipeBeanX> recipe;
		private List<LabelBreak> labels;
		private AdviceBean canteen;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAdvice() {
			return advice;
		}

		public void setAdvice(String advice) {
			this.advice = advice;
		}

		public String[] getRecipeArray() {
			return recipeArray;
		}

		public void setRecipeArray(String[] recipeArray) {
			this.recipeArray = recipeArray;
		}

		public List<ChosenBean> getChosenList() {
			return chosenList;
		}

		public void setChosenList(List<ChosenBean> chosenList) {
			this.chosenList = chosenList;
		}

		public List<RecipeListBeanX> getRecipeList() {
			return recipeList;
		}

		public void setRecipeList(List<RecipeListBeanX> recipeList) {
			this.recipeList = recipeList;
		}

		public List<RecipeBeanX> getRecipe() {
			return recipe;
		}

		public void setRecipe(List<RecipeBeanX> recipe) {
			this.recipe = recipe;
		}

		public List<LabelBreak> getLabels() {
			return labels;
		}

		public void setLabels(List<LabelBreak> labels) {
			this.labels = labels;
		}

		public AdviceBean getCanteen() {
			return canteen;
		}

		public void setCanteen(AdviceBean canteen) {
			this.canteen = canteen;
		}

		public static class LabelBreak implements Serializable {
			private int labelId;
			private String labelName;
			private int checkType;

			public int getLabelId() {
				return labelId;
			}

			public void setLabelId(int labelId) {
				this.labelId = labelId;
			}

			public String getLabelName() {
				return labelName;
			}

			public void setLabelName(String labelName) {
				this.labelName = labelName;
			}

			public int getCheckType() {
				return checkType;
			}

			public void setCheckType(int checkType) {
				this.checkType = checkType;
			}
		}

		public static class RecipeListBeanX implements Serializable {
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}

		public static class RecipeBeanX implements Serializable {
			private int id;
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}
	}

	public static class LunchListBean implements Serializable {
		private int type;
		private String advice;
		private String[] recipeArray;
		private List<ChosenBean> chosenList;
		private List<RecipeListBeanXX> recipeList;
		private List<RecipeBeanXX> recipe;
		private List<LabelLunch> labels;
		private AdviceBean canteen;
		private AdviceBean orderFood;
		private AdviceBean restaurant;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAdvice() {
			return advice;
		}

		public void setAdvice(String advice) {
			this.advice = advice;
		}

		public String[] getRecipeArray() {
			return recipeArray;
		}

		public void setRecipeArray(String[] recipeArray) {
			this.recipeArray = recipeArray;
		}

		public List<ChosenBean> getChosenList() {
			return chosenList;
		}

		public void setChosenList(List<ChosenBean> chosenList) {
			this.chosenList = chosenList;
		}

		public List<RecipeListBeanXX> getRecipeList() {
			return recipeList;
		}

		public void setRecipeList(List<RecipeListBeanXX> recipeList) {
			this.recipeList = recipeList;
		}

		public List<RecipeBeanXX> getRecipe() {
			return recipe;
		}

		public void setRecipe(List<RecipeBeanXX> recipe) {
			this.recipe = recipe;
		}

		public List<LabelLunch> getLabels() {
			return labels;
		}

		public void setLabels(List<LabelLunch> labels) {
			this.labels = labels;
		}

		public AdviceBean getCanteen() {
			return canteen;
		}

		public void setCanteen(AdviceBean canteen) {
			this.canteen = canteen;
		}

		public AdviceBean getOrderFood() {
			return orderFood;
		}

		public void setOrderFood(AdviceBean orderFood) {
			this.orderFood = orderFood;
		}

		public AdviceBean getRestaurant() {
			return restaurant;
		}

		public void setRestaurant(AdviceBean restaurant) {
			this.restaurant = restaurant;
		}

		public static class LabelLunch implements Serializable {
			private int labelId;
			private String labelName;
			private int checkType;

			public int getLabelId() {
				return labelId;
			}

			public void setLabelId(int labelId) {
				this.labelId = labelId;
			}

			public String getLabelName() {
				return labelName;
			}

			public void setLabelName(String labelName) {
				this.labelName = labelName;
			}

			public int getCheckType() {
				return checkType;
			}

			public void setCheckType(int checkType) {
				this.checkType = checkType;
			}
		}

		public static class RecipeListBeanXX implements Serializable {
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}

		public static class RecipeBeanXX implements Serializable {
			private int id;
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}
	}

	public static class DinnerListBean implements Serializable {
		private int type;
		private String advice;
		private String[] recipeArray;
		private List<ChosenBean> chosenList;
		private List<RecipeListBean> recipeList;
		private List<RecipeBean> recipe;
		private List<LabelDinner> labels;
		private AdviceBean canteen;
		private AdviceBean orderFood;
		private AdviceBean restaurant;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getAdvice() {
			return advice;
		}

		public void setAdvice(String advice) {
			this.advice = advice;
		}

		public String[] getRecipeArray() {
			return recipeArray;
		}

		public void setRecipeArray(String[] recipeArray) {
			this.recipeArray = recipeArray;
		}

		public List<ChosenBean> getChosenList() {
			return chosenList;
		}

		public void setChosenList(List<ChosenBean> chosenList) {
			this.chosenList = chosenList;
		}

		public List<RecipeListBean> getRecipeList() {
			return recipeList;
		}

		public void setRecipeList(List<RecipeListBean> recipeList) {
			this.recipeList = recipeList;
		}

		public List<RecipeBean> getRecipe() {
			return recipe;
		}

		public void setRecipe(List<RecipeBean> recipe) {
			this.recipe = recipe;
		}

		public List<LabelDinner> getLabels() {
			return labels;
		}

		public void setLabels(List<LabelDinner> labels) {
			this.labels = labels;
		}

		public AdviceBean getCanteen() {
			return canteen;
		}

		public void setCanteen(AdviceBean canteen) {
			this.canteen = canteen;
		}

		public AdviceBean getOrderFood() {
			return orderFood;
		}

		public void setOrderFood(AdviceBean orderFood) {
			this.orderFood = orderFood;
		}

		public AdviceBean getRestaurant() {
			return restaurant;
		}

		public void setRestaurant(AdviceBean restaurant) {
			this.restaurant = restaurant;
		}

		public static class LabelDinner implements Serializable {
			private int labelId;
			private String labelName;
			private int checkType;

			public int getLabelId() {
				return labelId;
			}

			public void setLabelId(int labelId) {
				this.labelId = labelId;
			}

			public String getLabelName() {
				return labelName;
			}

			public void setLabelName(String labelName) {
				this.labelName = labelName;
			}

			public int getCheckType() {
				return checkType;
			}

			public void setCheckType(int checkType) {
				this.checkType = checkType;
			}
		}

		public static class RecipeListBean implements Serializable {
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}

		public static class RecipeBean implements Serializable {
			private int id;
			private String recipeName;
			private String recipeUnit;
			private float recipeNumber;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getRecipeName() {
				return recipeName;
			}

			public void setRecipeName(String recipeName) {
				this.recipeName = recipeName;
			}

			public String getRecipeUnit() {
				return recipeUnit;
			}

			public void setRecipeUnit(String recipeUnit) {
				this.recipeUnit = recipeUnit;
			}

			public float getRecipeNumber() {
				return recipeNumber;
			}

			public void setRecipeNumber(float recipeNumber) {
				this.recipeNumber = recipeNumber;
			}
		}
	}

	public static class ChosenBean implements Serializable {
		private int type;
		private String name;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class AdviceBean implements Serializable {
		private String title;
		private String image;
		private String link;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

	public static class RecipeBillBean implements Serializable {
		private int id;
		private String recipeName;
		private String recipeUnit;
		private float recipeNumber;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getRecipeName() {
			return recipeName;
		}

		public void setRecipeName(String recipeName) {
			this.recipeName = recipeName;
		}

		public String getRecipeUnit() {
			return recipeUnit;
		}

		public void setRecipeUnit(String recipeUnit) {
			this.recipeUnit = recipeUnit;
		}

		public float getRecipeNumber() {
			return recipeNumber;
		}

		public void setRecipeNumber(float recipeNumber) {
			this.recipeNumber = recipeNumber;
		}
	}
}
