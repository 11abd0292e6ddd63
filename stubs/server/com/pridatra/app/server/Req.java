// Stand-in for the app server's view of one HTTP request.
package com.pridatra.app.server;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public final class Req {

    /** No leading slash, no query, e.g. "user/login". */
    public final String path;
    public final String method;
    public final State.User user;
    private final HttpUrl url;
    private final HttpUrl form;

    Req(RecordedRequest request, State state) {
        url = request.getRequestUrl();
        String p = url.encodedPath();
        path = p.startsWith("/") ? p.substring(1) : p;
        method = request.getMethod();
        String type = request.getHeader("Content-Type");
        String body = request.getBodySize() > 0 ? request.getBody().clone().readUtf8() : "";
        form = type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()
                ? HttpUrl.parse("http://form/?" + body) : null;
        String token = request.getHeader("token");
        user = token == null || token.isEmpty() ? null : state.byToken(token);
    }

    /** A query or form-urlencoded body parameter, null when absent. */
    public String param(String name) {
        String v = url.queryParameter(name);
        if (v == null && form != null) {
            v = form.queryParameter(name);
        }
        return v;
    }

    /** A parameter as int, 0 when absent or not a number. */
    public int intParam(String name) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
