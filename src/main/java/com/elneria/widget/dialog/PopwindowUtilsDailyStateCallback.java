/*
 * Relays the result of a DailyState lookup for a chosen date: on success it closes the owning
 * PopwindowUtils calendar popup and passes the date and state to the DateSelect listener; on error
 * it shows the message as a toast and leaves the popup open.
 */
package com.elneria.widget.dialog;

import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.community.DailyState;
import com.elneria.model.elneriaInterface.BackResultInterface;

import java.util.Date;

class PopwindowUtilsDailyStateCallback extends
		BackResultInterface<DailyState, String> {
	final PopwindowUtils popwindowUtils;
	private final PopwindowUtils.DateSelect listener;
	private final Date date;

	PopwindowUtilsDailyStateCallback(PopwindowUtils popwindowUtils,
			PopwindowUtils.DateSelect selectDate, Date date) {
		this.popwindowUtils = popwindowUtils;
		this.listener = selectDate;
		this.date = date;
	}

	@Override
	public void result(DailyState result) {
		popwindowUtils.popupCalendar.dismiss();
		this.listener.selectDate(this.date, result);
	}

	@Override
	public void error(String message) {
		ElneriaToast.showBlackToast(popwindowUtils.mContext, message);
	}
}
