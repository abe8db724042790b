/*
 * Two HTTP verbs, GET and POST, as enum constants.
 */
package com.galtavia.ZiYou.okhttp.https;

public enum HTTP_METHOD {
    GET,
    POST
}
