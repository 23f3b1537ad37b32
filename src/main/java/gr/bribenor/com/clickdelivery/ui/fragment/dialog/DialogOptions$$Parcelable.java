/*
 * Writes a DialogOptions to an Android Parcel and rebuilds it, exposing it as a Parcelable through
 * Parceler's ParcelWrapper. write and read share one field order: four CharSequences via
 * CharSequenceParcelConverter, four resource ints, the tag, the cancelable flag as 1 or 0, then
 * the data Bundle. Both sides track instances in an IdentityCollection: an object already written
 * is sent as its identity number alone, and read resolves that number to the same instance.
 * writeToParcel and CREATOR each start with a fresh collection for the top-level object.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.parcel.CharSequenceParcelConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DialogOptions$$Parcelable implements Parcelable, ParcelWrapper<DialogOptions>
{
	public static final Parcelable.Creator<DialogOptions$$Parcelable> CREATOR = new Parcelable.Creator<DialogOptions$$Parcelable>()
	{
		@Override
		public DialogOptions$$Parcelable createFromParcel(Parcel parcel)
		{
			return new DialogOptions$$Parcelable(DialogOptions$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public DialogOptions$$Parcelable[] newArray(int size)
		{
			return new DialogOptions$$Parcelable[size];
		}
	};
	private DialogOptions dialogOptions;

	public DialogOptions$$Parcelable(DialogOptions options)
	{
		dialogOptions = options;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		write(dialogOptions, parcel, flags, new IdentityCollection());
	}

	/**
	 * The first int is either an existing identity, a back-reference with no fields after it, or
	 * the key newly assigned by put, followed by all fields. For example, writing one options
	 * object twice with the same collection emits its key and fields, then only that key.
	 */
	public static void write(DialogOptions options, Parcel parcel, int flags, IdentityCollection identityMap)
	{
		int identity = identityMap.getKey(options);
		if(identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			parcel.writeInt(identityMap.put(options));
			// Field order must match read exactly; a new field has to be added at the same
			// position in both methods.
			new CharSequenceParcelConverter().toParcel(options.mTitle, parcel);
			new CharSequenceParcelConverter().toParcel(options.mMessage, parcel);
			new CharSequenceParcelConverter().toParcel(options.mAccept, parcel);
			new CharSequenceParcelConverter().toParcel(options.mReject, parcel);
			parcel.writeInt(options.mTitleRes);
			parcel.writeInt(options.mMessageRes);
			parcel.writeInt(options.mAcceptRes);
			parcel.writeInt(options.mRejectRes);
			parcel.writeString(options.mTag);
			// The boolean travels as an int, and read treats only 1 as true.
			parcel.writeInt(options.mIsCancelable ? 1 : 0);
			parcel.writeBundle(options.mData);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public DialogOptions getParcel()
	{
		return dialogOptions;
	}

	public static DialogOptions read(Parcel parcel, IdentityCollection identityMap)
	{
		// A known identity either points to an instance already built or, while still reserved, to
		// one being built, which means a loop that cannot be resolved.
		int identity = parcel.readInt();
		if(identityMap.containsKey(identity))
		{
			if(identityMap.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is " +
						"most " +
						"likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else return (DialogOptions) identityMap.get(identity);
		}
		else
		{
			// Reserves a slot before reading fields so a reference to this instance met while it
			// is being built is caught as a loop.
			int reservation = identityMap.reserve();
			CharSequence title = new CharSequenceParcelConverter().fromParcel(parcel);
			CharSequence message = new CharSequenceParcelConverter().fromParcel(parcel);
			CharSequence accept = new CharSequenceParcelConverter().fromParcel(parcel);
			CharSequence reject = new CharSequenceParcelConverter().fromParcel(parcel);
			int titleRes = parcel.readInt();
			int messageRes = parcel.readInt();
			int acceptRes = parcel.readInt();
			int rejectRes = parcel.readInt();
			String tag = parcel.readString();
			boolean isCancelable = parcel.readInt() == 1;
			// Uses this class's loader so the Bundle can rebuild custom Parcelable values stored
			// in it.
			Bundle data = parcel.readBundle(DialogOptions$$Parcelable.class.getClassLoader());
			DialogOptions options = new DialogOptions(title, message, accept, reject, titleRes, messageRes, acceptRes, rejectRes, tag,
					isCancelable, data);
			// Registers the finished instance under both the reserved slot and the identity read
			// from the parcel, so later back-references resolve to it.
			identityMap.put(reservation, options);
			identityMap.put(identity, options);
			return options;
		}
	}
}
