/*
 * Checks rules with fixed inputs: DateUtils' list-date labels for today, yesterday and older
 * dates, StrParseUtil.parseInt on a nine-digit number, and CRC16Utils' checksum over a known byte
 * string. It runs under Robolectric although it starts no screen.
 */
package com.lantebex.education;

import com.lantebex.education.ble.CRC16Utils;
import com.lantebex.education.utils.DateUtils;
import com.lantebex.education.utils.StrParseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

/** The rules the jobs rest on, in the classes that carry them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void listDatesReadTodayAndYesterday() {
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DF_YYYY_MM_DD_HH_MM_SS);
        // 09:00 today keeps both this time and the time 24 hours earlier well inside their
        // calendar days: midnight plus 9 h is today 09:00, and minus 24 h is yesterday 09:00.
        long today = DateUtils.getTodayZero() + 9 * 3600 * 1000L;
        assertEquals("今日", DateUtils.formatDateTime(format.format(new Date(today))));
        assertEquals("昨日", DateUtils.formatDateTime(format.format(new Date(today - 24 * 3600 * 1000L))));
        // Older dates keep month-day and hour-minute and drop the year.
        assertEquals("05-06 10:00", DateUtils.formatDateTime("2024-05-06 10:00:00"));
        assertEquals("05-06", DateUtils.formatDateTime("2024-05-06")); // a date alone
        // Each variant (2, 3 and 4) must still label today or yesterday the same way.
        assertEquals("今日", DateUtils.formatDateTime2(format.format(new Date(today))));
        assertEquals("昨日", DateUtils.formatDateTime3(format.format(new Date(today - 24 * 3600 * 1000L))));
        assertEquals("昨日", DateUtils.formatDateTime4(format.format(new Date(today - 24 * 3600 * 1000L))));
    }

    @Test
    public void largeIntegersParseExactly() {
        assertEquals(123456789, StrParseUtil.parseInt("123456789"));
    }

    @Test
    public void bandPackets() {
        // 0x31C3 is the well-known check value of the CRC-16 with polynomial 0x1021 and zero start
        // (the XMODEM form) over the nine ASCII digits "123456789".
        assertEquals(0x31C3, CRC16Utils.getCRC1021("123456789".getBytes(), 9));
    }
}
