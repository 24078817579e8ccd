package com.elneria.video.data.sportresult;

import java.util.List;

/**
 * The result of a fitness test (campScheme/PhysicalTestResult, or the reply to an uploaded test):
 * the score and its explanation, the tips, the page that explains the training, whether a retest
 * is offered, and one entry per tested part.
 */
public class GetTestResultEntity {
    /** One tested part of the body: its name, the level reached and the percent of the best score. */
    public static class SectionResultDetailsBean {
        private String name;
        private String level;
        private int percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }

    private int score;
    private String scoreDetail;
    private String tips;
    private String trainExplain;
    private boolean show;
    private List<SectionResultDetailsBean> sectionResultDetails;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreDetail() {
        return scoreDetail;
    }

    public void setScoreDetail(String scoreDetail) {
        this.scoreDetail = scoreDetail;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTrainExplain() {
        return trainExplain;
    }

    public void setTrainExplain(String trainExplain) {
        this.trainExplain = trainExplain;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<SectionResultDetailsBean> getSectionResultDetails() {
        return sectionResultDetails;
    }

    public void setSectionResultDetails(List<SectionResultDetailsBean> sectionResultDetails) {
        this.sectionResultDetails = sectionResultDetails;
    }
}
