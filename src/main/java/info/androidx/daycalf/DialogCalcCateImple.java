package info.androidx.daycalf;

import info.androidx.daycalf.db.Buy;

/**
 * ダイアログインターフェイス
 */
public interface DialogCalcCateImple {

	/**
	 * 呼び出し元がこの処理を利用
	 * @param val
	 * @param subResult
	 * @param subCate
	 * @param buy
	 * @param mode
	 */
	public void execCalcCate(String val , String subResult, String subCate, Buy buy , int mode);
	/**
	 * Counterpart of execCalcCate, given only the mode.
	 */
	public void backCalcCate(int mode);
}
