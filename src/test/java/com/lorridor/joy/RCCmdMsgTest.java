/*
 * Tests how RCCmdMsg encodes to JSON, decodes from bytes, survives a Parcel round trip and is
 * tagged. Encoding writes only the non-null data, name and extra keys, in that order, and decoding
 * fills the same three fields. The tests share only the static helpers at the bottom.
 */
package com.lorridor.joy;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RCCmdMsgTest {

    @Test
    public void sendKeepsDataNameAndExtraAndLeavesNullsOut() {
        // The third and fourth obtain arguments never reach the JSON; only data, name and extra
        // are encoded.
        RCCmdMsg msg = RCCmdMsg.obtain("d", "n", "desc", "data2", "e");
        assertEquals("{\"data\":\"d\",\"name\":\"n\",\"extra\":\"e\"}", text(msg.encode()));
        // A message built with no arguments has all fields null, and null fields are left out,
        // giving {}.
        assertEquals("{}", text(new RCCmdMsg().encode()));
    }

    @Test
    public void receiveFillsFieldsAndKeepsNumberAsString() {
        // The name arrives as the JSON number 7, and getName returns the string "7".
        assertFields(new RCCmdMsg(bytes("{\"data\":\"d\",\"name\":7,\"extra\":\"e\"}")), "d", "7", "e");
    }

    @Test
    public void receiveLeavesFieldsNullOnMalformedOrNullBytes() {
        // Truncated JSON and a null array both leave every field null instead of throwing.
        assertFields(new RCCmdMsg(bytes("{\"data\":")), null, null, null);
        assertFields(new RCCmdMsg((byte[]) null), null, null, null);
    }

    @Test
    public void parcelRoundTripKeepsFieldsAndNull() {
        Parcel parcel = Parcel.obtain();
        // A null name is written to the Parcel as well and must come back as null, not as an empty
        // string.
        RCCmdMsg.obtain("d", null, null, null, "e").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertFields(RCCmdMsg.CREATOR.createFromParcel(parcel), "d", null, "e");
        parcel.recycle();
    }

    @Test
    public void searchableWordIsData() {
        // Only data is searchable; name and extra are left out of the list.
        assertEquals(Collections.singletonList("d"), RCCmdMsg.obtain("d", "n", null, null, "e").getSearchableWord());
    }

    @Test
    public void registeredAsCmdMsgWithFlagNone() {
        MessageTag tag = RCCmdMsg.class.getAnnotation(MessageTag.class);
        assertEquals("RC:CmdMsg", tag.value());
        assertEquals(MessageTag.NONE, tag.flag());
    }

    private static void assertFields(RCCmdMsg msg, String data, String name, String extra) {
        assertEquals(data, msg.getData());
        assertEquals(name, msg.getName());
        assertEquals(extra, msg.getExtra());
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
