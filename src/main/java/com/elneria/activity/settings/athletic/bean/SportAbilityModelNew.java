package com.elneria.activity.settings.athletic.bean;

/**
 * The balance-test entry (type 1) of the sport-ability summary.
 */
public class SportAbilityModelNew extends SportAbilityModel {

}
