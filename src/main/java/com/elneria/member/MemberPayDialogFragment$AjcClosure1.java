/*
 * Lets the analytics aspect wrap the fragment's view creation: run unpacks the state array built
 * in onCreateView and calls onCreateViewAroundBody with the inflater, container, saved state and
 * join point.
 */
package com.elneria.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MemberPayDialogFragment$AjcClosure1 extends AroundClosure {

	public MemberPayDialogFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		MemberPayDialogFragment fragment = (MemberPayDialogFragment) state[0];
		// Slots 0 to 4 must keep the order onCreateView fills them in, or these casts fail.
		return fragment.onCreateViewAroundBody((LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
	}
}
