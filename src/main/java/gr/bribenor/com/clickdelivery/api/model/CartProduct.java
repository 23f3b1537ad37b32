/*
 * Describes one product line in the cart: its product id, chosen materials, description, comment,
 * quantity, offer line, unit price and total, plus display data (material names, name, image,
 * tags). Gson maps the first eight fields to JSON keys such as product_id and offer. The four
 * display fields are marked to be skipped in both directions when Gson honours @Expose. Instances
 * come either from a Builder seeded with a menu item's name, code, tags and an optional image, or
 * from the protected constructor used by the parcel reader; materials, description, price and
 * total stay mutable afterwards.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class CartProduct {

    @Expose
    @SerializedName(value = "product_id")
    String mProductId;

    @Expose
    @SerializedName(value = "materials")
    List<String> mMaterials;

    @Expose
    @SerializedName(value = "description")
    String mDescription;

    @Expose
    @SerializedName(value = "comment")
    String mComment;

    @Expose
    @SerializedName(value = "quantity")
    int mQuantity;

    /**
     * Both constructors overwrite this -1L default, so a Builder that never calls offerLine yields
     * null instead.
     */
    @Expose
    @SerializedName(value = "offer")
    Long mOfferLine = -1L;

    @Expose
    @SerializedName(value = "price")
    double mPrice;

    @Expose
    @SerializedName(value = "total")
    double mTotal;
    
    @Expose(serialize = false, deserialize = false)
    Map<String, String> mMaterialNames;

    @Expose(serialize = false, deserialize = false)
    String mName;
    @Expose(serialize = false, deserialize = false)
    String mImage;
    @Expose(serialize = false, deserialize = false)
    List<String> mTags;


    /**
     * The parameter order is what CartProduct$$Parcelable.read passes. Price and total are both
     * double, so swapping them would still compile.
     */
    protected CartProduct(String productId, List<String> materials, String description, String comment, int quantity, Long offerLine, double price, double total, Map<String, String> materialNames, String name, String image, List<String> tags) {
        mProductId = productId;
        mMaterials = materials;
        mDescription = description;
        mComment = comment;
        mQuantity = quantity;
        mOfferLine = offerLine;
        mPrice = price;
        mTotal = total;
        mMaterialNames = materialNames;
        mName = name;
        mImage = image;
        mTags = tags;
    }

    private CartProduct(Builder builder) {
        mProductId = builder.mProductId;
        mMaterials = builder.mMaterials;
        mDescription = builder.mDescription;
        mComment = builder.mComment;
        mQuantity = builder.mQuantity;
        mOfferLine = builder.mOfferLine;
        mPrice = builder.mPrice;
        mTotal = builder.mTotal;
        mMaterialNames = builder.mMaterialNames;
        mName = builder.mName;
        mImage = builder.mImage;
        mTags = builder.mTags;
    }

    /**
     * Passes a null image; the menu item's code becomes the product id.
     */
    public static Builder newBuilder(MenuItem menuItem) {
        return newBuilder(menuItem, null);
    }

    public static Builder newBuilder(MenuItem menuItem, String image) {
        return new Builder(menuItem.getName(), menuItem.getCode(), menuItem.getTags(), image);
    }

    /**
     * Uses the same seeding as the MenuItem overloads, taking name, code and tags from a
     * MenuCategory.Item.
     */
    public static Builder newBuilder(MenuCategory.Item menuItem) {
        return newBuilder(menuItem, null);
    }

    public static Builder newBuilder(MenuCategory.Item menuItem, String image) {
        return new Builder(menuItem.getName(), menuItem.getCode(), menuItem.getTags(), image);
    }

    public String getName() {
        return mName;
    }

    public String getProductId() {
        return mProductId;
    }

    public List<String> getMaterials() {
        return mMaterials;
    }

    /**
     * Returns false for both a null and an empty list.
     */
    public boolean hasMaterials() {
        return null != mMaterials && !mMaterials.isEmpty();
    }

    public boolean hasMaterial(String material) {
        return null != mMaterials && mMaterials.contains(material);
    }

    /**
     * Keeps the list free of duplicates and creates it on first use, so adding "x" twice leaves
     * one entry.
     */
    public void addMaterial(String material) {
        if (hasMaterial(material)) {
            return;
        }
        if (null == mMaterials) {
            mMaterials = new ArrayList<>();
        }
        mMaterials.add(material);
    }

    public void removeMaterial(String material) {
        if (!hasMaterial(material)) {
            return;
        }
        // The String argument selects List.remove(Object), which removes the first equal entry
        // rather than an entry by index.
        mMaterials.remove(material);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getComment() {
        return mComment;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public Long getOfferLine() {
        return mOfferLine;
    }

    public double getPrice() {
        return mPrice;
    }

    /**
     * Only the unit price changes; mTotal is not recomputed here.
     */
    public void setPrice(double price) {
        mPrice = price;
    }

    public double getTotal() {
        return mTotal;
    }

    /**
     * Stored as given, with no check against price times quantity.
     */
    public void setTotal(double total) {
        mTotal = total;
    }

    public Map<String, String> getMaterialNames() {
        return mMaterialNames;
    }

    public String getImage() {
        return mImage;
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Returns false when tags were never set.
     */
    public boolean hasTag(String tag) {
        return null != mTags && mTags.contains(tag);
    }

    /**
     * Fields not seeded by the private constructor keep Java defaults until set: quantity 0, price
     * and total 0.0, and the rest null.
     */
    public static final class Builder {
        private String mProductId;
        private List<String> mMaterials;
        private String mDescription;
        private String mComment;
        private int mQuantity;
        private Long mOfferLine;
        private double mPrice;
        private double mTotal;
        private Map<String, String> mMaterialNames;
        private String mName;
        public List<String> mTags;
        private String mImage;

        private Builder(String name, String code, List<String> tags, String image) {
            mName = name;
            mProductId = code;
            mTags = tags;
            mImage = image;
        }

        public Builder materials(List<String> val) {
            mMaterials = val;
            return this;
        }

        public Builder description(String val) {
            mDescription = val;
            return this;
        }

        public Builder comment(String val) {
            mComment = val;
            return this;
        }

        public Builder quantity(int val) {
            mQuantity = val;
            return this;
        }

        public Builder offerLine(Long val) {
            mOfferLine = val;
            return this;
        }

        public Builder price(double val) {
            mPrice = val;
            return this;
        }

        public Builder total(double val) {
            mTotal = val;
            return this;
        }

        public Builder materialNames(Map<String, String> val) {
            mMaterialNames = val;
            return this;
        }

        /**
         * Copies the builder's current values into a new product; the product shares any list or
         * map given to the builder.
         */
        public CartProduct build() {
            return new CartProduct(this);
        }
    }
}
