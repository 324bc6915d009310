package com.kakao.talk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationFormatterTest {

    @Test
    public void formatsMinutesAndSecondsAndHoursOnlyWhenPresent() {
        // 65000 ms is 1 min 5 s. 3723000 ms is 1 h 2 min 3 s, with an unpadded hour. 999 ms rounds
        // down to 0 s.
        assertEquals("01:05", DurationFormatter.formatDuration(65000L));
        assertEquals("1:02:03", DurationFormatter.formatDuration(3723000L));
        assertEquals("00:00", DurationFormatter.formatDuration(999L));
    }
}
