/*
 * Feeds raw byte frames into ParseManage.parse and checks which ones reach the ultrasonic and
 * line-follower listeners, and in what order. Listeners register under one name before each test
 * and are removed after it. Both managers are reached through getInstance, so a leftover listener
 * would keep collecting in later tests.
 */
package com.dormelio.alsrobot.engin.bluetooth;

import static org.junit.Assert.assertEquals;

import com.dormelio.alsrobot.engin.bluetooth.result.LineFollowerResultManage;
import com.dormelio.alsrobot.engin.bluetooth.result.UltrasonicResultManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseManageTest {
    private static final String NAME = "ParseManageTest";
    private final List<String> heard = new ArrayList<>();

    @Before
    public void listen() {
        UltrasonicResultManage.getInstance().register(NAME, d -> heard.add("distance " + d));
        LineFollowerResultManage.getInstance().register(NAME, (l, r) -> heard.add("line " + l + " " + r));
    }

    @After
    public void stop() {
        UltrasonicResultManage.getInstance().unRegister(NAME);
        LineFollowerResultManage.getInstance().unRegister(NAME);
    }

    /**
     * Taking ints lets the frames be written as hex values above 0x7f without casts; each value is
     * narrowed to its low byte.
     */
    private static void parse(int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) bytes[i] = (byte) frame[i];
        ParseManage.parse(bytes);
    }

    @Test
    public void parsesRobotFrames() {
        // Four frames are accepted: three ultrasonic frames, one of them with a trailing 0x0d
        // 0x0a, and one line-follower frame. The expected list shows each distance arriving as a
        // whole number.
        parse(0xff, 0x55, 0x05, 0x02, 0x66, 0x66, 0x26, 0x41);
        parse(0xff, 0x55, 0x05, 0x02, 0x00, 0x00, 0x28, 0x41, 0x0d, 0x0a);
        parse(0xff, 0x55, 0x05, 0x02, 0x00, 0x00, 0x20, 0x40);
        parse(0xff, 0x55, 0x02, 0x01, 0x02);
        // ignored: a cut ultrasonic frame, other indexes and lengths, the ack, a text frame
        parse(0xff, 0x55, 0x05, 0x02, 0x00, 0x00, 0x28);
        parse(0xff, 0x55, 0x05, 0x01, 0x00, 0x00, 0x28, 0x41);
        parse(0xff, 0x55, 0x02, 0x02, 0x02);
        parse(0xff, 0x55, 0x02, 0x01, 0x02, 0x00);
        parse(0xff, 0x55, 0x0d, 0x0a);
        ParseManage.parse("coocoo".getBytes());
        // heard records events in arrival order, so this one comparison also checks that nothing
        // was delivered twice, skipped or reordered.
        assertEquals(Arrays.asList("distance 10", "distance 11", "distance 3", "line 1 2"), heard);
    }
}
