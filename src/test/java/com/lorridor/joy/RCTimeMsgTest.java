/*
 * Tests RCTimeMsg's JSON encoding, its decoding from bytes, its Parcel round trip and its tag.
 * Encoding keeps the non-null content, contentType and extra keys in that order, and decoding
 * fills those same three fields. The static helpers at the bottom are the only code the tests
 * share.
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
public class RCTimeMsgTest {

    @Test
    public void sendKeepsContentContentTypeAndExtraAndLeavesNullsOut() {
        // The desc and data2 arguments are dropped from the JSON; only content, contentType and
        // extra appear.
        RCTimeMsg msg = RCTimeMsg.obtain("c", "t", "desc", "data2", "e");
        assertEquals("{\"content\":\"c\",\"contentType\":\"t\",\"extra\":\"e\"}", text(msg.encode()));
        // With every field null, all keys are left out and the output is {}.
        assertEquals("{}", text(new RCTimeMsg().encode()));
    }

    @Test
    public void receiveFillsFieldsAndKeepsNumberAsString() {
        // A numeric contentType of 7 is kept as the string "7".
        assertFields(new RCTimeMsg(bytes("{\"content\":\"c\",\"contentType\":7,\"extra\":\"e\"}")), "c", "7", "e");
    }

    @Test
    public void receiveLeavesFieldsNullOnMalformedOrNullBytes() {
        // A cut-off JSON text and a null array each leave content, contentType and extra null,
        // with no exception.
        assertFields(new RCTimeMsg(bytes("{\"content\":")), null, null, null);
        assertFields(new RCTimeMsg((byte[]) null), null, null, null);
    }

    @Test
    public void parcelRoundTripKeepsFieldsAndNull() {
        Parcel parcel = Parcel.obtain();
        // The null contentType goes through the Parcel and must be read back as null.
        RCTimeMsg.obtain("c", null, null, null, "e").writeToParcel(parcel, 0);
        // Reading must start from position 0, where writing began.
        parcel.setDataPosition(0);
        assertFields(RCTimeMsg.CREATOR.createFromParcel(parcel), "c", null, "e");
        parcel.recycle();
    }

    @Test
    public void searchableWordIsContent() {
        // The searchable list holds content alone, not contentType or extra.
        assertEquals(Collections.singletonList("c"), RCTimeMsg.obtain("c", "t", null, null, "e").getSearchableWord());
    }

    @Test
    public void registeredAsTimeMsgWithFlag1() {
        MessageTag tag = RCTimeMsg.class.getAnnotation(MessageTag.class);
        assertEquals("LC:TimeMsg", tag.value());
        // The flag is the number 1, not MessageTag.NONE.
        assertEquals(1, tag.flag());
    }

    private static void assertFields(RCTimeMsg msg, String content, String contentType, String extra) {
        assertEquals(content, msg.getContent());
        assertEquals(contentType, msg.getContentType());
        assertEquals(extra, msg.getExtra());
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
