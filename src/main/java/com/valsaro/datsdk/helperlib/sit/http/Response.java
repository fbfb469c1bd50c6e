package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One message of the SIT/SES server's reply: the id of the request it answers and its result code.
 */
public abstract class Response implements Parcelable {
    @SerializedName("message-id")
    public int requestId;

    @SerializedName("response-code")
    public int payloadCode;

    protected Response(Parcel in) {
        this.requestId = in.readInt();
        this.payloadCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
