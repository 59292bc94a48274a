/*
 * Performs a plain GET and returns the whole body decoded as UTF-8. Any IOException is logged and
 * gives an empty body instead of an exception, so callers see an error and an empty reply the same
 * way.
 */
package com.vimedia.core.common.net;

import com.vimedia.core.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    /**
     * GET 请求，网络出错时返回空内容
     */
    public Response get(String url) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws for HTTP error statuses such as 404, so those also end in an
            // empty body.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtil.e("HttpClient", "get failed: " + e);
            body.reset();
        }
        return new Response(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    public static class Response {
        private final String body;

        public Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
