/*
 * Bean for fastjson that maps the JSON keys bodyIndexId, noise, handled and labels onto same-named
 * fields through @JSONField, with a plain getter and setter for each.
 */
package com.elneria.model.dynamic;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NoiseMarkEntity {

    @JSONField(name="bodyIndexId")
    private int bodyIndexId;

    @JSONField(name="noise")
    private int noise;

    @JSONField(name="handled")
    private int handled;

    /**
     * Has no default value, so getLabels returns null until it is set or filled from JSON.
     */
    @JSONField(name="labels")
    private List<Integer> labels;

    public int getBodyIndexId() {
        return bodyIndexId;
    }

    public void setBodyIndexId(int bodyIndexId) {
        this.bodyIndexId = bodyIndexId;
    }

    public int getNoise() {
        return noise;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }

    public int getHandled() {
        return handled;
    }

    public void setHandled(int handled) {
        this.handled = handled;
    }

    public List<Integer> getLabels() {
        return labels;
    }

    public void setLabels(List<Integer> labels) {
        this.labels = labels;
    }
}
