/*
 * Adds nothing to ExecutorAdapter; it only passes the local store to the parent constructor.
 */
package com.apptimize;

/** Records into the local store how long applying each payload takes (see {@link ExecutorAdapter}). */
class StatsUpdateHandler extends ExecutorAdapter {
    StatsUpdateHandler(LocalStore statsSource) {
        super(statsSource);
    }
}
