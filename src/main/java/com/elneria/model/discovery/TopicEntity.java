/*
 * Describes one topic found in a text: the full and the short topic strings, their start and end
 * positions, and an HTML form of the topic. HTML_FRONT and HTML_BEHIND are the opening and closing
 * font tags that mark a highlighted topic. The class only stores these values through setters and
 * does not build any of them itself.
 */
package com.elneria.model.discovery;

public class TopicEntity {

	private String topicCompleteStr;
	private String topicStr;
	private int startPosition;
	private int endPosition;
	private String topicHtmlStr;
	public static final String HTML_FRONT = "<font class=\"topicHeightLight\">";
	public static final String HTML_BEHIND = "</font>";
	public int getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
	public String getTopicHtmlStr() {
		return topicHtmlStr;
	}
	public void setTopicHtmlStr(String topicHtmlStr) {
		this.topicHtmlStr = topicHtmlStr;
	}

	public String getTopicCompleteStr() {
		return topicCompleteStr;
	}
	public void setTopicCompleteStr(String topicCompleteStr) {
		this.topicCompleteStr = topicCompleteStr;
	}
	public String getTopicStr() {
		return topicStr;
	}
	public void setTopicStr(String topicStr) {
		this.topicStr = topicStr;
	}
	public int getStartPosition() {
		return startPosition;
	}
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * Debug text that lists every field, with the strings quoted and the positions unquoted.
	 */
	@Override
	public String toString() {
		return "TopicEntity{" +
				"topicCompleteStr='" + topicCompleteStr + '\'' +
				", topicStr='" + topicStr + '\'' +
				", startPosition=" + startPosition +
				", endPosition=" + endPosition +
				", topicHtmlStr='" + topicHtmlStr + '\'' +
				'}';
	}
}
