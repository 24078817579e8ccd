/*
 * Callbacks for switch requests: an error message or total and item states.
 */
package com.elneria.dataModel;

public interface IState {
    public void failed(String error);
    
    public void succeed(int totalState, int itemState);
}
