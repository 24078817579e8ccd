/*
 * Hosts a Flutter screen and provides the native side of its channels: choosing or photographing
 * images, uploading images to Alibaba Cloud OSS, showing a loading dialog, confirming a
 * food-record dialog and answering member-permission queries. Channels are registered in
 * configureFlutterEngine through a MethodChannelController given this activity, and every reply
 * here goes to a pending Result read back from that controller. Camera and gallery flows pass
 * through permission checks and then onActivityResult, sharing takePhotoPath and imagePathList.
 * DailyHomeRefresh events from the DynamicDataChange observable, watched between onCreate and
 * onDestroy, are forwarded to Flutter as a reload call.
 */
package com.elneria.flutter.daily.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.flutter.daily.controller.MethodChannelController;
import com.elneria.internet.core.AliYunUploadFiles;
import com.elneria.internet.core.ElneriaAliYunUploadCallBack;
import com.elneria.member.MemberPermissionServer;
import com.elneria.member.bean.MemberPermissionQuery;
import com.elneria.member.bean.MemberPermissionResult;
import com.elneria.model.main.DailyHomeRefresh;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.widget.dialog.DialogFactory;
import com.elneria.widget.dialog.PopwindowUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Also serves as the PopwindowUtils.selectListener whose camera and gallery callbacks start the
 * image flows; its date and height callbacks do nothing here.
 */
public class FlutterIndexActivity extends FlutterActivity implements PopwindowUtils.selectListener{

   /**
    * Built per instance from the external storage root, e.g. root /sdcard gives /sdcard/elneria/;
    * every camera photo path is this prefix plus img<millis>.png.
    */
   public String FILE_DIR_NAME = Environment.getExternalStorageDirectory().getPath()+"/elneria/";
   /**
    * Set just before each camera launch and read when request code 1 returns; while it is empty a
    * camera result is ignored.
    */
   public String takePhotoPath ;

   /**
    * The caller's list, kept by reference and edited in place: each local path is swapped for its
    * uploaded name at the same index.
    */
   private List<String> uploadImageList;

   /**
    * Successful uploads in the current batch, reset to 0 by aliyunImageUplaod; the batch is
    * answered when this equals uploadImageList.size(), and a failure parks it at Integer.MIN_VALUE
    * so it cannot get there.
    */
   private int uploadImgCount;
   /**
    * Images the caller already has; the gallery allows at most 9 minus this, e.g. 4 leaves room
    * for 5.
    */
   private int imageCount ;

   private DialogFactory dialogFactory;


    /**
     * Null until configureFlutterEngine runs; it owns the channels and the pending Flutter Results
     * that the replies below use.
     */
    private MethodChannelController methodChannelController;

   /**
    * One reused list for every picker reply: cleared, refilled and passed to success; set to null
    * in onDestroy.
    */
   private List<String> imagePathList = new ArrayList<>();

   /**
    * Upload client created in onCreate; it reports each file through aliYunCallBack.
    */
   private AliYunUploadFiles aliYun;
   ElneriaApplication app;

   /**
    * Built once by createLoading and not cancelable, so it stays up until dismiss is called
    * through dissMissLoading, showLoading or onDestroy.
    */
   protected Dialog loadingDialog;

   /**
    * Creates the upload client and loading dialog and registers the refresh watcher; the observer
    * added here is removed in onDestroy, keeping the pair balanced.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      app = AppUtil.getApp(FlutterIndexActivity.this);
      StatusBarUtils.setTransparentStatusBar(this, null);
      StatusBarUtils.statusBarLightMode(this);
      aliYun = new AliYunUploadFiles(this, "picoocheadportrait",aliYunCallBack,null);
      DynamicDataChange.getInstance().addObserver(watcher);
      createLoading();
   }

   /**
    * Registers all channels as soon as the engine is configured, so the handlers exist when Dart
    * starts calling.
    */
   @Override
   public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
      super.configureFlutterEngine(flutterEngine);
      initMethodController(flutterEngine);
   }

   /**
    * Inflates the loading layout, starts its frame animation once, and sizes the dialog to 250 by
    * 80 dp converted to pixels; the image background must be an AnimationDrawable or the cast
    * throws.
    */
   protected void createLoading() {
      View v = LayoutInflater.from(this).inflate(R.layout.loading, null);
      LinearLayout layout = v.findViewById(R.id.dialog_view);
      ImageView imageView = v.findViewById(R.id.loadingImageView);
      AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
      animationDrawable.start();
      loadingDialog = new Dialog(this, R.style.ElneriaLoadingDialog);
      loadingDialog.setCancelable(false);
      loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(this, 250), ModUtils.dip2px(this, 80)));
   }


   /**
    * Dismisses the dialog before the window goes away, releases the controller's channel, drops
    * the path list and unregisters the watcher so later refresh events do not reach this destroyed
    * activity.
    */
   @Override
   protected void onDestroy() {
      dissMissLoading();
      super.onDestroy();
      if(methodChannelController != null){
         methodChannelController.releaseMethodChannel();
      }
      if (imagePathList != null){
         imagePathList.clear();
         imagePathList = null;
      }
      DynamicDataChange.getInstance().deleteObserver(watcher);
   }



   /**
    * Each register call binds a handler to a channel name the Dart side must use verbatim; the
    * weiya home channel also gets the launching intent's status extra, 0 when absent. The
    * permissions channel is handled in this class rather than in the controller.
    */
   public void initMethodController(FlutterEngine flutterEngine){
      methodChannelController = new MethodChannelController(this);
      methodChannelController.registerImagePickerChannel(flutterEngine,"elneria/image_picker");
      methodChannelController.registerStartRecordFoodChannel(flutterEngine,"elneria/start_record_food");
      methodChannelController.registerFoodRecordDetailsChannel(flutterEngine,"elneria/record_food_details");
      methodChannelController.registerShowLoadingChannel(flutterEngine,"elneria/loading");
      methodChannelController.registerImageReViewChannel(flutterEngine,"elneria/imgs_preview");
      methodChannelController.registerElneriaBackChannel(flutterEngine,"elneria/back");
      methodChannelController.registerElneriaSensorChannel(flutterEngine,"elneria/sensors");
      methodChannelController.registerDailyHomeChannel(methodChannelController,flutterEngine,"elneria/daily_home");
      methodChannelController.registerWeiyaClassRecord(flutterEngine,"elneria/weiya_class_record");
      methodChannelController.registerElneriaWeiYaHomeChannel(methodChannelController,flutterEngine,"elneria/weiya_home",getIntent().getIntExtra("status",0),0);
      registerMemberChannel(flutterEngine,"elneria/permissions");
      ElneriaLog.d("flutterEngine","initMethodControl");
   }

   /**
    * Remembers imageCount for the gallery limit and shows a bottom popup whose first button opens
    * the gallery and second the camera; the third label is empty, and it and cancel do nothing.
    */
   public void selectPicture(int imageCount){
      this.imageCount = imageCount;
      String select = getResources().getString(R.string.write_selcete);
      String take = getResources().getString(R.string.write_take);
      String cancel = getResources().getString(R.string.button_cancel);
      DialogFactory factory = new DialogFactory(this, R.style.bottom_dialog);
      factory.initNewBottomPopwindow(select, take, "", cancel, new PopwindowUtils.HandlerListenerExpandThrid() {
         @Override
         public void oneClick() {
            selectFromPhone();
         }

         @Override
         public void twoClick() {
            takePoto();
         }

         @Override
         public void cancel() {

         }

         @Override
         public void threeClick() {

         }
      });
      factory.show();
   }

   /**
    * Starts one asynchronous upload per path and returns at once; replies come from aliYunCallBack
    * in whatever order uploads finish. An empty list starts nothing, so no reply is sent.
    */
   public void aliyunImageUplaod(List<String> uploadImageList){
      this.uploadImageList = uploadImageList;
      ElneriaLog.i("dev_a",uploadImageList.toString());
      uploadImgCount = 0;
      if (uploadImageList != null){
         // the index is passed along as the upload tag so the result can be put back in place
         for (int i = 0;i<uploadImageList.size();i++){
            aliYun.asyncUploadDailyToAliYun(uploadImageList.get(i), i+"");
         }
      }
   }

   /**
    * The field is cleared first, so the null check always passes and a fresh dialog is built on
    * every call. Confirm completes the pending food-record detail Result with null; cancel only
    * dismisses and leaves that Result unanswered.
    */
   public void showRecordFoodEidtDialog(){
      dialogFactory = null;
      if (dialogFactory == null){
         dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
         dialogFactory.createBottomDialog(R.layout.dialog_bottom, getString(R.string.record_info), getString(R.string.button_cancel), "#00AFF0");
         dialogFactory.setConfirmTextColor(Color.parseColor("#6C6C6C"));
         dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               if (methodChannelController.getRecordFoodDetailResult() != null){
                  methodChannelController.getRecordFoodDetailResult().success(null);
               }
            }
         });
         dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
      }
      dialogFactory.show();
   }

   /**
    * On Android 6.0 and above, asks for the camera first (request 3), then storage read and write
    * (request 7), and launches the camera only once both are held; onRequestPermissionsResult
    * resumes the chain. Below 6.0 permissions come at install, so it launches directly.
    */
   @Override
   public void takePoto() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
         String [] permissions = new String [] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
         if (!PermissionUtil.checkPermission(FlutterIndexActivity.this,Manifest.permission.CAMERA)){
            PermissionUtil.requestPermission(FlutterIndexActivity.this, Manifest.permission.CAMERA, 3);
         } else if (!PermissionUtil.checkPermissions(FlutterIndexActivity.this, permissions)){
            ActivityCompat.requestPermissions(FlutterIndexActivity.this, permissions, 7);
         } else {
            // E.g. currentTimeMillis 123456 gives FILE_DIR_NAME + img123456.png; EXTRA_OUTPUT
            // makes the camera write the full image there, and request code 1 routes the result to
            // onActivityResult.
            takePhotoPath = FILE_DIR_NAME + String.format("img%d.png", System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            Uri u = ElneriaFileUtils.getUriForFile(FlutterIndexActivity.this, new File(takePhotoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
            startActivityForResult(intent, 1);
         }
      }else {
         takePhotoPath = FILE_DIR_NAME + String.format("img%d.png", System.currentTimeMillis());
         Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
         Uri u = ElneriaFileUtils.getUriForFile(FlutterIndexActivity.this, new File(takePhotoPath));
         intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
         startActivityForResult(intent, 1);
      }
   }

   /**
    * On Android 6.0 and above the gallery opens only once storage read and write are granted;
    * otherwise they are requested under code 4.
    */
   @Override
   public void selectFromPhone() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
         String [] permissions = new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
         if (!PermissionUtil.checkPermissions(FlutterIndexActivity.this, permissions)){
            PermissionUtil.requestPermissions(FlutterIndexActivity.this, permissions, 4);
         } else {
            pictureSelector();
         }
      }else {
         pictureSelector();
      }
   }

   private void pictureSelector(){
      // The selection cap is 9 - imageCount and compression is on, which is why onActivityResult
      // reads getCompressPath(); the result arrives under PictureConfig.CHOOSE_REQUEST.
      PictureSelector.create(this)
              .openGallery(PictureMimeType.ofImage())
              .theme(R.style.picture_qq_style)
              .maxSelectNum(9 - imageCount)
              .minSelectNum(1)
              .imageSpanCount(3)
              .selectionMode(PictureConfig.MULTIPLE)
              .compress(true)
              .previewImage(true)
              .previewVideo(false)
              .enablePreviewAudio(false)
              .isCamera(false)
              .isZoomAnim(true)
              .synOrAsy(true)
              .glideOverride(160, 160)
              .freeStyleCropEnabled(true)
              .minimumCompressSize(100)
              .addTag(false)
              .forResult(PictureConfig.CHOOSE_REQUEST);
   }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled camera or gallery returns without answering Flutter.
      if (resultCode == RESULT_CANCELED){
         return;
      }
      // Camera result: the reply is the one planned path; the file itself is not checked here.
      if(requestCode == 1){
         if (TextUtils.isEmpty(takePhotoPath)){
            return;
         }
         // Clearing before adding keeps earlier picks out of this reply.
         if (imagePathList != null && imagePathList.size() > 0){
            imagePathList.clear();
         }
         if (imagePathList != null){
            imagePathList.add(takePhotoPath);
         }

         if (methodChannelController.getImagePickerResult() != null){
            methodChannelController.getImagePickerResult().success(imagePathList);
         }
      }


      // Gallery result: every selected item's compressed path, in the order PictureSelector
      // returns them.
      if (requestCode == PictureConfig.CHOOSE_REQUEST) {
         if (imagePathList != null && imagePathList.size() > 0){
            imagePathList.clear();
         }
         for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
            imagePathList.add(localMedia.getCompressPath());
         }
         if (methodChannelController.getImagePickerResult() != null){
            methodChannelController.getImagePickerResult().success(imagePathList);
         }

      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // An interrupted request can come back with empty arrays; nothing is done then.
      if(permissions.length <= 0){
         return;
      }
      if(grantResults.length <= 0){
         return;
      }
      switch (requestCode){
         // Camera granted: continue to storage (request 7) or launch the camera. Denied with no
         // rationale to show means the user blocked further prompts, so the app's permission
         // dialog is shown instead.
         case 3:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               String [] mpermissions = new String [] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
               if (!PermissionUtil.checkPermissions(FlutterIndexActivity.this, mpermissions)){
                  ActivityCompat.requestPermissions(FlutterIndexActivity.this, mpermissions, 7);
               } else {
                  takePhotoPath = FILE_DIR_NAME + String.format("img%d.png", System.currentTimeMillis());
                  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                  Uri u = ElneriaFileUtils.getUriForFile(FlutterIndexActivity.this, new File(takePhotoPath));
                  intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                  startActivityForResult(intent, 1);
               }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(FlutterIndexActivity.this, Manifest.permission.CAMERA)) {
               DialogFactory.showPermissionDialog(FlutterIndexActivity.this, getString(R.string.permission_take_photo),
                       Manifest.permission.CAMERA, 3, false);
            }
            break;
         // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE because
         // selectFromPhone asks for write before read.
         case 4:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               pictureSelector();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(FlutterIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
               DialogFactory.showPermissionDialog(FlutterIndexActivity.this, getString(R.string.permission_storage),
                       Manifest.permission.READ_EXTERNAL_STORAGE, 4, false);
            }
            break;
         case 7:
            // Request 7 asks for read and write together and both must be granted; a reply with
            // fewer than two results is ignored.
            if (grantResults.length < 2){
               return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
               takePhotoPath = FILE_DIR_NAME + String.format("img%d.png", System.currentTimeMillis());
               Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
               intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
               Uri u = ElneriaFileUtils.getUriForFile(FlutterIndexActivity.this, new File(takePhotoPath));
               intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
               startActivityForResult(intent, 1);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(FlutterIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
               DialogFactory.showPermissionDialog(FlutterIndexActivity.this, getString(R.string.permission_storage),
                       Manifest.permission.READ_EXTERNAL_STORAGE, 7, false);
            }
            break;

      }
   }

   @Override
   public void selectDate(String year) {

   }

   @Override
   public void selectHeight(String height) {

   }


   /**
    * Upload results for the batch started by aliyunImageUplaod; the tag passed there comes back as
    * uploadFilePath.
    */
   private ElneriaAliYunUploadCallBack aliYunCallBack = new ElneriaAliYunUploadCallBack() {
      @Override
      public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String uploadFilePath, String iamgeName) {
         // Any exception, such as a tag that is not a number, is caught and logged without
         // counting, so that batch then gets no success reply.
         try {
            ElneriaLog.i("dev_a",uploadFilePath+"");
            ElneriaLog.i("dev_a",iamgeName);
            // uploadFilePath holds the image's index in uploadImageList
            uploadImageList.remove(uploadImageList.get(Integer.parseInt(uploadFilePath)));
            // Removing the old entry and inserting the name at the same index keeps the size
            // unchanged, so the count check below still compares with the number of images. E.g. 3
            // paths finishing as tags 2, 0, 1 give count 3 == size 3 and one reply with all three
            // names in their original order.
            uploadImageList.add(Integer.parseInt(uploadFilePath),iamgeName);
            uploadImgCount++;
            ElneriaLog.i("dev_a",uploadImgCount+"count");
            ElneriaLog.i("dev_a11",uploadImageList.toString());
            if(uploadImgCount == uploadImageList.size() ){
               if (methodChannelController.getImagePickerResult() != null){
                  ElneriaLog.i("dev_a","uploadImage"+uploadImageList.toString());
                  methodChannelController.getImagePickerResult().success(uploadImageList);
               }
            }

         }catch (Exception e){
            e.printStackTrace();
         }
      }

      @Override
      public void onFailured(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1, String uploadFilePath) {
         // A toast, and one error reply for this batch; the count is pushed negative so no success follows.
         ElneriaToast.showToast(FlutterIndexActivity.this,FlutterIndexActivity.this.getString(R.string.request_failed));
         // Only the first failure of a batch replies. E.g. 3 images where the first to finish
         // fails: the count becomes Integer.MIN_VALUE and the two later successes reach only
         // MIN_VALUE + 2, never 3. The toast still shows on each failure; the next
         // aliyunImageUplaod resets the count.
         if (uploadImgCount >= 0){
            uploadImgCount = Integer.MIN_VALUE;
            if (methodChannelController.getImagePickerResult() != null){
               methodChannelController.getImagePickerResult().error("upload_failed", FlutterIndexActivity.this.getString(R.string.request_failed), null);
            }
         }
      }
   };

   /**
    * Does nothing when the dialog is absent or already hidden.
    */
   public void dissMissLoading(){
      if (loadingDialog != null && loadingDialog.isShowing()){
         loadingDialog.dismiss();
      }
   }


   /**
    * Dismissing first means repeated calls still leave one dialog showing; it needs createLoading
    * to have run in onCreate.
    */
   public void showLoading(){
      if (loadingDialog != null && loadingDialog.isShowing()){
         loadingDialog.dismiss();
      }
      loadingDialog.show();
   }


   private  void registerMemberChannel(FlutterEngine flutterEngine,String channel){
      // "get" answers one permission and "get_list" several; other method names get
      // notImplemented.
      new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),channel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
         @Override
         public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            switch (call.method){
               case "get":

                  getSinglePermission(result,call);
                  break;
               case "get_list":
                  ElneriaLog.d("get_list",call.arguments+"");
                  // The cast relies on the standard codec decoding a Dart list of maps into
                  // ArrayList and HashMap; other argument shapes throw ClassCastException.
                  getListPermission(result,(ArrayList<HashMap<String,Object>>)call.arguments);
                  break;
               default:
                  result.notImplemented();
                  break;
            }
         }
      });
   }

   /**
    * Replies with a map of id and permission for one permission id, checked at the given time when
    * a time argument is present. A null result or call sends no reply.
    */
   private void getSinglePermission(MethodChannel.Result result,MethodCall call){
      if ((result!=null)&&(call!=null)){
         // The cast unboxes an Integer, so a missing id throws NullPointerException.
         int id = (int)call.argument("id");
         boolean permission ;
         if (call.hasArgument("time")){
            // Going through a string accepts an Integer or Long time, e.g. 1500 becomes 1500L,
            // while a fractional number such as 1.5 throws NumberFormatException.
            long time = Long.parseLong(call.argument("time")+"");
            permission = MemberPermissionServer.hasPermission(id,time);
         }else {
             permission = MemberPermissionServer.hasPermission(id);
         }
         Map<Object,Object> stringBooleanMap = new HashMap<>();
         stringBooleanMap.put("id",id);
         stringBooleanMap.put("permission",permission);
         result.success(stringBooleanMap);
      }

   }
   /**
    * Each map must hold an Integer "id" and a numeric "time", or the casts throw. An empty list
    * gets an empty list back.
    */
   private void getListPermission(MethodChannel.Result result, ArrayList<HashMap<String,Object>> mapList){
      // Queries are built in list order and sent to MemberPermissionServer in one call; the reply
      // pairs each returned id with its permission, in the order the server returns them.
      if ((result!=null)&&(!mapList.isEmpty())){
         List<MemberPermissionResult> list;
         List<MemberPermissionQuery> querys = new ArrayList<>();
         List<Map<Object,Object>> resulListtList = new ArrayList<>();
         for (int i = 0;i<mapList.size();i++) {
            MemberPermissionQuery query = new MemberPermissionQuery();
            query.setPermissionId((Integer) mapList.get(i).get("id"));
            query.setTime(((Number) mapList.get(i).get("time")).longValue());
            querys.add(query);
         }
         list = MemberPermissionServer.getPermissionResultList(querys);
         for (int i = 0;i<list.size();i++){
            Map<Object,Object> idAndPermission = new HashMap<>();
            idAndPermission.put("id",list.get(i).getPermissionId());
            idAndPermission.put("permission",list.get(i).getPermission());
            resulListtList.add(idAndPermission);
         }
         result.success(resulListtList);
      }else if (result!=null){
         result.success(new ArrayList<Map<Object,Object>>());
      }
   }

   /**
    * Receives every DynamicDataChange notification while registered, and acts only when the
    * argument is a DailyHomeRefresh.
    */
   DynamicDataWatcher watcher = new DynamicDataWatcher() {
      @Override
      public void update(Observable o, Object arg1) {
         super.update(o, arg1);
         if(arg1 instanceof DailyHomeRefresh){
            DailyHomeRefresh refresh = (DailyHomeRefresh) arg1;
            refreshFlutterDailyIndex(refresh);
         }

      }
   };

   /**
    * Sends reload with the refresh's date and type on the controller's main channel; before the
    * controller or its channel exists, the event is dropped without error.
    */
   public void refreshFlutterDailyIndex(DailyHomeRefresh refresh){
      if (methodChannelController != null && methodChannelController.getMethodChannel() != null) {
         Map<String,Object> map = new HashMap<>();
         map.put("date",refresh.date);
         map.put("type",refresh.type);
         ElneriaLog.i("dev_b ","------准备发送消息");
         methodChannelController.getMethodChannel().invokeMethod("reload",map);
      }

   }


}
