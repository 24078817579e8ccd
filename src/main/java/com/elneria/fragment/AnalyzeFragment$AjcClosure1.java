/*
 * Keeps the five arguments of one onCreateView call so FragmentAspectj can run the fragment's real
 * view-building body later. run ignores its own argument and passes the stored slots, in order, to
 * onCreateView_aroundBody0.
 */
package com.elneria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnalyzeFragment$AjcClosure1 extends AroundClosure {
    public AnalyzeFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return AnalyzeFragment.onCreateView_aroundBody0((AnalyzeFragment) this.state[0], (LayoutInflater) this.state[1], (ViewGroup) this.state[2], (Bundle) this.state[3], (JoinPoint) this.state[4]);
    }
}
