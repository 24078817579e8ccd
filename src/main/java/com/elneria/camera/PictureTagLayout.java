/*
 * Lets the user place, drag, flip and delete tag views over a picture, all through one touch
 * listener. A tap on empty space drops a marker image via addPoint and hands a new TagItem to the
 * hosting PictureTagActivity; addItem later replaces that marker with a measured PictureTagView.
 * ACTION_DOWN records the start point and hit-tests children, ACTION_MOVE drags the hit view, and
 * ACTION_UP deletes, re-taps or saves the final anchor and may flip the tag's direction.
 * realWidth, realHeight and position must be set before touches arrive, since every clamp and each
 * Bimp.tempSelectBitmap lookup uses them.
 */
package com.elneria.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;

public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener{
	
	private ImageView pointImg;
	private Context context;
	/**
	 * Tap tolerance passed through ModUtils.dip2px: a move beyond it on either axis makes the
	 * gesture a drag, and a release within it on both axes counts as a tap.
	 */
	private static final int CLICKRANGE = 5;
	/**
	 * Touch point of the last ACTION_DOWN in this layout's coordinates; MOVE and UP measure their
	 * offsets from it.
	 */
	int startX = 0;
	int startY = 0;
	/**
	 * Left and top of touchView at ACTION_DOWN, so moveView can add the finger offset to them.
	 */
	int startTouchViewLeft = 0;
	int startTouchViewTop = 0;
	/**
	 * Tag view hit by the current gesture; set by hasView, cleared on each DOWN and at the end of
	 * UP.
	 */
	private View touchView;
	/**
	 * Whether the current DOWN landed on a tag; UP drops a new marker only when this is false.
	 */
	private boolean hasView;
	private PictureTagView view;
	/**
	 * Tag selected by the last tap; reset to Normal when a later tap misses it, or set to Move
	 * once a drag leaves the tap range.
	 */
	private View clickView;
	private int position;               //  图片在 Bimp.tempSelectBitmap 中的下标
	/**
	 * Picture bounds in pixels used for every clamp; they stay 0 until the setters are called.
	 */
	private int realHeight;
	private int realWidth;
	private boolean isClickDelete;      //  是否是点击删除图标标志位
	private InputMethodManager imm;
	/**
	 * Half the marker bitmap's size, set in addPoint; addItem and the flip math use radiusWidth as
	 * the gap between a tag's edge and its anchor tip.
	 */
	private int radiusWidth,radiusHeight;

	
	public int getRealWidth() {
		return realWidth;
	}

	public void setRealWidth(int realWidth) {
		this.realWidth = realWidth;
	}

	public int getRealHeight() {
		return realHeight;
	}

	public void setRealHeight(int realHeight) {
		this.realHeight = realHeight;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	

	/**
	 * Returns 0 until addPoint has run once.
	 */
	public int getRadiusWidth() {
		return radiusWidth;
	}

	/**
	 * Unlike the two-argument constructor, this one does not call init, so no touch listener or
	 * input manager is set up.
	 */
	public PictureTagLayout(Context context) {
		super(context,null);
		this.context = context;
	}

	public PictureTagLayout(Context context,AttributeSet attr) {
		super(context,attr);
		this.context = context;
		init();
	}
	
	private void init(){
		// Used by addPoint to toggle the soft keyboard.
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		this.setOnTouchListener(this);
	}
	

	/**
	 * Always returns true, so the layout consumes every event and keeps receiving MOVE and UP for
	 * the gesture.
	 */
	@Override
	public boolean onTouch(View binder, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset per gesture so a delete flag from an earlier tap cannot carry over.
			isClickDelete = false;
			ElneriaLog.i("md5", "dddddddppppppppppp");
			touchView = null;
			startX = (int) event.getX();
			startY = (int) event.getY();
			// hasView also sets touchView and brings it to the front as a side effect.
			hasView = hasView(startX, startY);
			if (hasView) {
				hasView = true;
				if (touchView != null) {
					int left = (int) touchView.getX();
					// The delete icon sits at the left edge of a Right tag and at the right edge
					// otherwise; e.g. with left 100 and a 30 px icon, a Right tag counts x from
					// 100 to 130 as a delete hit.
					if (((PictureTagView) touchView).getDirection() == PictureTagView.Direction.Right) {
						if (startX >= left
								&& startX <= left
								+ ((PictureTagView) touchView)
								.getDeleteImgLeft().getWidth()) {

							isClickDelete = true;
						}	
					}else{
						if (startX >= left + touchView.getWidth() - ((PictureTagView) touchView).getDeleteImgRight().getWidth()) {
							isClickDelete = true;
						}
					}
				}
				// Saved so moveView offsets from where the view started, not from its already
				// moved layout.
				startTouchViewLeft = touchView.getLeft();
				startTouchViewTop = touchView.getTop();
				
				// Tapping a different tag deselects the previously clicked one.
				if (clickView != null &&  clickView != touchView) {
					((PictureTagView) clickView).setStatus(PictureTagView.Status.Normal);
					clickView = null;
				}
				
			} else {
				// A touch that misses every tag deselects any clicked tag.
				if (clickView != null) {
					((PictureTagView) clickView).setStatus(PictureTagView.Status.Normal);
					clickView = null;
				}
				hasView = false;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			ElneriaLog.i("md5", "mmmmmmmmmmmmmmmPPPPPPPP");
			// Once the finger leaves the tap range on either axis, the selected tag is switched to
			// Move and forgotten.
			if (Math.abs((int) event.getX() - startX) > ModUtils.dip2px(context, CLICKRANGE)|| 
					Math.abs((int) event.getY() - startY) > ModUtils.dip2px(context, CLICKRANGE)) {
				if (clickView != null) {
					((PictureTagView) clickView).setStatus(PictureTagView.Status.Move);
					clickView = null;
				}
			}
			// moveView returns early when touchView is null, so a drag over empty space moves
			// nothing.
			moveView((int) event.getX(), (int) event.getY());
			break;
			
		case MotionEvent.ACTION_UP:
			// A touch on empty space puts the marker at the DOWN point, not the release point, and
			// passes a TagItem with empty text whose direction depends on which half of the
			// picture was hit.
			if (!hasView) {
				addPoint(startX, startY);
				((PictureTagActivity) context).setTagItem(new TagItem(startX, startY, getDirection(startX, startY), ""));
			}
			ElneriaLog.i("md5", "uuuuuuuppppppppppp");
			int endX = (int) event.getX();	
			int endY = (int) event.getY();
			
			if (touchView != null) {
				ElneriaLog.i("md5", "yyyyyyyyyyyyyyy");
				// Only a release within tap range counts as a click; a drag skips straight to
				// saving the anchor.
				if ((Math.abs(endX - startX) < ModUtils.dip2px(context, CLICKRANGE))&&
						(Math.abs(endY - startY) < ModUtils.dip2px(context, CLICKRANGE))) {       //移动的实际偏移量在可点击范围内,且是进行了点击删除操作
					if (isClickDelete) {
							// The tag is removed only when its delete icon is visible; removal
							// also drops its TagItem from the picture at position and reports a
							// statistics event. Otherwise the tap drops a new marker at the
							// release point.
							if (((PictureTagView) touchView).getDirection() == PictureTagView.Direction.Left) {
								if (((PictureTagView) touchView).getDeleteImgRight().getVisibility() == View.VISIBLE) {
									removeView(touchView);
									StatisticsManager.statistics((ElneriaApplication) context.getApplicationContext(), 61900, 61902, 1, "");
									Bimp.tempSelectBitmap.get(position).getTagList().remove(((PictureTagView) touchView).getTagItem());
								} else {
									addPoint(endX, endY);
									((PictureTagActivity) context).setTagItem(new TagItem(endX, endY, getDirection(endX, endY), ""));
								}
							} else {
								if ((((PictureTagView) touchView).getDeleteImgLeft().getVisibility() == View.VISIBLE)) {
									removeView(touchView);
									StatisticsManager.statistics((ElneriaApplication) context.getApplicationContext(), 61900, 61902, 1, "");
									Bimp.tempSelectBitmap.get(position).getTagList().remove(((PictureTagView) touchView).getTagItem());
								}else{
									addPoint(endX, endY);
									((PictureTagActivity) context).setTagItem(new TagItem(endX, endY, getDirection(endX, endY), ""));
								}
							}
					}
					
					// Marks this tag as selected, so the next touch elsewhere resets it to Normal.
					clickView = touchView;
				}

				// The anchor stored in TagItem is the tag's tip: right edge minus radiusWidth for
				// Right, left edge plus radiusWidth for Left, vertically centred; e.g. left 300,
				// width 200, radiusWidth 10 gives x 490 for a Right tag.
				int left = (int) touchView.getX();	
				int top = (int) touchView.getY();	
				int right = touchView.getRight();
				int bottom = touchView.getBottom();
				// Where the drag would have put the left edge; a value past the picture edge
				// triggers a flip.
				int newLeft = endX - startX + startTouchViewLeft;
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (((PictureTagView) touchView).getTagItem().getDirection() == PictureTagView.Direction.Right){    //  方向向右
					
					((PictureTagView) touchView).getTagItem().setX(left + touchView.getWidth() - radiusWidth);
					((PictureTagView) touchView).getTagItem().setY(top + touchView.getHeight()/2);
					
					ElneriaLog.i("lipeng", "Right");
					ElneriaLog.i("lipeng", ((PictureTagView) touchView).getTagItem().getX() + "XXX");
					ElneriaLog.i("lipeng", ((PictureTagView) touchView).getTagItem().getY() + "YYY");
					
					// A Right tag dragged past the left edge flips to Left if the picture is wide
					// enough, with a margin that keeps the tip in place; e.g. left 0, width 200,
					// radiusWidth 10 gives leftMargin 180, so the tip stays at x 190.
					if (newLeft < 0 && realWidth
							- touchView.getWidth() > (touchView.getWidth()-radiusWidth)) {
						((PictureTagView) touchView).setDirection(PictureTagView.Direction.Left);                                //手动改成朝左的
						((PictureTagView) touchView).getTagItem().setDirection(PictureTagView.Direction.Left);
						((PictureTagView) touchView).directionChange(true);                                                     //  按新朝向刷新显示
						lp.leftMargin = (left + touchView.getWidth()) - radiusWidth - radiusWidth;
						lp.topMargin = top;
						touchView.setLayoutParams(lp);
					}
				}else{                                                                       // 方向向左
					
					((PictureTagView) touchView).getTagItem().setX(radiusWidth + left);
					((PictureTagView) touchView).getTagItem().setY(top + touchView.getHeight()/2);
					
					ElneriaLog.i("lipeng", "Left");
					ElneriaLog.i("lipeng", ((PictureTagView) touchView).getTagItem().getX() + "XXX");
					ElneriaLog.i("lipeng", ((PictureTagView) touchView).getTagItem().getY() + "YYY");
					
					// Mirror case: a Left tag whose would-be right edge passes realWidth flips to
					// Right, again keeping the tip x unchanged.
					if ((newLeft + ((PictureTagView) touchView).getWidth()) >realWidth
							&& realWidth
							- touchView.getWidth() > (touchView.getWidth()-radiusWidth)) {
						((PictureTagView) touchView).setDirection(PictureTagView.Direction.Right);
						((PictureTagView) touchView).getTagItem().setDirection(PictureTagView.Direction.Right);
						((PictureTagView) touchView).directionChange(true);
						// Example: left 600, width 400, radiusWidth 10 gives leftMargin 220.
						lp.leftMargin = left - touchView.getWidth() + radiusWidth + radiusWidth;
						lp.topMargin = top;
						touchView.setLayoutParams(lp);
					}
				}
			}
			// Cleared so stray MOVE events before the next DOWN move nothing.
			touchView = null;
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * Replaces any marker with a new one centred on (x, y) and clamped inside the picture; e.g. a
	 * 20 px bitmap gives leftMargin 0 for x 5 and 980 for x 995 with realWidth 1000. It also calls
	 * the activity's disposeBottomLayout and toggles the soft keyboard.
	 */
	public void addPoint(int x,int y){
		removePoint();
		pointImg = new ImageView(context);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brand_tag_point_white_bg);
		pointImg.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointImg.setLayoutParams(lp);
		// Radii come from the decoded bitmap and are reused by addItem and onTouch after this
		// call.
		radiusWidth  = bitmap.getWidth()/2 ;
		radiusHeight  = bitmap.getHeight()/2;
		if (x < radiusWidth) {
			lp.leftMargin = 0;	
		}else{
			lp.leftMargin = x - radiusWidth;		
		}
		
		// The upper clamp runs after the lower one, so it wins when the picture is narrower than
		// the bitmap.
		if (x > realWidth - radiusWidth) {
			lp.leftMargin = realWidth - bitmap.getWidth();	
		}
		
		if (y < radiusHeight) {
			lp.topMargin = 0;	
		}else{
			lp.topMargin = y - radiusHeight;	
		}
		
		if (y > realHeight - radiusHeight) {
			lp.topMargin = realHeight - bitmap.getHeight();	
		}
		// The margins were written into the params object already set on pointImg, so the marker
		// is added at the clamped spot.
		this.addView(pointImg);
		((PictureTagActivity) context).disposeBottomLayout(true);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	/**
	 * Does nothing when no marker has been created yet.
	 */
	public void removePoint(){
		if (pointImg != null) {
			this.removeView(pointImg);
		}
	}
	
	/**
	 * Measures a new PictureTagView unconstrained to learn its size, then places it so its tip
	 * lands on the TagItem's x and y: a Right tag extends left of the anchor, a Left tag to its
	 * right. Only the vertical margin is clamped to the picture.
	 */
	public void addItem(TagItem tagItem){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (tagItem.getDirection() == PictureTagView.Direction.Right) {
			view = new PictureTagView(getContext(),tagItem.getDirection(),tagItem.getText(),tagItem);
			
			int w = View.MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
			if (view != null) {
				view.measure(w, h);	
			}
			int viewHeight = view.getMeasuredHeight();
			int viewWidth = view.getMeasuredWidth();
			ElneriaLog.i("md5", viewWidth+"wwww");
			ElneriaLog.i("md5", viewHeight+"hhhh");
			
			// E.g. x 500, width 200, radiusWidth 10 gives leftMargin 310, putting the tip at 310 +
			// 200 - 10 = 500.
			lp.leftMargin = tagItem.getX() - viewWidth + radiusWidth;
			lp.topMargin = tagItem.getY() - viewHeight/2;
			// Top is clamped to 0 first; the bottom clamp runs only when the top is not negative.
			if (lp.topMargin < 0) {
				lp.topMargin = 0;
			}else{
				if ((lp.topMargin + viewHeight ) > realHeight) {
					lp.topMargin = realHeight - viewHeight;
				}
			}
		}else{
			view = new PictureTagView(getContext(),tagItem.getDirection(),tagItem.getText(),tagItem);
			
			int w = View.MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
			view.measure(w, h);

			int viewHeight = view.getMeasuredHeight();
			int viewWidth = view.getMeasuredWidth();
			
			// The tip sits radiusWidth in from the left edge, matching the anchor math in onTouch.
			lp.leftMargin = tagItem.getX() - radiusWidth;
			lp.topMargin = tagItem.getY() - viewHeight/2;
			if (lp.topMargin < 0) {
				lp.topMargin = 0;
			}else{
				if ((lp.topMargin + viewHeight ) > realHeight) {
					lp.topMargin = realHeight - viewHeight;
				}
			}
		}
		// The view is linked to its TagItem and recorded in the picture's view list before it is
		// shown; the marker is then removed.
		tagItem.setPictureTagView(view);
		Bimp.tempSelectBitmap.get(position).getTagViews().add(view);
		this.addView(view,lp);
		this.removeView(pointImg);
	}

	/**
	 * 移动view
	 * @param x
	 * @param y
	 */
	private void moveView(int x, int y) {
		// Ignores drags that started off any tag.
		if (touchView == null) {
			return;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Follows the finger offset from DOWN; an axis that would leave the picture keeps the
		// view's current value instead. E.g. a start left of 50 moved by -60 gives -10, so left
		// stays at touchView.getLeft().
		lp.leftMargin = x - startX + startTouchViewLeft;	
		lp.topMargin = y - startY + startTouchViewTop;
		if ((lp.leftMargin < 0) || (lp.leftMargin + touchView.getWidth() > realWidth)){
			lp.leftMargin = touchView.getLeft();
		}
		if ((lp.topMargin < 0) || (lp.topMargin + touchView.getHeight() > realHeight)) {
			lp.topMargin = touchView.getTop();
		}
		touchView.setLayoutParams(lp);
	}

	/**
	 *  判断touch点是否在view上
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean hasView(int x, int y) {    
		// The last matching child in index order (the topmost) wins.
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			// Hit box uses the translated x and y for the top-left but getRight and getBottom for
			// the far edges.
			View child = this.getChildAt(i);
			if (child instanceof PictureTagView) {
				int left = (int) child.getX();
				int top = (int) child.getY();
				int right = child.getRight();
				int bottom = child.getBottom();

				Rect rect = new Rect(left, top, right, bottom);
				if (rect.contains(x, y)) {
					touchView = child;
					// bringToFront moves the tag to the end of the child list, so it is drawn on
					// top and found first by the next hit test.
					touchView.bringToFront();
					return true;
				}
			}
		}
		touchView = null;
		return false;
	}
	
	/**
	 * 根据点所在位置决定标签朝向
	 * @param x
	 * @param y
	 * @return
	 */
	private PictureTagView.Direction getDirection(int x , int y){
		// The right half, including the exact middle, gets Right; e.g. realWidth 1000 gives Right
		// for x 500 and Left for x 499.
		if (x > realWidth * 0.5) {
			return PictureTagView.Direction.Right;
		}else if (x == realWidth * 0.5) {
			return PictureTagView.Direction.Right;
		}else{
			return PictureTagView.Direction.Left;
		}
	}
	
	/**
	 *  更换图片后刷新action——view
	 */
	public void disposeChangePicture(){
		// Builds a tag view for each TagItem of the picture at position; each addItem call also
		// appends to that picture's view list.
		for (TagItem tagItem : Bimp.tempSelectBitmap.get(position).getTagList()) {
			addItem(tagItem);
		}
	}
}
