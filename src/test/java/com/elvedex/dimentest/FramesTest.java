/*
 * Plain tests of the static helpers: CMD's hex conversions and XOR check byte, the frame strings
 * CommandUtils builds, what DataCommand.main prints, and CalculateUtil's speed, remaining-range
 * and mileage sums. The class runs under Robolectric but does not extend AppTest, and starts no
 * activity. CalculateUtil's static fields are the only shared state, and tripCalculations resets
 * them itself.
 */
package com.elvedex.dimentest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.DataCommand;
import com.elvedex.dimentest.myUtils.CalculateUtil;
import com.elvedex.dimentest.myUtils.CommandUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The frame rules the jobs rest on (CMD, CommandUtils), the frame builder and the trip calculations. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Test
    public void hexCaseAndByteOrder() {
        // bytesToHex gives lower-case hex with no spaces, while bytes2HexString gives upper-case
        // hex with spaces over the given count of bytes.
        assertEquals("ad0aff", CMD.bytesToHex(new byte[]{(byte) 0xAD, 0x0A, (byte) 0xFF}));
        assertEquals("AD 0A FF", CMD.bytes2HexString(new byte[]{(byte) 0xAD, 0x0A, (byte) 0xFF}, 3));
        // integerToHexString pads to an even digit count: 10 gives "0A" and 300 gives "012C", and
        // the byte 0xA5, which is -91 in Java, still gives "A5" with no sign extension.
        assertEquals("0A", CMD.integerToHexString(10));
        assertEquals("14", CMD.integerToHexString(20));
        assertEquals("012C", CMD.integerToHexString(300));
        assertEquals("A5", CMD.integerToHexString((byte) 0xA5));
        // byte2ToInt reads big-endian: 0x01 and 0x2C give 256 + 44 = 300, and a high byte of 0xFF
        // stays unsigned, so the result is 0xFF01 = 65281.
        assertEquals(300, CMD.byte2ToInt((byte) 0x01, (byte) 0x2C));
        assertEquals(0xFF01, CMD.byte2ToInt((byte) 0xFF, (byte) 0x01));
        assertEquals(20, CMD.hexToDec("14"));
        // A CJK character is three UTF-8 bytes, returned as six lower-case hex digits.
        assertEquals("e4bda0", CMD.convertStringToUTF8("你"));
    }

    @Test
    public void checkByteIsTheXorOfTheFrame() {
        // The check byte is the XOR of all bytes: AD ^ 0A = A7, then A7 ^ 0B = AC.
        assertEquals("AC", CMD.checkXor("ad0a0b"));
        assertEquals(0xAC, CMD.getCheckSum(new byte[]{(byte) 0xAD, 0x0A, 0x0B}));
        // processData compares the lower-cased check with the frame's own last byte.
        byte[] frame = CMD.hexStringToByteArray(CommandUtils.password("10", "123456"));
        // Turning the frame back into hex splits it into its first nine bytes (18 hex chars) and a
        // trailing check byte.
        String hex = CMD.bytesToHex(frame);
        assertEquals("ad0a0a313233343536", hex.substring(0, 18));
        assertEquals(CMD.checkXor(hex.substring(0, 18)).toLowerCase(), hex.substring(18));
    }

    @Test
    public void commandFrames() {
        assertEquals("ad0a02010203040506" + CMD.checkXor("ad0a02010203040506"), CommandUtils.command("02", "123456"));
        String rename = CommandUtils.commandChangeName("5", "414243");
        // 40 hex chars make 20 bytes: the header and name, zero padding, and the check byte in the
        // last two chars.
        assertEquals(40, rename.length());
        assertTrue(rename.startsWith("ad1405414243000000"));
        assertEquals(CMD.checkXor(rename.substring(0, 38)), rename.substring(38));
    }

    @Test
    public void frameBuilderPrintsItsSamples() {
        // System.out is captured so the printed samples can be searched; the finally block
        // restores it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            DataCommand.main();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        byte[] reset = CMD.hexStringToByteArray("AD1004312E343535362C2F2C736473");
        // The expected check byte is computed from the same bytes rather than written out.
        assertTrue(text.contains("AD 10 04 31 2E 34 35 35 36 2C 2F 2C 73 64 73 " + CMD.integerToHexString(CMD.getCheckSum(reset))));
        assertTrue(text.contains("关机AD 0A 03 7A 7A 7A 7A 7A 7A "));
        assertTrue(text.contains("名称AD 18 05 31 32 33 34 35 36 00"));
        // Looks for a line holding only 513.
        assertTrue(text.contains("\n513\n"));
    }

    @Test
    public void tripCalculations() throws Exception {
        assertEquals(2.298, CalculateUtil.getSpeed(1000), 0.001);
        assertEquals(0, CalculateUtil.getSpeed(3500), 0);
        assertEquals(0, CalculateUtil.getSurplusMiles(20, 100), 0);
        CalculateUtil.reset();
        double first = CalculateUtil.getMileAge(36);
        double remaining = CalculateUtil.getSurplusMiles(36, 60);
        assertTrue(first >= 0);
        // The remaining range is the stored mileage times 60/40; for example, a mileage of 2 gives
        // 3.
        assertEquals(CalculateUtil.mileage / 40 * 60, remaining, 1e-9);
        // 36 km/h for 100 s is 1 km a call; the total grows by that, not by the running trip.
        CalculateUtil.reset();
        // Zeroed directly so the total counts only the two calls in this loop.
        CalculateUtil.accumulatemiles = 0;
        for (int call = 0; call < 2; call++) {
            // Setting currenTime 100 s back before each call makes each call see 100 s at 36 km/h,
            // which is 0.01 km/s × 100 s = 1 km, so two calls total 2 km.
            AppTest.set(CalculateUtil.class, null, "currenTime", System.currentTimeMillis() - 100_000);
            CalculateUtil.getMileAge(36);
        }
        assertEquals(2, CalculateUtil.getAccumulatemiles(), 0.01);
    }
}
