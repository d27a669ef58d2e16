/*
 * Carries a command message with three optional text fields, data, name and extra, under the type
 * name RC:CmdMsg. A message is built with obtain or a constructor, and encode turns it into UTF-8
 * JSON bytes. The byte-array constructor rebuilds it by reading the same three keys back. To pass
 * between Android components, writeToParcel writes the fields and CREATOR and the Parcel
 * constructor restore them, so both sides must keep the same field order.
 */
package com.lorridor.joy;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name that links an incoming payload to this class; the flag here is
 * MessageTag.NONE.
 */
@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class RCCmdMsg extends MessageContent {

    /**
     * JSON keys shared by encode and the byte-array constructor; changing one on only one side
     * drops that field in a round trip.
     */
    private final String DATA = "data";
    private final String NAME = "name";
    private final String EXTRA = "extra";
    /**
     * Any of these may be null, and null means the key is absent from the JSON payload.
     */
    private String data, name,extra;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private static final String TAG = "RCCmdMsg";

    /**
     * Rebuilds instances from a Parcel; createFromParcel hands off to the Parcel constructor, so
     * the read order lives in one place.
     */
    public static final Creator<RCCmdMsg> CREATOR = new Creator<RCCmdMsg>() {
        @Override
        public RCCmdMsg createFromParcel(Parcel source) {
            return new RCCmdMsg(source);
        }

        @Override
        public RCCmdMsg[] newArray(int size) {
            return new RCCmdMsg[size];
        }
    };

    /**
     * Construct RCCmdMsg instance by data
     *
     * @param data          raw content.
     * @return RCCmdMsg instance.
     */
    public static RCCmdMsg obtain(String data, String name, String desc, String data2, String extra) {
        // Goes through the no-argument constructor and setters, so an argument passed as null is
        // simply left out of encode's JSON.
        RCCmdMsg message = new RCCmdMsg();
        message.setData(data);
        message.setName(name);
        message.setExtra(extra);
        return message;
    }

    public RCCmdMsg() {

    }

    /**
     * 从 JSON 字节解析消息
     *
     * @param data content bytes
     */
    public RCCmdMsg(byte[] data) {
        // A null array leaves every field null. Only keys that are present are read, so an absent
        // key stays null rather than becoming an empty string. optString turns a non-string value
        // into text, so {"data":5} yields data "5". Malformed JSON is caught and ignored, leaving
        // all fields null.
        if (data == null) {
            return;
        }
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has(DATA)) {
                this.data = jsonObj.optString(DATA);
            }
            if (jsonObj.has(NAME)) {
                this.name = jsonObj.optString(NAME);
            }
            if (jsonObj.has(EXTRA)) {
                this.extra = jsonObj.optString(EXTRA);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Null fields are skipped rather than written as JSON null, so decoding gives null back; with
     * all three null the payload is {}. The catch is there only because put declares a checked
     * exception.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (getData() != null) {
                jsonObj.put(DATA, getData());
            }
            if (getName() != null) {
                jsonObj.put(NAME, getName());
            }
            if (getExtra() != null){
                jsonObj.put(EXTRA, getExtra());
            }
        } catch (JSONException ignored) {
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public List<String> getSearchableWord() {
        // The list has exactly one entry, the data field, which may be null.
        List<String> words = new ArrayList<>();
        words.add(data);
        return words;
    }

    /**
     * Sets only data; name and extra stay null.
     */
    public RCCmdMsg(String content) {
        setData(content);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, data);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, extra);
    }


    /**
     * Read from parcel
     *
     * @param in The in.
     */
    public RCCmdMsg(Parcel in) {
        // Reads in the same order writeToParcel wrote: data, name, extra.
        setData(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    private String getEmotion(String str) {
        String pattern = "\\[/u([(0-9A-Fa-f]+)\\]";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String group = m.group(1);
            int num = 0;
            if (group != null) {
                num = Integer.parseInt(group, 16);
            }
            m.appendReplacement(sb, String.valueOf(Character.toChars(num)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Overrides the base accessor, so code working through MessageContent sees the same extra that
     * encode and the parcel carry.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
