// Stand-in for the app's API server (part of ApiServer): the catalogue read from the data file
// (regions and areas, restaurants with their menus, tiers, options and offers, coupons) and the
// prices computed from it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {

    /** Keys of a restaurant in the data file that are not part of the app's Restaurant JSON. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("areas", "menu", "offers",
            "discounts", "ratings", "popular_items", "chain_restaurants", "featured_items",
            "business_slugs", "place_slugs", "chain_slug"));

    final JsonObject mData;

    /** Image fields: a blank one in the data file means no image, which the server leaves out. */
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("logo", "cover", "image", "url"));

    Catalog(JsonObject data) {
        mData = data;
        dropBlankImages(data);
    }

    private static void dropBlankImages(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) dropBlankImages(c);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (IMAGES.contains(key) && v.isJsonPrimitive() && v.getAsString().trim().isEmpty()) o.remove(key);
                else dropBlankImages(v);
            }
        }
    }

    JsonArray array(String key) {
        return mData.has(key) && mData.get(key).isJsonArray() ? mData.getAsJsonArray(key) : new JsonArray();
    }

    JsonObject object(String key) {
        return mData.has(key) && mData.get(key).isJsonObject() ? mData.getAsJsonObject(key) : new JsonObject();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double num(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : 0;
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /* Regions */

    List<JsonObject> areas() {
        List<JsonObject> areas = new ArrayList<>();
        for (JsonObject city : objects(array("cities"))) {
            for (JsonObject area : objects(list(city, "regions"))) {
                JsonObject a = area.deepCopy();
                if (!a.has("city")) a.addProperty("city", str(city, "city"));
                a.addProperty("is_served", !restaurantsIn(str(a, "area_slug")).isEmpty());
                areas.add(a);
            }
        }
        return areas;
    }

    JsonArray cities() {
        JsonArray cities = new JsonArray();
        List<JsonObject> areas = areas();
        for (JsonObject city : objects(array("cities"))) {
            JsonObject c = new JsonObject();
            c.addProperty("city", str(city, "city"));
            JsonArray regions = new JsonArray();
            for (JsonObject a : areas) {
                if (a.get("city").getAsString().equals(str(city, "city"))) regions.add(a);
            }
            c.add("regions", regions);
            cities.add(c);
        }
        return cities;
    }

    JsonObject area(String slug) {
        for (JsonObject a : areas()) {
            if (a.get("area_slug").getAsString().equals(slug)) return a;
        }
        return null;
    }

    JsonObject nearestArea(double lat, double lon) {
        JsonObject best = null;
        for (JsonObject a : areas()) {
            if (best == null || distance(a, lat, lon) < distance(best, lat, lon)) best = a;
        }
        return best;
    }

    /** Kilometres between a point and an object's latitude and longitude. */
    static double distance(JsonObject o, double lat, double lon) {
        double dLat = Math.toRadians(num(o, "latitude") - lat), dLon = Math.toRadians(num(o, "longitude") - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(num(o, "latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /* Restaurants */

    List<JsonObject> restaurants() {
        return objects(array("restaurants"));
    }

    List<JsonObject> restaurantsIn(String areaSlug) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : restaurants()) {
            if (contains(list(r, "areas"), areaSlug)) list.add(r);
        }
        return list;
    }

    /** Whether a restaurant delivers to an area: the area is one of its areas. */
    static boolean serves(JsonObject restaurant, JsonObject area) {
        return contains(list(restaurant, "areas"), str(area, "area_slug"));
    }

    List<JsonObject> restaurantsWith(String key, String slug) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : restaurants()) {
            if (slug != null && (contains(list(r, key), slug) || slug.equals(str(r, key)))) list.add(r);
        }
        return list;
    }

    JsonObject restaurant(long id) {
        for (JsonObject r : restaurants()) {
            if (r.get("id").getAsLong() == id) return r;
        }
        return null;
    }

    JsonObject restaurantBySlug(String slug) {
        List<JsonObject> list = restaurantsWith("slug", slug);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The app's Restaurant JSON of a data-file restaurant, with the figures of this moment. */
    JsonObject publicRestaurant(JsonObject r, List<JsonObject> ratings, boolean favorite, Double lat, Double lon) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) p.add(e.getKey(), e.getValue().deepCopy());
        }
        double sum = 0;
        for (JsonObject rating : ratings) sum += num(rating, "overall_decimal");
        p.addProperty("num_ratings", ratings.size());
        p.addProperty("average_rating", ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0);
        p.addProperty("is_favorite", favorite);
        p.addProperty("has_offers", list(r, "offers").size() > 0);
        p.addProperty("has_discounts", list(r, "discounts").size() > 0);
        if (lat != null && lon != null && r.has("address")) {
            p.addProperty("distance", Math.round(distance(r.getAsJsonObject("address"), lat, lon) * 100) / 100.0);
        }
        return p;
    }

    /** Keeps the restaurants that pass every filter: true keys need a true field, lists one shared value, title a part of the title. */
    static boolean passes(JsonObject restaurant, JsonObject filters) {
        for (Map.Entry<String, JsonElement> f : filters.entrySet()) {
            JsonElement field = restaurant.get(f.getKey());
            if (f.getKey().equals("title")) {
                // The list's search: the title holds the query, in any case.
                if (field == null || !field.getAsString().toLowerCase().contains(f.getValue().getAsString().toLowerCase())) return false;
            } else if (f.getValue().isJsonArray()) {
                boolean any = f.getValue().getAsJsonArray().size() == 0;
                for (JsonElement wanted : f.getValue().getAsJsonArray()) {
                    any |= field != null && (field.isJsonArray() ? contains(field.getAsJsonArray(), wanted.getAsString())
                            : field.isJsonPrimitive() && field.getAsString().equals(wanted.getAsString()));
                }
                if (!any) return false;
            } else if (f.getValue().isJsonPrimitive() && f.getValue().getAsBoolean()) {
                if (field == null || !field.isJsonPrimitive() || !field.getAsBoolean()) return false;
            }
        }
        return true;
    }

    /* Menus and prices */

    /** The menu item of a restaurant by code, with its category_code, or null. */
    static JsonObject menuItem(JsonObject restaurant, String code) {
        for (JsonObject category : objects(list(restaurant.getAsJsonObject("menu"), "categories"))) {
            for (JsonObject item : objects(list(category, "items"))) {
                if (item.get("code").getAsString().equals(code)) {
                    JsonObject copy = item.deepCopy();
                    copy.addProperty("category_code", str(category, "code"));
                    return copy;
                }
            }
        }
        return null;
    }

    /** The menu as the app's Menu JSON: categories of items without their tiers. */
    static JsonObject menu(JsonObject restaurant) {
        JsonObject menu = new JsonObject();
        JsonArray categories = new JsonArray();
        for (JsonObject category : objects(list(restaurant.getAsJsonObject("menu"), "categories"))) {
            JsonObject c = category.deepCopy();
            JsonArray items = new JsonArray();
            for (JsonObject item : objects(list(category, "items"))) {
                JsonObject i = item.deepCopy();
                i.addProperty("has_variations", list(item, "tiers").size() > 0);
                i.addProperty("shortage", !item.has("is_available") ? bool(item, "shortage") : !bool(item, "is_available"));
                i.remove("tiers");
                items.add(i);
            }
            c.add("items", items);
            categories.add(c);
        }
        menu.add("categories", categories);
        return menu;
    }

    static JsonObject offerByLine(JsonObject restaurant, long line) {
        for (JsonObject offer : objects(list(restaurant, "offers"))) {
            for (JsonObject tier : objects(list(offer, "tiers"))) {
                if ((long) num(tier, "offer_line") == line) return offer;
            }
        }
        return null;
    }

    static boolean inOffer(JsonObject restaurant, long line, String code) {
        JsonObject offer = offerByLine(restaurant, line);
        for (JsonObject tier : objects(list(offer, "tiers"))) {
            if ((long) num(tier, "offer_line") != line) continue;
            for (JsonObject item : objects(list(tier, "items"))) {
                if (code.equals(str(item, "code"))) return true;
            }
        }
        return false;
    }

    static long offerLine(JsonObject product) {
        return product.has("offer") && !product.get("offer").isJsonNull() ? product.get("offer").getAsLong() : -1;
    }

    /**
     * One unit of a cart product (CartProduct JSON: product_id, materials, quantity, offer): the
     * item's price (none inside an offer, whose price covers it) plus each chosen option past its
     * tier's free ones, at a dependency's price when the dependency is chosen too.
     */
    static double unitPrice(JsonObject restaurant, JsonObject product) throws ApiError {
        String code = str(product, "product_id");
        JsonObject item = code == null ? null : menuItem(restaurant, code);
        if (item == null) throw new ApiError("invalid_product", "Unknown product " + code);
        if (item.has("is_available") && !bool(item, "is_available") || bool(item, "shortage")) {
            throw new ApiError("product_unavailable", str(item, "name") + " is not available");
        }
        long line = offerLine(product);
        if (line >= 0 && !inOffer(restaurant, line, code)) throw new ApiError("invalid_offer", "Not in this offer: " + code);
        List<String> materials = new ArrayList<>();
        for (JsonElement m : list(product, "materials")) materials.add(m.getAsString());
        double price = line >= 0 ? 0 : num(item, "price");
        Set<String> known = new HashSet<>();
        for (JsonObject tier : objects(list(item, "tiers"))) {
            boolean radio = "radio".equals(str(tier, "type"));
            List<JsonObject> options = objects(list(tier, "options"));
            List<String> chosen = new ArrayList<>();
            for (String m : materials) {
                for (JsonObject option : options) {
                    if (m.equals(str(option, "code"))) chosen.add(m);
                }
            }
            known.addAll(chosen);
            // A tier with dependent options is open only when one of them is chosen.
            boolean open = list(tier, "dependent_options").size() == 0;
            for (JsonElement d : list(tier, "dependent_options")) open |= materials.contains(d.getAsString());
            if (!open && !chosen.isEmpty()) throw new ApiError("invalid_options", str(tier, "name") + " is not open");
            if (!open) continue;
            int max = (int) num(tier, "maximum_selections");
            if (radio && chosen.size() != 1 || max > 0 && chosen.size() > max) {
                throw new ApiError("invalid_options", "Choose " + (radio ? "one" : "at most " + max) + " of " + str(tier, "name"));
            }
            int free = Math.max(0, (int) num(tier, "free_options"));
            for (String m : chosen.subList(Math.min(free, chosen.size()), chosen.size())) {
                for (JsonObject option : options) {
                    if (!m.equals(str(option, "code")) || !radio && bool(option, "selected")) continue;
                    double optionPrice = num(option, "price");
                    for (JsonObject dependency : objects(list(option, "dependencies"))) {
                        if (materials.contains(str(dependency, "code"))) {
                            optionPrice = num(dependency, "price");
                            break;
                        }
                    }
                    price += optionPrice;
                }
            }
        }
        for (String m : materials) {
            if (!known.contains(m)) throw new ApiError("invalid_options", "Unknown option " + m);
        }
        return price;
    }

    static int quantity(JsonObject product) {
        return product.has("quantity") ? Math.max(1, product.get("quantity").getAsInt()) : 1;
    }

    /** Products outside offers at their unit price times quantity; each offer once per full set of its tiers. */
    static double productsPrice(JsonObject restaurant, List<JsonObject> products) throws ApiError {
        double total = 0;
        Map<JsonObject, Map<Long, Integer>> offers = new HashMap<>();
        for (JsonObject product : products) {
            total += unitPrice(restaurant, product) * quantity(product);
            long line = offerLine(product);
            if (line >= 0) {
                offers.computeIfAbsent(offerByLine(restaurant, line), k -> new HashMap<>()).merge(line, quantity(product), Integer::sum);
            }
        }
        for (Map.Entry<JsonObject, Map<Long, Integer>> offer : offers.entrySet()) {
            int sets = 0;
            for (JsonObject tier : objects(list(offer.getKey(), "tiers"))) {
                int needed = Math.max(1, (int) num(tier, "quantity"));
                int given = offer.getValue().getOrDefault((long) num(tier, "offer_line"), 0);
                sets = Math.max(sets, (given + needed - 1) / needed);
            }
            total += num(offer.getKey(), "price") * sets;
        }
        return Math.round(total * 100) / 100.0;
    }

    /* Coupons */

    /** A coupon that may be used at a shop with a payment method (null: any), or the reason why not. */
    JsonObject coupon(String code, long shopId, String payment, String today) throws ApiError {
        for (JsonObject coupon : objects(array("coupons"))) {
            if (!str(coupon, "code").equalsIgnoreCase(code == null ? "" : code.trim())) continue;
            if (list(coupon, "restaurant_ids").size() > 0 && !contains(list(coupon, "restaurant_ids"), String.valueOf(shopId))) {
                throw new ApiError("invalid_restaurant_id", "The coupon is not valid at this restaurant");
            }
            if (str(coupon, "expires") != null && str(coupon, "expires").compareTo(today) < 0) {
                throw new ApiError("coupon_has_expired", "The coupon has expired");
            }
            if (payment != null && list(coupon, "payment_methods").size() > 0
                    && !contains(list(coupon, "payment_methods"), payment.toLowerCase())) {
                throw new ApiError("invalid_coupon_payment_method", "The coupon is not valid with this payment method");
            }
            return coupon;
        }
        throw new ApiError("invalid_coupon_code", "Unknown coupon");
    }

    /** A discount (coupon or restaurant Discount JSON): percent of the subtotal or an amount, from a minimum. */
    static double discount(JsonObject d, double subtotal) {
        if (d == null || subtotal < num(d, "minimum_order_value")) return 0;
        double amount = "percent".equals(str(d, "type")) ? subtotal * num(d, "amount") / 100 : num(d, "amount");
        return Math.round(Math.min(amount, subtotal) * 100) / 100.0;
    }
}
