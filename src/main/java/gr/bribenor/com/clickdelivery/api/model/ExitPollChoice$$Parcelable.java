/*
 * Moves an ExitPollChoice through an Android Parcel as an identity int followed by key and view.
 * The static write and read are also called by ExitPoll$$Parcelable, which passes its own shared
 * identity map. writeToParcel and CREATOR, by contrast, each start a fresh IdentityCollection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExitPollChoice$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.ExitPollChoice> {

  private gr.bribenor.com.clickdelivery.api.model.ExitPollChoice exitPollChoice$$0;

  public ExitPollChoice$$Parcelable(gr.bribenor.com.clickdelivery.api.model.ExitPollChoice exitPollChoice$$2) {
    exitPollChoice$$0 = exitPollChoice$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(exitPollChoice$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A repeat of an instance already in identityMap is written only as its identity. A first
   * occurrence writes a new identity, then key, then view.
   */
  public static void write(gr.bribenor.com.clickdelivery.api.model.ExitPollChoice exitPollChoice$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(exitPollChoice$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      int identity$$1 = identityMap$$0.put(exitPollChoice$$1);
      parcel$$1.writeInt(identity$$1);
      parcel$$1.writeString(exitPollChoice$$1.mKey);
      parcel$$1.writeString(exitPollChoice$$1.mView);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.ExitPollChoice getParcel() {
    return exitPollChoice$$0;
  }

  /**
   * A known identity returns the stored choice, and a reserved-but-empty one throws. Otherwise a
   * new choice is read as key then view, the order write used.
   */
  public static gr.bribenor.com.clickdelivery.api.model.ExitPollChoice read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$2 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$2)) {
      if (identityMap$$1.isReserved(identity$$2)){
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      else {
        return (gr.bribenor.com.clickdelivery.api.model.ExitPollChoice) identityMap$$1.get(identity$$2);
      }
    } else {
      // The new instance is put in a reserved slot before its strings are read.
      int localPositionId$$0 = identityMap$$1.reserve();
      gr.bribenor.com.clickdelivery.api.model.ExitPollChoice exitPollChoice$$3 = new gr.bribenor.com.clickdelivery.api.model.ExitPollChoice();
      identityMap$$1.put(localPositionId$$0, exitPollChoice$$3);
      exitPollChoice$$3.mKey = parcel$$2.readString();
      exitPollChoice$$3.mView = parcel$$2.readString();
      // The instance is also filed under the stream's identity number.
      identityMap$$1.put(identity$$2, exitPollChoice$$3);
      return exitPollChoice$$3;
    }
  }

  public static final Parcelable.Creator<ExitPollChoice$$Parcelable> CREATOR = new Creator<ExitPollChoice$$Parcelable>() {
    @Override
    public ExitPollChoice$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A fresh identity map for each top-level unparceling.
      return new ExitPollChoice$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public ExitPollChoice$$Parcelable[] newArray(int size) {
      return new ExitPollChoice$$Parcelable[size];
    }
  };
}
