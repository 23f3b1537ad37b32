/*
 * Keeps the list of cities, each carrying its areas, in memory and in Storage together with the
 * time it was fetched. The constructor restores both from storage. cities() calls the region
 * service again when nothing is cached or the cache is older than an hour, and saves the new list
 * and time. Both areas() methods build on this: the name-based one filters cities() by name, and
 * the city-based one emits that city's areas.
 */
package gr.bribenor.com.clickdelivery.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.City;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegionManager {

    private static RegionManager sInstance;

    private List<City> mCities;

    private long mLoadTimestamp;

    private RegionManager() {
        mCities = Storage.getInstance().loadObjectData("pref_key_city_regions",
                new TypeToken<ArrayList<City>>(){});
        // Defaults to -1 when nothing was saved, so the age check in cities() always finds it
        // older than an hour.
        mLoadTimestamp = Storage.getInstance().loadLongData("pref_key_city_regions_timestamp", -1L);
    }

    /**
     * Creates the instance on first call, which runs the storage load in the constructor.
     */
    public static RegionManager getInstance() {
        if (sInstance == null) {
            sInstance = new RegionManager();
        }
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public Observable<City> cities() {

        // Cached cities are reused for up to one hour
        if (mCities == null || (System.currentTimeMillis() - mLoadTimestamp) > TimeUnit.HOURS.toMillis(1)) {
            return ApiClient.getInstance().getRegionService().getCities()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(response -> {
                        if (response != null && response.isSuccess()) {
                            mCities = response.getCities();
                            mLoadTimestamp = System.currentTimeMillis();
                            Storage.getInstance().saveData("pref_key_city_regions", mCities);
                            Storage.getInstance().saveData("pref_key_city_regions_timestamp", mLoadTimestamp);
                            return Observable.from(mCities);
                        } else {
                            // A null or failed response ends the stream with an error and leaves
                            // the cached list and timestamp unchanged.
                            return Observable.error(new Exception("Could not load cities & regions"));
                        }
                    });
        } else {
            return Observable.from(mCities);
        }


    }

    public Observable<Area> areas(final String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return Observable.empty();
        }

        // The name match ignores case. If no city matches, the stream completes without emitting,
        // and it may still trigger a network fetch through cities().
        return cities()
                .filter(city -> city.getName().equalsIgnoreCase(cityName))
                .flatMap(this::areas);
    }

    /**
     * Emits the areas of an already loaded city, delivered on the main thread.
     */
    public Observable<Area> areas(final City city) {
        return Observable.from(city.getAreas())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
