package com.elneria.activity.settings.index.bean;

/**
 * The body vitality index: score, section (interval) and the sections' bounds (time in seconds),
 * in the same form as the VO2max index.
 */
public class BodyVitalityIndexModel extends MaximumOxygenBean {
}
