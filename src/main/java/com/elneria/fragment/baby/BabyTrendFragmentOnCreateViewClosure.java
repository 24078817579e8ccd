/*
 * Carries the arguments captured in BabyTrendFragment.onCreateView to the around-advice, so the
 * aspect can invoke the real view-building body when it chooses.
 */
package com.elneria.fragment.baby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyTrendFragmentOnCreateViewClosure extends AroundClosure
  {
    public BabyTrendFragmentOnCreateViewClosure(Object[] state)
    {
      super(state);
    }

    /**
     * Reads the state array by fixed position, matching its construction in onCreateView, and
     * ignores args.
     */
    public Object run(Object[] args)
    {
      Object[] state = this.state;
      BabyTrendFragment _outerFragment = (BabyTrendFragment) state[0];
      LayoutInflater inflater = (LayoutInflater) state[1];
      ViewGroup container = (ViewGroup) state[2];
      Bundle savedInstanceState = (Bundle) state[3];
      JoinPoint jp = (JoinPoint) state[4];

      return _outerFragment.createViewBody(inflater , container , savedInstanceState , jp);
    }
  }
