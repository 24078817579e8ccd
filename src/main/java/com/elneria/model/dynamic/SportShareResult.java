/*
 * Holds a sport share result: an int completion amount, an int grade and share text, each set and
 * read with no checks.
 */
package com.elneria.model.dynamic;

public class SportShareResult {

    private int complete_rate;//完成量
    private int grade;  //评级
    private String shareMessage;//分享文字

    /**
     * Accessor names use camel case while the field keeps its underscore name.
     */
    public void setCompleteRate(int complete_rate) {
        this.complete_rate = complete_rate;
    }

    public int getCompleteRate() {
        return complete_rate;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGrade() {
        return grade;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
