package com.apptimize;

/** Gets a JSON response for a user. */
class GetJsonRequest extends JsonRequest {
    final String userId;

    GetJsonRequest(ApiClient client, String url, String userId) {
        super(GetJsonRequest.class.getSimpleName(), client, url, null);
        this.userId = userId;
    }
}
