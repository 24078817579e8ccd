package com.elneria.model.weight;

import java.util.List;

/**
 * The heart-rate report of a weighing (parsed by fastjson); region: the bounds of its sections.
 */
public class HeartRateReport {
	private int report_type;
	private String report_name;
	private int num;
	private List<String> messages;
	private List<Integer> region;

	public int getReport_type() {
		return report_type;
	}

	public void setReport_type(int report_type) {
		this.report_type = report_type;
	}

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public List<Integer> getRegion() {
		return region;
	}

	public void setRegion(List<Integer> region) {
		this.region = region;
	}
}
