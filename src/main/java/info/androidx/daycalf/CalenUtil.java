/*
 * Decides whether a recurring schedule entry (Osirase) applies to one date. chkCalen packs dates
 * as yyyymmdd integers and checks that the date lies in the entry's from/to period. It then
 * applies filters in a fixed order: the weekday flag, the week-of-month flag, the optional day
 * lists, and finally a month-end override. Each stage runs only if the earlier ones left the
 * result true. Any exception thrown along the way turns the answer into false.
 */
package info.androidx.daycalf;

import info.androidx.daycalf.db.Osirase;
import info.androidx.daycalf.util.UtilString;

import java.util.Calendar;

/**
 * カレンダユーティリティ
 * 予定表用処理
 */
public class CalenUtil {

	private static Calendar mCalen = Calendar.getInstance();
	private static Calendar mTmpcal = Calendar.getInstance();
	private static Calendar mTmpcal2 = Calendar.getInstance();

	/**
	 * カレンダー判断処理
	 * @param osirase 判断対象のデータ
	 * @param year 判断対象の年
	 * @param month 判断対象の月
	 * @param day 判断対象の日
	 * @param week 判断対象の曜日
	 * @param weeknum 週番号
	 * @param weeknum2 週番号（週区分がYまたは未設定のとき使用）
	 * @param lastday 月末日
	 * @return　有無
	 */
	public static boolean chkCalen(Osirase osirase ,int year , int month , int day , int week , int weeknum ,int weeknum2, int lastday) {

		// A null entry is rejected before any getter is called.
		if(osirase == null) return false;

		boolean result = false;

		// Everything below sits in one try, so a null field string or a failed parse ends in the
		// catch and returns false rather than throwing.
		try{
		//---------------------------------------------------------------
		// 判断日付(Ymd)
		//---------------------------------------------------------------
		final int ymd = year * 10000 + month * 100 + day;

		//---------------------------------------------------------------
		// 対象期間開始日付
		//---------------------------------------------------------------
		int bunfromy = 0;
		int bunfromm = 0;
		int bunfromd = 0;
		// An empty start date becomes 9999/99/99, which packs to 99999999. No real date is at or
		// after that, so an entry without a start date never matches.
		if(!osirase.getHidukeFrom().equals("")){
			bunfromy = osirase.getFromy();
			bunfromm = osirase.getFromm();
			bunfromd = osirase.getFromd();
		}else{
			bunfromy = 9999;
			bunfromm = 99 ;
			bunfromd = 99;
		}
		// Month and day each take two decimal digits, so comparing the packed integers orders
		// dates the same way as comparing year, then month, then day.
		final int bunfromymd = bunfromy * 10000 + bunfromm * 100 + bunfromd;

		//---------------------------------------------------------------
		// 対象期間終了日付
		//---------------------------------------------------------------
		int bunymd = 0;
		int bunty = 0;
		int buntm = 0;
		int buntd = 0;
		if(!osirase.getHidukeTo().equals("")){
			bunty = osirase.getToy();
			buntm = osirase.getTom();
			buntd = osirase.getTod();
		}else{
			// An empty end date packs to 99999999, so the period is open-ended on that side.
			bunty = 9999;
			buntm = 99 ;
			buntd = 99;
		}
		bunymd = bunty * 10000 + buntm * 100 + buntd;

		//---------------------------------------------------------------
		// 期間内の場合のみ曜日チェック
		//---------------------------------------------------------------
		if(bunfromymd <= ymd && ymd <= bunymd){

			// week is expected to be a Calendar.SUNDAY..SATURDAY constant. Any other value matches
			// no case and leaves result false.
			switch(week){
			case Calendar.SUNDAY:
			if(osirase.getSun().equals("Y")){
				result = true;
			}
			break;

			case Calendar.MONDAY:
			if(osirase.getMon().equals("Y")){
				result = true;
			}
			break;

			case Calendar.TUESDAY:
			if(osirase.getTue().equals("Y")){
				result = true;
			}
			break;

			case Calendar.WEDNESDAY:
			if(osirase.getWed().equals("Y")){
				result = true;
			}
			break;

			case Calendar.THURSDAY:
			if(osirase.getThu().equals("Y")){
				result = true;
			}
			break;

			case Calendar.FRIDAY:
			if(osirase.getFri().equals("Y")){
				result = true;
			}
			break;

			case Calendar.SATURDAY:
			if(osirase.getSat().equals("Y")){
				result = true;
			}
			break;
			}
		}

		//----------------------------------
		// （曜）一致時のみ処理
		//----------------------------------
		if(result){

			//---------------------------------------------------------------
			// 週番号チェック
			//---------------------------------------------------------------
			switch(osirase.getWeekkbn().equals("Y") || osirase.getWeekkbn().equals("") ? weeknum2 : weeknum){
			// The switch reads weeknum2 when weekkbn is "Y" or empty and weeknum otherwise. Values
			// 1 to 6 are checked against the week1..week6 flags.
			case 1:
				if(osirase.getWeek1().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			case 2:
				if(osirase.getWeek2().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			case 3:
				if(osirase.getWeek3().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			case 4:
				if(osirase.getWeek4().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			case 5:
				if(osirase.getWeek5().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			case 6:
				if(osirase.getWeek6().equals("Y")){
					result = true;
				}else{
					result = false;
				}
				break;
			// A week number outside 1..6 rejects the date even though the weekday matched.
			default:
				result = false;
				break;
			}
		}
		//----------------------------------
		// （第）、（曜）とも一致時のみ処理
		//----------------------------------
		if(result){

			//---------------------------------------------------------------
			// 指定日チェック
			//---------------------------------------------------------------
			if(!osirase.getShiteibi().equals("")){

				//---------------------------------------------------------------
				// 数値チェック
				//---------------------------------------------------------------
				String[] teibi = null;
				// The list is split on "@" and each token is trimmed. For example, "5@ 20" gives
				// "5" and "20" and matches day 20. Tokens that fail checkNum are skipped.
				teibi = osirase.getShiteibi().split("@");

				// result is cleared first, so with a non-empty list the date passes only if some
				// numeric token equals day.
				result = false;
				for(int i = 0 ; i < teibi.length ; i++){
					teibi[i] = teibi[i].trim();
					if(UtilString.checkNum(teibi[i])){
						int numerical = Integer.valueOf(teibi[i]);
						if(numerical == day){
							result = true;
							break;
						}else{
							result = false;
						}
					}
				}
			}

			if(!osirase.getDays().equals("")){

				//---------------------------------------------------------------
				// 数値チェック
				//---------------------------------------------------------------
				String[] teibi = null;
				teibi = osirase.getDays().split("@");

				// This list is checked after shiteibi and clears result again, so when both lists
				// are set only this one decides the outcome.
				result = false;
				for(int i = 0 ; i < teibi.length ; i++){
					teibi[i] = teibi[i].trim();
					if(UtilString.checkNum(teibi[i])){
						int numerical = Integer.valueOf(teibi[i]);
						if(numerical == day){

							//---------------------------------------------------------------
							// 月指定なしのとき
							//---------------------------------------------------------------
							if(osirase.getTuki().equals("")){
								result = true;
								break;
							}else{

								//---------------------------------------------------------------
								// 数値チェック
								//---------------------------------------------------------------
								if(UtilString.checkNum(osirase.getTuki())){
									numerical = Integer.valueOf(osirase.getTuki());
									if(numerical == month){
										result = true;
										break;
									}else{
										result = false;
									}
								}else{
									result = false;
								}
							}
						}else{
							result = false;
						}
					}

				}
			}

			//---------------------------------------------------------------
			// 月末判断
			//---------------------------------------------------------------
			if(osirase.getGetumatu().equals("Y")){
			    	if(lastday == day){
				result = true;
				}
			}
		}

		}catch(Exception e){
			// Any exception, such as a null getter value, yields false.
			result = false;
		}

		return result;
	}

}
