/*
 * Shows a list of comment, praise and follow messages in a RecyclerView, using one row layout
 * whose parts are shown or hidden according to the message kind. setData either replaces or
 * extends the list and rebinds everything. On each bind the message bean is stored as the tag of
 * its row and of its follow button, and records its own position. One shared click listener reads
 * that tag back. A click opens a web page or a profile, and the first click on an unread message
 * also reports it to the listener and the MsgNotifyController and dims the row. A click on the
 * follow button adds or removes the follow through CommunityApi and restyles the button from the
 * reply.
 */
package com.elneria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.community.ProfileTabActivity;
import com.elneria.activity.community.api.CommunityApi;
import com.elneria.activity.messages.MessageFragment;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.MsgNotifyController;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.settings.MessageEntity.BaseMsgsBean;
import com.elneria.model.settings.MessageEntity.CommentMsgsBean;
import com.elneria.model.settings.MessageEntity.FollowMsgsBean;
import com.elneria.model.settings.MessageEntity.PraiseMsgsBean;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
	/**
	 * Holds the caller's list after a refresh. Elements are always read back as BaseMsgsBean by
	 * casting. getItemCount still handles null, which setData stores if it refreshes with a null
	 * list.
	 */
	private List<? super BaseMsgsBean> data;
	private Typeface regularTf;
	private LayoutInflater inflater;
	private Resources res;
	private long newMsgId;
	private Context mContext;
	private OnItemClickListener listener;
	/**
	 * Values of getItemType that pick the branch in initItemView. The same numbers 1, 2 and 3 are
	 * also sent to updateMsgStatus for comment, praise and follow messages.
	 */
	public static final int COMMENTTYPE = 1;

	public static final int PRAISETYPE = 2;

	public static final int FOLLOWTYPE = 3;

	public void addData(List<AffectionBaseEntity> datas) {

	}
	/**
	 * A null list becomes an empty ArrayList, so getItemCount and the append in setData work
	 * before the first refresh. When a controller is given, the click path casts mContext to
	 * Activity for updateMsgStatus, so the context should then be an Activity.
	 */
	public MessageListAdapter(Context context, List<BaseMsgsBean> datas, MsgNotifyController msgNotifyController) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		regularTf = TextUtils.getTypeFaceBlod(context, 2);
		this.data = datas == null ? new ArrayList<BaseMsgsBean>() : datas;
		res =  context.getResources();
		this.mContext = context;
		app = AppUtil.getApp(context);
		this.msgNotifyController = msgNotifyController;
	}

	/**
	 * Must be set before an unread message is clicked whenever a controller was passed in, because
	 * the click path calls it without a check.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.listener = onItemClickListener;
	}

	@Override
	public MessageListAdapter.MessageHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = inflater.inflate(R.layout.item_message, parent, false);
		MessageListAdapter.MessageHolder echoHolder = new MessageListAdapter.MessageHolder(view,mContext,onClickListener);
		return echoHolder;
	}

	@Override
	public void onBindViewHolder(MessageListAdapter.MessageHolder holder, int position) {
		// Stores the bind position on the bean, so the click handler can tell when a tagged bean
		// points past the end of a list that has since shrunk.
		BaseMsgsBean baseMsgsBean = (BaseMsgsBean) data.get(position);
		baseMsgsBean.setPosition(position);
		// Replaces the typefaces that the holder constructor set on these three views through
		// ModUtils, including the bold one on replyName.
		holder.replyName.setTypeface(regularTf);
		holder.replyTime.setTypeface(regularTf);
		holder.replyComment.setTypeface(regularTf);
		initItemView(holder, baseMsgsBean);

	}

	/**
	 * Holders are recycled across message kinds, so each branch sets the visibility of the
	 * optional views it relies on. Read messages (isRead 1) are drawn at alpha 0.5 and unread ones
	 * at 1.
	 */
	private void initItemView(MessageListAdapter.MessageHolder holder, BaseMsgsBean baseMsgsBean) {
		// The click listener reads this tag to find out which message and which kind were tapped.
		holder.viewRoot.setTag(baseMsgsBean);
		switch (baseMsgsBean.getItemType()) {
			case COMMENTTYPE:
				holder.article_linear.setVisibility(View.VISIBLE);
				holder.follow_text.setVisibility(View.GONE);
				CommentMsgsBean commentMsgsBean = (CommentMsgsBean) baseMsgsBean;
				initIcon(holder.imag_left, commentMsgsBean.getArticleIcon());
				holder.right_text.setVisibility(View.GONE);
				holder.imag_right.setVisibility(View.GONE);
				holder.item_praise.setVisibility(View.GONE);
				holder.replyAction.setVisibility(View.VISIBLE);
				holder.replyComment.setVisibility(View.VISIBLE);
				handlerHeader(holder.replyHead,commentMsgsBean.getRoleHead(), commentMsgsBean.getSex());

				// A non-empty remarks name wins. With remarks "" and role name "R", the row shows
				// "R".
				holder.replyName.setText(commentMsgsBean.getRemarksName().equals("") ? commentMsgsBean.getRoleName() : commentMsgsBean.getRemarksName());
				holder.replyTime.setText(DateUtils.timeFormatDefault_new(commentMsgsBean.getTimeStamp()));
				holder.article_linear.setTag(baseMsgsBean);
				if (commentMsgsBean.getIsRead() == 1) {
					holder.viewRoot.setAlpha(0.5f);
				} else {
					holder.viewRoot.setAlpha(1f);
				}
				// Type 0 shows the article title and type 1 shows the article content. Either one
				// falls back to the share_image string when it is empty.
				switch (commentMsgsBean.getArticleType()) {
					case 0://文章
						holder.image_describe.setText(Html.fromHtml(commentMsgsBean.getArticleTitle().equals("") ? mContext.getString(R.string.share_image)
								:commentMsgsBean.getArticleTitle()));
						break;
					case 1://普通图片
						holder.image_describe.setText(Html.fromHtml(commentMsgsBean.getArticleContent().equals("") ? mContext.getString(R.string.share_image)
								:commentMsgsBean.getArticleContent()));
						break;
				}
                // Type 1 uses the reply_comment label and hides the quoted block and divider. Type
                // 2 uses reply_name and fills item_comment_text with the replied-to role name and
                // comment, joined by a colon and parsed as HTML.
                switch (commentMsgsBean.getTypeCommentReply()) {
                    case 1:
                        holder.item_comment_text.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
                        holder.replyAction.setText(mContext.getString(R.string.reply_comment));
						holder.replyComment.setText(Html.fromHtml(commentMsgsBean.getCommentMsg()));
                        break;
                    case 2:
                        holder.item_comment_text.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.VISIBLE);
                        holder.replyAction.setText(mContext.getString(R.string.reply_name));
						holder.replyComment.setText(Html.fromHtml(commentMsgsBean.getCommentMsg()));
						holder.item_comment_text.setText(Html.fromHtml(commentMsgsBean.getToReplyRoleName() + ":" + commentMsgsBean.getToReplyComment()));
                        break;
                }
				break;
			case PRAISETYPE:
				holder.article_linear.setVisibility(View.GONE);
				holder.follow_text.setVisibility(View.GONE);
                holder.item_comment_text.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.item_praise.setVisibility(View.VISIBLE);
				holder.replyAction.setVisibility(View.GONE);
				holder.replyComment.setVisibility(View.GONE);

				PraiseMsgsBean praiseMsgsBean = (PraiseMsgsBean) baseMsgsBean;
				handlerHeader(holder.replyHead,praiseMsgsBean.getRoleHead(), praiseMsgsBean.getSex());

				holder.replyName.setText(praiseMsgsBean.getRemarksName().equals("") ? praiseMsgsBean.getRoleName() : praiseMsgsBean.getRemarksName());
				holder.replyTime.setText(DateUtils.timeFormatDefault_new(praiseMsgsBean.getTimeStamp()));
				if (praiseMsgsBean.getIsRead() == 1) {
					holder.viewRoot.setAlpha(0.5f);
				} else {
					holder.viewRoot.setAlpha(1f);
				}
				// Praise type 4 uses notity_praise_comment, type 5 uses notity_praise_reply, and
				// any other value uses the plain notity_praise text.
				switch (praiseMsgsBean.getPraiseType()) {
					case 4:
						holder.item_praise.setText(mContext.getString(R.string.notity_praise_comment));
						break;
					case 5:
						holder.item_praise.setText(mContext.getString(R.string.notity_praise_reply));
						break;
					default:
						holder.item_praise.setText(mContext.getString(R.string.notity_praise));
						break;
				}
				// With no article icon, the article content is shown as HTML text on the right.
				// Otherwise the icon is loaded with Glide, cached on disk in both source and
				// transformed form, and center-cropped.
				if (praiseMsgsBean.getArticleIcon().equals("")) {
					holder.imag_right.setVisibility(View.GONE);
					holder.right_text.setVisibility(View.VISIBLE);
					holder.right_text.setText(Html.fromHtml(praiseMsgsBean.getArticleContent()));
				} else
				{
					holder.imag_right.setVisibility(View.VISIBLE);
					holder.right_text.setVisibility(View.GONE);
					Glide.with(mContext)
							.load(praiseMsgsBean.getArticleIcon())
							.diskCacheStrategy(DiskCacheStrategy.ALL)	//缓存源资源和转换后的资源
							.transform(new CenterCrop(mContext))
							.into(holder.imag_right);
				}
				break;
			case FOLLOWTYPE:
				holder.replyAction.setVisibility(View.GONE);
				holder.replyComment.setVisibility(View.GONE);
				holder.item_praise.setVisibility(View.GONE);
				holder.article_linear.setVisibility(View.GONE);
				holder.follow_text.setVisibility(View.VISIBLE);
				holder.imag_right.setVisibility(View.GONE);
				holder.right_text.setVisibility(View.GONE);
				holder.item_comment_text.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				FollowMsgsBean followMsgsBean = (FollowMsgsBean) baseMsgsBean;
				// Follow messages take the avatar from getHeadUrl and the fallback name from
				// getName, instead of the role fields used by the other kinds.
				handlerHeader(holder.replyHead,followMsgsBean.getHeadUrl(), followMsgsBean.getSex());
				holder.replyName.setText(followMsgsBean.getRemarksName().equals("") ? followMsgsBean.getName() : followMsgsBean.getRemarksName());

				holder.replyTime.setText(DateUtils.timeFormatDefault_new(followMsgsBean.getTimeStamp()));
				if (followMsgsBean.getIsRead() == 1) {
					holder.viewRoot.setAlpha(0.5f);
				} else {
					holder.viewRoot.setAlpha(1f);
				}
				// Relationship 0 shows the attention label with the attention background. 1
				// (followed) and 2 (mutual_concern) share the followed background. The tag lets
				// the follow click find the bean.
				int relationship=followMsgsBean.getRelationship();
				holder.follow_text.setTag(baseMsgsBean);
				switch (relationship) {
					case 0:
						holder.follow_text.setText(R.string.attention);
						holder.follow_text.setBackgroundResource(R.drawable.button_attention_bg_shape);
						break;
					case 1:
						holder.follow_text.setText(R.string.followed);
						holder.follow_text.setBackgroundResource(R.drawable.button_followed_bg_shape);
						break;
					case 2:
						holder.follow_text.setText(R.string.mutual_concern);
						holder.follow_text.setBackgroundResource(R.drawable.button_followed_bg_shape);
						break;
				}
				break;
		}

	}

	@Override
	public int getItemCount() {
		// Returns 0 when setData has stored a null list.
		return data == null ? 0 : data.size();
	}

	/**
	 * 将数据返回给这个 adapter，并刷新界面
	 *
	 * @param data 数据源
	 */
	public void setData(List<? extends BaseMsgsBean> data, boolean isRefresh, long newmsgid) {
		// A refresh keeps a reference to the caller's list and records newmsgid. A non-refresh
		// appends to whatever list is current, which after a refresh is the caller's own list.
		// Both paths then rebind every row.
		if (isRefresh) {
			this.newMsgId = newmsgid;
			this.data = (List<? super BaseMsgsBean>) data;
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Finds each child view once per inflated row and sets its font file through ModUtils. Only
	 * viewRoot and follow_text are wired to the shared listener, which tells them apart by view
	 * id.
	 */
	static class MessageHolder extends RecyclerView.ViewHolder {
		LinearLayout viewRoot;
		SimpleDraweeView replyHead;
		TextView replyName;
		TextView replyAction;
		TextView replyTime;
		TextView replyComment;
		LinearLayout article_linear;
		SimpleDraweeView imag_left;
		TextView image_describe;
		TextView follow_text;
		TextView right_text;
		ImageView imag_right;
		TextView item_comment_text;
		TextView item_praise;
		View itemView;
		View line;
		public MessageHolder(View itemView, Context context, View.OnClickListener onClickListener) {
			super(itemView);
			this.itemView = itemView;
			replyHead = (SimpleDraweeView) itemView.findViewById(R.id.item_reply_head_image);
			replyName = (TextView) itemView.findViewById(R.id.item_reply_name);
			replyAction = (TextView) itemView.findViewById(R.id.item_reply_action);
			replyTime = (TextView) itemView.findViewById(R.id.item_reply_time);
			replyComment = (TextView) itemView.findViewById(R.id.item_reply_comment);
			article_linear = (LinearLayout) itemView.findViewById(R.id.article_linear);
			viewRoot = (LinearLayout) itemView.findViewById(R.id.viewRoot);
			imag_left = (SimpleDraweeView) itemView.findViewById(R.id.imag_left);
			image_describe = (TextView)itemView.findViewById(R.id.image_describe);
			follow_text = (TextView) itemView.findViewById(R.id.follow_text);
			right_text = (TextView)itemView.findViewById(R.id.right_text);
			imag_right = (ImageView) itemView.findViewById(R.id.imag_right);
			item_comment_text = (TextView) itemView.findViewById(R.id.item_comment_text);
			item_praise = (TextView) itemView.findViewById(R.id.item_praise);
			line = itemView.findViewById(R.id.line);
			ModUtils.setTypeface(context, replyName, "bold.otf");
			ModUtils.setTypeface(context, replyAction, "regular.otf");
			ModUtils.setTypeface(context, replyTime, "regular.otf");
			ModUtils.setTypeface(context, replyComment, "regular.otf");
			ModUtils.setTypeface(context, image_describe, "regular.otf");
			ModUtils.setTypeface(context, follow_text, "regular.otf");
			ModUtils.setTypeface(context, right_text, "regular.otf");
			ModUtils.setTypeface(context, item_comment_text, "regular.otf");
			ModUtils.setTypeface(context, item_praise, "regular.otf");
			follow_text.setOnClickListener(onClickListener);
			viewRoot.setOnClickListener(onClickListener);
		}

	}
	ElneriaApplication app;

	/**
	 * Sex 1 uses the male default head as both placeholder and failure image. Any other value, 0
	 * included, uses the female one. The URL is then parsed and loaded as given.
	 */
	private void handlerHeader(SimpleDraweeView simpleDraweeView, String url, int sex){
		GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
		if (sex == 1) {
            hierarchy.setPlaceholderImage(R.drawable.default_head_man);
			hierarchy.setFailureImage(R.drawable.default_head_man);
		} else {
			hierarchy.setPlaceholderImage(R.drawable.default_head_woman);
			hierarchy.setFailureImage(R.drawable.default_head_woman);

		}
		simpleDraweeView.setImageURI(Uri.parse(url));
	}

	/**
	 * Both the placeholder and the failure image are msg_default_image. An empty URL skips the
	 * setImageURI call.
	 */
	private void initIcon(SimpleDraweeView simpleDraweeView, String url){
		GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
		hierarchy.setPlaceholderImage(R.drawable.msg_default_image);
		hierarchy.setFailureImage(R.drawable.msg_default_image);
		if(!TextUtils.isEmpty(url)){
			simpleDraweeView.setImageURI(Uri.parse(url));
		}
	}
	/**
	 * Inside this adapter it is always called with "", "" and 0, right before an unread message is
	 * marked read, so it works only as a signal that such a message was opened.
	 */
	public interface OnItemClickListener {
		/**
		 * 界面上具体某个条目被点击
		 *
		 * @param eventType 这个事件的类型
		 * @param from      来自于哪个联系人
		 * @param timestamp 时间戳
		 */
		void onItemClick(String eventType, String from, long timestamp);
	}


	/**
	 * When null, clicks still navigate but never report read status or dim the row.
	 */
	private MsgNotifyController msgNotifyController;
	/**
	 * Shared by every holder. It recovers the message from the clicked view's tag and acts
	 * according to the view id and the bean's class.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseMsgsBean msgsBean = (BaseMsgsBean)v.getTag();
			// A bean bound at position 7 while the list now has 5 items gives 7 >= 5, so the rows
			// are rebound and the stale click is dropped.
			if (msgsBean != null &&  msgsBean.getPosition() >= data.size()) {
				notifyDataSetChanged();
				return;
			}
			switch (v.getId()) {
				case R.id.viewRoot:
					// Comment messages pick the web view arguments from the URL. A URL containing
					// "/article/" gets false and 1, and any other URL gets true and 0.
					if (msgsBean instanceof CommentMsgsBean) {
						String url = ((CommentMsgsBean) msgsBean).getArticleUrl();
                        if(url.contains("/article/")){
                            WebViewUtils.jumpToNormalWebView_new(mContext, url,false,1);
                        }else {
                            WebViewUtils.jumpToNormalWebView_new(mContext, url,true,0);
                        }
						// Only unread messages (isRead 0) go through this. The listener is called
						// first, then updateMsgStatus with kind 1 and the message id, then the
						// bean is marked read locally and the rows are rebound so the row dims.
						if (msgNotifyController != null && ((CommentMsgsBean) msgsBean).getIsRead() == 0) {
							listener.onItemClick("", "", 0);
							msgNotifyController.updateMsgStatus((Activity)mContext, MessageFragment.class.getName(), 1, ((CommentMsgsBean) msgsBean).getMsgId(), 0, null);
							((CommentMsgsBean) msgsBean).setIsRead(1);
							notifyDataSetChanged();
						}
					}else if(msgsBean instanceof PraiseMsgsBean){
						String url = ((PraiseMsgsBean) msgsBean).getArticleUrl();
						// Praise messages choose the same argument pairs by article type instead
						// of by URL. Types other than 0 and 1 open nothing but are still marked
						// read below.
						switch (((PraiseMsgsBean) msgsBean).getArticleType()) {
							case 0:
								WebViewUtils.jumpToNormalWebView_new(mContext, url,false,1);
								break;
							case 1:
								WebViewUtils.jumpToNormalWebView_new(mContext, url,true,0);
								break;
						}
						if (msgNotifyController != null && ((PraiseMsgsBean) msgsBean).getIsRead() == 0) {
							listener.onItemClick("", "", 0);
							msgNotifyController.updateMsgStatus((Activity)mContext, MessageFragment.class.getName(), 2, ((PraiseMsgsBean) msgsBean).getMsgId(), 0, null);
							((PraiseMsgsBean) msgsBean).setIsRead(1);
							notifyDataSetChanged();
						}
					}else if (msgsBean instanceof FollowMsgsBean) {
						// Logs a statistics event, then opens ProfileTabActivity with the
						// follower's id as the long extra "userId". Read status is reported with
						// kind 3.
						SuperPropertiesUtils.staticsGotoProfile("消息列表新关注点击头像", 0, "");
						Intent intent = new Intent(mContext, ProfileTabActivity.class);//主页
						long userId = ((FollowMsgsBean) msgsBean).getId();
						intent.putExtra("userId", userId);
						mContext.startActivity(intent);
						if (msgNotifyController != null && ((FollowMsgsBean) msgsBean).getIsRead() == 0) {
							listener.onItemClick("", "", 0);
							msgNotifyController.updateMsgStatus((Activity)mContext, MessageFragment.class.getName(), 3, ((FollowMsgsBean) msgsBean).getMsgId(), 0, null);
							((FollowMsgsBean) msgsBean).setIsRead(1);
							notifyDataSetChanged();
						}
					}
					break;
				case R.id.follow_text://关注
					final TextView follow_text = (TextView)v;
					int otherId=((FollowMsgsBean) msgsBean).getId();
					// The action is chosen by comparing the button's current text with the string
					// resources, not by reading the bean. The attention text leads to
					// addAttention, and the followed or mutual_concern text leads to delAttention.
					if (follow_text != null && follow_text.getText().equals(mContext.getString(R.string.attention))) {
						CommunityApi.addAttention(mContext, app.getUserId_2(),otherId,new ElneriaCallBack() {
							@Override
							public void onErrorMessage(Call call, Exception e, ResponseEntity errorEntity, int errorCode) {
								// Shows the server's message when the error entity has one,
								// otherwise the exception's message.
								ElneriaToast.showBlackToast(mContext, errorEntity!=null&&errorEntity.getMessage()!=null?errorEntity.getMessage():e.getMessage());
							}

							@Override
							public void onResponseSuccess(ResponseEntity responseEntity, int code) {
								// The "relationship" value from the reply restyles the button,
								// using the same three cases as initItemView. If the JSON read
								// fails, it stays 0 and the button goes back to the attention
								// style.
								int relateShip=0;
								try {
									relateShip=responseEntity.getResp().getInt("relationship");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								switch (relateShip) {
									case 0:
										follow_text.setText(R.string.attention);
										follow_text.setBackgroundResource(R.drawable.button_attention_bg_shape);
										break;
									case 1:
										follow_text.setText(R.string.followed);
										follow_text.setBackgroundResource(R.drawable.button_followed_bg_shape);
										break;
									case 2:
										follow_text.setText(R.string.mutual_concern);
										follow_text.setBackgroundResource(R.drawable.button_followed_bg_shape);
										break;
								}


							}
						});

					} else if (follow_text != null && follow_text.getText().equals(mContext.getString(R.string.followed))
							|| follow_text.getText().equals(mContext.getString(R.string.mutual_concern))) {
						CommunityApi.delAttention(mContext, app.getUserId_2(),otherId,new ElneriaCallBack() {
							@Override
							public void onErrorMessage(Call call, Exception e, ResponseEntity errorEntity, int errorCode) {
								ElneriaToast.showBlackToast(mContext, errorEntity!=null&&errorEntity.getMessage()!=null?errorEntity.getMessage():e.getMessage());
							}

							@Override
							public void onResponseSuccess(ResponseEntity responseEntity, int code) {
								// A successful removal always resets the button to the attention
								// text and background, whatever the previous relationship was.
								follow_text.setBackgroundResource(R.drawable.button_attention_bg_shape);
								follow_text.setText(mContext.getString(R.string.attention));
							}
						});
					}
					break;
			}
		}
	};

}
