/*
 * Callbacks for email requests: error message, send result, or verification status.
 */
package com.elneria.dataModel;

public interface IEmail {
    public void failed(String error);
    
    public void succeed(String result);
    
    public void succeedState(boolean status);
}
