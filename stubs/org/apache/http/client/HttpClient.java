// Stand-in for the Apache HTTP client types that Android devices carry (org.apache.http.legacy) and the
// host's android-all lacks: Volley 1.2.1 names them in its legacy HttpStack path, so its classes
// (Volley, BaseHttpStack under HurlStack) cannot be linked without them. Nothing here is called: the
// app's Volley requests go through HurlStack (HttpURLConnection).
package org.apache.http.client;

public interface HttpClient {
}
