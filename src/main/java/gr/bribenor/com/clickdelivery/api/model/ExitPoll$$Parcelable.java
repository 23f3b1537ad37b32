/*
 * Carries an ExitPoll through an Android Parcel. The static write emits an identity int, then the
 * length-prefixed choices, the enabled flag and the question, and read consumes them in the same
 * order. Each choice is handed to ExitPollChoice$$Parcelable with the shared identity map, so one
 * ExitPollChoice object listed twice is stored in full only once. writeToParcel and CREATOR each
 * begin with a new IdentityCollection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExitPoll$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.ExitPoll> {

  private gr.bribenor.com.clickdelivery.api.model.ExitPoll exitPoll$$0;

  public ExitPoll$$Parcelable(gr.bribenor.com.clickdelivery.api.model.ExitPoll exitPoll$$2) {
    exitPoll$$0 = exitPoll$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(exitPoll$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * An instance already in identityMap is written only as its identity. Otherwise a new identity
   * is written, followed by the fields.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.ExitPoll exitPoll$$1, Parcel parcel$$1, final int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(exitPoll$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(exitPoll$$1);
      parcel$$1.writeInt(identity$$1);
      // A null choice list is marked with -1, and an empty one with 0.
      if (exitPoll$$1.mChoices == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(exitPoll$$1.mChoices.size());
        for (gr.bribenor.com.clickdelivery.api.model.ExitPollChoice exitPollChoice : exitPoll$$1.mChoices) {
          ExitPollChoice$$Parcelable.write(exitPollChoice, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      // The boolean is stored as the int 1 or 0.
      parcel$$1.writeInt(exitPoll$$1.mIsEnabled ? 1 : 0);
      parcel$$1.writeString(exitPoll$$1.mQuestion);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.ExitPoll getParcel() {
    return exitPoll$$0;
  }

  /**
   * A known identity returns the stored poll, and a reserved-but-empty slot throws. Otherwise a
   * new ExitPoll is filled from the stream.
   */
  public static gr.bribenor.com.clickdelivery.api.model.ExitPoll read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.ExitPoll) identityMap$$1.get(identity$$2);
      }
    } else {
      // The instance is registered in a reserved slot before the nested choices are read.
      int localPositionId$$0 = identityMap$$1.reserve();
      gr.bribenor.com.clickdelivery.api.model.ExitPoll exitPoll$$3 = new gr.bribenor.com.clickdelivery.api.model.ExitPoll();
      identityMap$$1.put(localPositionId$$0, exitPoll$$3);
      int int$$0 = parcel$$2.readInt();
      java.util.List<gr.bribenor.com.clickdelivery.api.model.ExitPollChoice> list$$0;
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.ExitPollChoice>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          list$$0.add(ExitPollChoice$$Parcelable.read(parcel$$2, identityMap$$1));
        }
      }
      exitPoll$$3.mChoices = list$$0;
      // Only the value 1 gives true.
      exitPoll$$3.mIsEnabled = parcel$$2.readInt() == 1;
      exitPoll$$3.mQuestion = parcel$$2.readString();
      // The instance is also recorded under the identity from the parcel.
      identityMap$$1.put(identity$$2, exitPoll$$3);
      return exitPoll$$3;
    }
  }

  public static final Parcelable.Creator<ExitPoll$$Parcelable> CREATOR = new Creator<ExitPoll$$Parcelable>() {
    @Override
    public ExitPoll$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each unparceling starts with its own identity map.
      return new ExitPoll$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public ExitPoll$$Parcelable[] newArray(int size) {
      return new ExitPoll$$Parcelable[size];
    }
  };
}
