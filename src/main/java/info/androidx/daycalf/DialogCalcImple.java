package info.androidx.daycalf;

/**
 * ダイアログインターフェイス
 */
public interface DialogCalcImple {

	/**
	 * 呼び出し元がこの処理を利用
	 * @param val
	 * @param subResult
	 * @param reqcode
	 */
	public void execCalc(String val , String subResult , int reqcode);
	/**
	 * Counterpart of execCalc, given only the request code.
	 */
	public void backCalc(int reqcode);
}
