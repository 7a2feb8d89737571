/*
 * Reuses the DialogCalcCate calculator for plain numbers. init points mDialog at this object and
 * clears mIsCate, so the calculator's callbacks arrive here. They are passed to the owning Context
 * as DialogCalcImple, and the subLevel and Buy arguments are dropped.
 */
package info.androidx.daycalf;

import android.content.Context;

import info.androidx.daycalf.db.Buy;

/**
 * 電卓ダイアログ（金額以外の数値・パスワード入力用）
 * DialogCalcCate の電卓をそのまま使い、結果を DialogCalcImple で呼び出し元へ返す。
 */
public class DialogCalc extends DialogCalcCate implements DialogCalcCateImple {

	/** 呼び出し元 (DialogCalcImple を実装した Activity) */
	private Context mOwner;

	public DialogCalc(Context pContext, String pInitValue, int pRet, boolean pIsCalc, String pTitle) {
		super(pContext, pInitValue, pRet, pIsCalc, pTitle);
		init(pContext);
	}

	public DialogCalc(Context pContext, String pInitValue, int pRet) {
		super(pContext, pInitValue, pRet);
		init(pContext);
	}

	private void init(Context pContext) {
		// The context must implement DialogCalcImple. Both callbacks cast it, and the cast throws
		// ClassCastException if it does not.
		mOwner = pContext;
		// 結果はこのダイアログが受けて呼び出し元へ渡す。カテゴリ入力は使わない
		mDialog = this;
		mIsCate = false;
	}

	/**
	 * Only val, subResult and mode reach the caller.
	 */
	@Override
	public void execCalcCate(String val, String subResult, String subLevel, Buy buy, int mode) {
		((DialogCalcImple) mOwner).execCalc(val, subResult, mode);
	}

	@Override
	public void backCalcCate(int mode) {
		((DialogCalcImple) mOwner).backCalc(mode);
	}
}
