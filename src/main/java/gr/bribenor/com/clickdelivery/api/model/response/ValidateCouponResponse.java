/*
 * Holds the coupon-validation reply: the BasicResponse fields plus a nested Data object mapped
 * from JSON "data", whose "discount" getDiscount returns.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ValidateCouponResponse extends BasicResponse {

	@SerializedName("data")
	Data mData;

	public double getDiscount() {
		return mData.getDiscount();
	}

	@Parcel
	static class Data {

		@SerializedName("discount")
		double mDiscount;

		public double getDiscount() {
			return mDiscount;
		}

	}

}
