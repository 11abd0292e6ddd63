// Stand-in for the carrier's one-tap sign-in SDK (a sign-in service, not rebuilt here): it has no
// carrier to ask, so it answers "not available" unless a test's own call gives it a token.
package com.onepass;

/**
 * getToken answers at once: the token set by {@link #setNextToken}, used once, else unavailable.
 */
public final class OnePass {

    private static String nextToken;
    private static String nextAccessCode;

    private OnePass() {
    }

    public interface OnTokenListener {
        void onToken(String token, String accessCode);

        void onUnavailable();
    }

    public static void getToken(OnTokenListener listener) {
        String token = nextToken;
        nextToken = null;
        if (token == null) {
            listener.onUnavailable();
        } else {
            listener.onToken(token, nextAccessCode);
        }
    }

    /** For tests only (the app never calls it): the token and access code of the next getToken. */
    public static void setNextToken(String token, String accessCode) {
        nextToken = token;
        nextAccessCode = accessCode;
    }
}
