/*
 * Adds no members; its runtime class alone distinguishes it from RanZhiYingModel.
 */
package com.elneria.model.settings;

public class RanZhiYingWaitEntity extends RanZhiYingModel {
}
