/*
 * Immutable holder for one message string, created only through getInstance.
 */
package com.elneria.activity.discovery;

public class H5Message {
	public final String message;
	
	private H5Message(String message){
		this.message = message;
	};
	
	public static H5Message getInstance(String message){
		return new H5Message(message);
	}
}
