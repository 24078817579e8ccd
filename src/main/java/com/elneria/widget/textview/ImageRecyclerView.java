/*
 * Shows a feed entry's image URLs in a three-column grid that does not scroll on its own, and
 * opens PhotoReviewActivity when an image is tapped. The view's own tag holds its row's
 * HolderEntity, and each image view's tag holds one for that image. The click handler uses the row
 * position to fetch the entry from the listener given to showImageList, then sends that entry's
 * image list together with the tapped position.
 */
package com.elneria.widget.textview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.activity.common.PhotoReviewActivity;
import com.elneria.dietary_lesson.bean.StudentDynamicBean;
import com.elneria.model.community.AffectionBaseEntity;
import com.elneria.model.community.LongSentenceEntity;
import com.elneria.model.community.ProfileDynamicEntity;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.recyclerview.adapter.AffectionImageAdapter;
import com.elneria.widget.community.recyclerview.decoration.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示图片的recyclerview
 */
public class ImageRecyclerView extends RecyclerView {
    private Context mContext;
    private ArrayList<String> data;
    /**
     * Set by showImageList and read only on click, to get the current list of feed entries.
     */
    private ExpandableTextView.OnExpandListener onExpandListener;


    private AffectionImageAdapter viewMyBodyDataAdapter;

    public ImageRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * This constructor and the single-argument one set mContext and build the adapter; views made
     * with the three-argument one fail in showImageList and on item clicks.
     */
    public ImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        ArrayList<String> data = new ArrayList<>();
        initRecyclerView(data);
    }

    public ImageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Runs from the constructor after mContext is set. onItemClick is already non-null here
     * because field initializers run before the constructor body. Nested scrolling is turned off
     * so the grid moves with its parent list.
     */
    private void initRecyclerView(ArrayList<String> data) {
        removeAllViews();
        addItemDecoration(new GridSpaceItemDecoration(mContext));
        viewMyBodyDataAdapter = new AffectionImageAdapter(mContext, data,onItemClick);
        setLayoutManager(new GridLayoutManager(mContext,3));
        setNestedScrollingEnabled(false);
        setAdapter(viewMyBodyDataAdapter);
    }

    /**
     * A null list is shown as empty. The listener replaces any earlier one, so clicks use the list
     * from the last binding.
     */
    public void showImageList(ArrayList<String> datas,ExpandableTextView.OnExpandListener onExpandListener){
        this.onExpandListener = onExpandListener;
        removeAllViews();
        ArrayList<String> data  = datas == null ? new ArrayList<>() : datas;
        viewMyBodyDataAdapter.setData(data);
    }


    private View.OnClickListener onItemClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both tags must be present: v's tag gives the tapped image's position, and this
            // view's tag gives the row to look up.
            HolderEntity value = (HolderEntity) v.getTag();
            HolderEntity holder = (HolderEntity) getTag();

            if(value == null || holder == null)return;
            // holder.getPosition() must be a valid index into this list.
            List<AffectionBaseEntity> list = onExpandListener.getCurrentList();
            Intent intent = new Intent();
            intent.setClass(mContext, PhotoReviewActivity.class);
            intent.putExtra("position", value.getPosition());
            AffectionBaseEntity affectionBaseEntity = list.get(holder.getPosition());
            if (affectionBaseEntity instanceof LongSentenceEntity) {
                intent.putExtra("dataList",((LongSentenceEntity)affectionBaseEntity).getImageList());
                intent.putExtra("type", 2);
                intent.putExtra("checkId", ((LongSentenceEntity) affectionBaseEntity).getId());
            } else if(affectionBaseEntity instanceof ProfileDynamicEntity){
                intent.putExtra("dataList",((ProfileDynamicEntity)affectionBaseEntity).getImageList());
                intent.putExtra("type", 2);
                intent.putExtra("checkId", ((ProfileDynamicEntity) affectionBaseEntity).getId());
            } else if(affectionBaseEntity instanceof StudentDynamicBean.RecordListBean){
                List<String> imageList = new ArrayList<>();
                // Student records keep their images as one comma-separated string. For example,
                // "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"], which is copied into an ArrayList so
                // the extra matches the other branches.
                imageList = Arrays.asList(((StudentDynamicBean.RecordListBean)affectionBaseEntity).getCheckIn().getImages().split(","));
                ArrayList<String> list1 = new ArrayList<>();
                list1.addAll(imageList);
                intent.putExtra("dataList",list1);
                intent.putExtra("type", 0);
                intent.putExtra("checkId", ((StudentDynamicBean.RecordListBean) affectionBaseEntity).getCheckIn().getCheckId());

            }
                // Entries of any other type still open the viewer, but with only the position
                // extra.
                mContext.startActivity(intent);
        }
    };

}
