package stubserver;

/**
 * Stand-in for the app's API server (part of ApiServer): a refused request, answered as the app
 * reads errors: HTTP 200 with status "error", error_code and message.
 */
final class ApiError extends Exception {

    final String mCode;

    ApiError(String code, String message) {
        super(message);
        mCode = code;
    }
}
