/*
 * Wraps the arguments of NewTrendFragment.onCreateView in an AspectJ around closure, so that the
 * analytics aspect can invoke onCreateView_aroundBody0 when it proceeds.
 */
package com.elneria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewTrendFragment$AjcClosure1 extends AroundClosure
{
  public NewTrendFragment$AjcClosure1(Object[] state)
  {
    super(state);
  }

  @Override
  public Object run(Object[] args)
  {
    // The state array is read by index in the order fragment, inflater, container, saved state,
    // join point; the args parameter of run is ignored.
    NewTrendFragment fragment = (NewTrendFragment)this.state[0];
    LayoutInflater inflater = (LayoutInflater)this.state[1];
    ViewGroup container = (ViewGroup)this.state[2];
    Bundle savedInstanceState = (Bundle)this.state[3];
    JoinPoint point = (JoinPoint)this.state[4];
    return NewTrendFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, point);
  }
}
