package gr.bribenor.com.clickdelivery.ui.bundler;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;

import org.parceler.Parcels;

/**
 * Stores any object as the Parcelable from Parcels.wrap; get reads it back under the same key and
 * passes it through Parcels.unwrap.
 */
public class ParcelerBundler implements Bundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        Parcelable wrapped = Parcels.wrap(value);
        bundle.putParcelable(key, wrapped);
    }

    @Override
    public Object get(String key, Bundle bundle) {
        Parcelable wrapped = bundle.getParcelable(key);
        return Parcels.unwrap(wrapped);
    }
}
