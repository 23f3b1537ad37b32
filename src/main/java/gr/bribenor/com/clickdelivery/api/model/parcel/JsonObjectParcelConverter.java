/*
 * Lets Parceler carry a Gson JsonObject through an Android Parcel by writing a presence flag and
 * then the object's JSON text, which is parsed back on read.
 */
package gr.bribenor.com.clickdelivery.api.model.parcel;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.parceler.ParcelConverter;

public class JsonObjectParcelConverter implements ParcelConverter<JsonObject> {
    @Override
    public void toParcel(JsonObject input, Parcel parcel) {
        boolean isNull = input == null;
        // Flag 1 means JSON text follows; 0 marks a null object, and fromParcel treats any nonzero
        // flag as present.
        parcel.writeInt(isNull ? 0 : 1);
        if (!isNull) {
            parcel.writeString(input.toString());
        }
    }

    @Override
    public JsonObject fromParcel(Parcel parcel) {
        boolean isNull = parcel.readInt() == 0;
        if (isNull) {
            return null;
        }
        JsonParser parser = new JsonParser();
        return parser.parse(parcel.readString()).getAsJsonObject();
    }
}
