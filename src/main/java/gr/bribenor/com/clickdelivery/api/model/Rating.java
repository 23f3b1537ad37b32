/*
 * Holds one rating as Gson parses it from JSON, with SerializedName mapping the server's
 * snake_case keys onto the m-prefixed fields. Rating$$Parcelable reads and writes these
 * package-private fields directly when the object travels between Android components. Only the
 * getters are public, and values are set by the parsers or by the full constructor.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * One rating of an order: marks from 1 to 5 for quality, service and delivery time, and an
 * overall mark.
 */
@Parcel
public class Rating {

    @SerializedName("first_name")
    String mFirstName;

    /**
     * Null when the server sends no creation time. Rating$$Parcelable keeps that null across a
     * parcel.
     */
    @SerializedName("created")
    Date mCreated;

    @SerializedName("comment")
    String mComment;

    @SerializedName("quality")
    int mQuality;

    @SerializedName("service")
    int mService;

    @SerializedName("delivery_time")
    int mDeliveryTime;

    @SerializedName("overall")
    int mOverall;

    @SerializedName("overall_decimal")
    double mOverallDecimal;

    /**
     * Null reads as not editable.
     */
    @SerializedName("editable")
    Boolean mEditable;

    /**
     * Needed by Rating$$Parcelable's read, which creates an empty instance and then fills its
     * fields.
     */
    public Rating() {
    }

    public Rating(String firstName, Date created, String comment, int quality, int service, int deliveryTime, int overall, double overallDecimal, Boolean editable) {
        mFirstName = firstName;
        mCreated = created;
        mComment = comment;
        mQuality = quality;
        mService = service;
        mDeliveryTime = deliveryTime;
        mOverall = overall;
        mOverallDecimal = overallDecimal;
        mEditable = editable;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public Date getCreated() {
        return mCreated;
    }

    public String getComment() {
        return mComment;
    }

    public int getQuality() {
        return mQuality;
    }

    public int getService() {
        return mService;
    }

    public int getDeliveryTime() {
        return mDeliveryTime;
    }

    public double getOverallDecimal() {
        return mOverallDecimal;
    }

    /**
     * Collapses the three-state field to two states: both null and false give false.
     */
    public boolean isEditable() {
        return mEditable != null && mEditable;
    }
}
