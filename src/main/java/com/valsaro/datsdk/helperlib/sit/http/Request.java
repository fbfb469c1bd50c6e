package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One message of a request to the carrier's SIT/SES entitlement server; each gets its own id,
 * which the server's reply carries back.
 */
public abstract class Request implements Parcelable {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @SerializedName("message-id")
    public int requestId;

    @SerializedName("type")
    public String type;

    @SerializedName("data")
    public String data;

    protected Request(String type) {
        this.requestId = nextId.getAndIncrement();
        this.type = type;
    }

    protected Request(Parcel in) {
        this.requestId = in.readInt();
        this.type = in.readString();
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
