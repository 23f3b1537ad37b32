/*
 * Holds one delivery address. Gson fills it from JSON through the @SerializedName keys, Builder
 * creates it in code, and Address$$Parcelable carries it in a Parcel through the protected
 * constructor. Most fields are nullable boxed or string values, and the query methods treat null
 * and empty text alike through TextUtils.isEmpty. City and area name come from the nested Area
 * object, with "" when it is absent. Scope selects how getPresentableDescription combines the
 * friendly name with the description.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Address {

	/**
	 * isNew treats null and non-positive values the same way.
	 */
	@SerializedName(value = "id") protected Long mId;
	@SerializedName(value = "street") protected String mStreet;
	@SerializedName(value = "street_number") protected String mStreetNumber;
	@SerializedName(value = "zip") protected String mZip;
	/**
	 * Filled from the JSON key "region"; getCity and getArea read through it and fall back to ""
	 * when it is null.
	 */
	@SerializedName(value = "region") protected Area mArea;
	@SerializedName(value = "longitude") protected Double mLongitude;
	@SerializedName(value = "latitude") protected Double mLatitude;
	@SerializedName(value = "description") protected String mDescription;
	@SerializedName(value = "floor") protected String mFloor;
	@SerializedName(value = "doorbell_name") protected String mDoorbellName;
	/**
	 * Read from the JSON key "landphone", which is also the name of the matching Builder method.
	 */
	@SerializedName(value = "landphone") protected String mPhone;
	@SerializedName(value = "details") protected String mDetails;
	@SerializedName(value = "is_default") protected Boolean mIsDefault;
	@SerializedName(value = "is_served") protected Boolean mIsServed;
	@SerializedName(value = "slug") protected String mSlug;
	/**
	 * Drives isBusiness and isPlace, and chooses the branch taken in getPresentableDescription.
	 */
	@SerializedName(value = "scope") protected Scope mScope;
	@SerializedName(value = "logo") protected String mLogo;
	@SerializedName(value = "friendly_name") protected String mFriendlyName;

	/**
	 * Stores every argument as given with no checks, so any of them may be null;
	 * Address$$Parcelable.read relies on this exact parameter order.
	 */
	protected Address(Long id, String street, String streetNumber,
	               String zip, Area area, Double longitude,
	               Double latitude, String description, String floor,
	               String doorbellName, String phone, String details,
	               Boolean isDefault, Boolean isServed, String slug, Scope scope, String logo,
	                  String friendlyName) {
		this.mId = id;
		this.mStreet = street;
		this.mStreetNumber = streetNumber;
		this.mZip = zip;
		this.mArea = area;
		this.mLongitude = longitude;
		this.mLatitude = latitude;
		this.mDescription = description;
		this.mFloor = floor;
		this.mDoorbellName = doorbellName;
		this.mPhone = phone;
		this.mDetails = details;
		this.mIsDefault = isDefault;
		this.mIsServed = isServed;
		this.mSlug = slug;
		this.mScope = scope;
		this.mLogo = logo;
		this.mFriendlyName = friendlyName;
	}

	/**
	 * Copies each builder field once, so later builder changes do not reach an Address that is
	 * already built.
	 */
	private Address(Builder builder) {
		mId = builder.mId;
		mStreet = builder.mStreet;
		mStreetNumber = builder.mStreetNumber;
		mZip = builder.mZip;
		mArea = builder.mArea;
		mLongitude = builder.mLongitude;
		mLatitude = builder.mLatitude;
		mDescription = builder.mDescription;
		mFloor = builder.mFloor;
		mDoorbellName = builder.mDoorbellName;
		mPhone = builder.mPhone;
		mDetails = builder.mDetails;
		mIsDefault = builder.mIsDefault;
		mIsServed = builder.mIsServed;
		mSlug = builder.mSlug;
		mScope = builder.mScope;
		mLogo = builder.mLogo;
		mFriendlyName = builder.mFriendlyName;
	}

	/**
	 * TextUtils.isEmpty counts both null and "" as empty. For example floor "2" with doorbell name
	 * "" gives true; the result is false only when both are non-empty.
	 */
	public Boolean isPartial(){
		return TextUtils.isEmpty(mFloor) || TextUtils.isEmpty(mDoorbellName);
	}

	/**
	 * For example null, 0 and -3 give true, while 7 gives false.
	 */
	public Boolean isNew(){
		return mId == null || mId <= 0;
	}

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		this.mId = id;
	}

	public String getStreet() {
		return mStreet;
	}

	public void setStreet(String street) {
		this.mStreet = street;
	}

	public String getStreetNumber() {
		return mStreetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.mStreetNumber = streetNumber;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public String getCity() {
		if(mArea == null) {
			return  "";
		}
		// The Area's city may itself be null, so a non-null Area does not guarantee a non-null
		// result.
		return mArea.getCity();
	}

	public String getArea() {
		if(mArea == null) {
			return  "";
		}
		return mArea.getName();
	}

	public Area getAreaObj(){
		return mArea;
	}

	public void setAreaObj(Area area){
		mArea = area;
	}

	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;
	}

	public Double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getFloor() {
		return mFloor;
	}

	public void setFloor(String floor) {
		this.mFloor = floor;
	}

	public String getDoorbellName() {
		return mDoorbellName;
	}

	public void setDoorbellName(String doorbellName) {
		this.mDoorbellName = doorbellName;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getDetails() {
		return mDetails;
	}

	public void setDetails(String details) {
		this.mDetails = details;
	}

	/**
	 * Returns the boxed value, which is null when unset; Address$$Parcelable writes a marker int
	 * to keep that null.
	 */
	public Boolean isDefault() {
		return mIsDefault;
	}

	public void setDefault(Boolean isDefault) {
		this.mIsDefault = isDefault;
	}

	public Boolean isServed() {
		return mIsServed;
	}

	public void setServed(Boolean isServed) {
		this.mIsServed = isServed;
	}

	public String getSlug() {
		return mSlug;
	}

	public Scope getScope() {
		return mScope;
	}

	public String getLogo() {
		return mLogo;
	}

	public String getFriendlyName() {
		return mFriendlyName;
	}

	/**
	 * True only for Scope.BUSINESS; a null scope or any other scope gives false.
	 */
	public boolean isBusiness(){
		return mScope != null && mScope == Scope.BUSINESS;
	}

	/**
	 * Requires both business scope and a friendly name that is neither null nor "".
	 */
	public boolean hasBusinessFriendlyName(){
		return isBusiness() && !TextUtils.isEmpty(mFriendlyName);
	}

	public boolean isPlace(){
		return mScope != null && mScope == Scope.PLACE;
	}

	/**
	 * Same rule as hasBusinessFriendlyName, applied to Scope.PLACE.
	 */
	public boolean hasPlaceFriendlyName(){
		return isPlace() && !TextUtils.isEmpty(mFriendlyName);
	}

	/**
	 * Only BUSINESS and PLACE with a non-empty friendly name add a prefix. separator follows
	 * the friendly name directly, and a space comes before the description. For example, "Office",
	 * "," and "Main St 5" give "Office, Main St 5". With htmlBold they give "<b>Office,</b> Main St
	 * 5".
	 */
	public String getPresentableDescription(boolean htmlBold, String separator){
		// Only the null-scope branch turns a null description into ""; each scope branch can
		// return null when the description is null.
		if(getScope() != null){
			switch (getScope()){
				// PERSONAL ignores the friendly name, separator and htmlBold entirely.
				case PERSONAL:
					return getDescription();

				case BUSINESS:
					// Without a friendly name this falls back to the bare description. For example
					// friendly name "" with description "Main St 5" gives "Main St 5", whether or
					// not htmlBold is set.
					return hasBusinessFriendlyName() ? (!htmlBold
							? getFriendlyName() + separator + " " + getDescription()
									: "<b>" + getFriendlyName() + separator + "</b>" + " " + getDescription())
											: getDescription();

				case PLACE:
					return hasPlaceFriendlyName() ? (!htmlBold
							? getFriendlyName() + separator + " " + getDescription()
							: "<b>" + getFriendlyName() + separator + "</b>" + " " + getDescription())
							: getDescription();

				// The three current Scope constants are all handled above, so this branch is
				// reached only if more constants are added.
				default:
					return getDescription();
			}
		}else{
			return getDescription() != null ? getDescription() : "";
		}
	}

	/**
	 * Starts from an empty builder in which every field is null.
	 */
	public static Builder newBuilder() {
		return new Builder(null);
	}

	/**
	 * Prefills the builder from an existing address, sharing its Area reference; a null argument
	 * gives the same result as newBuilder().
	 */
	public static Builder newBuilder(Address address){
		return new Builder(address);
	}

	/**
	 * The JSON names differ from the constant names, for example BUSINESS is read from
	 * "business_discounts", while parcels store the constant name instead.
	 */
	public enum Scope {
		@SerializedName(value = "personal") PERSONAL,
		@SerializedName(value = "business_discounts") BUSINESS,
		@SerializedName(value = "place") PLACE
	}

	/**
	 * Mutable collector whose setters each return the same builder for chaining. build can be
	 * called more than once, and each call makes a separate Address from the current values.
	 */
	public static final class Builder {
		private Long mId;
		private String mStreet;
		private String mStreetNumber;
		private String mZip;
		private Area mArea;
		private Double mLongitude;
		private Double mLatitude;
		private String mDescription;
		private String mFloor;
		private String mDoorbellName;
		private String mPhone;
		private String mDetails;
		private Boolean mIsDefault;
		private Boolean mIsServed;
		private String mSlug;
		private Scope mScope;
		private String mLogo;
		private String mFriendlyName;

		/**
		 * With a null address every field stays null.
		 */
		private Builder(Address address) {

			if(address != null) {
				this.mId = address.getId();
				this.mStreet = address.getStreet();
				this.mStreetNumber = address.getStreetNumber();
				this.mZip = address.getZip();
				this.mArea = address.getAreaObj();
				this.mLongitude = address.getLongitude();
				this.mLatitude = address.getLatitude();
				this.mDescription = address.getDescription();
				this.mFloor = address.getFloor();
				this.mDoorbellName = address.getDoorbellName();
				this.mPhone = address.getPhone();
				this.mDetails = address.getDetails();
				this.mIsDefault = address.isDefault();
				this.mIsServed = address.isServed();
				this.mSlug = address.getSlug();
				this.mScope = address.getScope();
				this.mLogo = address.getLogo();
				this.mFriendlyName = address.getFriendlyName();
			}
		}

		public Builder id(Long id) {
			this.mId = id;
			return this;
		}

		public Builder street(String street) {
			this.mStreet = street;
			return this;
		}

		public Builder streetNumber(String streetNumber) {
			this.mStreetNumber = streetNumber;
			return this;
		}

		public Builder zip(String zip) {
			this.mZip = zip;
			return this;
		}

		public Builder area(Area area) {
			this.mArea = area;
			return this;
		}

		public Builder longitude(Double longitude) {
			this.mLongitude = longitude;
			return this;
		}

		public Builder latitude(Double latitude) {
			this.mLatitude = latitude;
			return this;
		}

		public Builder description(String description) {
			this.mDescription = description;
			return this;
		}

		public Builder floor(String floor) {
			this.mFloor = floor;
			return this;
		}

		public Builder doorbellName(String doorbellName) {
			this.mDoorbellName = doorbellName;
			return this;
		}

		/**
		 * Sets the same mPhone that getPhone returns.
		 */
		public Builder landphone(String phone) {
			this.mPhone = phone;
			return this;
		}

		public Builder details(String details) {
			this.mDetails = details;
			return this;
		}

		public Builder isDefault(Boolean isDefault) {
			this.mIsDefault = isDefault;
			return this;
		}

		public Builder isServed(Boolean isServed) {
			this.mIsServed = isServed;
			return this;
		}

		public Builder slug(String slug){
			this.mSlug = slug;
			return this;
		}

		public Builder scope(Scope scope){
			this.mScope = scope;
			return this;
		}

		public Builder logo(String logo){
			this.mLogo = logo;
			return this;
		}

		public Builder friendlyName(String friendlyName){
			this.mFriendlyName = friendlyName;
			return this;
		}

		public Address build() {
			return new Address(this);
		}
	}
}
