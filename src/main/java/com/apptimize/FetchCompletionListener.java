/*
 * Listener for one of several fetches that share an AtomicInteger countdown. Each success applies
 * its result through the fetch task's owner and counts down. The call that reaches zero dispatches
 * the completion callback through the owner's dispatcher. Failures count down only under the
 * CONTINUE policy.
 */
package com.apptimize;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class FetchCompletionListener implements FetchListener {
    private static final String failureMessage = decode("");
    final FetchTask fetchTask;
    final AtomicInteger fetchesRemaining;
    final Runnable completionCallback;
    final FailurePolicy failurePolicy;

    @Override
    public void onSuccess(String appKey, Set<String> variantIDs) {
        // The result is applied before the decrement, so each success is applied before the count
        // can reach zero.
        fetchTask.owner.applyFetchResult(appKey, variantIDs);

        // decrementAndGet is atomic, so only one call sees zero. For example, with a count of 3,
        // two successes and one CONTINUE failure bring it to 0, and the third call dispatches.
        if (fetchesRemaining.decrementAndGet() == 0) {
            fetchTask.owner.dispatcher.dispatch(completionCallback);
        }
    }

    @Override
    public void onFailure(String appKey) {
        // Under any other policy a failure just returns, with no warning, no decrement and no
        // dispatch.
        if (failurePolicy == FailurePolicy.CONTINUE) {
            LogHelper.logWarningForced(LogTags.FETCH, failureMessage);
            if (fetchesRemaining.decrementAndGet() == 0) {
                fetchTask.owner.dispatcher.dispatch(completionCallback);
            }
        }
    }

    FetchCompletionListener(FetchTask fetchTask, AtomicInteger asyncTasksRemaining,
            Runnable completionCallback, FailurePolicy failurePolicy) {
        this.fetchTask = fetchTask;
        this.fetchesRemaining = asyncTasksRemaining;
        this.completionCallback = completionCallback;
        this.failurePolicy = failurePolicy;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
