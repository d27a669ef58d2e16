package io.rong.imlib.model;

import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the IM SDK's MessageContent, which no registry serves: the base of every message
 * type, encoded to JSON bytes to send and passed between processes as a Parcelable.
 */
public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    public abstract List<String> getSearchableWord();

    public abstract String getExtra();

    public abstract void setExtra(String extra);
}
