/*
 * Runnable that registers a token with the API client: run logs the token behind a prefix, then
 * calls register with the token, a value read through DeviceAppUtils from the request's context
 * and environment, and a RegistrationCallback that wraps this task. All inputs come from the
 * RegistrationRequest passed to the constructor.
 */
package com.apptimize;

class TokenRegistrationTask implements Runnable {
    private static final String logPrefix;

    final RegistrationRequest request;

    // Decodes the XOR-masked log prefix.
    static {
        // Unlike the two-slot decoder elsewhere, this initializer makes one pass and yields a
        // single string.
        char[] charArray = "".toCharArray();
        int charArrayLen = charArray.length;
        int position = 0;
        if (charArrayLen <= 1 || charArrayLen > position) {
            do {
                int keyPosition = position;
                while (true) {
                    char ch = charArray[position];
                    int key;
                    // Each character is XORed with a key that cycles every five positions, picked
                    // by position modulo 5.
                    switch (keyPosition % 5) {
                        case 0:
                            key = 57;
                            break;
                        case 1:
                            key = 31;
                            break;
                        case 2:
                            key = 15;
                            break;
                        case 3:
                            key = 86;
                            break;
                        default:
                            key = 51;
                            break;
                    }
                    charArray[position] = (char) (ch ^ key);
                    keyPosition++;
                    if (charArrayLen != 0) {
                        break;
                    }
                    position = charArrayLen;
                }
                position = keyPosition;
            } while (charArrayLen > position);
        }
        logPrefix = new String(charArray).intern();
    }

    @Override
    public void run() {
        LogHelper.logDebugPlain(DeviceAppUtils.TAG, logPrefix + request.token);
        // The callback is built from this task, so it can reach the same request when the register
        // call reports back.
        this.request.apiClient.register(this.request.token, DeviceAppUtils.getStoredValue(this.request.ctx, this.request.env), new RegistrationCallback(this));
    }

    TokenRegistrationTask(RegistrationRequest registrationRequest) {
        this.request = registrationRequest;
    }
}
