/*
 * Holds the app language and provisioning data in one process-wide singleton. Each value is read
 * lazily from Storage the first time it is asked for and then kept in memory. Each setter updates
 * the cached copy and writes it back to Storage.
 */
package gr.bribenor.com.clickdelivery.global;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;

public final class AppState {
    private static AppState sInstance;
    private String mLanguage = null;
    private Provisioning mProvisioning;

    private AppState() {}

    public static AppState getInstance() {
        if(null == sInstance) {
            sInstance = new AppState();
        }

        return sInstance;
    }

    public String getLanguage() {
        // Storage is queried only while nothing is cached. The default "el" is used when no
        // language has been stored, and the second null check covers a load that still returns
        // null.
        if(null == mLanguage) {
            mLanguage = Storage.getInstance().loadStringData("pref_key_language", "el");
            //noinspection ConstantConditions
            if(null == mLanguage) {
                mLanguage = "el";
            }
        }

        return mLanguage;
    }

    public void setLanguage(String language) {
        // The cached field is set before saving, so later reads return the new value without going
        // back to Storage.
        mLanguage = language;
        Storage.getInstance().saveData("pref_key_language", mLanguage);
    }

    public Provisioning getProvisioning() {
        if(null == mProvisioning) {
            // If no provisioning has been stored, the field stays null and each later call tries
            // the load again.
            mProvisioning = Storage.getInstance().loadObjectData("pref_key_provisioning", Provisioning.class);
        }

        return mProvisioning;
    }

    public void setProvisioning(Provisioning provisioning) {
        mProvisioning = provisioning;
        Storage.getInstance().saveData("pref_key_provisioning", mProvisioning);
    }
}
