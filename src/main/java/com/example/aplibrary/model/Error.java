/*
 * Package-private holder for a connect flag, an enable-network flag and a network id.
 */
package com.example.aplibrary.model;

public class Error {
    boolean connect;
    boolean enableNetwork;
    int netID;
}
