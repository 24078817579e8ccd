package com.elneria.fragment.lose.p;

/**
 * Base of the lose-fat presenters: holds the view that it drives, and init sets that view up.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void init();
}
