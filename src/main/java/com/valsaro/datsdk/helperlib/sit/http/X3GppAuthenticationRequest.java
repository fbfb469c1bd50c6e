/*
 * Request that carries a subscriber identity, an aka token and the last challenge answer, plus
 * device and OS type codes. Gson uses the hyphenated wire names, and the object round-trips
 * through a Parcel.
 */
package com.valsaro.datsdk.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class X3GppAuthenticationRequest extends Request {
    public static final Parcelable.Creator<X3GppAuthenticationRequest> CREATOR = new Parcelable.Creator<X3GppAuthenticationRequest>() {
        @Override
        public X3GppAuthenticationRequest createFromParcel(Parcel source) {
            return new X3GppAuthenticationRequest(source);
        }

        @Override
        public X3GppAuthenticationRequest[] newArray(int size) {
            return new X3GppAuthenticationRequest[size];
        }
    };

    @SerializedName("device-type")
    public int deviceType;

    @SerializedName("aka-challenge-rsp")
    public final String lastGeneratedChallenge;

    @SerializedName("os-type")
    public int osType;

    @SerializedName("aka-token")
    public final String akaToken;

    @SerializedName("imsi-eap")
    public final String userIdentification;

    public X3GppAuthenticationRequest(Parcel in) {
        super(in);
        // These zero defaults are overwritten just below by the values read from the parcel.
        this.deviceType = 0;
        this.osType = 0;
        // Runs after super has read the base fields, and must mirror writeToParcel: deviceType,
        // osType, identity, token, then challenge.
        this.deviceType = in.readInt();
        this.osType = in.readInt();
        this.userIdentification = in.readString();
        this.akaToken = in.readString();
        this.lastGeneratedChallenge = in.readString();
    }

    public X3GppAuthenticationRequest(String requestType, String userIdentification, String lastGeneratedChallenge) {
        super(requestType);
        this.deviceType = 0;
        this.osType = 0;
        this.userIdentification = userIdentification;
        // A newly built request has no token; only the Parcel constructor can fill one in.
        this.akaToken = null;
        this.lastGeneratedChallenge = lastGeneratedChallenge;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The three base fields are written here directly rather than through super, so their
        // order must be the one Request(Parcel) reads, or every later field shifts.
        dest.writeInt(this.requestId);
        dest.writeString(this.type);
        dest.writeString(this.data);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.osType);
        dest.writeString(this.userIdentification);
        dest.writeString(this.akaToken);
        dest.writeString(this.lastGeneratedChallenge);
    }
}
