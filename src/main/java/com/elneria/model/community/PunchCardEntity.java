package com.elneria.model.community;

import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.weightRecord.Label;
import com.elneria.utils.ModUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A check-in of the community feed (articleType 2, parsed by fastjson); its id is the item id.
 * The check-in feeds show it in the check-in card (a course student's check-in and its review).
 * The lists and the shown name are derived by setImgsList, setLabels and setShowNmae.
 */
public class PunchCardEntity extends StudentDynamicBean.RecordListBean {
	private int elneriaUid;
	private String images; // comma-separated urls
	private String label; // comma-separated label names
	private String authorName;
	private String remarksName;
	private ArrayList<String> imgsList;
	private List<Label> labels;
	private String showNmae;

	public int getElneriaUid() {
		return elneriaUid;
	}

	public void setElneriaUid(int elneriaUid) {
		this.elneriaUid = elneriaUid;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setRemarksName(String remarksName) {
		this.remarksName = remarksName;
	}


	public void setId(int id) {
		setItemId(id);
	}

	public void setImgsList() {
		imgsList = new ArrayList<String>();
		if (images != null && images.length() > 0) {
			imgsList.addAll(Arrays.asList(images.split(",")));
		}
	}

	public void setLabels() {
		labels = new ArrayList<Label>();
		if (label == null || label.length() == 0) {
			return;
		}
		for (String name : label.split(",")) {
			Label chip = new Label();
			chip.name = name;
			labels.add(chip);
		}
	}

	/** the remark name if the user gave one, else the author's name */
	public void setShowNmae() {
		this.showNmae = ModUtils.removeEmpty(remarksName, authorName);
	}
}
