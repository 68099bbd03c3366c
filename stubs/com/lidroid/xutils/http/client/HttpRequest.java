// Stand-in for xUtils 2 (com.lidroid.xutils): holds the HTTP methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
