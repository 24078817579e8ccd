/*
 * Binds a horizontal row of expert cards, held as custom tab views inside a TabLayout. Each bind
 * removes every tab, adds one card tab per entry of the bean's expert list, and then adds a final
 * "look more" tab, so a card's tab index equals its list index. Every clickable part shares one
 * listener. Each view carries its card bean as a tag, and each bean records its own index and the
 * row position, so the listener can find both. refrashItem and refrashUi redraw a single card in
 * place.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.model.community.AffectionFollowExpertEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

public class ItemViewHolderCardFind extends RecyclerView.ViewHolder {

    public TextView title_text, change_text;
    private Context mContext;
    private View.OnClickListener listenerOhter;
    private TabLayout tab_layout;

    public ItemViewHolderCardFind(Context mContext, View itemView, View.OnClickListener listenerOhter) {
        super(itemView);
        this.mContext = mContext;
        title_text = ((TextView) itemView.findViewById(R.id.title_text));
        change_text = ((TextView) itemView.findViewById(R.id.change_text));
        change_text.setOnClickListener(listenerOhter);
        tab_layout = (TabLayout) itemView.findViewById(R.id.tab_layout);
        ModUtils.setTypeface(mContext, title_text, "bold.otf");
        this.listenerOhter = listenerOhter;
    }

    public void refrashView(AffectionFollowExpertEntity bean, HolderEntity holderEntity) {
        // The change control carries the row's HolderEntity and is re-enabled on every bind,
        // whatever state it was left in.
        change_text.setTag(holderEntity);
        // Clearing the tabs first keeps tab indices equal to card indices; without it, tabs from a
        // recycled row would remain.
        tab_layout.removeAllTabs();
        change_text.setEnabled(true);
        if (bean.getExpertCard() != null) {
            for (int i = 0; i < bean.getExpertCard().size(); i++) {
                final AffectionFollowExpertEntity.ExpertCardBean object = bean.getExpertCard().get(i);
                tab_layout.addTab(tab_layout.newTab());
                TabLayout.Tab tabAtOne = tab_layout.getTabAt(i);
                tabAtOne.setCustomView(R.layout.affection_item_card);
                CardViewHolder cardViewHolder = new CardViewHolder(tabAtOne.getCustomView());
                // These values are stored on the bean so that the shared listener, reading it from
                // a view's tag, knows both the card index and the outer row position.
                object.setPosition(i);
                object.setParentPosition(holderEntity.getPosition());
                cardViewHolder.attention_user_btn.setOnClickListener(listenerOhter);
                cardViewHolder.cardView.setOnClickListener(listenerOhter);
                refrashUi(mContext, cardViewHolder, object);
            }
        }
        // The trailing tab is added even when the card list is null. Its index is the card count:
        // three cards put it at index 3, and no list puts it at 0.
        tab_layout.addTab(tab_layout.newTab());
        TabLayout.Tab tabAtLook = tab_layout.getTabAt(bean.getExpertCard() != null ? bean.getExpertCard().size() : 0);
        tabAtLook.setCustomView(R.layout.affection_item_card);
        // An empty bean tags this card. The card itself is disabled, so only look_more takes
        // clicks.
        AffectionFollowExpertEntity.ExpertCardBean lookBean = new AffectionFollowExpertEntity.ExpertCardBean();
        CardViewHolder cardViewHolder = new CardViewHolder(tabAtLook.getCustomView());
        cardViewHolder.attention_user_btn.setVisibility(View.GONE);
        cardViewHolder.content.setVisibility(View.GONE);
        cardViewHolder.same_name.setVisibility(View.GONE);
        cardViewHolder.look_more.setOnClickListener(listenerOhter);
        cardViewHolder.cardView.setTag(lookBean);
        cardViewHolder.look_more.setVisibility(View.VISIBLE);
        cardViewHolder.same_head.setVisibility(View.GONE);
        cardViewHolder.cardView.setEnabled(false);
        ModUtils.setTypeface(mContext, cardViewHolder.look_more, "regular.otf");
    }

    public TabLayout getTab_layout() {
        return tab_layout;
    }

    /**
     * position must be an existing tab index, because getTabAt returns null when it is out of
     * range. The method wraps the tab's existing custom view in a new CardViewHolder, so only the
     * fields set by refrashUi change.
     */
    public void refrashItem(int position, AffectionFollowExpertEntity.ExpertCardBean expertCardBean) {
        TabLayout.Tab tabAtOne = tab_layout.getTabAt(position);
        tabAtOne.getCustomView();
        CardViewHolder cardViewHolder = new CardViewHolder(tabAtOne.getCustomView());
        refrashUi(mContext, cardViewHolder, expertCardBean);
    }

    /**
     * Caches the findViewById results for one card layout. A new one is built over the same view
     * whenever a card must be redrawn.
     */
    public static class CardViewHolder {
        public  View rootView;

        public SimpleDraweeView same_head;
        public TextView same_name;
        public TextView content;
        public Button attention_user_btn;
        public TextView look_more;
        public RelativeLayout cardView;
        public ImageView attention_talent_img;

        public CardViewHolder(View rootView) {
            this.rootView = rootView;
            this.same_head = (SimpleDraweeView) rootView.findViewById(R.id.same_head);
            this.same_name = (TextView) rootView.findViewById(R.id.same_name);
            this.content = (TextView) rootView.findViewById(R.id.content);
            this.attention_user_btn = (Button) rootView.findViewById(R.id.attention_user_btn);
            this.look_more = (TextView) rootView.findViewById(R.id.look_more);
            this.cardView = (RelativeLayout) rootView.findViewById(R.id.cardView);
            this.attention_talent_img = (ImageView) rootView.findViewById(R.id.attention_talent_img);
        }
    }

    /**
     * A userType of 1 shows the talent badge. A relationship of 0, 1 or 2 sets the follow button's
     * label and background; any other value leaves the button's text and background as they were.
     */
    public static void refrashUi(Context mContext, CardViewHolder viewHolder, AffectionFollowExpertEntity.ExpertCardBean objectBean) {
        ModUtils.initHeadImage(mContext, viewHolder.same_head, objectBean.getHeadUrl(), objectBean.getSex());
        viewHolder.same_name.setText(objectBean.getUserName());
        viewHolder.content.setText(objectBean.getDsc());
        viewHolder.attention_user_btn.setTag(objectBean);
        viewHolder.cardView.setTag(objectBean);
        ModUtils.setTypeface(mContext, viewHolder.same_name, "bold.otf");
        ModUtils.setTypeface(mContext, viewHolder.content, "regular.otf");
        ModUtils.setTypeface(mContext, viewHolder.attention_user_btn, "medium.otf");

        int userType = objectBean.getUserType();
        if (userType == 1) {
            viewHolder.attention_talent_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attention_talent_img.setVisibility(View.GONE);
        }
        int relationship = objectBean.getRelationship();
        switch (relationship) {
            case 0:
                viewHolder.attention_user_btn.setText(mContext.getString(R.string.attention));
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_attention_bg_shape);
                break;
            case 1:
                viewHolder.attention_user_btn.setText(mContext.getString(R.string.followed));
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                break;
            case 2:
                viewHolder.attention_user_btn.setText(mContext.getString(R.string.mutual_concern));
                viewHolder.attention_user_btn.setBackgroundResource(R.drawable.button_followed_bg_shape);
                break;
        }
    }
}
