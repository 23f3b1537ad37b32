/*
 * Wraps Gson's normal adapter for every type so that each JSON value is first read into a tree and
 * adjusted before the usual parsing. Error responses get their data member moved to error_data.
 * Any provisioning object with an id is parsed and saved to AppState as a side effect, and
 * ApiClient then sends that id as a header. Writing goes straight to the normal adapter.
 */
package gr.bribenor.com.clickdelivery.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.global.AppState;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapped adapter is the one Gson would use
        // without it, and reading does not loop back here for the same type.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                JsonElement tree = (JsonElement) elementAdapter.read(in);
                // Non-object values such as arrays and primitives pass through unchanged.
                if (tree.isJsonObject()) {

                    JsonObject jsonObject = tree.getAsJsonObject();

                    if (jsonObject.has("status") &&
                            jsonObject.get("status").isJsonPrimitive() &&
                            jsonObject.get("status").getAsString().equalsIgnoreCase("error") &&
                            jsonObject.has("data")) {
                        // When status is "error" in any letter case and data is present, the
                        // payload moves under error_data: {"status":"ERROR","data":{…}} becomes
                        // {"status":"ERROR","error_data":{…}}, so a model's data field is not
                        // filled from an error body.
                        jsonObject.add("error_data", jsonObject.get("data"));
                        jsonObject.remove("data");
                        tree = jsonObject;
                    }

                    if (jsonObject.has("provisioning") &&
                            jsonObject.get("provisioning").isJsonObject()) {
                        JsonObject provisioning = jsonObject.getAsJsonObject("provisioning");
                        // Provisioning is saved only when the object has an id; a parse failure is
                        // ignored, leaving the earlier provisioning in AppState.
                        if (provisioning.get("id") != null) {
                            try {
                                Provisioning provisioningModel = gson.fromJson(provisioning, Provisioning.class);
                                AppState.getInstance().setProvisioning(provisioningModel);
                            } catch (Exception e) {
                                // ignore exceptions
                            }
                        }
                    }
                }

                // The possibly edited tree is parsed by the wrapped adapter; nullSafe below
                // handles JSON null and null values without calling this code.
                return (T) delegate.fromJsonTree(tree);
            }
        }.nullSafe();
    }
}
