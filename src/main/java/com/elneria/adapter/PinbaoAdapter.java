/*
 * Renders a chat-style list of dialogue entries, choosing one of four row layouts from each
 * entry's type: a client text bubble with the user's avatar, or a server reply shown as text, as
 * an image, or as HTML with links. getView inflates a layout and a matching holder only when no
 * recycled view is given. It then dispatches by the entry's userType to a refresh method, which
 * sets the progress animation, failure icon and content according to msgState. Tapping a failure
 * icon sends the entry id to PinbaoAct.requestAgain, tapping an image opens ImageAct, and tapping
 * a link opens the dialer or ElneriaWebViewAct. The entry list is the caller's own list, grown or
 * changed through addMsg and refreshMsg, each of which notifies the list.
 */
package com.elneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.device.ImageAct;
import com.elneria.activity.device.PinbaoAct;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.model.device.PinBaoDialogue;
import com.elneria.utils.ModUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinbaoAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * These values must match PinBaoDialogue.type and stay within 0 to ITEM_TYPE_COUNT-1, because
	 * getItemViewType returns the type unchanged and the list uses it to pick which recycled views
	 * may be handed back.
	 */
	public static final int ITEM_TYPE_CLIENT_TEXT = 0X000;
	public static final int ITEM_TYPE_TEXT = 0X001;
	public static final int ITEM_TYPE_IMAGE = 0X002;
	public static final int ITEM_TYPE_LINK = 0X003;
	public static final int ITEM_TYPE_COUNT = 4;
	/**
	 * The constructor replaces this with the list it is given, so the adapter and the caller share
	 * one list object; it may be null until addMsg creates one.
	 */
	private List<PinBaoDialogue> mData = new ArrayList<>();
	/**
	 * Compared against PinBaoDialogue.userType in getView; an entry with any other userType gets
	 * its row inflated but never filled.
	 */
	public int SERVER = 1;
	public int CLIENT = 2;
	private boolean isFirstCreate = true;
	private String headUrl;
	private int sex;
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	
	public PinbaoAdapter(Context mContext,List<PinBaoDialogue> mData,String headUrl,int sex){
		super();
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mData = mData;
		this.headUrl = headUrl;
		this.sex = sex;
	}
	
    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }
    
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItemViewType are not asked for
		// positions.
		return mData == null?0:mData.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null instead of throwing; a position outside the list still throws
		// from the list itself.
		return mData == null?null:mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (mData == null) {
			return ITEM_TYPE_CLIENT_TEXT;
		}
		int type = mData.get(position).type;
		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView always comes from the same view type, so its tag holds the holder
		// made for that type.
		int type = getItemViewType(position);
		ServerViewTextHolder mServerViewTextHolder = null;
		ServerViewImageHolder mServerViewImageHolder = null;
		ServerViewLinkHolder mServerViewLinkHolder = null;
		ClientViewHolder mClientViewHolder = null;
		PinBaoDialogue model = mData.get(position);
		int usertype = model.userType;//1：服务端，2：客户端
		// Only new views are inflated and given a holder as tag; a type outside the four cases
		// inflates nothing.
		if(convertView==null){
			switch (type) {
			case ITEM_TYPE_CLIENT_TEXT:
				convertView = mInflater.inflate(R.layout.item_user_ask, null);
				mClientViewHolder = initClientViewHolder(convertView);
				convertView.setTag(mClientViewHolder);
				break;
				
			case ITEM_TYPE_TEXT:
				convertView = mInflater.inflate(R.layout.item_pinbao_answer_text, null);
				mServerViewTextHolder = initServerViewTextHolder(convertView);
				convertView.setTag(mServerViewTextHolder);
				break;
				
			case ITEM_TYPE_IMAGE:
				convertView = mInflater.inflate(R.layout.item_pinbao_answer_image, null);
				mServerViewImageHolder = initServerViewImageHolder(convertView);
				convertView.setTag(mServerViewImageHolder);
				break;
				
			case ITEM_TYPE_LINK:
				convertView = mInflater.inflate(R.layout.item_pinbao_answer_link, null);
				mServerViewLinkHolder = initServerViewLinkHolder(convertView);
				convertView.setTag(mServerViewLinkHolder);
				break;

			default:
				break;
			}
			
		}
		if (convertView!=null) {
			// The cast relies on a client entry having type ITEM_TYPE_CLIENT_TEXT, so that its
			// recycled view carries a ClientViewHolder.
			if(usertype == CLIENT){
				mClientViewHolder = (ClientViewHolder) convertView.getTag();
				refreshClientMessage(mClientViewHolder, model);
			}else if(usertype == SERVER){
				switch (type) {
				case ITEM_TYPE_TEXT:
					mServerViewTextHolder = (ServerViewTextHolder) convertView.getTag();
					model = mData.get(position);
					refreshServerTextMessage(mServerViewTextHolder, model);
					break;
					
				case ITEM_TYPE_IMAGE:
					mServerViewImageHolder = (ServerViewImageHolder) convertView.getTag();
					model = mData.get(position);
					refreshServerImageMessage(mServerViewImageHolder, model);
					break;
					
				case ITEM_TYPE_LINK:
					mServerViewLinkHolder = (ServerViewLinkHolder) convertView.getTag();
					model = mData.get(position);
					refreshServerLinkMessage(mServerViewLinkHolder, model);
					break;
	
				default:
					break;
				}
			}
		}
		return convertView;
	}
	
	class ClientViewHolder{
		TextView content;
		SimpleDraweeView iamgeHead;
		
	}
	
	class ServerViewTextHolder{
		TextView content;
		ImageView progressBar;
		ImageView failedImage;
	}
	
	class ServerViewImageHolder{
		SimpleDraweeView content;
		ImageView progressBar;
		ImageView failedImage;
	}
	
	class ServerViewLinkHolder{
		TextView content;
		ImageView progressBar;
		ImageView failedImage;
	}
	
	private ClientViewHolder initClientViewHolder(View v) {
		ClientViewHolder mClientViewHolder = new ClientViewHolder();
		mClientViewHolder.content = (TextView) v.findViewById(R.id.item_text);
		mClientViewHolder.iamgeHead = (SimpleDraweeView) v.findViewById(R.id.item_head_image);
		// The typeface is applied once when the holder is created, and recycled rows keep it.
		ModUtils.setTypeface(mContext, mClientViewHolder.content, "regular.otf");
		return mClientViewHolder;
	}
	
	private ServerViewTextHolder initServerViewTextHolder(View v) {
		ServerViewTextHolder mServerViewTextHolder = new ServerViewTextHolder();
		mServerViewTextHolder.content = (TextView) v.findViewById(R.id.item_text);
		mServerViewTextHolder.progressBar = (ImageView) v.findViewById(R.id.item_image_progress);
		mServerViewTextHolder.failedImage = (ImageView) v.findViewById(R.id.item_image_failed);
		ModUtils.setTypeface(mContext, mServerViewTextHolder.content, "regular.otf");
		return mServerViewTextHolder;
	}
	
	private ServerViewImageHolder initServerViewImageHolder(View v) {
		ServerViewImageHolder mServerViewImageHolder = new ServerViewImageHolder();
		mServerViewImageHolder.content = (SimpleDraweeView) v.findViewById(R.id.item_image);
		mServerViewImageHolder.progressBar = (ImageView) v.findViewById(R.id.item_image_progress);
		mServerViewImageHolder.failedImage = (ImageView) v.findViewById(R.id.item_image_failed);
		return mServerViewImageHolder;
	}
	
	private ServerViewLinkHolder initServerViewLinkHolder(View v) {
		ServerViewLinkHolder mServerViewLinkHolder = new ServerViewLinkHolder();
		mServerViewLinkHolder.content = (TextView) v.findViewById(R.id.item_link);
		mServerViewLinkHolder.progressBar = (ImageView) v.findViewById(R.id.item_image_progress);
		mServerViewLinkHolder.failedImage = (ImageView) v.findViewById(R.id.item_image_failed);
		return mServerViewLinkHolder;
	}
	
	private void refreshClientMessage(ClientViewHolder v,PinBaoDialogue model){
		v.content.setText(model.content);
		// Every client row shows the same avatar, because it comes from the adapter's headUrl and
		// sex rather than from the entry.
		refreshClientHeadImage(headUrl,sex,v.iamgeHead);
	}
	
	private void refreshServerTextMessage(ServerViewTextHolder v,final PinBaoDialogue model){
		// The progress view's background must be an AnimationDrawable; it is started in state 1
		// and stopped in every other handled state, so a recycled row does not keep animating.
		AnimationDrawable bAnimationDrawable = (AnimationDrawable) v.progressBar.getBackground();
		
		// Rows are recycled, so a retry listener left by an earlier failed entry is cleared first;
		// only state 3 sets a new one.
		v.content.setOnClickListener(null);
		// State 1 shows the spinner with empty text, 2 and 4 show the content, and 3 shows the
		// content plus the failure icon; any other value changes nothing, so the row keeps
		// whatever its last binding left.
		switch (model.msgState) {
		case 1:
			v.progressBar.setVisibility(View.VISIBLE);
			bAnimationDrawable.start();
			v.failedImage.setVisibility(View.GONE);
			v.content.setText("");
			break;
			
		case 2:
			v.failedImage.setVisibility(View.GONE);
			v.progressBar.setVisibility(View.GONE);
			bAnimationDrawable.stop();
			v.content.setText(model.content);
			break;
			
		case 3:
			v.failedImage.setVisibility(View.VISIBLE);
			v.progressBar.setVisibility(View.GONE);
			bAnimationDrawable.stop();
			v.content.setText(model.content);
			// This listener is cleared on each bind, and the state is checked again when tapped
			// so only a failed message is re-requested.
			v.content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mContext instanceof PinbaoAct) {
						if (model.msgState == 3) {
							((PinbaoAct)mContext).requestAgain(model.id);
						}
					}
				}
			});
			break;

        case 4:
            v.failedImage.setVisibility(View.GONE);
            v.progressBar.setVisibility(View.GONE);
            bAnimationDrawable.stop();
            v.content.setText(model.content);
            break;
            
		default:
			break;
		}
		
		// Set on every bind whatever the state, but the icon is only visible in state 3, so only
		// failed rows can be tapped to resend the entry id.
		v.failedImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof PinbaoAct) {
					((PinbaoAct)mContext).requestAgain(model.id);
				}
			}
		});
	}
	
	private void refreshServerImageMessage(ServerViewImageHolder v, final PinBaoDialogue model){
		AnimationDrawable bAnimationDrawable = (AnimationDrawable) v.progressBar.getBackground();
		
		switch (model.msgState) {
		case 1:
			v.progressBar.setVisibility(View.VISIBLE);
			bAnimationDrawable.start();
			v.failedImage.setVisibility(View.GONE);
			v.content.setVisibility(View.GONE);
			break;
			
		case 2:
			v.failedImage.setVisibility(View.GONE);
			v.progressBar.setVisibility(View.GONE);
			bAnimationDrawable.stop();
			v.content.setVisibility(View.VISIBLE);
			
			// The view is shown at half the server's pixel size with integer division, e.g. wide
			// 800 and high 601 give 400 by 300 px.
			final int high = model.high;
			final int wide = model.wide;
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) v.content.getLayoutParams();
			para.height = high/2;
			para.width = wide/2;
			v.content.setLayoutParams(para);//攻略图片的宽高，为服务端实际图片的一半
			v.content.getHierarchy().setPlaceholderImage(R.drawable.pinbao_item_image_default);//设置图片下载完成之前的占位图
			// Passing the old controller lets Fresco reuse the recycled view's controller, and
			// auto-play starts animated images as soon as they load.
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(model.content))
            .setAutoPlayAnimations(true)
            .setOldController(v.content.getController())
            .build();

			v.content.setController(controller);
			break;

        case 3:
            v.failedImage.setVisibility(View.VISIBLE);
            v.progressBar.setVisibility(View.GONE);
            bAnimationDrawable.stop();
            v.content.setVisibility(View.GONE);
            break;
        case 4:
            v.failedImage.setVisibility(View.GONE);
            v.progressBar.setVisibility(View.GONE);
            bAnimationDrawable.stop();
            v.content.setVisibility(View.VISIBLE);

            final int high4 = model.high;
            final int wide4 = model.wide;
            RelativeLayout.LayoutParams para4 = (RelativeLayout.LayoutParams) v.content.getLayoutParams();

            para4.height = high4/2;
            para4.width = wide4/2;
            v.content.setLayoutParams(para4);//攻略图片的宽高，为服务端实际图片的一半
            v.content.getHierarchy().setPlaceholderImage(R.drawable.pinbao_item_image_default);//设置图片下载完成之前的占位图
            AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.content))
                    .setAutoPlayAnimations(true)
                    .setOldController(v.content.getController())
                    .build();

            v.content.setController(controller2);
            break;
			
		default:
			break;
		}
		
		// Set on every bind, but the image view is hidden in states 1 and 3 and cannot be tapped
		// then; it passes the full server size, not the halved one, to ImageAct.
		v.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看大图
				Intent intent = new Intent(mContext, ImageAct.class);
				intent.putExtra("url", model.content);
				intent.putExtra("high", model.high);
				intent.putExtra("wide", model.wide);
				mContext.startActivity(intent);
				// The zoom transition is applied only when the host is PinbaoAct.
				if (mContext instanceof PinbaoAct) {
					((PinbaoAct)mContext).overridePendingTransition( R.anim.activity_zoom_in, R.anim.activity_zoom_out);
				}
			}
		});
		v.failedImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof PinbaoAct) {
					((PinbaoAct)mContext).requestAgain(model.id);
				}
			}
		});
	}
	
	private void refreshServerLinkMessage(ServerViewLinkHolder v, final PinBaoDialogue model){
		AnimationDrawable bAnimationDrawable = (AnimationDrawable) v.progressBar.getBackground();
		
		switch (model.msgState) {
		case 1:
			v.progressBar.setVisibility(View.VISIBLE);
			bAnimationDrawable.start();
			v.failedImage.setVisibility(View.GONE);
			// States 1 and 3 clear the text so that a recycled row does not keep showing an
			// earlier link.
			v.content.setText("");
			break;
			
		case 2:
			v.failedImage.setVisibility(View.GONE);
			v.progressBar.setVisibility(View.GONE);
			bAnimationDrawable.stop();
			
			// convertSpan sets the text and link handling on the view itself; its return value is
			// not used here.
			convertSpan(model.content,model.title,v.content);
			break;

        case 3:
            v.failedImage.setVisibility(View.VISIBLE);
            v.progressBar.setVisibility(View.GONE);
            bAnimationDrawable.stop();
            v.content.setText("");
            break;
        case 4:
            v.failedImage.setVisibility(View.GONE);
            v.progressBar.setVisibility(View.GONE);
            bAnimationDrawable.stop();

            convertSpan(model.content,model.title,v.content);
            break;
			
		default:
			break;
		}
		
		v.failedImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof PinbaoAct) {
					((PinbaoAct)mContext).requestAgain(model.id);
				}
			}
		});
	}
	
	private SpannableStringBuilder convertSpan(String source,String title,TextView textView){
	    SpannableStringBuilder spanableInfo = null;
	    // Html.fromHtml turns each anchor tag into a URLSpan over its link text, which the loop
	    // below replaces.
	    Spanned sp = Html.fromHtml(source);
	    textView.setText(sp);
//点击超链接其实是LinkMovementMethod类走作用  
	    textView.setMovementMethod(LinkMovementMethod.getInstance());
//取出sp里所有的文字转成span String 
	    CharSequence text = textView.getText();
	    // The text is read back from the TextView rather than taken from sp, and it is only
	    // rewritten when it is Spannable.
	    if(text instanceof Spannable){
	        int end = text.length();
	        Spannable sp1 = (Spannable)textView.getText();  
	        URLSpan[] urls = sp1.getSpans(0, end, URLSpan.class);  
	        // clearSpans below drops every span copied from the HTML, bold or other styling
	        // included, so only the links and their blue colour remain.
	        SpannableStringBuilder style = new SpannableStringBuilder(text);
	 //遍历url，给每长Spannable添加点击事件和文字颜色
	        style.clearSpans();//should clear old spans 
	        // For an anchor with href "telephone123" around the text "Call", the span range
	        // covering "Call" gets a MyURLSpan and a blue colour; EXCLUSIVE_EXCLUSIVE keeps text
	        // inserted at either edge outside the span.
	        for(URLSpan url : urls){  
	            MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),title);
	            style.setSpan(myURLSpan, sp1.getSpanStart(url),sp1.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            style.setSpan(new ForegroundColorSpan(Color.BLUE), sp1.getSpanStart(url),sp1.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        textView.setText(style);
	    }
	    return spanableInfo;
	}
	
	/**
	 * Keeps the link text's title next to the url so that the web page screen can show it.
	 */
	public class MyURLSpan extends URLSpan{

	    private String url;
	    private String title;

	    public MyURLSpan(String url,String title){
	        super(url);
	        this.url = url;
	        this.title = title;
	    }
	    @Override
	    public void onClick(View widget) {
	    	//拨打电话||跳转至网页
	    	if (url.startsWith("telephone")) {
	    		// With the url "telephone123" the dialer opens with "tel:123"; replace removes
	    		// every occurrence of "telephone", not only the prefix, and ACTION_DIAL fills in
	    		// the number without placing the call.
	    		Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + url.replace("telephone", "")));
				mContext.startActivity(intent);
			}else {
				// Any other url is opened in ElneriaWebViewAct, together with the title given to
				// convertSpan.
				Intent intent = new Intent(mContext,ElneriaWebViewAct.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				mContext.startActivity(intent);
			}
	    }
	}
		
	/**
	 * 设置个人信息头像
	 */
	private void refreshClientHeadImage(String headUrl, int mGender,SimpleDraweeView mHeadImage) {
		// TextUtils.isEmpty is true for both null and "", so either one falls back to a bundled
		// image.
		if(!TextUtils.isEmpty(headUrl)){
			Uri uri = Uri.parse(headUrl);
			mHeadImage.setImageURI(uri);
		}else{
			Uri uri = null;
			// Gender 1 picks the first bundled resource URI, and any other value, 0 included,
			// picks the second.
			if(mGender == 1){
				uri = Uri.parse("res:///2131231353");
			}else{
				uri = Uri.parse("res:///2131231354");
			}
			mHeadImage.setImageURI(uri);
		}
	}
	
	// 对话列表中增加内容 
	public void addMsg(PinBaoDialogue model) {  
		// Creates a list when the constructor was given null, so adding works either way.
		if (mData == null) {
			mData = new ArrayList<>();
		}
		mData.add(model); 
		this.notifyDataSetChanged(); 
	} 
	
	// 替换对话列表中指定位置的内容 
	public void refreshMsg(int length,PinBaoDialogue model) {  
		// length is an index: the entry is removed and the new one is inserted at the same place,
		// so with 5 entries refreshMsg(4, m) replaces the last one, and an index outside 0 to
		// size-1 throws IndexOutOfBoundsException.
		mData.remove(length);
		mData.add(length, model); 
		this.notifyDataSetChanged(); 
	} 
	
	//获取最新的消息列表
	public List<PinBaoDialogue> getData() {  
		// Returns the adapter's own list, so changes made through it show only after the list is
		// notified.
		return mData; 
	}

}
