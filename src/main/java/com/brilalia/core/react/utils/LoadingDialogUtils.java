/*
 * Wraps one LoadingDialog that shows a progress view while work runs and hides it afterwards. The
 * one-argument getInstance keeps a shared instance tied to the activity it was built for, while
 * the two-argument form builds a fresh, uncached one on every call.
 */
package com.brilalia.core.react.utils;

import android.content.Context;
import android.view.View;

import com.welvevio.libs.widget.loading.LoadingDialog;
import com.brilalia.MainActivity;

public class LoadingDialogUtils {

	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private static LoadingDialogUtils loadingDialogUtils = null;

	private LoadingDialogUtils(Context context){
		this.mContext = context;
		// The dialog style is looked up by resource name at runtime, so it resolves from whichever
		// package the context belongs to.
		mLoadingDialog = new LoadingDialog(mContext, mContext.getResources().getIdentifier("adq_dialog_alpha_bg","style", mContext.getPackageName()));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(true);
	}

	private LoadingDialogUtils(Context context,boolean isCancelable){
		this.mContext = context;
		mLoadingDialog = new LoadingDialog(mContext, mContext.getResources().getIdentifier("adq_dialog_alpha_bg","style", mContext.getPackageName()));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setCancelable(isCancelable);
	}

	public void setCancelable(boolean isCancel) {
		mLoadingDialog.setCancelable(isCancel);
	}

	public static LoadingDialogUtils getInstance(Context context){
		if(loadingDialogUtils != null){
			// Both contexts are cast to MainActivity, so callers must pass one; the cached
			// instance is reused only for the very same activity object, otherwise it is replaced.
			MainActivity lastActivity = (MainActivity) loadingDialogUtils.mContext;
			MainActivity nowActivity = (MainActivity) context;
			if(lastActivity == nowActivity){
				return loadingDialogUtils;
			}

		}

		loadingDialogUtils = new LoadingDialogUtils(context);
		return loadingDialogUtils;
	}

	public static LoadingDialogUtils getInstance(Context context,boolean isCancelable){
		return new LoadingDialogUtils(context,isCancelable);
	}

	public void show(){
		if(mLoadingDialog!= null){
			mLoadingDialog.show();
			mLoadingDialog.pb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *
	 * @todo 用来判断只显示一个LoadingDialog, 防止多次创建
	 */
	public void showSingle() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing() == false) {
				mLoadingDialog.show();
				mLoadingDialog.pb.setVisibility(View.VISIBLE);
			}
		}
	}

	public boolean isLoadingDialogShow() {
		return mLoadingDialog.isShowing();
	}

	public void dismiss(){
		if(mLoadingDialog != null){
			if(mLoadingDialog.isShowing()){
				mLoadingDialog.dismiss();
			}
			// The progress view is hidden even when the dialog was not showing.
			if(mLoadingDialog.pb!= null){
				mLoadingDialog.pb.setVisibility(View.GONE);
			}
		}
	}
}
