/*
 * Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking), which no package
 * registry here serves: a small replacement written for this project from the calls the app makes.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** A GET request: query parameters and headers, no body. */
    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url, false);
    }

    /** A POST request with a form-urlencoded body. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url, false);
    }

    /** A POST request with a multipart/form-data body. */
    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder("POST", url, true);
    }
}
