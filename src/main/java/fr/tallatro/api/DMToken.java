/*
 * ObjectBox entity and Parcelable holding a token string with its store id and customer id. The
 * parcel format is a presence byte (0 or 1), then the id as a long only when that byte is 1, then
 * the token string. customer_id is not part of it, so a copy read from a parcel keeps null there.
 */
package fr.tallatro.api;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

@Entity
public class DMToken implements Parcelable, Serializable {
    public static final Creator<DMToken> CREATOR = new Creator<DMToken>() {
        @Override
        public DMToken createFromParcel(Parcel parcel) {
            return new DMToken(parcel);
        }

        @Override
        public DMToken[] newArray(int i) {
            return new DMToken[i];
        }
    };
    public Long customer_id = null;
    public Long id = null;
    public String token = "";

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return this.customer_id;
    }

    // The id the store assigned, or null before the first put
    public Long getResolvedId() {
        return this.id;
    }

    public String getToken() {
        return this.token;
    }

    public DMToken() {
    }

    public DMToken(Parcel parcel) {
        // Reads in the same order writeToParcel writes: a byte of 0 means a null id with no long
        // following.
        if (parcel.readByte() == 0) {
            this.id = null;
        } else {
            this.id = Long.valueOf(parcel.readLong());
        }
        this.token = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (this.id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.id.longValue());
        }
        parcel.writeString(this.token);
    }
}
