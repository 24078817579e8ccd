/*
 * Shows a coach's name, avatar and QR image fetched from the server, and lets the user save the
 * shown area to the photo gallery. onCreate reads coachRoleId and type from the intent, binds the
 * views, wires the back button, and starts the request whose callback fills the views. The save
 * button draws the listView container into a bitmap and passes it to saveBmp2Gallery. That method
 * writes the bitmap to two JPEG files, inserts it into MediaStore, broadcasts a media scan and can
 * show a toast.
 */
package com.elneria.burncamp.sportplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCoachQrCode extends ElneriaActivity implements View.OnClickListener{
    private TextView title_left,middle_text,title_right;
    private RelativeLayout title_layout_new,listView;
    private TextView bottom_btn,coach;
    private SimpleDraweeView head_image,qr_image;
    /**
     * Both intent values default to 0 when the extra is missing, and both are sent as request
     * parameters.
     */
    private int type = 0;
    private int coachRoleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_layout_show_qr_code);
        type = getIntent().getIntExtra("type", 0);
        coachRoleId = getIntent().getIntExtra("coachRoleId", 0);
        // initView has to run before setTitle and initData, because both use fields that it
        // assigns.
        initView();
        setTitle();
        initData();
    }
    @Override
    protected void initViews() {


    }

    @Override
    protected void initController() {

    }

    @Override
    protected void setTitle() {
        title_left.setBackgroundResource(R.drawable.icon_back_black); // 左上角返回按钮
        title_left.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {


    }

    @Override
    protected void initData() {
        RequestEntity requestEntity = new RequestEntity("loseFat/getCoachInfo", "5.1");
        requestEntity.addParam("coachRoleId", coachRoleId);
        requestEntity.addParam("type", type);
        OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int id) {
                try {
                    // The payload sits under a "resp" key; a missing key throws JSONException and
                    // skips the fields after it, e.g. without headUrl the name is shown but
                    // neither image is.
                    JSONObject jsonObject = responseEntity.getResp().getJSONObject("resp");
                    coach.setText(jsonObject.getString("name"));
                    head_image.setImageURI(Uri.parse(jsonObject.getString("headUrl")));
                    qr_image.setImageURI(Uri.parse(jsonObject.getString("wechatQRImg")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int id) {

            }
        });
    }

    private void initView(){
        title_left = (TextView) findViewById(R.id.title_left);
        middle_text = (TextView) findViewById(R.id.middle_text);
        title_right = (TextView) findViewById(R.id.title_right);
        title_layout_new = (RelativeLayout) findViewById(R.id.title_layout_new);
        head_image = (SimpleDraweeView) findViewById(R.id.head_image);
        coach = (TextView) findViewById(R.id.coach);
        qr_image = (SimpleDraweeView) findViewById(R.id.qr_image);
        bottom_btn = (TextView) findViewById(R.id.bottom_btn);
        listView = (RelativeLayout) findViewById(R.id.listView);

        // title_left gets this listener in setTitle, so onClick serves both the back and the save
        // button.
        bottom_btn.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.title_left){
            finish();
        }else if(view.getId() == R.id.bottom_btn){
            Bitmap longPicture = null;
            int mheight = 0;
            int sheight = 0;
            // Walks the direct children of listView, treating ScrollView children apart from the
            // rest.
            for (int i = 0; i < listView.getChildCount(); i++) {
                if(listView.getChildAt(i) instanceof ScrollView){
                    for (int j = 0; j < ((ScrollView)listView.getChildAt(i)).getChildCount(); j++) {
                        // The background set on each ScrollView's inner children stays on those
                        // views, so it is also present when listView is drawn into longPicture
                        // below.
                        sheight +=  ((ScrollView)listView.getChildAt(i)).getChildAt(j).getHeight();
                        ((ScrollView) listView.getChildAt(i)).getChildAt(j)
                                .setBackgroundResource(R.color.background_ui);
                    }
                    if (sheight > 0) {

                        Bitmap b = Bitmap.createBitmap(listView.getWidth(),
                                sheight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b);
                        ((ScrollView)listView.getChildAt(i)).draw(canvas);
                    }
                    continue;
                }
                // Only non-ScrollView children add to the picture height, e.g. a 120-pixel bar and
                // a 400-pixel footer give a bitmap 520 pixels tall.
                mheight += listView.getChildAt(i).getHeight();
            }
            if (mheight > 0) {
                // The bitmap matches listView's width; listView draws from its top, and anything
                // past mheight is clipped.
                longPicture = Bitmap.createBitmap(listView.getWidth(),
                        mheight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(longPicture);
                listView.draw(canvas);
            }

            // The file name is the current time in milliseconds plus a fixed suffix, so saves made
            // in different milliseconds get distinct names.
            saveBmp2Gallery(ShowCoachQrCode.this,longPicture,System.currentTimeMillis() + "xiangce",true);
        }

    }

    /**
     * 保存图片到系统相册中
     *
     * @param context    上下文（主要用于通知系统图库）
     * @param bmp
     * @param picName    保存的图片名
     * @param toastShown 保存完成后是否显示Toast提示
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String picName, boolean toastShown) {
        // A copy goes into the app folder first, at JPEG quality 100, before the camera-folder
        // copy below.
        saveImageToGallery(bmp, picName);
        String fileName = null;
        //系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;
        try {
            // 以picName为名称的文件对象
            file = new File(galleryPath, picName + ".jpg");
            // 获得文件路径
            fileName = file.toString();
            // 获得输出流
            outStream = new FileOutputStream(fileName);
            // Writes at JPEG quality 90; any exception here is swallowed, and the MediaStore
            // insert, scan broadcast and toast still run.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // insertImage stores its own copy of the bitmap, titled with the full path held in
        // fileName.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
        // The scan broadcast asks the media scanner to index the file written above.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        if (toastShown) {
            ElneriaToast.showToast(context, context.getString(R.string.save_img));
        }
    }

    public static void saveImageToGallery(Bitmap bmp, String fileName) {
        // The folder sits directly under the external storage root; mkdir creates only this one
        // level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "yingtan");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String imgFileName = fileName + ".jpg";
        File imgFile = new File(appDir, imgFileName);
        try {
            // Failures are printed and never reported to the caller.
            FileOutputStream fos = new FileOutputStream(imgFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
