/*
 * Carries a message of type LC:SingleJsonMsg holding three optional strings: content, contentType
 * and extra. On the send side a message is built with obtain or a constructor, and encode writes
 * the non-null fields as UTF-8 JSON. On the receive side the byte-array constructor reads those
 * keys back. writeToParcel writes the fields into a Parcel, and CREATOR with the Parcel
 * constructor restores them. Because parcel entries are positional, the write and read sequences
 * must stay identical.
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
 * The tag value is the type name used to route payloads to this class; the flag is the literal 3.
 */
@MessageTag(value = "LC:SingleJsonMsg", flag = 3)
public class SingleJsonMsg extends MessageContent {

    /**
     * Key names shared by encode and the byte-array constructor; renaming one without the other
     * loses that field when a message is decoded.
     */
    private final String CONTENT = "content";
    private final String CONTENT_TYPE = "contentType";
    private final String EXTRA = "extra";
    /**
     * A null field is never written to JSON, and an absent key decodes back to null.
     */
    private String content, contentType, extra;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private static final String TAG = "SingleJsonMsg";

    /**
     * Creator the Parcel framework calls; it forwards to the Parcel constructor, which owns the
     * read order.
     */
    public static final Creator<SingleJsonMsg> CREATOR = new Creator<SingleJsonMsg>() {
        @Override
        public SingleJsonMsg createFromParcel(Parcel source) {
            return new SingleJsonMsg(source);
        }

        @Override
        public SingleJsonMsg[] newArray(int size) {
            return new SingleJsonMsg[size];
        }
    };

    /**
     * Construct SingleJsonMsg instance by content
     *
     * @param content          raw content.
     * @return SingleJsonMsg instance.
     */
    public static SingleJsonMsg obtain(String content, String contentType, String desc, String data2, String extra) {
        // Builds through setters on an empty instance; null arguments leave the matching keys out
        // of encode's output.
        SingleJsonMsg message = new SingleJsonMsg();
        message.setContent(content);
        message.setContentType(contentType);
        message.setExtra(extra);
        return message;
    }

    public SingleJsonMsg() {

    }

    /**
     * 从 JSON 字节解析消息
     *
     * @param data content bytes
     */
    public SingleJsonMsg(byte[] data) {
        // With null input every field stays null. A key is copied only when present, so absent
        // keys stay null instead of "". optString renders non-string values as text, so
        // {"content":true} gives content "true". A JSON parse error is caught and dropped, so the
        // fields remain null.
        if (data == null) {
            return;
        }
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has(CONTENT)) {
                this.content = jsonObj.optString(CONTENT);
            }
            if (jsonObj.has(CONTENT_TYPE)) {
                this.contentType = jsonObj.optString(CONTENT_TYPE);
            }
            if (jsonObj.has(EXTRA)) {
                this.extra = jsonObj.optString(EXTRA);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public byte[] encode() {
        // Each null field is skipped, so an all-null message encodes to {}, and contentType "json"
        // alone gives {"contentType":"json"}. The catch only meets put's declared checked
        // exception.
        JSONObject jsonObj = new JSONObject();
        try {
            if (getContent() != null) {
                jsonObj.put(CONTENT, getContent());
            }
            if (getContentType() != null) {
                jsonObj.put(CONTENT_TYPE, getContentType());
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
        // Always one element, the content field, even when it is null.
        List<String> words = new ArrayList<>();
        words.add(content);
        return words;
    }

    /**
     * Sets only content; contentType and extra are left null.
     */
    public SingleJsonMsg(String content) {
        setContent(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes content, contentType, extra in this order; the Parcel constructor must read the
        // same order.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, contentType);
        ParcelUtils.writeToParcel(dest, extra);
    }


    /**
     * Read from parcel
     *
     * @param in The in.
     */
    public SingleJsonMsg(Parcel in) {
        // Restores fields positionally in writeToParcel's order; a read taken out of order would
        // shift every later field.
        setContent(ParcelUtils.readFromParcel(in));
        setContentType(ParcelUtils.readFromParcel(in));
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
     * Overrides the base accessor, so code handling a generic MessageContent reads this class's
     * extra field.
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
