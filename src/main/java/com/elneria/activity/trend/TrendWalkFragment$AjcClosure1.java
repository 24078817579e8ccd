/*
 * Wraps the arguments of TrendWalkFragment.onCreateView in an AspectJ around closure, so that the
 * analytics aspect can run the real view-building body when it proceeds.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrendWalkFragment$AjcClosure1 extends AroundClosure
{
  public TrendWalkFragment$AjcClosure1(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    // run ignores its args parameter and reads the state array captured at construction. The
    // indexes must match the order in which TrendWalkFragment.onCreateView builds that array, or a
    // cast fails.
    TrendWalkFragment fragment = (TrendWalkFragment)this.state[0];
    LayoutInflater inflater = (LayoutInflater)this.state[1];
    ViewGroup container = (ViewGroup)this.state[2];
    Bundle savedInstanceState = (Bundle)this.state[3];
    JoinPoint point = (JoinPoint)this.state[4];
    return TrendWalkFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, point);
  }
}
