package com.elneria.v2.internet;

/**
 * Multipart form posts of v2's HttpUtils, one file or several at once: those of
 * com.elneria.internet.core.SocketHttpRequester.
 */
public class SocketHttpRequester extends com.elneria.internet.core.SocketHttpRequester {
}
