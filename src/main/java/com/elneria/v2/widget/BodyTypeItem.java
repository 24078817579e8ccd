/*
 * A clickable card that inflates its own layout, shows a body-type image with text, and on each
 * click flips between a front and back face through AnimationUtils rotate helpers. isopen records
 * which face is showing, and the view's tag, a Boolean set by setImageAndText, decides whether the
 * dangqian label takes part in the return rotation. setImageAndText picks the image from
 * BodyTypeArray by sex, type and state code and colours the two labels by type; an optional
 * listener is told of every click after the animation call.
 */
package com.elneria.v2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.utils.ModUtils;

public class BodyTypeItem extends RelativeLayout{
	private TextView down_text;
	private TextView dangqian;
	private ImageView imag;
	private LinearLayout text_bg;
	private LinearLayout viewLayout;
	private RelativeLayout body_itembg;
	private TextView textContent;
    private Context mContext;
    private onClickbodyTpeItemListener onClickitemlistener;

	boolean isopen = true;

	/**
	 * This constructor inflates no layout and sets no click listener, so every child view field
	 * stays null.
	 */
	public BodyTypeItem(Context context) {
		super(context);
	}

	public BodyTypeItem(Context context, AttributeSet attrs) {
		this(context, attrs, -1);

	}

	@SuppressLint("Recycle")
	public BodyTypeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Inflating with attachToRoot true makes the layout's children part of this view, so it
		// must come before invitView looks them up and before setText and setImage use them.
		LayoutInflater.from(context).inflate(R.layout.bodyble_item, this, true);
		setOnClickListener(itemOnClick);
		setClickable(true);
		invitView();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.BodyTypeItem, defStyle, 0);
		// Reads the BodyTypeItem styleable entries by position: index 1 is the image and index 2
		// the text, and getString returns null when that attribute is absent.
		Drawable d = a.getDrawable(1);
		String text = a.getString(2);
		a.recycle();
		setText(text);
		setImage(d);

	}
	
 private OnClickListener  itemOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(isopen){
				isopen = false;
				AnimationUtils.animRotate(mContext, body_itembg, imag, dangqian, text_bg, "");
			}else{
				// The tag must already hold a Boolean from setImageAndText, since unboxing a null
				// tag throws a NullPointerException. A false tag passes null in place of dangqian.
				AnimationUtils.animRotatefront(mContext, body_itembg, imag,(Boolean)BodyTypeItem.this.getTag()?dangqian:null,
						text_bg, "");
				isopen = true;
			}
			   if(onClickitemlistener != null){
                  onClickitemlistener.onClickItemListener(BodyTypeItem.this);
			 
				}

		}
	};

	private void invitView() {
		imag = (ImageView) findViewById(R.id.image);
		down_text = (TextView) findViewById(R.id.down_text);
		text_bg = (LinearLayout) findViewById(R.id.text_bg);
		body_itembg = (RelativeLayout) findViewById(R.id.body_itembg);
		textContent = (TextView) findViewById(R.id.textContent);
		dangqian = (TextView) findViewById(R.id.dangqian);
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
	}
	/**
	 * 设置动画宽度 
	 * @param wight
	 */
	public void setContentparm(int wight) {
		LinearLayout.LayoutParams loay = new LinearLayout.LayoutParams(
				wight, LayoutParams.WRAP_CONTENT);
		viewLayout.setLayoutParams(loay);
		invalidate();
	}
	/**
	 * 修改BodyTropView width
	 * @param wight
	 */
	public void setContentparmBootom(int wight) {
		//设置布局的宽高
		LinearLayout.LayoutParams loay = new LinearLayout.LayoutParams(
				wight, LayoutParams.WRAP_CONTENT);
		//        设置bottom底部距离顶部的距离
				loay.setMargins(0, ModUtils
								.dip2px(mContext, 3), 0, 0);
		down_text.setLayoutParams(loay);
		invalidate();
	}
	
	public void setImage(Drawable d) {
		if(imag != null)
		imag.setImageDrawable(d);
		invalidate();
	}
    /**
     * 设置人分类
     * @param sex sex
     * @param isOn isOn
     * @param stateCode  stateCode
     * @param downText downText
     * @param content content
     * @param type body type
     */
	public void setImageAndText(int sex,boolean isOn,int stateCode,String downText,String content,int type) {
		int imagID = 0;
		// Any sex value other than 1 selects the girl image table.
		if (sex == 1) {
			imagID = BodyTypeArray.getBoyimage(type,stateCode);
		} else {
			imagID = BodyTypeArray.getGirlimage(type,stateCode);
		}
		if(isOn){
			dangqian.setVisibility(View.VISIBLE);
			setTag(true);
		}else{
			dangqian.setVisibility(View.GONE);
			setTag(false);
		}
		if(imag != null)
		imag.setImageResource(imagID);
		// Type 1 gives the bottom text the blue background and dangqian the orange one; every
		// other type swaps them.
		if(type == 1){
			down_text.setBackgroundResource(R.drawable.blue_button_background);
			dangqian.setBackgroundResource(R.drawable.orange_button_background);
		}else {
			down_text.setBackgroundResource(R.drawable.orange_button_background);
			dangqian.setBackgroundResource(R.drawable.blue_button_background);
		}
		if(down_text != null)
		down_text.setText(downText);
		if(down_text != null){
			textContent.setText(content);
			textContent.setGravity(Gravity.CENTER);
		}
		
		invalidate();
	}

	public void setText(String text) {
		if(down_text != null)
		down_text.setText(text);
		invalidate();
	}

	public void startRotate(){
		// Only turns back a card that is showing its back face, and unlike a click it does not
		// notify the listener.
		if(!isopen){
			AnimationUtils.animRotatefront(mContext, body_itembg, imag, (Boolean)this.getTag()?dangqian:null,
					text_bg, "");
			isopen = true;
		}
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}

	public void addImage(Drawable imageId){
		ImageView goleWeight = new ImageView(mContext);
		// The id comes from the new view's hashCode. Each call adds another 127 by 220 pixel image
		// centred over the existing content, and a null drawable falls back to bodytble_girl_off.
		goleWeight.setId(goleWeight.hashCode());
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(127, 220);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		if(imageId == null){
			goleWeight.setImageResource(R.drawable.bodytble_girl_off);
		}else{
			goleWeight.setImageDrawable(imageId);
		}
		addView(goleWeight, rl );
	}
	
	public void setOnClickItemListener(onClickbodyTpeItemListener listener){
		onClickitemlistener = listener;
	}
	
    public interface onClickbodyTpeItemListener {
        void onClickItemListener(BodyTypeItem view);
    }
}
