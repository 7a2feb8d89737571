/*
 * Checks that RecodeDateTime turns one fixed day, 5 March 2024, into US short, weekday and long
 * forms and into Japanese weekday and long forms. Each test first gives setFormat the application
 * under the locale that its Config qualifier sets, and only then asks for strings.
 */
package info.androidx.daycalf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Date strings follow the device's locale once setFormat has read it. */
@RunWith(RobolectricTestRunner.class)
public class RecodeDateTimeTest {

    private static long march5() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, including the time of day and milliseconds, so the result is
        // local midnight of that day; MARCH is 2 because Calendar months count from 0.
        cal.clear();
        cal.set(2024, Calendar.MARCH, 5);
        return cal.getTimeInMillis();
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void english() {
        RecodeDateTime.setFormat(RuntimeEnvironment.getApplication());
        assertEquals("3/5/24", RecodeDateTime.toStaticStringNotime(march5()));
        assertEquals("3/5/24 (Tue)", RecodeDateTime.toStaticStringNotimeDay(march5()));
        assertEquals("March 5, 2024", RecodeDateTime.toStaticStringMonth(march5()));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void japanese() {
        RecodeDateTime.setFormat(RuntimeEnvironment.getApplication());
        assertEquals("2024/03/05 (火)", RecodeDateTime.toStaticStringNotimeDay(march5()));
        assertEquals("2024年3月5日", RecodeDateTime.toStaticStringMonth(march5()));
    }
}
