/*
 * Static helpers that show progress dialogs and short toasts on an Activity. The show methods
 * return null when no activity is given, and dismissDialog ignores null, so a show result can be
 * passed straight to it.
 */
package com.dallera.coco.wcb.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 打印信息辅助类
 * 
 */
public class PrintAlertUtil {
	
	/**
	 * 显示信息对话框 
	 * @return  null:参数不对; !null:正常
	 * */
	public static ProgressDialog showDialog(Activity context, String strContent) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.show();
		}
		return infoDialog;
	}
	
	/**
	 * 显示信息对话框
	 * @param iMaxLength最大进度值 
	 * @return  null:参数不对; !null:正常
	 * */
	public static ProgressDialog showDialog(Activity context, String strContent,int iMaxLength) {
		ProgressDialog infoDialog = null;
		if (context != null) {
			infoDialog = new ProgressDialog(context);
			infoDialog.setMessage(strContent);
			infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置样式为横向进度条
			// The bar is full when the progress reaches iMaxLength.
			infoDialog.setMax(iMaxLength);// 设置进度条最大进度值
			infoDialog.setProgress(0);// 设置进度条的初始进度为0
			infoDialog.show();
		}
		return infoDialog;
	}
	
	/**
	 * 销毁提示框
	 * @param infoDialog
	 */
	public static void dismissDialog(ProgressDialog infoDialog){
		if(infoDialog != null){
			infoDialog.dismiss();
		}
	}
	
	/**
	 * 显示信息
	 * @param ac
	 * @param content
	 */
	public static void showToast(Activity ac , String content){
		// Unlike the dialog helpers, this one does no null check on ac.
		Toast.makeText(ac, content, Toast.LENGTH_SHORT).show();
	}
}
