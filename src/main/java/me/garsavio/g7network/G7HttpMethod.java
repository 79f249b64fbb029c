/*
 * The HTTP methods that a ReqAttr annotation can name.
 */
package me.garsavio.g7network;

public enum G7HttpMethod {
    GET, POST
}
