/*
 * Builds the result intent that a finished Facebook login gives back. It makes a login request, a
 * token for the given user that carries the request's permissions, and a token result placed under
 * LoginFragment's result key. The intent can then be handed to the login code as if the login
 * screen had returned it.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.UUID;

/**
 * What Facebook's login screen (FacebookActivity, which can't reach Facebook here) hands back to
 * the activity that started it once the person has signed in: the result intent with a token.
 */
public final class FacebookLoginAnswer {

    /**
     * Only the static factory is used, so there are no instances.
     */
    private FacebookLoginAnswer() {
    }

    public static Intent signedIn(String token, String userId) {
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Arrays.asList("public_profile", "email")), DefaultAudience.FRIENDS, "rerequest",
                FacebookSdk.getApplicationId(), UUID.randomUUID().toString());
        // The token expires 3,600,000 ms, one hour, after the call and counts as issued now. It
        // has no declined or expired permissions.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId,
                request.getPermissions(), Collections.<String>emptySet(), Collections.<String>emptySet(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3_600_000), new Date(), null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }

}
