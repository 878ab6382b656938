/*
 * Pins two DateUtils behaviours that other code relies on: comparing unpadded dates and reading
 * back a formatted time as seconds.
 */
package com.zenvafen.app.utils;

import com.zenvafen.app.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.*;

@RunWith(AppRun.Runner.class)
public class DateUtilsTest {

    /** The schedule screens build "year-month-day" unpadded and accept the end date only on 1. */
    @Test
    public void endDateIsAcceptedOnlyOnOrAfterTheStartDate() {
        // compareDate gives 1 both for equal dates and for a later end, so 1 means "not before".
        // As plain text, "2024-3-10" would sort before "2024-3-9", so these must compare as dates.
        assertEquals(1, DateUtils.compareDate("2024-3-9", "2024-3-9"));
        assertEquals(1, DateUtils.compareDate("2024-3-9", "2024-3-10"));
        assertEquals(1, DateUtils.compareDate("2024-12-31", "2025-1-1"));
        // An earlier end date may give any value except 1.
        assertNotEquals(1, DateUtils.compareDate("2024-3-10", "2024-3-9"));
        assertNotEquals(1, DateUtils.compareDate("2025-1-1", "2024-12-31"));
    }

    /** The token's end time is saved with the pattern "" and read back, like now, by timeStrToSecond. */
    @Test
    public void savedTokenEndTimeReadsBackAsTheSameSecond() {
        // Two hours ahead. The comparison is in whole seconds, because the formatted time drops
        // the milliseconds.
        long end = System.currentTimeMillis() + 7200 * 1000L;
        assertEquals(end / 1000, DateUtils.timeStrToSecond(DateUtils.getDateTimeFromMillisecond(end, "")));
        long now = DateUtils.timeStrToSecond(DateUtils.getCurrentDate());
        // A margin of one second allows the clock to tick between the two reads.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - now) <= 1);
    }
}
