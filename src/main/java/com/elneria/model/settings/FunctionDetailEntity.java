package com.elneria.model.settings;

import java.util.List;

/**
 * A lab function's detail page (laboratory/functionLaboratory, parsed by fastjson).
 */
public class FunctionDetailEntity {
	private int status;
	private int switchState;
	private String message;
	private String title;
	private String describe;
	private String functionDetail;
	private String onlineMessage;
	private String warning;
	private List<String> imgList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSwitchState() {
		return switchState;
	}

	public void setSwitchState(int switchState) {
		this.switchState = switchState;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getFunctionDetail() {
		return functionDetail;
	}

	public void setFunctionDetail(String functionDetail) {
		this.functionDetail = functionDetail;
	}

	public String getOnlineMessage() {
		return onlineMessage;
	}

	public void setOnlineMessage(String onlineMessage) {
		this.onlineMessage = onlineMessage;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}
