/*
 * Callbacks with separate success and failure paths for a first load and a next-page load.
 */
package com.elneria.model.checkin;

public interface BaseInterface <T>{
	void success(T data);
	void nextPageSucess(T data);


	void failed(String errorStr);
	void nextPagefailed(String errorStr);
}
