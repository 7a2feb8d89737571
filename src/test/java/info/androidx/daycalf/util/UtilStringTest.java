/*
 * Exercises UtilString's date padding and parsing, number checks, 12-hour times, locale prices
 * with currency, and the escaping used to carry cells through tab-separated CSV. Tests that change
 * the JVM default locale rely on the After method to put back the locale captured when the
 * instance was built.
 */
package info.androidx.daycalf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

	/**
	 * Captured when the instance is built, before any test changes the default, so that
	 * restoreLocale can undo Locale.US or Locale.GERMANY and keep later tests on the old default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void datesAreZeroPaddedAndParsed() {
		assertEquals("2024-03-05", UtilString.dateformat(2024, 3, 5));
		// The string form pads "2024-3-5" to "2024-03-05" as well; text that is not a date, here
		// "date", comes back unchanged.
		assertEquals("2024-03-05", UtilString.dateformat("2024-3-5"));
		assertEquals("date", UtilString.dateformat("date"));

		Calendar cal = UtilString.toCalendar("2024-03-05 07:08:09", Calendar.getInstance());
		// Calendar.MONTH counts from 0, so March reads back as 2.
		assertEquals("2024 2 5 7 8 9", cal.get(Calendar.YEAR) + " " + cal.get(Calendar.MONTH) + " " + cal.get(Calendar.DATE)
				+ " " + cal.get(Calendar.HOUR_OF_DAY) + " " + cal.get(Calendar.MINUTE) + " " + cal.get(Calendar.SECOND));
		cal = UtilString.toCalendar("2024-03-05 23:30", cal);
		assertEquals(23, cal.get(Calendar.HOUR_OF_DAY));
		// A date with no time gives hour 0; an empty string and 30 February both give null.
		assertEquals(0, UtilString.toCalendar("2024-03-05", cal).get(Calendar.HOUR_OF_DAY));
		assertNull(UtilString.toCalendar("", cal));
		assertNull(UtilString.toCalendar("2024-02-30", cal));
	}

	/** MainActivity.calcFields clamps the day when reading a day the month lacks throws. */
	@Test
	public void aDayTheMonthLacksThrowsWhenRead() {
		Calendar cal = UtilString.toCalendar(2024, 2, 29, Calendar.getInstance());
		assertEquals(Calendar.THURSDAY, cal.get(Calendar.DAY_OF_WEEK));
		// The month argument counts from 1, so (2024, 2, 29) is 29 February, a Thursday; 2023 has
		// no such day, and the calendar rejects the fields when get computes them.
		cal = UtilString.toCalendar(2023, 2, 29, cal);
		try {
			cal.get(Calendar.DATE);
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
		// The same calendar, given a valid date, reads back month 3 (2 + 1), so the failed state
		// does not stay behind.
		assertEquals(3, UtilString.toCalendar(2023, 3, 1, cal).get(Calendar.MONTH) + 1);
	}

	@Test
	public void numbersAndTimes() {
		for (String s : new String[] { "12", "-16777216", "12.5", "1.0E7", "2.2" }) {
			assertTrue(s, UtilString.checkNum(s));
		}
		// Signs, decimals and exponents pass; an empty string, a lone sign or dot, NaN, a grouping
		// comma and null fail.
		for (String s : new String[] { "", ".", "-", "+", "1a", "NaN", "1,000", null }) {
			assertFalse(s, UtilString.checkNum(s));
		}
		assertEquals("09:05", UtilString.pad(9) + ":" + UtilString.pad(5));
		Locale.setDefault(Locale.US);
		assertEquals("1:05 PM", UtilString.getHour12("13:05", false));
		assertEquals("13:05", UtilString.getHour12("13:05", true));
		assertEquals("", UtilString.getHour12("", false));
	}

	/** WeekActivity shows localCurrency(decimalPoint(..)); DialogCalcCate strips both again. */
	@Test
	public void pricesTakeTheLocaleFormatAndCurrency() {
		Context ctx = RuntimeEnvironment.getApplication();
		Locale.setDefault(Locale.US);
		// With two digits, 1234.5 gains grouping and a currency sign, giving "$1,234.50"; with 0
		// digits, 1234.6 rounds to "1,235", and stripping the currency leaves the grouping.
		assertEquals("$1,234.50", UtilString.localCurrency(UtilString.decimalPoint(1234.5f, 2), ctx));
		assertEquals("1,235", UtilString.removeLocalCurrency(UtilString.decimalPoint(1234.6f, 0), ctx));
		Locale.setDefault(Locale.GERMANY);
		String shown = UtilString.localCurrency(UtilString.decimalPoint(1234.5f, 2), ctx);
		assertTrue(shown, shown.contains("€"));
		// German format swaps the separators, so removing the euro sign leaves "1.234,50".
		assertEquals("1.234,50", UtilString.removeLocalCurrency(shown, ctx));
	}

	/** FileWriteReqTask writes cells through replaceDbtoCsv; FileReqTask reads them with CSVReader and
	 * applies replaceCsvtoDb once or twice. */
	@Test
	public void csvCellsSurviveTheTsvRoundTrip() throws Exception {
		// The cells hold a tab, a newline, quotes, backslashes, a lone quote and an empty string,
		// which are the cases the escaping has to carry through the tab-separated file.
		String[] cells = { "a\tb", "line1\nline2", "say \"hi\"", "C:\\dir\\", "\"", "" };
		String line = "7";
		for (String c : cells) {
			line += "\t" + UtilString.replaceDbtoCsv(c);
		}
		line += "\t" + UtilString.replaceDbtoCsv(null) + "\t8\n";
		CSVReader reader = new CSVReader(new StringReader(line + line), '\t');
		for (int row = 0; row < 2; row++) {
			String[] read = reader.readNext();
			// Each row has "7", six cells, the escaped null and "8", so 9 columns, which is
			// cells.length + 3.
			assertEquals(cells.length + 3, read.length);
			for (int i = 0; i < cells.length; i++) {
				// Decoding once or twice must both give the original, so a second replaceCsvtoDb
				// leaves an already decoded cell unchanged.
				assertEquals(cells[i], UtilString.replaceCsvtoDb(UtilString.replaceCsvtoDb(read[i + 1])));
			}
			assertEquals("8", read[cells.length + 2]);
		}
		reader.close();
	}
}
