/*
 * Passes its arguments straight to DatePickerDialog, where monthOfYear is zero-based, so January
 * is 0.
 */
package com.dallera.coco.wcb.tools;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择接单日期的对话框
 */
public class MyDatePickerDialog extends DatePickerDialog {
	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
