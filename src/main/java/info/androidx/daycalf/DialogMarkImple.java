package info.androidx.daycalf;

/**
 * マーク選択ダイアログ(DialogMark)の呼び出し元が実装するインターフェース
 */
public interface DialogMarkImple {

	/**
	 * マークが選ばれた時
	 * @param strResid マークの drawable 名
	 * @param index 呼び出し時に渡した番号
	 */
	void execMark(String strResid, int index);
}
