/*
 * Plays a two-stage tab animation between two states: one stage rotates a layout and a background
 * view, and the other moves four corner images along their diagonals with keyframes. Going to true
 * runs the rotation and then the corner move, and going to false runs them in the reverse order.
 * The first stage's end listener starts the second. The public flags state, isStartRunning and
 * isReversal are shared by startAnimation and those listeners. A request made while a sequence
 * runs is only remembered, and it is replayed when the last stage ends.
 */
package com.elneria.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;

public class MainTabLatinAnimation {
	public static final int MSG_LATIN_DELAY = 1;
	public static final int MSG_RELEASE_DELAY = 2;
	private View set_animation_layout;
	private View latin_rectangle_bg;
	private ImageView left_up_img;
	private ImageView right_up_img;
	private ImageView left_down_img;
	private ImageView right_down_img;
	private Context mContext;
	private RadioButton weightRadioButton;
	public MainTabLatinAnimation(Context mContext, View set_animation_layout,	
	View latin_rectangle_bg, ImageView left_up_img, ImageView right_up_img,
	ImageView left_down_img, ImageView right_down_img,
	RadioButton weightRadioButton) {
	    this.set_animation_layout = set_animation_layout;
	    this.latin_rectangle_bg = latin_rectangle_bg;
	    this.left_up_img = left_up_img;
	    this.right_up_img = right_up_img;
	    this.left_down_img = left_down_img;
	    this.right_down_img = right_down_img;
	    this.weightRadioButton = weightRadioButton;
	    this.mContext = mContext;
}
	public boolean mflag = false; 
	/**
	 * Set when a request for the other state arrives mid-run; the last stage's end listener clears
	 * it and replays it.
	 */
	public boolean isReversal = false;
	/**
	 * True from the moment a sequence is accepted until its last stage ends.
	 */
	public boolean isStartRunning = false;	
	/**
	 * Target of the latest accepted sequence; it starts as true, so a first call with true does
	 * nothing.
	 */
	public boolean state = true;
	/**
	 * If a sequence is running, the request is recorded in isReversal and the method returns true.
	 * Otherwise it claims the run by setting isStartRunning and returns false, so the caller goes
	 * on to start a sequence. From startAnimation, mflag always differs from state here.
	 */
	private boolean isReturn(boolean mflag) {
		if (isStartRunning) {
		    if (mflag == this.state) {
		        isReversal = false;
		        return true;
		    } else {
		        isReversal = true;
		        return true;
		    }
		} else {
		    isStartRunning = true;
		    return false;
		} 
	}		
	/**
	 * Example: with state true and nothing running, startAnimation(false) sets state to false and
	 * starts the corner move. A call to startAnimation(true) during the run sets isReversal. A
	 * later call to startAnimation(false) before the run ends clears it again.
	 */
	public void startAnimation(boolean mflag) {
		
	    // A request matching the current target starts no motion and drops any pending reversal.
	    if (mflag == this.state) {
			isReversal = false;
			return;
	
		}
	
		if(isReturn(mflag)){
			return;
		}
		// state is updated before the first stage starts, so later requests and the end listeners
		// compare against the new target.
		this.state = mflag;	
		if(mflag){	
			rotateAnimation(mflag);
		}else{
			telescopicAnimation(mflag);
		} 
		
	}	

/**
 * Rotates both views together for 350 ms. With mflag true, set_animation_layout turns from -90 to
 * 0 degrees and latin_rectangle_bg from 45 to 0; with false, the same rotations run the other way.
 */
private void rotateAnimation(final boolean mflag) {

		AnimatorSet animSet = new AnimatorSet();
		
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(set_animation_layout,
	    "rotation", mflag ? -90 : 0, mflag ? 0 : -90);
	   
	    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(latin_rectangle_bg,
	            "rotation", mflag ? 45 : 0, !mflag ? 45 : 0);

		animSet.playTogether(objectAnimator2, objectAnimator);

		animSet.setDuration(350);
		// The 200 ms delay applies only when the rotation opens the true sequence.
		animSet.setStartDelay(mflag ? 200 : 0);
		animSet.setInterpolator(new LinearInterpolator());
	    animSet.addListener(new Animator.AnimatorListener() {

	        @Override
	        public void onAnimationStart(Animator animation) {
	            
	        }

	        @Override
	        public void onAnimationRepeat(Animator animation) {
	            
	        }
	        
	        @Override
	        public void onAnimationEnd(Animator animation) {
	            // For true, the rotation is the first stage and hands off to the corner move. For
	            // false, it is the last stage, so it ends the run.
	            if (mflag) {
	                
	                telescopicAnimation(mflag);
	            } else {
	                isStartRunning = false;
	                Log.i("tabanim", "----------onAnimationEnd---isReversal=" + isReversal );
	                
	                if (isReversal) {
	                    isReversal = false;
	                    // state already holds the target just reached, so !state is the request
	                    // that arrived meanwhile.
	                    startAnimation(!state);
	                }
	            }
	        }
	        
	        @Override
	        public void onAnimationCancel(Animator animation) {

	        }
	    });

	    // Defers the start to the view's next animation frame.
	    latin_rectangle_bg.postOnAnimation(new Runnable() {
	        @Override
	        public void run() {
	            animSet.start();
	        }
	        
	    });
	    
	}		
	
	/**
	 * Moves the four images for 550 ms through keyframes at 0, 0.5 and 1. For left_up_img with
	 * mflag true, both axes go 20, -7, 0, an overshoot that settles at 0. With false they go -7,
	 * 20, 13. right_up_img negates X, left_down_img negates Y, and right_down_img negates both.
	 */
	private void telescopicAnimation(final boolean mflag) {	

		AnimatorSet animSet = new AnimatorSet();

		// These three keyframes feed both the X and the Y holder of left_up_img, so both axes move
		// equally.
		Keyframe keyframe1 = Keyframe.ofFloat(0f, mflag ? 20 : -7);
		Keyframe keyframe2 = Keyframe.ofFloat(.5f, mflag ? -7 : 20);
		Keyframe keyframe3 = Keyframe.ofFloat(1f, mflag ? 0 : 20 - 7);

		PropertyValuesHolder p1 = PropertyValuesHolder.ofKeyframe(
		    "translationY", keyframe1, keyframe2, keyframe3);
		PropertyValuesHolder p11 = PropertyValuesHolder.ofKeyframe(
		    "translationX", keyframe1, keyframe2, keyframe3);
	    ObjectAnimator scaleZoomAnim1 = ObjectAnimator.ofPropertyValuesHolder(
	            left_up_img, p1, p11);
	    
		PropertyValuesHolder p2 = PropertyValuesHolder.ofKeyframe(
		"translationY", Keyframe.ofFloat(0f, mflag ? 20 : -7), Keyframe
		        .ofFloat(.5f, mflag ? -7 : 20), Keyframe.ofFloat(1f,
		mflag ? 0 : 20 - 7));
		PropertyValuesHolder p22 = PropertyValuesHolder.ofKeyframe(
		        "translationX", Keyframe.ofFloat(0f, mflag ? -20 : 7),
		        Keyframe.ofFloat(.5f, mflag ? 7 : -20), Keyframe.ofFloat(1f,
		        mflag ? 0 : -20 + 7));
		    ObjectAnimator scaleZoomAnim2 = ObjectAnimator.ofPropertyValuesHolder(
		            right_up_img, p2, p22);
	    
		PropertyValuesHolder p3 = PropertyValuesHolder.ofKeyframe(
		"translationY", Keyframe.ofFloat(0f, mflag ? -20 : 7), Keyframe
		        .ofFloat(.5f, mflag ? 7 : -20),	Keyframe.ofFloat(1f,
		mflag ? 0 : -20 + 7));
		PropertyValuesHolder p33 = PropertyValuesHolder.ofKeyframe(
		        "translationX", Keyframe.ofFloat(0f, mflag ? 20 : -7),
		        Keyframe.ofFloat(.5f, mflag ? -7 : 20), Keyframe.ofFloat(1f,
		        mflag ? 0 : 20 - 7));
		    ObjectAnimator scaleZoomAnim3 = ObjectAnimator.ofPropertyValuesHolder(
		            left_down_img, p3, p33);
	    
		PropertyValuesHolder p4 = PropertyValuesHolder.ofKeyframe(
		"translationY", Keyframe.ofFloat(0f, mflag ? -20 : 7), Keyframe
		        .ofFloat(.5f, mflag ? 7 : -20),	Keyframe.ofFloat(1f,
		mflag ? 0 : -20 + 7));
		 
		PropertyValuesHolder p44 = PropertyValuesHolder.ofKeyframe(
		        "translationX", Keyframe.ofFloat(0f, mflag ? -20 : 7),
		        Keyframe.ofFloat(.5f, mflag ? 7 : -20), Keyframe.ofFloat(1f,
		        mflag ? 0 : -20 + 7));
		    ObjectAnimator scaleZoomAnim4 = ObjectAnimator.ofPropertyValuesHolder(
		            right_down_img, p4, p44);

	    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
	    animSet.playTogether(scaleZoomAnim1, scaleZoomAnim2, scaleZoomAnim3, scaleZoomAnim4);
	    animSet.setDuration(550);
	    // For false, the corner move opens the sequence after 100 ms.
	    animSet.setStartDelay(mflag ? 0 : 100);
	    animSet.addListener(new Animator.AnimatorListener() {

	        @Override
	        public void onAnimationStart(Animator animation) {
	            
	        }

	        @Override
	        public void onAnimationRepeat(Animator animation) {
	            
	        }
	        
	        @Override
	        public void onAnimationEnd(Animator animation) {
	            // For false, the corner move hands off to the rotation. For true, it is the last
	            // stage and ends the run.
	            if (!mflag) {
	                rotateAnimation(mflag);
	            } else {
	                isStartRunning = false;
	                Log.i("tabanim", "onAnimationEnd---isReversal=" + isReversal );
	                if (isReversal) {
	                    isReversal = false;
	                    startAnimation(!state);
	                }
	            }
	        }
	        
	        @Override
	        public void onAnimationCancel(Animator animation) {

	        }
	    });
	    
	    latin_rectangle_bg.postOnAnimation(new Runnable() {
	        @Override
	        public void run() {
	            animSet.start();
	        }
	        
	    });
	    
	}	

}
