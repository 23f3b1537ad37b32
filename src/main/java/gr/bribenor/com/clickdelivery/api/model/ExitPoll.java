/*
 * Holds a poll question, its choices and an enabled flag decoded by Gson from the keys question,
 * options and enabled. ExitPoll$$Parcelable reads and writes these package-private fields
 * directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ExitPoll {

    @SerializedName(value = "question")
    String mQuestion;

    /**
     * Filled from the JSON key options; null if that key is absent.
     */
    @SerializedName(value = "options")
    List<ExitPollChoice> mChoices;

    @SerializedName(value = "enabled")
    boolean mIsEnabled;

    public String getQuestion() {
        return mQuestion;
    }

    public List<ExitPollChoice> getChoices() {
        return mChoices;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
