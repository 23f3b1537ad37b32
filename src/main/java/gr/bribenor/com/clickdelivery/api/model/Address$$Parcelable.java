/*
 * Converts Address objects to and from an Android Parcel by wrapping one Address in a Parcelable.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods. Those methods also hand it to Area$$Parcelable for the nested area. Each
 * record opens with an identity int: an object already seen in the same call tree is written as
 * that int alone and read back as the same instance. The fields then follow in one fixed order, so
 * write and read must always be changed together.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Address$$Parcelable
		implements Parcelable, ParcelWrapper<Address>
{

	private Address address;
	/**
	 * Android calls this to rebuild wrappers from a Parcel; newArray only allocates an empty array
	 * of the requested size.
	 */
	public final static Parcelable.Creator<Address$$Parcelable> CREATOR = new Creator<Address$$Parcelable>() {


		@Override
		public Address$$Parcelable createFromParcel(android.os.Parcel parcel) {
			// A new collection per unparcel means shared-instance matching spans only one read
			// call tree, never separate Parcelables.
			return new Address$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public Address$$Parcelable[] newArray(int size) {
			return new Address$$Parcelable[size] ;
		}
	};

	public Address$$Parcelable(Address address) {
		this.address = address;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int flags) {
		write(address, parcel, flags, new IdentityCollection());
	}

	/**
	 * Static so an Address can be written inside another object's record with a shared
	 * identityCollection. Nullable boxed fields use a marker int: -1 for null, or 1 followed by
	 * the value. For example mId 42 writes 1 and then the long 42, while a null mId writes only
	 * -1.
	 */
	public static void write(Address address, android.os.Parcel parcel, int flags, IdentityCollection identityCollection) {
		// An instance already written is stored only as a reference to its identity
		int identity = identityCollection.getKey(address);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			// put registers the address and returns its new key, which is written first so read
			// can store the rebuilt object under the same key.
			parcel.writeInt(identityCollection.put(address));
			if (address.getId() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeLong(address.getId());
			}
			parcel.writeString(address.getStreet());
			parcel.writeString(address.getStreetNumber());
			parcel.writeString(address.getZip());
			// The nested Area goes through the same identityCollection, so an Area shared by two
			// addresses in one write is stored in full only once.
			gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.write(address.getAreaObj(), parcel, flags, identityCollection);
			if (address.getLongitude() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeDouble(address.getLongitude());
			}
			if (address.getLatitude() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeDouble(address.getLatitude());
			}
			parcel.writeString(address.getDescription());
			parcel.writeString(address.getFloor());
			parcel.writeString(address.getDoorbellName());
			parcel.writeString(address.getPhone());
			parcel.writeString(address.getDetails());
			if (address.isDefault() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeInt(address.isDefault() ? 1 : 0);
			}
			if (address.isServed() == null) {
				parcel.writeInt(-1);
			} else {
				parcel.writeInt(1);
				parcel.writeInt(address.isServed() ? 1 : 0);
			}
			parcel.writeString(address.getSlug());
			gr.bribenor.com.clickdelivery.api.model.Address.Scope scope = address.getScope();
			// Scope is stored by its Java constant name, such as "BUSINESS", not by its JSON name;
			// a null scope is kept as a null string.
			parcel.writeString(scope == null ? null : scope.name());
			parcel.writeString(address.getLogo());
			parcel.writeString(address.getFriendlyName());
		}
	}

	@Override
	public Address getParcel() {
		return address;
	}

	/**
	 * Reads the fields in exactly the order write put them; any mismatch shifts every later value.
	 */
	public static Address read(android.os.Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			// A key that is still only reserved points to an object whose fields are still being
			// read, which means a reference loop, so read stops with ParcelerRuntimeException.
			if (identityCollection.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Address) identityCollection.get(identity);
		} else {
			// The slot is reserved before the nested Area is read, so a reference back to this
			// address shows up as reserved.
			int reservation = identityCollection.reserve();
			// The marker int is read first; a negative marker means null and no long follows,
			// otherwise the next long is the id.
			Long id = parcel.readInt() < 0 ? null : parcel.readLong();
			String street = parcel.readString();
			String streetNumber = parcel.readString();
			String zip = parcel.readString();
			Area area = gr.bribenor.com.clickdelivery.api.model.Area$$Parcelable.read(parcel, identityCollection);
			Double longitude = parcel.readInt() < 0 ? null : parcel.readDouble();
			Double latitude = parcel.readInt() < 0 ? null : parcel.readDouble();
			String description = parcel.readString();
			String floor = parcel.readString();
			String doorbellName = parcel.readString();
			String phone = parcel.readString();
			String details = parcel.readString();
			// Reads up to two ints: the marker and, if present, the value, where 1 means true and
			// any other value false.
			Boolean isDefault = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
			Boolean isServed = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
			String slug = parcel.readString();
			String scopeName = parcel.readString();
			// Enum.valueOf throws IllegalArgumentException if the stored name matches no Scope
			// constant.
			gr.bribenor.com.clickdelivery.api.model.Address.Scope scope = scopeName == null ? null : Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.Address.Scope.class, scopeName);
			String logo = parcel.readString();
			String friendlyName = parcel.readString();
			// The values are all gathered first because the protected constructor needs every one
			// of them, passed in its exact argument order.
			Address address = new Address(id, street, streetNumber, zip, area, longitude, latitude, description, floor, doorbellName, phone, details, isDefault, isServed, slug, scope, logo, friendlyName);
			// The finished object replaces the reservation and is also stored under the key read
			// from the parcel, so later references to that key return it.
			identityCollection.put(reservation, address);
			identityCollection.put(identity, address);
			return address;
		}
	}

	/**
	 * Zero signals that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
