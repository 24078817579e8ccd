/*
 * Holds two values for a pre-analysis view, whether to show its entrance and a message, which
 * default to false and null until set.
 */
package com.elneria.model.trend;

public class TrendPreAnalysisModel {
    private boolean showEntrance;
    private String analyzeMessage;

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    public String getAnalyzeMessage() {
        return analyzeMessage;
    }

    public void setAnalyzeMessage(String analyzeMessage) {
        this.analyzeMessage = analyzeMessage;
    }

}
