/*
 * Tests SingleJsonMsg's JSON encoding, its decoding from bytes, its Parcel round trip and its tag.
 * The message keeps the same content, contentType and extra fields as RCTimeMsg, but it is
 * registered under its own tag with flag 3. All tests share only the static helpers at the bottom.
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
public class SingleJsonMsgTest {

    @Test
    public void sendKeepsContentContentTypeAndExtraAndLeavesNullsOut() {
        // Of the five obtain arguments, only content, contentType and extra are encoded, in that
        // order; desc and data2 are not.
        SingleJsonMsg msg = SingleJsonMsg.obtain("c", "t", "desc", "data2", "e");
        assertEquals("{\"content\":\"c\",\"contentType\":\"t\",\"extra\":\"e\"}", text(msg.encode()));
        // A default-built message has only null fields, and null keys are skipped, so the JSON is
        // {}.
        assertEquals("{}", text(new SingleJsonMsg().encode()));
    }

    @Test
    public void receiveFillsFieldsAndKeepsNumberAsString() {
        // contentType is sent as the number 7 and read back as the string "7".
        assertFields(new SingleJsonMsg(bytes("{\"content\":\"c\",\"contentType\":7,\"extra\":\"e\"}")), "c", "7", "e");
    }

    @Test
    public void receiveLeavesFieldsNullOnMalformedOrNullBytes() {
        // Malformed JSON and a null array both leave all three fields null, and neither input
        // throws.
        assertFields(new SingleJsonMsg(bytes("{\"content\":")), null, null, null);
        assertFields(new SingleJsonMsg((byte[]) null), null, null, null);
    }

    @Test
    public void parcelRoundTripKeepsFieldsAndNull() {
        Parcel parcel = Parcel.obtain();
        // Writes a message whose contentType is null, so the test also checks that null survives
        // the Parcel.
        SingleJsonMsg.obtain("c", null, null, null, "e").writeToParcel(parcel, 0);
        // Rewinding is needed before reading, or reading would start past the written data.
        parcel.setDataPosition(0);
        assertFields(SingleJsonMsg.CREATOR.createFromParcel(parcel), "c", null, "e");
        parcel.recycle();
    }

    @Test
    public void searchableWordIsContent() {
        // getSearchableWord returns only content as a single-element list.
        assertEquals(Collections.singletonList("c"), SingleJsonMsg.obtain("c", "t", null, null, "e").getSearchableWord());
    }

    @Test
    public void registeredAsSingleJsonMsgWithFlag3() {
        MessageTag tag = SingleJsonMsg.class.getAnnotation(MessageTag.class);
        assertEquals("LC:SingleJsonMsg", tag.value());
        // Flag 3 differs from RCTimeMsg's 1 even though the two classes have the same fields.
        assertEquals(3, tag.flag());
    }

    private static void assertFields(SingleJsonMsg msg, String content, String contentType, String extra) {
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
