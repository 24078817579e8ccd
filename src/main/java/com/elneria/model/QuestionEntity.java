package com.elneria.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question shown after a section, with min and max bounds, a default index and the answer
 * choices.
 */
public class QuestionEntity implements Serializable {


    public int max;
    public int min;
    public int defaultIndex;
    public String name;
    public String description;
    public int id;
    public int selectionId;
    public String selectionName;
    public int times = 1;

    public ArrayList<AnswerEntity> answerEntities = new ArrayList<>();

    public static class AnswerEntity implements Serializable{

        public String name;
        public int id;
    }


    /**
     * Filled in step with answerEntities, so index i in both lists refers to the same answer.
     */
    public ArrayList<String> answerList = new ArrayList<>();



}
