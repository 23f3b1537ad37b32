/*
 * Edit action that puts one string under one key into the given editor. It never commits or
 * applies, so saving is left to whoever owns the editor, and the prefs argument and the PrefsStore
 * are unused here.
 */
package com.apptimize;

import android.content.SharedPreferences;

class StringPrefWriter implements PrefsEditAction {

    /*synthetic*/ StringPrefWriter(PrefsStore some, String someString,
            String sthsTring) {
        this.prefsStore = some;
        this.key = someString;
        this.value = sthsTring;
    }

    /*synthetic*/ final PrefsStore prefsStore;
    /*synthetic*/ final String key;
    /*synthetic*/ final String value;

    @Override
    public void migrate(SharedPreferences prefs, SharedPreferences.Editor editor) {
        editor.putString(this.key, value);
        return;
    }
}
