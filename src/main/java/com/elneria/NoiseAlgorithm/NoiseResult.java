/*
 * Carries the outcome of one noise-filter pass: a noise value, whether to store the reading,
 * whether to add it to the filter sequence, and a UI state code. Both flags stay false unless a
 * setter changes them.
 */
package com.elneria.NoiseAlgorithm;

/**
 * 过滤结果封装类
 */
public class NoiseResult {

	private int noise;// 本次去噪能量
	private boolean isSave = false;// 是否入库
	private boolean isInFilter = false;// 是否加入到滤波序列中
	private int showUi;// 显示ui状态，具体看NoiseUtils


	public int getNoise() {
		return noise;
	}

	public void setNoise(int noise) {
		this.noise = noise;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public int getShowUi() {
		return showUi;
	}

	public void setShowUi(int showUi) {
		this.showUi = showUi;
	}

	public boolean isInFilter() {
		return isInFilter;
	}

	public void setInFilter(boolean inFilter) {
		isInFilter = inFilter;
	}

	@Override public String toString() {
		return "NoiseResult{" + "noise=" + noise + ", isSave=" + isSave
				+ ", isInFilter=" + isInFilter + ", showUi=" + showUi + '}';
	}
}
