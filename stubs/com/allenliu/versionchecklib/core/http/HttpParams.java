// Stand-in for CheckVersionLib (com.allenliu.versionchecklib): the form fields of the version request, in order.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
