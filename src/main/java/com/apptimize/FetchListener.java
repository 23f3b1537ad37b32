/*
 * Reports for each app key either the set of fetched variant ids or a failure.
 */
package com.apptimize;

import java.util.Set;

/** Told whether fetching an app key's variants worked. */
interface FetchListener {
    void onSuccess(String appKey, Set<String> variantIds);

    void onFailure(String appKey);
}
