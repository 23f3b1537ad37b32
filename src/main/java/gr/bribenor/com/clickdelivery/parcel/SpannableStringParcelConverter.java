/*
 * Lets Parceler store SpannableString fields in the TextUtils parcel format, which keeps
 * parcelable spans. On reading, the recreated CharSequence is cast back to SpannableString.
 */
package gr.bribenor.com.clickdelivery.parcel;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;

import org.parceler.ParcelConverter;

public class SpannableStringParcelConverter implements ParcelConverter<SpannableString> {
    @Override
    public void toParcel(SpannableString input, Parcel parcel) {
        TextUtils.writeToParcel(input, parcel, 0);
    }

    @Override
    public SpannableString fromParcel(Parcel parcel) {
        return (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }
}
