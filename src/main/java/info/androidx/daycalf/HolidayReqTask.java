/*
 * Fetches holiday data for a day range off the UI thread through FuncApp.getHolidayGoogle, then
 * hands the returned string, with the same context and range, to FuncApp.getHolidayGoogleSub on
 * the UI thread.
 */
package info.androidx.daycalf;

import android.content.Context;
import android.os.AsyncTask;

public class HolidayReqTask extends AsyncTask<String, Integer, String> {
    public static final String TAG = "HttpReqTask";
    private FuncApp mFuncApp;
    private Context mContext;
    private String mStartDay;
    private String mEndDay;

    public HolidayReqTask (Context context, String startday, String endday) {
        mContext = context;
        mStartDay = startday;
        mEndDay = endday;
        mFuncApp = new FuncApp();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String ... flg) {
        return getOperations();
    }

    protected void onProgressUpdate(Integer ... progress) {
    }

    protected void onPostExecute(String result) {
        mFuncApp.getHolidayGoogleSub(mContext, mStartDay, mEndDay, result);

    }
    /**
     * Any exception is printed and an empty string is returned, so onPostExecute still runs, with
     * "" as the result.
     */
    private String getOperations() {
        try {
            return mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);

        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
