/*
 * View contract with one hook, init, called by LoseFatPresenter.init.
 */
package com.elneria.fragment.lose.v;

public abstract class LoseFatView extends BaseView{

    public abstract void init();
}
