/*
 * Carries a message of type LC:TimeMsg with three optional text fields, content, contentType and
 * extra. obtain or a constructor builds it, and encode serializes the non-null fields to UTF-8
 * JSON. The byte-array constructor parses that JSON back field by field. writeToParcel and the
 * Parcel constructor, reached through CREATOR, move the same three fields across Android process
 * or component boundaries. They depend on reading in exactly the order the fields were written.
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
 * The tag value is the type name matched against incoming payloads; the flag is passed as the
 * literal 1.
 */
@MessageTag(value = "LC:TimeMsg", flag = 1)
public class RCTimeMsg extends MessageContent {

    /**
     * Keys used both when building JSON in encode and when reading it in the byte-array
     * constructor; the two sides must agree.
     */
    private final String CONTENT = "content";
    private final String CONTENT_TYPE = "contentType";
    private final String EXTRA = "extra";
    /**
     * Each field may be null, which encode treats as "leave the key out".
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

    private static final String TAG = "RCTimeMsg";

    /**
     * Parcel framework entry point; createFromParcel delegates to the Parcel constructor, so
     * ordering is defined only there and in writeToParcel.
     */
    public static final Creator<RCTimeMsg> CREATOR = new Creator<RCTimeMsg>() {
        @Override
        public RCTimeMsg createFromParcel(Parcel source) {
            return new RCTimeMsg(source);
        }

        @Override
        public RCTimeMsg[] newArray(int size) {
            return new RCTimeMsg[size];
        }
    };

    /**
     * Construct RCTimeMsg instance by content
     *
     * @param content          raw content.
     * @return RCTimeMsg instance.
     */
    public static RCTimeMsg obtain(String content, String contentType, String desc, String data2, String extra) {
        // Fills fields through setters on a fresh instance; a null argument stays null and later
        // produces no key in encode.
        RCTimeMsg message = new RCTimeMsg();
        message.setContent(content);
        message.setContentType(contentType);
        message.setExtra(extra);
        return message;
    }

    public RCTimeMsg() {

    }

    /**
     * 从 JSON 字节解析消息
     *
     * @param data content bytes
     */
    public RCTimeMsg(byte[] data) {
        // Null input leaves every field null. Each key is read only when present, so missing keys
        // give null, not "". optString stringifies non-string values, so {"contentType":2} gives
        // contentType "2". A parse failure is swallowed, and the message keeps null fields.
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
        // Only non-null fields become keys, so with content "hi" and the rest null the bytes spell
        // {"content":"hi"}. The catch exists only to satisfy put's checked exception.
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
        // Returns a single-element list holding content, which may be null.
        List<String> words = new ArrayList<>();
        words.add(content);
        return words;
    }

    /**
     * Sets only content; contentType and extra remain null.
     */
    public RCTimeMsg(String content) {
        setContent(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order content, contentType, extra is the contract the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, contentType);
        ParcelUtils.writeToParcel(dest, extra);
    }


    /**
     * Read from parcel
     *
     * @param in The in.
     */
    public RCTimeMsg(Parcel in) {
        // Reads in writeToParcel's order: content, contentType, extra. Swapping two lines here
        // would silently exchange field values.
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
     * Overrides the base accessor, so the extra stored here is the one seen through
     * MessageContent.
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
