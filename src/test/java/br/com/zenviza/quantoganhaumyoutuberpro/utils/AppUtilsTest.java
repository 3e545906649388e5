/*
 * Checks AppUtils' text output: counts shortened with a suffix and sign, and per-day, per-month
 * and per-year earnings worked from whole days since a channel was published.
 */
package br.com.zenviza.quantoganhaumyoutuberpro.utils;

import static org.junit.Assert.assertEquals;

import com.google.api.client.util.DateTime;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class AppUtilsTest {

    /**
     * Counts back from the current clock, so 2401 hours is 100 days and one hour, and the
     * milliseconds that pass before the call still leave 100 whole days.
     */
    private static DateTime hoursAgo(long hours) {
        return new DateTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours));
    }

    @Test
    public void countsAreShortenedWithASuffix() {
        assertEquals("999", AppUtils.formatCount(999));
        assertEquals("1k", AppUtils.formatCount(1000));
        assertEquals("1.5k", AppUtils.formatCount(1500));
        // 9999 gives 9.9k, not 10k, so the decimal is cut rather than rounded, and 12345 shows no
        // decimal at all.
        assertEquals("9.9k", AppUtils.formatCount(9999));
        assertEquals("12k", AppUtils.formatCount(12345));
        assertEquals("2M", AppUtils.formatCount(2000000));
        assertEquals("1.2B", AppUtils.formatCount(1234567890));
        assertEquals("9.2E", AppUtils.formatCount(Long.MAX_VALUE));
        assertEquals("-1.5k", AppUtils.formatCount(-1500));
        assertEquals("-9.2E", AppUtils.formatCount(Long.MIN_VALUE));
    }

    @Test
    public void earningsComeFromWholeViewsPerDay() {
        // 1,000,999 views over 100 days are 10,009 a day: 10,009 x 2.0 / 1000 = 20.018 a day.
        assertEquals("20", AppUtils.formatPerDay(1000999, hoursAgo(2401), 2.0));
        // 600 is 20.018 x 30 with the fraction dropped, and 7.3k is 20.018 x 365 = 7306.6
        // shortened.
        assertEquals("600", AppUtils.formatPerMonth(1000999, hoursAgo(2401), 2.0));
        assertEquals("7.3k", AppUtils.formatPerYear(1000999, hoursAgo(2401), 2.0));
        // 199 views over 100 days count as one view a day.
        assertEquals("30", AppUtils.formatPerMonth(199, hoursAgo(2401), 1000.0));
    }

    @Test
    public void channelYoungerThanADayEarnsNothing() {
        // 23 hours is zero whole days, so even 5,000,000 views earn 0.
        assertEquals("0", AppUtils.formatPerDay(5000000, hoursAgo(23), 4.0));
        assertEquals("0", AppUtils.formatPerYear(5000000, hoursAgo(23), 4.0));
    }
}
