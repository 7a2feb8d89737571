/*
 * Holds two display flags. Both start false after construction and after each call to ini().
 */
package info.androidx.daycalf;

public class TagBean {

	// カレンダー表示
	private boolean calen;
	// ツゥードゥー表示
	private boolean todocalen;

	public TagBean() {
		super();
		ini();
	}

	public void ini() {

		calen = false;
		todocalen = false;
	}

	public boolean isCalen() {
		return calen;
	}

	public void setCalen(boolean calen) {
		this.calen = calen;
	}

	public boolean isTodocalen() {
		return todocalen;
	}

	public void setTodocalen(boolean todocalen) {
		this.todocalen = todocalen;
	}



}
