/*
 * A Robolectric test that asserts nothing: it reads lines from the file named by the messages
 * system property and prints one result line per input to standard output.
 */
package com.lorridor.joy;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the IM SDK's part for the three message types: registers each under its @MessageTag, then
 * for each line "TYPE JSON" of the file named by -Dmessages receives the payload, passes the
 * message through a Parcel and prints the type, its flag, its encoded JSON and its searchable words.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Maps each tag value to its class, so the first word of an input line picks the class to
        // build; two classes with the same tag value would leave only the later one.
        Map<String, Class<? extends MessageContent>> registry = new HashMap<>();
        for (Class<? extends MessageContent> type : List.of(RCCmdMsg.class, RCTimeMsg.class, SingleJsonMsg.class)) {
            registry.put(type.getAnnotation(MessageTag.class).value(), type);
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")), StandardCharsets.UTF_8)) {
            // The limit of 2 splits only at the first space, so spaces inside the JSON survive, as
            // in "RC:CmdMsg {\"data\":\"a b\"}"; a line with no space gives a one-element array
            // and parts[1] throws.
            String[] parts = line.split(" ", 2);
            // An unknown type word gives null here, and the next call then throws
            // NullPointerException.
            Class<? extends MessageContent> type = registry.get(parts[0]);
            // The (Object) cast passes the byte array as the single constructor argument rather
            // than as the varargs array itself.
            MessageContent received = type.getConstructor(byte[].class)
                    .newInstance((Object) parts[1].getBytes(StandardCharsets.UTF_8));
            Parcel parcel = Parcel.obtain();
            received.writeToParcel(parcel, 0);
            // Rewinds to the start, because reading continues from where writing stopped.
            parcel.setDataPosition(0);
            // CREATOR is a static field, so the field is read with a null target.
            MessageContent rebuilt = (MessageContent) ((Parcelable.Creator<?>) type.getField("CREATOR").get(null))
                    .createFromParcel(parcel);
            parcel.recycle();
            // Prints the rebuilt message, not the received one, so anything the Parcel round trip
            // loses shows up in the output.
            System.out.println(parts[0] + " " + type.getAnnotation(MessageTag.class).flag() + " "
                    + new String(rebuilt.encode(), StandardCharsets.UTF_8) + " " + rebuilt.getSearchableWord());
        }
    }
}
