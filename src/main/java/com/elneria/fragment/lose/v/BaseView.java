/*
 * Empty package-private base type that LoseFatView extends.
 */
package com.elneria.fragment.lose.v;

abstract  class BaseView {

}
