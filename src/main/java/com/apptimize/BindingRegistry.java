/*
 * A list of the view properties the SDK can read or change; lookups walk it in registration order
 * and pick properties whose accessor view class fits the view. The list is copy-on-write, so
 * registering while another thread iterates never throws; that iteration just sees the older list.
 */
package com.apptimize;

import android.view.View;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view properties the SDK can read and change, and the view methods bound to them.
 */
public class BindingRegistry {
    private final List<ViewProperty<?, ?, ?>> properties = new CopyOnWriteArrayList<>();

    /** The registry looks nothing up through the factory. */
    public void setNodeFactory(NodeFactory nodeFactory) {
    }

    public ViewProperty register(ViewProperty<?, ?, ?> property) {
        properties.add(property);
        return property;
    }

    /**
     * add and addChained are plain aliases of register and return the same property.
     */
    public ViewProperty add(ViewProperty<?, ?, ?> property) {
        return register(property);
    }

    public ViewProperty addChained(ViewProperty<?, ?, ?> property) {
        return register(property);
    }

    public <S, T, V> void bind(ViewProperty<S, T, V> property, Method method) {
        property.addMethod(method);
    }

    /** The property of that name that applies to the view. */
    public ViewProperty<?, ?, ?> lookup(View view, String name) {
        for (ViewProperty<?, ?, ?> property : properties) {
            // The first registration wins: if one property of a name is registered for View and
            // then another for TextView, a TextView gets the View one.
            if (property.getPropertyName().equals(name) && property.getAccessor().getViewClass().isInstance(view)) {
                return property;
            }
        }
        return null;
    }

    public ViewProperty<?, ?, ?> findProperty(View view, String keyPath) {
        return lookup(view, keyPath);
    }

    /** The values of all the properties that apply to the view. */
    public JSONArray getBindingArray(View view) {
        JSONArray result = new JSONArray();
        for (ViewProperty<?, ?, ?> property : properties) {
            if (!property.getAccessor().getViewClass().isInstance(view)) {
                continue;
            }
            JSONObject value = property.toJson(view);
            // Properties that produce no JSON for this view are left out of the array.
            if (value != null) {
                result.put(value);
            }
        }
        return result;
    }
}
