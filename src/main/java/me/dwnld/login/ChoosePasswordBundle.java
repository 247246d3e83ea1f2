/*
 * Carries four account strings between screens as a Parcelable. writeToParcel writes them in field
 * order and CREATOR reads them back in that same order into the constructor, so the two must
 * change together. The fields are final, so a bundle never changes after it is made.
 */
package me.dwnld.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account values the choose-password screen needs, carried in its arguments.
 */
public class ChoosePasswordBundle implements Parcelable {

    public static final Creator<ChoosePasswordBundle> CREATOR = new Creator<ChoosePasswordBundle>() {
        @Override
        public ChoosePasswordBundle createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote; swapping either side would put values into
            // the wrong fields without any error.
            return new ChoosePasswordBundle(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ChoosePasswordBundle[] newArray(int size) {
            return new ChoosePasswordBundle[size];
        }
    };

    public final String email;
    public final String partnerApiId;
    public final String userApiId;
    public final String signingKey;

    public ChoosePasswordBundle(String email, String partnerApiId, String userApiId, String signingKey) {
        this.email = email;
        this.partnerApiId = partnerApiId;
        this.userApiId = userApiId;
        this.signingKey = signingKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(partnerApiId);
        dest.writeString(userApiId);
        dest.writeString(signingKey);
    }
}
