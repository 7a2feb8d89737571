/*
 * A plain Dialog subclass whose constructor only passes the context to Dialog.
 */
package info.androidx.daycalf;

import android.app.Dialog;
import android.content.Context;

/**
 * ダイアログ
 */
public class DialogColor extends Dialog {
	/**
	 * コンストラクタ
	 * @param context
	 */
    public DialogColor(Context context) {
        super(context);
    }
}
