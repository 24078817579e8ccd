/*
 * Shows contacts in a RecyclerView, one row each, with a name, a phone number, an optional photo
 * and a button. One click listener, given at construction, is attached to every row's button.
 * Binding tags the button with that row's ContactEntity, so the listener can read which contact
 * was tapped. updateData swaps the list and redraws everything, while setData only swaps the
 * reference.
 */
package com.elneria.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.ModUtils;

import java.util.List;

public class MailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Shared by all row buttons. The view it receives is the button, and its tag is the row's
     * ContactEntity.
     */
    private android.view.View.OnClickListener mOnItemClickListener;
    private List<ContactEntity> data;
    private Context context;

    public MailListAdapter(Context context,
                           List<ContactEntity> data,
                           android.view.View.OnClickListener mOnItemClickListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = mOnItemClickListener;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // There is only one row type, so viewType is ignored.
        View v = layoutInflater.inflate(R.layout.mail_list_item,parent, false);
        return new ViewHolder(context, v);
    }

    /**
     * No redraw follows. Use updateData when the rows must refresh.
     */
    public void setData(List<ContactEntity> data){
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderEntity holderEntity = new HolderEntity();
        holderEntity.setPosition(position);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).refrashView(data.get(position), holderEntity);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return data == null ? 0: data.size();
    }
    public void updateData(List<ContactEntity> data){
        this.data = data;
        notifyDataSetChanged();
    }
    /**
     * Declared as an inner class so its constructor can read the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        public View rootView;

        public SimpleDraweeView attention_user_photo_img;
        public TextView attention_user_name_txt;
        public TextView attention_user_synopsis_txt;
        public Button attention_user_btn;

        public ViewHolder(Context context, View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.attention_user_photo_img = (SimpleDraweeView) rootView.findViewById(R.id.attention_user_photo_img);
            this.attention_user_name_txt = (TextView) rootView.findViewById(R.id.attention_user_name_txt);
            this.attention_user_synopsis_txt = (TextView) rootView.findViewById(R.id.attention_user_synopsis_txt);
            this.attention_user_btn = (Button) rootView.findViewById(R.id.attention_user_btn);

            this.mContext = context;
            // Loads named font assets through ModUtils: medium for the name, regular for the
            // number.
            ModUtils.setTypeface(context, attention_user_name_txt, "medium.otf");
            ModUtils.setTypeface(context, attention_user_synopsis_txt, "regular.otf");
            // The listener is attached once here, not on every bind. Only the tag changes per row.
            attention_user_btn.setOnClickListener(mOnItemClickListener);
        }

        public void refrashView(ContactEntity contactEntity, HolderEntity holderEntity) {

            attention_user_name_txt.setText(contactEntity.mName);
            attention_user_synopsis_txt.setText(contactEntity.mPhoneNum);
            // When the uri is null, no image call is made and the view keeps whatever it already
            // shows.
            if (contactEntity.getUri() != null){
                attention_user_photo_img.setImageURI(contactEntity.getUri());
            }


            // The listener finds the contact through this tag, so it has to be set on every bind.
            attention_user_btn.setTag(contactEntity);
        }

    }


}
