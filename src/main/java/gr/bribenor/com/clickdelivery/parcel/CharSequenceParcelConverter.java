/*
 * Lets Parceler store CharSequence fields in the platform TextUtils parcel format, which keeps
 * parcelable spans. Reading uses the matching TextUtils creator, so both directions use the same
 * format.
 */
package gr.bribenor.com.clickdelivery.parcel;

import android.os.Parcel;
import android.text.TextUtils;

import org.parceler.ParcelConverter;

public class CharSequenceParcelConverter implements ParcelConverter<CharSequence> {
    @Override
    public void toParcel(CharSequence input, Parcel parcel) {
        TextUtils.writeToParcel(input, parcel, 0);
    }

    @Override
    public CharSequence fromParcel(Parcel parcel) {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }
}
