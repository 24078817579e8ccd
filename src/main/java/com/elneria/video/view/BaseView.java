/*
 * Empty interface with no methods; implementing it only adds the type.
 */
package com.elneria.video.view;

public interface BaseView {
}
