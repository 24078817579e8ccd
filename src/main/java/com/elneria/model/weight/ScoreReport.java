/*
 * Parcelable report of a scale measurement: a score, its level text, report text, two explanation
 * lines, a report type and a name. writeToParcel and the Parcel constructor must handle the fields
 * in the same order. CREATOR is what Android uses to rebuild an instance from a Parcel.
 */
package com.elneria.model.weight;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 称的报告实例
 */
public class ScoreReport implements Parcelable {

    private  int score;
    private  String scoreLevel;
    private  String scoreReport;
    private  String scoreExplainOne;
    private  String scoreExplainTwo;
    private int reportType;
    private String reportName;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public String getScoreReport() {
        return scoreReport;
    }

    public void setScoreReport(String scoreReport) {
        this.scoreReport = scoreReport;
    }

    public String getScoreExplainOne() {
        return scoreExplainOne;
    }

    public void setScoreExplainOne(String scoreExplainOne) {
        this.scoreExplainOne = scoreExplainOne;
    }

    public String getScoreExplainTwo() {
        return scoreExplainTwo;
    }

    public void setScoreExplainTwo(String scoreExplainTwo) {
        this.scoreExplainTwo = scoreExplainTwo;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeString(this.scoreLevel);
        dest.writeString(this.scoreReport);
        dest.writeString(this.scoreExplainOne);
        dest.writeString(this.scoreExplainTwo);
        dest.writeInt(this.reportType);
        dest.writeString(this.reportName);
    }

   public ScoreReport() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; strings that were written as null come back
     * null.
     */
    protected ScoreReport(Parcel in) {
        this.score = in.readInt();
        this.scoreLevel = in.readString();
        this.scoreReport = in.readString();
        this.scoreExplainOne = in.readString();
        this.scoreExplainTwo = in.readString();
        this.reportType = in.readInt();
        this.reportName = in.readString();
    }

    public static final Parcelable.Creator<ScoreReport> CREATOR = new Parcelable.Creator<ScoreReport>() {
        @Override
        public ScoreReport createFromParcel(Parcel source) {
            return new ScoreReport(source);
        }

        @Override
        public ScoreReport[] newArray(int size) {
            return new ScoreReport[size];
        }
    };
}
