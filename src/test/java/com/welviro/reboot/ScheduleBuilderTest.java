/*
 * Checks that ScheduleBuilder turns page, enable flag, time, input source and working days into
 * one exact thirteen-byte command. Day 0 must stand for every day, and days outside 0 to 7 must be
 * refused.
 */
package com.welviro.reboot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ScheduleBuilderTest {

    @Test
    public void buildsTheThirteenByteCommand() {
        byte[] command = new ScheduleBuilder().page(2).enabled(true).time(7, 22).inputSource((byte) 0x21).workingDays(3).build();
        assertArrayEquals(new byte[] {0x0d, 0x01, 0x00, 0x5a, 0x21, 0x07, 0x00, 0x16, 0x00, 0x21, 0x09, 0x00, 0x00}, command);
    }

    @Test
    public void dayZeroMeansEveryDayAndDaysOutsideTheWeekThrow() {
        // Index 10 holds the working-days byte.
        assertEquals((byte) 0xff, new ScheduleBuilder().workingDays(0).build()[10]);
        assertThrows(IllegalArgumentException.class, () -> new ScheduleBuilder().workingDays(8));
        assertThrows(IllegalArgumentException.class, () -> new ScheduleBuilder().workingDays(-1));
    }
}
