/*
 * Lists devices in a RecyclerView. Each row shows the device name in a typeface loaded once in the
 * constructor, a fixed description string, and an image loaded from the device's front-view URL
 * into a SimpleDraweeView. Row taps are forwarded to the registered listener with that row's bean,
 * but only while the enabled flag is set.
 */
package com.elneria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.device.DeviceListBean;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private List<DeviceListBean> data;
    private LayoutInflater inflater;
    private Typeface typeface;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Defaults to false, so taps are ignored until setEnabled(true) is called.
     */
    private boolean isEnabled;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DeviceListAdapter(Context context, List<DeviceListBean> data) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = TextUtils.getTypeFaceBlod(context, 2);
        this.data = data;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(inflater.inflate(R.layout.device_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        DeviceListBean deviceListBean = data.get(position);
        holder.deviceName.setText(deviceListBean.getName());
        holder.deviceContent.setText(context.getString(R.string.select_device_desc));
        holder.deviceImage.setImageURI(Uri.parse(deviceListBean.getFrontViewUrl()));
        holder.deviceName.setTypeface(typeface);
        // A new listener is attached on every bind so it captures this row's bean. isEnabled is
        // read at tap time, so toggling it takes effect without rebinding. The listener is called
        // without a null check, so one must be registered before enabling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEnabled) {
                    listener.onItemClick(deviceListBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }


    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceListBean deviceListBean);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView deviceName;
        TextView deviceContent;
        SimpleDraweeView deviceImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.name);
            deviceContent = itemView.findViewById(R.id.model);
            deviceImage = itemView.findViewById(R.id.device_image);
        }
    }

}
