/*
 * Backs an expandable timeline list in which every group row is inflated from one layout holding
 * many alternative children, and only the child whose index equals the item's view type is shown
 * and bound. Merged weight or measurement entries expand into child rows bound the same way. A
 * swipe left on a deletable row slides its content to reveal a waste basket; a tap, a right swipe
 * or touching another row slides it back, and only the last-opened row is remembered. Deletion
 * goes through a confirm dialog, a network request and a response handler that deletes local
 * database rows and asks the fragment to drop the list entry. Touch listeners write the shared
 * fields typeItem, convertViewTemp, the current entities and positions before the gesture
 * callbacks, dialogs and handlers read them, so that order must hold.
 */
package com.elneria.v2.widget.InsertListView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elneria.R;
import com.elneria.sHealth.SHWeightHelper;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.activity.ConformNotKid;
import com.elneria.v2.activity.MainActivity;
import com.elneria.v2.activity.ShareScroeAct;
import com.elneria.v2.activity.StepTipsAct;
import com.elneria.activity.device.AddUsersAct;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.db.OperationDB_Latin_record;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.v2.dialog.ClaimAlertDialog;
import com.elneria.v2.dialog.ElneriaAlertDialogNew;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyIndexMergeEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.v2.domain.BodyMeasuteMergeEntity;
import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.v2.domain.Item;
import com.elneria.v2.domain.SportTipEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.fragment.DynamicFragment;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.mainCircle.ElneriaArcProgress;
import com.elneria.model.dynamic.DataClaimRelationEntity;
import com.elneria.v2.model.ExpandItem;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.StatisticsUtils;
import com.elneria.v2.widget.ElneriaRelativeLayout;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acting as its own OnClickListener serves only the claim_yes and claim_no buttons, which
 * refreshDataClaim wires to this adapter with the claim entity as the view tag.
 */
public class CustomArrayAdapter extends BaseExpandableListAdapter implements OnClickListener{
   Context mContext;
    List<Item> mData;
    /**
     * Maps each item to the id given out by updateStableIds or addStableIdForDataAtPosition;
     * lookups depend on Item's equals and hashCode, so equal items share one entry.
     */
    HashMap<Item, Integer> mIdMap = new HashMap<Item, Integer>();
    /**
     * Next id to hand out; after updateStableIds over n items it equals n.
     */
    int mCounter;

    // for GestureDetector
    private TranslateAnimation taBack,taLeft;

    private LayoutInflater inflater;
    private ElneriaApplication app;
    /**
     * Receives every touch event forwarded by showWaste_basket; its listener decides between tap,
     * fling and scroll for the row held in convertViewTemp.
     */
    private GestureDetector gestureDetector;
    /**
     * Weight record of the last touched weight row, set in showWaste_basket and read by the tap
     * handler and the weight deletion path; touching a measurement row clears it.
     */
    private BodyIndexEntity currentBIE;
    /**
     * Measurement record of the last touched measurement row; touching a weight row clears it, so
     * at most one of the two is set after a touch.
     */
    private BodyMeasureEntity currentBME;
    /**
     * positionAct starts at Integer.MIN_VALUE to mark that no row has been touched yet; the child
     * positions use -1 for group rows. The *TheLast pair names the row whose basket was opened
     * last, and goHomeWithMaMa uses it to find and close that row.
     */
    private int positionAct = Integer.MIN_VALUE,positionChildAct = -1,positionActTheLast = 0,positionChildActTheLast = -1;
    
    private DynamicFragment dyFragment;
    /**
     * Set just before AddUsersAct is started from a claim dialog; deleteDataClaim(Intent),
     * updateDataClaim() and updateDataClaim(long) each act only while it is true and reset it, so
     * one role-add result triggers at most one claim request.
     */
    private boolean addRoleInThisPart;
    private Intent intent;
    private DataClaimEntitiy currentClickClaimEntity;
    /**
     * Group position that httpHandlerDataClaim passes to removeItem once a claim request has been
     * answered; it must be set before the request is sent.
     */
    public int dataClaimPosition;
    private int sizeGroup;
    /**
     * Static, so it is shared by every adapter instance; it blocks a second pedometer reminder
     * vote until httpHandler resets it on any response.
     */
    private static boolean ISSENDMSG;
    /**
     * Latin name and role names parsed from the last bound type 17 tip; notKidConform forwards
     * them in its Intent.
     */
    private String soLongLatin;
    private String[] soLongName;

    /**
     * Static and overwritten by every constructor call from the cell_height dimension, so the last
     * adapter built decides the value.
     */
    public static int CELL_HEIGHT_BIG;
    public static int CELL_SECTION_HEIGHT;
    public static final float ITEM_BACKGROUND_ALPHA = 0.6f;
    /**
     * Duration in milliseconds of both the open and the close slide animations.
     */
    private final int TIME = 300;
    /**
     * Pixel width the row content slides left to uncover the waste basket, and the negative left
     * margin it keeps while open.
     */
    private final int widthWasteBasket;
    /**
     * Row view last touched; the gesture callbacks and dialogs act on it, so it must be set by
     * showWaste_basket before the gesture detector sees the event.
     */
    public View convertViewTemp;
    /**
     * Set by deleteClick to the row after the one whose share tag was removed; refreshBlackLine
     * resets it to 0 when that row is bound.
     */
    private int deleteIndex;
    //当前触摸条目的类型
    private int typeItem;
    /**
     * The application object must be an ElneriaApplication, and getGroupView later casts this
     * context to Activity (and refreshPedometerStateItem to MainActivity), so an activity context
     * is expected.
     */
    public CustomArrayAdapter(Context context, List<Item> data,
            DynamicFragment dynamicFragment) {
        CELL_HEIGHT_BIG = context.getResources().getDimensionPixelSize(
                R.dimen.cell_height);
        CELL_SECTION_HEIGHT = context.getResources().getDimensionPixelSize(
                R.dimen.section_height);
        app = (ElneriaApplication) context.getApplicationContext();
        gestureDetector = new GestureDetector(context, onGestureListener);
        mData = data;
        mContext = context;
        // Read once here; the slide distance stays fixed for the adapter's life.
        widthWasteBasket = mContext.getResources().getDimensionPixelOffset(
                R.dimen.cell_height_white_item_back);
        dyFragment = dynamicFragment;
        // Holds one view per touched row keyed "group_child", so goHomeWithMaMa can find the last
        // opened row even after the user touches another one.
        mapView = new HashMap<String,View>();
        // These two instances are only inspected with hasStarted and hasEnded as guards; the
        // animations that actually move rows are created fresh in each slide method.
        taBack = new TranslateAnimation(0, widthWasteBasket, 0, 0);
        taLeft = new TranslateAnimation(0, widthWasteBasket, 0, 0);

        // Gives the initial items ids 0 to n-1 in list order.
        updateStableIds();
    }

    /**
     * Returns -1 both for a position outside 0..getGroupCount()-1 and for an item that has no
     * entry in mIdMap; for example position 5 in a 5-item list gives -1 without calling getItem.
     */
    public long getItemId(int position) {
        if (position < 0 || position >= getGroupCount()) {
            return -1;
        }

        Item item = getItem(position);
        if (mIdMap.containsKey(item)) {
            return mIdMap.get(item);
        } else {
            return -1;
        }
    }

    /**
     * Slides an open row back to closed. It returns false only when the content's left margin is
     * already 0, meaning there was nothing to close; it returns true when the view is null or
     * untagged, when a close is already running, or when it starts the close animation, and
     * callers read true as the touch having been consumed.
     */
    public boolean LaLaLaIamback(View view){
    	
    	if(view != null && taBack != null){
    		// Rows get their string tag from showWaste_basket, so a row that was never touched has
    		// none and cannot be open.
    		if(view.getTag() == null){
    			return true;
    		}
        if(taBack.hasStarted() && !taBack.hasEnded()){
            return true;
        }
        final View basket,content;
        // The tag set in showWaste_basket picks which content and basket pair to move; "kid" and
        // any unknown tag fall through to the kid ids.
        if(view.getTag().equals("bie")){
            content = view.findViewById(R.id.contentbodyindex);
            basket = view.findViewById(R.id.wastebasketindex);
        }else if(view.getTag().equals("bme")){
            content = view.findViewById(R.id.contentbodymeasure);
            basket = view.findViewById(R.id.wastebasketmeasure);
        }else if(view.getTag().equals("adult")){
            content = view.findViewById(R.id.contentbodyadult);
            basket = view.findViewById(R.id.wastebasketadult);
        }else if(view.getTag().equals("dataclaim")){
            content = view.findViewById(R.id.contentbodyclaim);
            basket = view.findViewById(R.id.wastebasketclaim);
        }else if(view.getTag().equals("adultwave")){
            content = view.findViewById(R.id.contentbodyadultwave);
            basket = view.findViewById(R.id.wastebasketadultwave);
        }else{
            content = view.findViewById(R.id.contentbodykid);
            basket = view.findViewById(R.id.wastebasketkid);
        }
        // The content view must sit in a RelativeLayout, because the slide is stored as its left
        // margin.
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // A margin of 0 is the closed state, so there is nothing to animate.
        if(params.leftMargin == 0){
        	return false;
        }
            // The content sits at -widthWasteBasket, so translating it by +widthWasteBasket draws
            // it back at margin 0.
            TranslateAnimation ta = new TranslateAnimation(0, widthWasteBasket, 0, 0);
            ta.setDuration(TIME);
            final LayoutParams temp = params;
            final View contentView = content;
            final View basketView = basket;
            ta.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // The translation only moves the drawing; at the end the basket is hidden, the
                // margin is written back as 0 and the animation is cleared before the new layout
                // params apply, so the view is not drawn shifted twice.
                @Override
                public void onAnimationEnd(Animation animation) {
                	basketView.setVisibility(View.GONE);
                    temp.leftMargin = 0;
          		  	// Fixes the width to the measured width so the content keeps its size after
          		  	// the margin changes.
          		  	temp.width = contentView.getMeasuredWidth();
                    contentView.clearAnimation();
                    contentView.setLayoutParams(temp);
                }
            });
            content.startAnimation(ta);
            return true;
       }else{
    	   // Reached when the view is null or the taBack guard has been released.
    	   return true;
       }
    }
    //点击事件回调
    private OnGestureListener onGestureListener = new SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	// Closes whichever row was opened last before the tap is handled.
        	goHomeWithMaMa();
        	// Claim rows of types 7, 15 and 23 ignore plain taps; their buttons carry their own
        	// click listeners.
        	if(typeItem == 7|| typeItem == 15 ||typeItem == 23){
        	 return true;}
        	// When the tapped row was open, the tap only closes it and does not open a detail
        	// page.
        	if(LaLaLaIamback(convertViewTemp)){
                return true;
            }
            // Type 16 rows toggle the adultinfo text between visible and gone on each tap.
            if(typeItem == 16){
                TextView tvinfo = (TextView) convertViewTemp.findViewById(R.id.adultinfo);
                if(tvinfo.getVisibility() == View.VISIBLE){
                    tvinfo.setVisibility(View.GONE);
                }else{
                    tvinfo.setVisibility(View.VISIBLE);
                }
            }else if(currentBIE != null && typeItem == 0){
                // 体重详情页面
                dyFragment.goWeightingDetail(currentBIE, positionAct,positionChildAct);
            }else if(currentBME != null && typeItem == 2){
                // 围度详情页面
                dyFragment.goBodyMeasureDetail(currentBME, positionAct,positionChildAct);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
        	
            // Positive means the finger moved right, which only closes rows; negative means left,
            // which opens the basket on the touched row.
            float distanceX = e2.getX() - e1.getX();
            if (distanceX > 0) {
                // 关闭回收站
            	goHomeWithMaMa();
            } else if (distanceX < 0) {
                // go2Left  打开回收站
            	goHomeWithMaMa();
                // Closing the previous row first keeps at most one basket open at a time.
                LaLaLaLaIGo2Left(convertViewTemp);
            }
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on the down event makes the touch listener report the gesture as
            // handled, so the row keeps receiving the move and up events that produce scroll,
            // fling and tap.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // Same rule as onFling, applied while the finger is still moving, so a slow drag left
            // opens the basket without a fling.
            float disX = e2.getX() - e1.getX();
            if (disX > 0) {
                // 关闭回收站
            	goHomeWithMaMa();
            } else if (disX < 0) {
                // go2Left  打开回收站
            	goHomeWithMaMa();
                LaLaLaLaIGo2Left(convertViewTemp);
            }
            return true;
        }

    };
    
    /**
     * Slides the touched row left to uncover its waste basket. Unlike LaLaLaIamback it picks the
     * views from typeItem rather than the view tag, using the same type-to-id pairing: 0 weight, 2
     * measurement, 16 adult, 7 claim, 23 adult wave and anything else kid. With widthWasteBasket
     * 120 the content ends at left margin -120 and the basket becomes visible.
     */
    protected void LaLaLaLaIGo2Left(final View view) {
        // While a left slide is still running a new one is not started.
        if(taLeft.hasStarted() && !taLeft.hasEnded()){
            return ;
        }
        final View basket,content;
        if(typeItem == 0){
            content = view.findViewById(R.id.contentbodyindex);
            basket = view.findViewById(R.id.wastebasketindex);
        }else if(typeItem == 2){
            content = view.findViewById(R.id.contentbodymeasure);
            basket = view.findViewById(R.id.wastebasketmeasure);
        }else if(typeItem == 16){
            content = view.findViewById(R.id.contentbodyadult);
            basket = view.findViewById(R.id.wastebasketadult);
        }else if(typeItem == 7) {
            content = view.findViewById(R.id.contentbodyclaim);
            basket = view.findViewById(R.id.wastebasketclaim);
        }else if(typeItem == 23) {
            content = view.findViewById(R.id.contentbodyadultwave);
            basket = view.findViewById(R.id.wastebasketadultwave);
        } else{
            content = view.findViewById(R.id.contentbodykid);
            basket = view.findViewById(R.id.wastebasketkid);
        }
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Only a closed row, with margin 0 or more, is opened; an already open row is left as it
        // is.
        if(params.leftMargin >= 0){
            // The basket click deletes whatever record the shared fields name at click time, which
            // are those of this row because it was the last touched.
            basket.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRecord();
                }
            });
            TranslateAnimation ta = new TranslateAnimation(0, -widthWasteBasket, 0, 0);
            ta.setDuration(TIME);
            final LayoutParams temp = params;
            final View contentView = content;
            final View basketView = basket;
            ta.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                	// Shown at the start so the basket is visible while the content slides over
                	// it.
                	basketView.setVisibility(View.VISIBLE);

					//记录该条record的位置，当点击其他条的时候，如果有删除的残余条，复原
					positionActTheLast = positionAct;
					positionChildActTheLast = positionChildAct;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Commits the slide as a negative margin so the row stays open after the
                    // animation is cleared.
                    temp.leftMargin = -widthWasteBasket;
          		  	temp.width = contentView.getMeasuredWidth();
                    contentView.clearAnimation();
                    contentView.setLayoutParams(temp);
                }
            });
            content.startAnimation(ta);
        }
    }

    //每次只有一个删除残余
	private HashMap mapView;
    /**
     * Dispatches the basket click on the type of the last touched row; types not listed here do
     * nothing.
     */
    public void deleteRecord(){
        switch(typeItem){
            case 0 :
              	go2DeleteBodyindex();
            break;
            case 2 :
                go2DeleteBodyMeasure();
            break;
            case 23 :
            case 7 :
            case 15 :
            case 16 :
                deleteRecordConformNoUse();
            break;
        }
    }

    /**
     * Stores the group position before the request so httpHandlerDataClaim removes the right row
     * when the answer arrives.
     */
    private void go2DeleteData() {
    	dataClaimPosition = positionAct;
    	deleteDataClaim(mContext, app.getUser_id(), currentClickClaimEntity);
	}

	/**
	 * Both dialog buttons close the row first. With no network a toast is shown; a record with a
	 * server id greater than 0 is deleted on the server and locally in httpHandlerMeasure, and a
	 * record known only locally is deleted at once by goBackMeasure.
	 */
	private void go2DeleteBodyMeasure() {
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
	   	dialog.createDialog(mContext.getResources().getString(R.string.notice29), mContext.getResources().getString(R.string.unbund_dialog_cacel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				LaLaLaIamback(convertViewTemp);
				dialog.dismiss();
			}
		}, mContext.getResources().getString(R.string.unbund_dialog_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				LaLaLaIamback(convertViewTemp);
				dialog.dismiss();
				 if (HttpUtils.isNetworkConnected(mContext) == false) {
		               ElneriaToast.showToast(mContext, R.string.notice28);
		               LaLaLaIamback(convertViewTemp);
		               return;
		           }else if(currentBME.getServer_id()>0){
		        	   ElneriaLoading.showLoadingDialog(mContext);
		        	   RequestEntity request = new RequestEntity("delete_role_body_measure",
			       			"5.1");
						request.addParam("user_id", app.getUser_id());
						request.addParam("role_id", app.getRole_id());
						request.addParam("role_body_measure_id", currentBME.getServer_id());
						HttpUtils.getJson(mContext, request, httpHandlerMeasure);
		          }else{
		        	  goBackMeasure();
		          }
			}
		});
		// Dismissing with back also slides the row closed, so no basket stays open without a
		// dialog.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LaLaLaIamback(convertViewTemp);
			}
		});

	}

	/**
	 * When the touched weight record has abnormal flag 0 and the count query for the role with
	 * flag argument true gives 1 or less, a notice dialog is built instead of the delete
	 * confirmation, and dismissing it closes the row.
	 */
	private void go2DeleteBodyindex() {
		if (currentBIE.getAbnormalFlag()==0 
				&& (OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(mContext,app.getRole_id(),true)<=1)) {
			ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
			dialog.createDialog(mContext.getResources().getString(R.string.notice24), mContext.getResources().getString(R.string.notice25) ,null);
			dialog.setCancelable(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					LaLaLaIamback(convertViewTemp);
				}
			});
		}else{
			deleteRecordConform();
		}
	}
	
	/**
	 * Builds the confirmation text as notice26, the weight, "kg" and notice27; a weight of 62.5
	 * gives notice26 + "62.5kg" + notice27.
	 */
	private void deleteRecordConform() {
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
		String content = mContext.getResources().getString(R.string.notice26);
		content = content.concat(String.valueOf(currentBIE.getWeight()))
				.concat("kg").concat(mContext.getResources().getString(R.string.notice27));
		dialog.createDialog("",content,Color.parseColor("#0db5ff"),mContext.getResources().getString(R.string.unbund_dialog_cacel), mContext.getResources().getString(R.string.unbund_dialog_ok), 
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						LaLaLaIamback(convertViewTemp);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
                   	 // Offline the delete is not attempted; the toast explains and the row closes.
                   	 if (HttpUtils.isNetworkConnected(mContext) == false) {
                            ElneriaToast.showToast(mContext,R.string.notice28);
                            LaLaLaIamback(convertViewTemp);
                            return;
                        }

					// A record without a server id is also queued with
					// AsyncMessageUtils.addDeleteData before the request goes out.
					if (currentBIE.getId_in_server()<=0){
						   AsyncMessageUtils.addDeleteData(currentBIE.getId(), 1);
					}
                       //统计
                       StatisticsUtils.putValue(mContext,app.getRole_id(),"dynamic_item_delete_record","dynamic");

	                        ElneriaLoading.showLoadingDialog(mContext);
	                        RequestEntity request = new RequestEntity(
	                                "delete_body_index", "5.1");
	                        request.addParam("user_id", app.getUser_id());
	                        request.addParam("role_id", app.getRole_id());
	                        // The server id is looked up again from the database by local id
	                        // rather than read from the entity.
	                        request.addParam("body_index_id", OperationDB_BodyIndex.getBodyIndexServerID(mContext,currentBIE.getId()));
	                        // httpHandlerDeleteWeight finishes the deletion in the database and
	                        // list when the server answers.
	                        HttpUtils.getJson(mContext, request,
	                                httpHandlerDeleteWeight);
					}
				});
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				LaLaLaIamback(convertViewTemp);
			}
		});
	}
	
   /**
    * Same confirmation as for weight records, but the weight shown comes from the touched claim
    * entity and a confirm leads to go2DeleteData.
    */
   private void deleteRecordConformNoUse() {
		ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
		String content = mContext.getResources().getString(R.string.notice26);
		content = content.concat(String.valueOf(currentClickClaimEntity.getWeight()))
				.concat("kg").concat(mContext.getResources().getString(R.string.notice27));
		dialog.createDialog("",content,Color.parseColor("#0db5ff"),mContext.getResources().getString(R.string.unbund_dialog_cacel), mContext.getResources().getString(R.string.unbund_dialog_ok), 
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						LaLaLaIamback(convertViewTemp);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
                   	 if (HttpUtils.isNetworkConnected(mContext) == false) {
                            ElneriaToast.showToast(mContext,R.string.notice28);
                            LaLaLaIamback(convertViewTemp);
                            return;
                        }
	                        ElneriaLoading.showLoadingDialog(mContext);
	                        // The loading dialog shown here is dismissed by httpHandlerDataClaim
	                        // on success or failure.
	                        go2DeleteData();
					}
				});
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				LaLaLaIamback(convertViewTemp);
			}
		});
	}

    /**
     * Rebuilds the id map from the current list, so it must run again after mData is replaced or
     * reordered; items that are equal keep only the last id given.
     */
    public void updateStableIds() {
        mIdMap.clear();
        mCounter = 0;
        for (int i = 0; i < mData.size(); ++i) {
            mIdMap.put(mData.get(i), mCounter++);
        }
    }
    /**
     * Removes the measurement record and its timeline entry of type 2 locally, then asks the
     * fragment to drop the row at positionAct and positionChildAct, which must still point at the
     * touched row.
     */
    protected void goBackMeasure() {
				OperationDB_BodyMeasure
						.deleteBodyMeasure(mContext,currentBME);
				OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext,currentBME.getId(),2);
				dyFragment.deleteListData(positionAct,positionChildAct);
	}

	/**
	 * Pre-increment gives the new item an id past every one in use; after updateStableIds over 3
	 * items (ids 0 to 2, counter 3) the next id is 4.
	 */
	public void addStableIdForDataAtPosition(int position) {
        mIdMap.put(mData.get(position), ++mCounter);
    }

    /**
     * Binds a claim row, whose layout child sits at index type. The group position is stored in
     * the entity so the adapter's onClick knows which row to remove, and the detail layout follows
     * the entity's claimShow flag so a reused view shows each claim's own state.
     */
    private void refreshDataClaim(final DataClaimEntitiy obj, int type, LinearLayout convertView,int position) {
    	LinearLayout pr = (LinearLayout) convertView.getChildAt(type);
    	refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
    	obj.setGroupPosition(position);
    	TextView claimInfo = (TextView) pr.findViewById(R.id.claim_info);
    	final LinearLayout claimInfoLayout = (LinearLayout) pr.findViewById(R.id.claim_info_layout);
    	if(obj.isClaimShow()){
    		claimInfoLayout.setVisibility(View.VISIBLE);
    	}else{
			claimInfoLayout.setVisibility(View.GONE);
		}
    	TextView claimYes = (TextView) pr.findViewById(R.id.claim_yes);
    	TextView claimNo = (TextView) pr.findViewById(R.id.claim_no);
    	String deviceName="";
		// A null or empty device name leaves deviceName empty rather than printing "null".
		if(obj.getDeviceName()!=null && !obj.getDeviceName().equals("")){
			deviceName = obj.getDeviceName();
		}
    	Spanned claimStr = Html.fromHtml(String.format(mContext.getString(R.string.claim_info1), "<font color=\"#0db5ff\">"+deviceName+"</font>"));
    	claimInfo.setText(claimStr);
    	final TextView claimInfoText = (TextView) pr.findViewById(R.id.claim_info_text);
    	// The img tag's src is the drawable's resource id written as a number; the ImageGetter
    	// parses it back with Integer.parseInt and sets bounds to the intrinsic size, so the src
    	// must stay numeric.
    	Spanned claimStrText = Html.fromHtml(String.format(mContext.getString(R.string.claim_info), "<font color=\"#0db5ff\">"+obj.getTimeStr()+"</font>","<font color=\"#0db5ff\">"+obj.getWeight()+"kg</font>") + "<img src=\""+R.drawable.setting_gray_i_claim+"\"/>",new Html.ImageGetter() {          
            public Drawable getDrawable(String source)   
            {  
                int id = Integer.parseInt(source);  
                Drawable d = mContext.getResources().getDrawable(id);  
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());   
                return d;  
            }  
      }, null);
    	claimInfoText.setText(claimStrText);
    	// The flag is kept on the entity as well as on the view so the expanded state survives
    	// view reuse.
    	claimInfoText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(obj.isClaimShow()){
					claimInfoLayout.setVisibility(View.GONE);
					obj.setClaimShow(false);
				}else{
					claimInfoLayout.setVisibility(View.VISIBLE);
					obj.setClaimShow(true);
				}
			}
		});
		// The entity travels as the button tag because onClick is shared by every claim row.
		claimYes.setTag(obj);
		claimYes.setOnClickListener(this);
		claimNo.setTag(obj);
		claimNo.setOnClickListener(this);
	}

	/**
	 * Sends update_match_role with the claim's role, the claim id parsed to int and the claim
	 * state as claim_type; a non-numeric claim id throws NumberFormatException before any request.
	 * remote_uid comes from the role table for that role and user.
	 */
	public void updateDataClaim(Context context,long userId,DataClaimEntitiy dataClaimEntity){
        RequestEntity request = new RequestEntity("update_match_role","3.0");
        request.addParam("user_id", userId);
        request.addParam("role_id", dataClaimEntity.getRole_id());
        request.addParam("claim_id", Integer.parseInt(dataClaimEntity.getClaim_id()));
        request.addParam("claim_type", dataClaimEntity.getState());
        request.addParam("remote_uid", OperationDB_Role.selectRemote_user_id(context, dataClaimEntity.getRole_id(), userId));
        HttpUtils.getJson(context, request, httpHandlerDataClaim);
	}

	protected Intent getIntent() {
		return intent;
	}

	/**
	 * Shared by update_match_role and delete_match_role and told apart by the method in the
	 * response. It acts on currentClickClaimEntity and dataClaimPosition as they are when the
	 * answer arrives, so those fields must not change between sending and answer.
	 */
	private final JsonHttpResponseHandler httpHandlerDataClaim = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			String method = re.getMethod();
			
			// On update the claim and its type 7 timeline entries are deleted, the claim data is
			// written back through AppUtil.insertClaimDataToDB and the fragment reloads the whole
			// list instead of removing a single row.
			if (method.equals("update_match_role")) {
				if(currentClickClaimEntity!=null){
					ElneriaLoading.dismissDialog(mContext);
					OperationDB.deleteWeightClaimByID(mContext, currentClickClaimEntity.getClaim_id(), currentClickClaimEntity.getUser_id());
					OperationDB.deleteTimeLineByRoleIdAndTime(mContext,currentClickClaimEntity.getTime(),7);
					AppUtil.insertClaimDataToDB(mContext, currentClickClaimEntity);
					dyFragment.refreshList();
					String deviceName="";
					if(currentClickClaimEntity.getDeviceName()!=null && !currentClickClaimEntity.getDeviceName().equals("")){
						deviceName = currentClickClaimEntity.getDeviceName();
					}
					ElneriaToast.showToast(mContext, String.format(mContext.getString(R.string.claim_success),deviceName));
			        ArrayList<DataClaimRelationEntity> list = OperationDB.selectDataClaimRelationEntityByRoleIdAndState(mContext,currentClickClaimEntity.getRole_id(),0,3);
					// The relation dialog opens only for claim state 2 when the query with state
					// arguments 0 and 3 finds entries; those relations are then set to state 1.
					if(list!=null && list.size()>0 && currentClickClaimEntity.getState() == 2){
						new ClaimAlertDialog(mContext, currentClickClaimEntity.getDeviceName(), list).show();
						OperationDB.updateDataClaimRelationStateByRoleId(mContext,currentClickClaimEntity.getRole_id(),1);
					}
				}
			}else if(method.equals("delete_match_role")){
				if(currentClickClaimEntity!=null){
					ElneriaLoading.dismissDialog(mContext);
					OperationDB.deleteWeightClaimByRoleIdAndClaimId(mContext, currentClickClaimEntity.getClaim_id(),currentClickClaimEntity.getRole_id(), currentClickClaimEntity.getUser_id());
					OperationDB.deleteTimeLineByRoleIdAndTimeAndType(mContext,currentClickClaimEntity.getRole_id(),currentClickClaimEntity.getTime(),currentClickClaimEntity.getType());
					removeItem(dataClaimPosition);
			        ArrayList<DataClaimRelationEntity> list = OperationDB.selectDataClaimRelationEntityByRoleIdAndState(mContext,currentClickClaimEntity.getRole_id(),0,3);
					if(list!=null && list.size()>0 && currentClickClaimEntity.getState() == 2){
						new ClaimAlertDialog(mContext, currentClickClaimEntity.getDeviceName(), list).show();
						OperationDB.updateDataClaimRelationStateByRoleId(mContext,currentClickClaimEntity.getRole_id(),1);
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(mContext);
            // Transport failure: the raw content is shown as the message and nothing local
            // changes.
            ElneriaToast.showBlackToast(mContext, content);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(mContext);
			ResponseEntity re = new ResponseEntity(errorResponse);
			if (re != null) {
				if (re.getMethod().equals("update_match_role") && (re.getResultCode().equals("8393") || re.getResultCode().equals("8392"))) {
					//失败  已有数据，删除此认领消息
					if(re.getResultCode().equals("8393")){
						ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.claim_confirm));
						OperationDB.deleteWeightClaimByID(mContext, currentClickClaimEntity.getClaim_id(), currentClickClaimEntity.getUser_id());
						OperationDB.deleteTimeLineByRoleIdAndTime(mContext,currentClickClaimEntity.getTime(),currentClickClaimEntity.getType());
						removeItem(dataClaimPosition);
						AppUtil.insertClaimDataToDB(mContext, currentClickClaimEntity);
						dyFragment.refreshList();
					}else if(re.getResultCode().equals("8392")){
						ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.claim_confirm));
						OperationDB.deleteWeightClaimByID(mContext, currentClickClaimEntity.getClaim_id(), currentClickClaimEntity.getUser_id());
						OperationDB.deleteTimeLineByRoleIdAndTime(mContext,currentClickClaimEntity.getTime(),currentClickClaimEntity.getType());
						removeItem(dataClaimPosition);
					}
				}else if(re.getMethod().equals("delete_match_role") && (re.getResultCode().equals("8393") || re.getResultCode().equals("8392"))){
					if(re.getResultCode().equals("8393")){
						ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.claim_confirm));
						OperationDB.deleteWeightClaimByID(mContext, currentClickClaimEntity.getClaim_id(), currentClickClaimEntity.getUser_id());
						OperationDB.deleteTimeLineByRoleIdAndTime(mContext,currentClickClaimEntity.getTime(),currentClickClaimEntity.getType());
						removeItem(dataClaimPosition);
						AppUtil.insertClaimDataToDB(mContext, currentClickClaimEntity);
						dyFragment.refreshList();
					}else if(re.getResultCode().equals("8392")){
						ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.claim_confirm));
						OperationDB.deleteWeightClaimByID(mContext, currentClickClaimEntity.getClaim_id(), currentClickClaimEntity.getUser_id());
						OperationDB.deleteTimeLineByRoleIdAndTime(mContext,currentClickClaimEntity.getTime(),currentClickClaimEntity.getType());
						removeItem(dataClaimPosition);
					}
				}else{
					ElneriaToast.showBlackToast(mContext, re.getMessage());
				}
			}
		}
	};
	/**
	 * Deletes a claim on the server. When the current role is the main role remote_uid is 0;
	 * otherwise it is sent only when the claim's role has a remote user id greater than 0, and is
	 * left out entirely in all other cases.
	 */
	public void deleteDataClaim(Context context,long userId,DataClaimEntitiy dataClaimEntity){
        RequestEntity request = new RequestEntity("delete_match_role","3.0");
        request.addParam("user_id", userId);
        request.addParam("role_id", dataClaimEntity.getRole_id());
        request.addParam("claim_id", Integer.parseInt(dataClaimEntity.getClaim_id()));
        //当前角色如果是主角色
        if(app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()){
        	request.addParam("remote_uid", 0);
        }else{
        	if(dataClaimEntity.getRole() !=null && dataClaimEntity.getRole().getRemote_user_id()>0){
        		request.addParam("remote_uid", dataClaimEntity.getRole().getRemote_user_id());
        	}
        }
        HttpUtils.getJson(context, request, httpHandlerDataClaim);
	}

    /**
     * Binds the weighing tip; the text depends on the device code returned by
     * getCurrentUserHasDevice, where 2 and 10000 share one string and any code not listed falls
     * back to how_to_use_latin.
     */
    private void refreshWeightWarn(Item item, int type, LinearLayout convertView,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        pr.findViewById(R.id.tip_time).setVisibility(View.GONE);
        int hasDevice = AppUtil.getApp(mContext).getCurrentUserHasDevice();
        switch (hasDevice){
		case 6:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_c1);
			break;
		case 7:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_cc);
			break;
		case 3:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_S1);
			break;
		case 2:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_S2);
			break;
		case 8:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_S3);
			break;
		case 10000:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_S2);
			break;
		default:
			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.how_to_use_latin);
			break;
		}
        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        pr.findViewById(R.id.tip_time_tag).setVisibility(View.INVISIBLE);
    }

    /**
     * Each circumference shows "--" when its value is 0 or less, so a missing measurement is not
     * printed as 0.
     */
    private void refreshBodyMeasureData(BodyMeasureEntity body,
            boolean b, int type, LinearLayout parent,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) parent.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        ((TextView) pr.findViewById(R.id.tip_time)).setText(body.getTimeStr());
        ((ImageView) pr.findViewById(R.id.tip_time_tag)).setImageResource(body
                .getTip_time_tag_src());
        
        ((TextView) pr.findViewById(R.id.chest_line_num)).setText(body
                .getChest_measure()>0?	NumUtils.roundValue(body.getChest_measure()):"--");
        ((TextView) pr.findViewById(R.id.waist_line_num)).setText(body
                .getWaist_measure()>0?	NumUtils.roundValue(body.getWaist_measure()):"--");
        ((TextView) pr.findViewById(R.id.rump_line_num)).setText(body
                .getRump_measure()>0?	NumUtils.roundValue(body.getRump_measure()):"--");
        ((TextView) pr.findViewById(R.id.thigh_line_num)).setText(body
                .getThigh_measure()>0?	NumUtils.roundValue(body.getThigh_measure()):"--");
    }

    /**
     * Shows the averaged values of a merged measurement group. The toggle is checked while the
     * group is collapsed and its text counts the children, so 3 records give "展开3次测量记录"; an
     * expanded group shows "收起".
     */
    private void refreshBodyMeasureMergeData(BodyMeasuteMergeEntity body,
            int type, LinearLayout convertView,boolean isExpanded,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        ((TextView) pr.findViewById(R.id.tip_time)).setText(body.getTimeStr());
        ((ImageView) pr.findViewById(R.id.tip_time_tag)).setImageResource(body
                .getTip_time_tag_src());
        if(body.getAvgBodyIndex().getChest_measure()>0){
        	 ((TextView) pr.findViewById(R.id.chest_line_num))
             .setText(NumUtils.roundValue(body.getAvgBodyIndex().getChest_measure())); 
        }else{
        ((TextView) pr.findViewById(R.id.chest_line_num)).setText("--");
        }
        if(body.getAvgBodyIndex().getWaist_measure()>0){
       	 ((TextView) pr.findViewById(R.id.waist_line_num))
            .setText(NumUtils.roundValue(body.getAvgBodyIndex().getWaist_measure()));  
       }else{
       ((TextView) pr.findViewById(R.id.waist_line_num)).setText("--");
       }
        if(body.getAvgBodyIndex().getRump_measure()>0){
          	 ((TextView) pr.findViewById(R.id.rump_line_num))
               .setText(NumUtils.roundValue(body.getAvgBodyIndex().getRump_measure()));  
          }else{
          ((TextView) pr.findViewById(R.id.rump_line_num)).setText("--");
          }
        if(body.getAvgBodyIndex().getThigh_measure()>0){
          	 ((TextView) pr.findViewById(R.id.thigh_line_num))
               .setText(NumUtils.roundValue(body.getAvgBodyIndex().getThigh_measure()));  
          }else{
          ((TextView) pr.findViewById(R.id.thigh_line_num)).setText("--");
          }
        ToggleButton tb = (ToggleButton) pr.findViewById(R.id.weightCount);
        if (isExpanded == false) {
            tb.setChecked(true);
            tb.setText("展开"+body.getBodyMeasureIndexs().size()+"次测量记录");
        } else {
            tb.setChecked(false);
            tb.setText("收起");
        }
    }

    /**
     * Binds one weight record without any share tag; getChildView uses it directly for child rows.
     * Abnormal flags 1, 2 and 3 show the abnormal icon, flag 1 colours the weight and flag 2
     * colours the fat value, and status chips appear only for flag 0 records that carry a report.
     */
    private void refreshBodyIndexDataNoShare(BodyIndexEntity body, int type, LinearLayout parent,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) parent.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        ((TextView) pr.findViewById(R.id.tip_time)).setText(body.getTimeStr());
        ImageView abnormal = ((ImageView) pr.findViewById(R.id.abnormal));
        if(body.getAbnormalFlag() == 1 || body.getAbnormalFlag() == 2 || body.getAbnormalFlag() == 3){
            abnormal.setVisibility(View.VISIBLE);
        }else{
            abnormal.setVisibility(View.INVISIBLE);
        }
        ((ImageView) pr.findViewById(R.id.tip_time_tag)).setImageResource(body
                .getTip_time_tag_src());
        TextView tvwn = (TextView) pr.findViewById(R.id.tips_weight_num);
        TextView tvwu = (TextView) pr.findViewById(R.id.tips_weight_unit);
        if(body.getAbnormalFlag() == 1){
            tvwn.setTextColor(mContext.getResources().getColor(R.color.red_liang));
            tvwu.setTextColor(mContext.getResources().getColor(R.color.red_liang));
        }else {
            tvwn.setTextColor(mContext.getResources().getColor(R.color.black_text));
            tvwu.setTextColor(mContext.getResources().getColor(R.color.black_alpha_text));
        }
        tvwn.setText(NumUtils.roundValue(body.getWeight()));
        TextView tvws = (TextView) pr.findViewById(R.id.weight_state);
        if(body.getAbnormalFlag() == 0 && body.getWeightReportEntity() != null){
        	if(body.getWeightReportEntity().GetHazardLevel() == 1){
				tvws.setBackgroundResource(R.drawable.weight_anquan);
			} else if(body.getWeightReportEntity().GetHazardLevel() == 2){
				tvws.setBackgroundResource(R.drawable.weight_zhuyi);
			} else if(body.getWeightReportEntity().GetHazardLevel() == 3){
				tvws.setBackgroundResource(R.drawable.weight_weixian);
			}
        	// Padding is set after the background because setting a background resource can
        	// replace the view's padding with the drawable's.
        	tvws.setPadding((int)mContext.getResources().getDimension(R.dimen.wieght_left), 2, (int)mContext.getResources().getDimension(R.dimen.wieght_right), 2);
        	tvws.setText(body.getWeightReportEntity().GetState());
        	tvws.setVisibility(View.VISIBLE);
        }else{
			tvws.setVisibility(View.GONE);
        }
        TextView tvfu = (TextView) pr.findViewById(R.id.tips_fat_unit);
        TextView tvfn = (TextView) pr.findViewById(R.id.tips_fat_num);
        TextView tvfs = (TextView) pr.findViewById(R.id.fat_state);
        // A body fat of 0 or less shows "--", hides the unit but keeps its space, and hides the
        // fat chip.
        if (body.getBody_fat() > 0 ) {
        	tvfu.setVisibility(View.VISIBLE);
        	if(body.getAbnormalFlag() == 2){
	            tvfn.setTextColor(mContext.getResources().getColor(R.color.red_liang));
	            tvfu.setTextColor(mContext.getResources().getColor(R.color.red_liang));
	        }else {
	            tvfn.setTextColor(mContext.getResources().getColor(R.color.black_text));
	            tvfu.setTextColor(mContext.getResources().getColor(R.color.black_alpha_text));
	        }
        	tvfn.setText(NumUtils.roundValue(body.getBody_fat()));
            if(body.getAbnormalFlag() == 0 && body.getFatReportEntity() != null){
            	if(body.getFatReportEntity().GetHazardLevel() == 1){
					tvfs.setBackgroundResource(R.drawable.weight_anquan);
				} else if(body.getFatReportEntity().GetHazardLevel() == 2){
					tvfs.setBackgroundResource(R.drawable.weight_zhuyi);
				} else if(body.getFatReportEntity().GetHazardLevel() == 3){
					tvfs.setBackgroundResource(R.drawable.weight_weixian);
				}
            	tvfs.setVisibility(View.VISIBLE);
                tvfs.setPadding((int)mContext.getResources().getDimension(R.dimen.wieght_left), 2, (int)mContext.getResources().getDimension(R.dimen.wieght_right), 2);
                tvfs.setText(body.getFatReportEntity().GetState());
            }else{
    			tvfs.setVisibility(View.GONE);
            }
        } else {
            tvfn.setText("--");
            tvfu.setVisibility(View.INVISIBLE);
            tvfs.setVisibility(View.GONE);
        }
    }
    /**
     * Decides the top separator line of a row from the row before it. Date rows and rows that
     * follow a date row hide it; after a weight row whose shared model can be shared, the line is
     * centred because the share tag sits above it; otherwise it is shown left aligned. Child rows
     * pass position -1 and so always take the last branch.
     */
    private void refreshBlackLine(int type ,View view,int position){
    	if ((type == 1)) {
            view.setVisibility(View.INVISIBLE);
        }else if(position >=1 && getItemViewType(position-1) ==  1){
        	view.setVisibility(View.INVISIBLE);
        } else if(position >=1 && getItemViewType(position-1) ==  0 && deleteIndex != position){
        	if(getItem(position-1) instanceof BodyIndexEntity &&
        			((BodyIndexEntity)getItem(position-1)).getSharedModel() != null && 
        				((BodyIndexEntity)getItem(position-1)).getSharedModel().isCanShared()){
        		//显示灰色分割线
        		if(view.getLayoutParams() instanceof LinearLayout.LayoutParams){
                    ((LinearLayout.LayoutParams)view.getLayoutParams()).gravity = Gravity.CENTER;
        		}else if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)view.getLayoutParams(); 
                    // A value of 0 removes the ALIGN_PARENT_LEFT rule so that CENTER_HORIZONTAL
                    // can take effect.
                    rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        		}
        		
        	}
        } else {
        	// Consumes deleteIndex once: with deleteIndex 5 the row at position 5 resets it to 0
        	// and restores left alignment without changing the line's visibility.
        	if (deleteIndex > 0 && deleteIndex == position ){
        		deleteIndex = 0;
        		//由于添加了分享tag，灰色线的layout会变
        		if(view.getLayoutParams()!=null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		}		
        	}else{
        		view.setVisibility(View.VISIBLE);
        		if(view.getLayoutParams()!=null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		}
        	}
        }	
	}
	 
    /**
     * Adds the share tag on top of the plain weight binding, but only when the application and its
     * main role are present.
     */
    private void refreshBodyIndexData(final BodyIndexEntity body, int type, LinearLayout parent,int position) {
    	refreshBodyIndexDataNoShare(body, type, parent,position);
        if(app!=null && app.getMainRole()!=null){
        	ElneriaRelativeLayout pr = (ElneriaRelativeLayout) parent.getChildAt(type);
        	addShareTag(body, pr, position, parent);
       }
    }
    /**
     * Removes a weight record's share tag. The tag list holds the record, its row layout and
     * position + 1; the expanding layout three parents up is emptied and deleteIndex is set before
     * the list is invalidated.
     */
    private OnClickListener deleteClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			List list = (List) v.getTag();
			ViewGroup vg = ((ViewGroup) v.getParent().getParent().getParent());
			vg.removeAllViews();
			deleteIndex =  (Integer) list.get(2);
			invalideList();
			Item item = (Item) list.get(0);
			if(item instanceof BodyIndexEntity){
				BodyIndexEntity bie = (BodyIndexEntity) item;
				bie.setSharedModel(null);
				// Inserting at deleteIndex - 1 and removing at deleteIndex leaves the same object
				// in place: with [A, B, C] and B at position 1, deleteIndex is 2, the list becomes
				// [A, B, B, C] and then [A, B, C].
				mData.add( deleteIndex - 1,bie);
				mData.remove(deleteIndex);
				long bid = ((BodyIndexEntity) item).getId();
				TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(mContext, ((BodyIndexEntity) item).getRole_id(),(int)bid, 0);
				// Empties the timeline entry's stored content so the share tag is not built again
				// from the database.
				if(timeLineEntity!=null && timeLineEntity.getContent() !=null && !"".equals(timeLineEntity.getContent())){
					timeLineEntity.setContent("");
					OperationDB.updateTimeLineIndex(mContext, timeLineEntity);
				}
			}
		}
    	
    };
    
	 /**
	  * The expanding layout is emptied on every bind so a reused view never keeps another record's
	  * tag; a new tag is inflated only when the record's shared model can be shared.
	  */
	 private void addShareTag(final BodyIndexEntity body, ElneriaRelativeLayout pr, final int position,LinearLayout parent) {

		 ExpandingLayout el = (ExpandingLayout) pr.findViewById(R.id.expanding_layout);
	     el.removeAllViews();

		if (body.getSharedModel() != null && body.getSharedModel().isCanShared()) {
			View convertView = inflater.inflate(R.layout.list_view_item_bodyindex_shared, el, false);
			((TextView) convertView.findViewById(R.id.title1)).setText(body.getSharedModel().getTitle1());
			((ImageView) convertView.findViewById(R.id.shared_image)).setBackgroundResource(body.getSharedModel().getImages()[0]);
			List list = new ArrayList(1);
			list.add(body);
			list.add(pr);
			//由于该条灰色线上有了一个item子条目，行数增了一，此处加1
			list.add(position + 1);
			((ImageView) convertView.findViewById(R.id.delete_tip)).setTag(list);
			((ImageView) convertView.findViewById(R.id.delete_tip)).setOnClickListener(deleteClick);
			// Stores the group position on the tag view under the same key getGroupView uses on
			// the row.
			convertView.setTag(R.id.tips_list_item_position, position);
			// Tapping the tag opens ShareScroeAct with the record and closes any open basket.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				   //统计
	               StatisticsUtils.putValue(mContext,app.getCurrentRole().getRole_id(),"dynamicWeightIsomerismShare","dynamic");

					Intent i = new Intent(mContext, ShareScroeAct.class);
					i.putExtra("shareType", "dynamicWeightIsomerismShare");
					i.putExtra("shareParentType", "dynamic");
					i.putExtra("bodyIndex", body);
					mContext.startActivity(i);
					goHomeWithMaMa();
				}
			});
			((TextView) convertView.findViewById(R.id.message)).setText(body.getSharedModel().getMessages()[0]);
			el.addView(convertView);
            el.setSizeChangedListener(body);
			el.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Shows the averaged weight and body fat of a merged weight group, with the same collapsed and
     * expanded toggle labels as the measurement group.
     */
    private void refreshBodyIndexMergeData(BodyIndexMergeEntity body,
            int type, LinearLayout convertView, boolean isExpanded,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView
                .getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        ((TextView) pr.findViewById(R.id.tip_time)).setText(body.getTimeStr());
        ((ImageView) pr.findViewById(R.id.tip_time_tag)).setImageResource(body
                .getTip_time_tag_src());
        ((TextView) pr.findViewById(R.id.tips_weight_num))
                .setText(NumUtils.roundValue(body.getAvgBodyIndex().getWeight()));
        
        TextView tvfn = (TextView) pr.findViewById(R.id.tips_fat_num);
        TextView tvfu = (TextView) pr.findViewById(R.id.tips_fat_unit);        
        // A body fat of 0 or less shows "--" and hides the unit but keeps its space.
        if(body.getAvgBodyIndex().getBody_fat() > 0){
            tvfn.setText(NumUtils.roundValue(body.getAvgBodyIndex().getBody_fat()));
            tvfu.setVisibility(View.VISIBLE);
        }else{
            tvfn.setText("--");
            tvfu.setVisibility(View.INVISIBLE);
        }

        ToggleButton tb = (ToggleButton) pr.findViewById(R.id.weightCount);
        if (isExpanded == false) {
            tb.setChecked(true);
            tb.setText("展开"+body.getBodyIndexs().size()+"次测量记录");
        } else {
            tb.setChecked(false);
            tb.setText("收起");
        }
    }
    
    /**
     * Invalidation rather than a change notice makes the list rebuild its views from scratch.
     */
    protected void invalideList() {
    	notifyDataSetInvalidated();
	}

	/**
	 * Binds a step tip; the ring is drawn only when the goal is greater than 0, which also keeps
	 * the percentage free of division by zero. The percentage decides the colours: up to 100 the
	 * first pair, above 100 and below 200 the second pair with 100 taken off the drawn value, and
	 * 200 or more the second pair with the value unchanged.
	 */
	private void refreshSportData(SportTipEntity entity, int type, LinearLayout parent,int position) {
        ElneriaRelativeLayout pr = (ElneriaRelativeLayout) parent.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        ((TextView) pr.findViewById(R.id.tip_time)).setText(entity.getTimeStr());
        ((TextView) pr.findViewById(R.id.sport_currentStep)).setText(entity.getCurrentStep()+"");
        ((TextView) pr.findViewById(R.id.sport_mileage)).setText(NumUtils.roundValue(entity.getMileage()));
        ((ImageView) pr.findViewById(R.id.tip_time_tag)).setImageResource(entity
                .getTip_time_tag_src());
        if(entity.getGoalStep()>0){
        	RelativeLayout cycleLayout = (RelativeLayout) pr.findViewById(R.id.cycleLayout);
            // The progress view is created only on the first bind of this layout. Later binds
            // reuse child 0 and only recolour and reset it, so child 0 must stay the
            // ElneriaArcProgress.
            if(cycleLayout.getChildCount()<=0){
            	// Multiplying by 1f first avoids integer division: 6500 steps against a goal of
            	// 5000 give 130, which draws 30 on the second colour pair while finalValue keeps
            	// 130.
            	int persent = (int) (entity.getCurrentStep()*1f/entity.getGoalStep()*100);
                ElneriaArcProgress progress = new ElneriaArcProgress(mContext);
    			int color_bg = mContext.getResources().getColor(R.color.black_alpha_text);
    			int color_fg = 0xFFFFFF00;
    			int finalValue = persent;
    			if(persent <= 100){
    				color_bg = Color.parseColor("#a3a2a2");
    				color_fg = Color.parseColor("#ffea00");
    			}else if(persent > 100 && persent < 200){
    				color_bg = Color.parseColor("#ffea00");
    				color_fg = Color.parseColor("#ff810a");
    				persent = persent -100;
    			}else if(persent >= 200){
    				color_bg = Color.parseColor("#ffea00");
    				color_fg = Color.parseColor("#ff810a");
    			}
    			progress.setBackLineColor(color_bg);
                
                // The ring is square with a side of three quarters of the cell height, and both
                // lines and their offset scale from that side.
                int w = (int) (mContext.getResources().getDimension(R.dimen.cell_height) * 0.75f);
                progress.setForeLineColor(color_fg, new int[]{color_fg,color_fg},w);
                progress.setBackLineAndForeLineAndOffsetWidth(w*0.062f, w*0.062f,w*0.062f/2);
				// Gives the created view an id taken from its hash code.
				progress.setId(progress.hashCode());
				// Smaller text is used from 1000 percent on so four digits fit the ring; 12000
				// steps against 1000 give 1200 and take that branch.
				if(persent < 1000){
					progress.setTextRelevantParameter( w*0.29f, mContext.getResources().getColor(R.color.black_text),"%", w*0.17f);
				}else{
					progress.setTextRelevantParameter( w*0.24f, mContext.getResources().getColor(R.color.black_text),"%", w*0.15f);
				}
				@SuppressWarnings("deprecation")
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w,w);
				rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				progress.initProgressForIntValue(persent,finalValue);
				cycleLayout.addView(progress,rl); 
            }else{
            	// Reuse path: recolours the existing ring and feeds it the new values without
            	// changing its size.
            	int persent = (int) (entity.getCurrentStep()*1f/entity.getGoalStep()*100);
    			int w = (int) (mContext.getResources().getDimension(R.dimen.cell_height) * 0.75f);
            	ElneriaArcProgress progress = (ElneriaArcProgress) cycleLayout.getChildAt(0);
    			int color_bg = mContext.getResources().getColor(R.color.black_alpha_text);
    			int color_fg = 0xFFFFFF00;
    			int finalValue = persent;
    			if(persent <= 100){
    				color_bg = Color.parseColor("#a3a2a2");
    				color_fg = Color.parseColor("#ffea00");
    			}else if(persent > 100 && persent < 200){
    				color_bg = Color.parseColor("#ffea00");
    				color_fg = Color.parseColor("#ff810a");
    				persent = persent -100;
    			}else if(persent >= 200){
    				color_bg = Color.parseColor("#ffea00");
    				color_fg = Color.parseColor("#ff810a");
    			}
    			progress.setBackLineColor(color_bg);
                progress.setForeLineColor(color_fg, new int[]{color_fg,color_fg});
				if(persent < 1000){
					progress.setTextRelevantParameter( w*0.29f, mContext.getResources().getColor(R.color.black_text),"%", w*0.17f);
				}else{
					progress.setTextRelevantParameter( w*0.24f, mContext.getResources().getColor(R.color.black_text),"%", w*0.15f);
				}
            	progress.setVisibility(View.VISIBLE);
            	progress.initProgressForIntValue(persent,finalValue);
            }
        }
    }

    // 日期条目（viewType 1）为置顶类型
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public int getViewTypeCount() {
        // Must cover every view type used to pick the layout child in getGroupView, and the
        // highest type handled there is 23.
        return 24;
    }

    public int getItemViewType(int position) {
    	// Returns -1 for positions outside the list rather than letting getItem clamp them, which
    	// removeItemAdditionalTopmost relies on.
    	return  position > getGroupCount()-1 || position<0 ? -1:getItem(position).getViewType();
    }

    public int getItemType(int position) {
    	// Same range rule as getItemViewType, but returns the item's type used to choose the
    	// binding.
    	return position > getGroupCount()-1 || position<0 ? -1:getItem(position).getType() ;
    }

    protected void prepareSections(int sectionsNumber) {
    }

    protected void onSectionAdded(Item section, int sectionPosition) {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
    	// Reports each position as disabled; rows react only through the touch and click listeners
    	// set on their views.
    	return false;
    }

    @Override
    public boolean isEmpty() {
        // Always false, even with no data, so an AdapterView never switches to its empty view
        // because of this adapter.
        return false;
    }

    @Override
    public int getGroupCount() {
    	// A null list counts as empty, so a released adapter reports 0 groups.
    	return mData==null||mData.isEmpty()?0:mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only merged weight and measurement entries have children, one per record they merge.
        Item item = mData.get(groupPosition);
        if (item instanceof BodyIndexMergeEntity) {
            return ((BodyIndexMergeEntity) item).getBodyIndexs().size();
        } else if (item instanceof BodyMeasuteMergeEntity) {
            return ((BodyMeasuteMergeEntity) item).getBodyMeasureIndexs()
                    .size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Item item = getItem(groupPosition);
        if (item instanceof BodyIndexMergeEntity) {
            BodyIndexMergeEntity body = (BodyIndexMergeEntity) item;
            return body.getBodyIndexs().get(childPosition);
        } else if (item instanceof BodyMeasuteMergeEntity) {
            BodyMeasuteMergeEntity body = (BodyMeasuteMergeEntity) item;
            return body.getBodyMeasureIndexs().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
    	return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded,View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = ((Activity) mContext).getLayoutInflater();
        }
        // Binding any row closes the last opened basket, so scrolling never leaves a stale basket
        // on a reused view.
        goHomeWithMaMa();
        Item obj = getItem(position);
        final int viewtype = obj.getViewType();
        if (convertView == null) {
                convertView = inflater.inflate(R.layout.tips_list_item,parent,false);
        }
        // The listener is cleared first so a reused view does not keep the swipe listener of the
        // row it showed before.
        convertView.setOnTouchListener(null);
        showOneItemContent(convertView, viewtype);
        // Keeps the group position on the row view under tips_list_item_position.
        convertView.setTag(R.id.tips_list_item_position,position);
        final int type = obj.getType();
        switch (type) {
        case 1:
            setDatatoDateItem((LinearLayout) convertView, type,obj.getTimeStr());
            break;
        case 0:
            refreshBodyIndexData((BodyIndexEntity) obj, type,
                    (LinearLayout) convertView,position);
            // Each swipe listener first writes the row's type and clears the other current record,
            // then hands over to showWaste_basket, so the gesture callbacks see this row's data.
            convertView.setOnTouchListener(new OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
				    currentBME=null;
				    typeItem = type;
    				return showWaste_basket(v, obj, position,-1, event,type);
    			}
            });
            break;
        case 2:
            refreshBodyMeasureData((BodyMeasureEntity) obj, true, type,
                    (LinearLayout) convertView,position);
            convertView.setOnTouchListener(new OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
				    currentBIE=null;
				    typeItem = type;
				    return showWaste_basket(v, obj, position,-1, event,type);
    			}
            });
            break;
        case 3:
            refreshSportData((SportTipEntity) obj, type,
                    (LinearLayout) convertView,position);
            break;
        case 4:
            refreshBodyIndexMergeData((BodyIndexMergeEntity) obj,
                    type, (LinearLayout) convertView, isExpanded,position);
            break;
        case 5:
            refreshWeightWarn(obj, type,
                    (LinearLayout) convertView,position);
            break;
        case 6:
            refreshBodyMeasureMergeData(
                    (BodyMeasuteMergeEntity) obj, type,
                    (LinearLayout) convertView, isExpanded,position);
            break;
        case 14:
            // The fragment is told the position of the pedometer row.
            dyFragment.pedometerPosition = position;
            refreshPedometerStateItem(type,
                    (LinearLayout) convertView, position);
            break;
        case 13:
            refreshPromptToRegister(type,
                    (LinearLayout) convertView, position);
            break;
        case 9:
        case 10:
            refreshVolatility(obj,type,
                    (LinearLayout) convertView, position);
            break;
        case 7:
        	refreshDataClaim((DataClaimEntitiy)obj, type,(LinearLayout) convertView,position);
        	// Claim rows make their entity current on every touch so a basket delete removes this
        	// claim.
        	convertView.setOnTouchListener(new OnTouchListener() {
        		 			@Override
        		 			public boolean onTouch(View v, MotionEvent event) {
        		 				typeItem = type;
        		 				currentClickClaimEntity = (DataClaimEntitiy) obj;
        		 				return showWaste_basket(v, obj, position,-1, event,type);
        		 			}
        	            });
        	break;
        case 16:
        	convertView.setOnTouchListener(new OnTouchListener() {
	 			@Override
	 			public boolean onTouch(View v, MotionEvent event) {
	 				typeItem = type;
	 				currentClickClaimEntity = (DataClaimEntitiy) obj;
	 				return showWaste_basket(v, obj, position,-1, event,type);
	 			}
            });
        	refreshLittleKidData((DataClaimEntitiy)obj, true, type,(LinearLayout) convertView,position);
        	break;
        case 23:
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    typeItem = type;
                    currentClickClaimEntity = (DataClaimEntitiy) obj;
                    return showWaste_basket(v, obj, position,-1, event,type);
                }
            });
            // Adult wave rows pick their layout child by viewtype rather than by type.
            refreshAdultWaveData((DataClaimEntitiy)obj,viewtype, type,(LinearLayout) convertView,position);
            break;
        case 15:
        	convertView.setOnTouchListener(new OnTouchListener() {
	 			@Override
	 			public boolean onTouch(View v, MotionEvent event) {
	 				typeItem = type;
	 				currentClickClaimEntity = (DataClaimEntitiy) obj;
	 				return showWaste_basket(v, obj, position,-1, event,type);
	 			}
	        });
        	refreshLittleKidData((DataClaimEntitiy)obj, true, type,(LinearLayout) convertView,position);
        	break;
        case 8:
        case 17:
        case 18:
        case 20:
        case 21:
        case 22:
            // Common tips also pick their layout child by viewtype.
            refreshCommonTips(obj, viewtype, type,(LinearLayout) convertView,position);
            break;
		}
        return convertView;
    }

    /**
     * Fills the shared tip layout for types 8, 17, 18, 20, 21 and 22. Type 17 reads the item's
     * param as JSON with "latin_name" and a "role_name" array and caches both; one name uses
     * notice80, more use notice62 with the first two. Any exception, including an empty role_name
     * array, is only printed and leaves the text as it was.
     */
    private void refreshCommonTips(Item obj,int viewtype, int type, LinearLayout convertView,int position) {
    	try {
    	ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView.getChildAt(viewtype);
    	if(pr!=null){
    		refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
    		if(type == 17){
    			ExpandItem ei = (ExpandItem)obj;
                JSONObject paramJson = new JSONObject(ei.getParam());
                String nameObj = paramJson.getString("latin_name");
                // Cached so a later notKidConform can pass the same names on.
                this.setSoLongLatin(nameObj);
                JSONArray ja = paramJson.getJSONArray("role_name");
                String [] namePer =  new String[ja.length()];
                for(int i = 0; i< ja.length(); i++){
                	namePer[i] = ja.getString(i);
                }
                this.setSoLongName(namePer);
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.yihuo);
    	        if(namePer.length == 1){
	    	        ((TextView) pr.findViewById(R.id.howToUse)).setText(
						Html.fromHtml(String.format(mContext.getString(R.string.notice80),"<font color=\"#53575a\">"+namePer[0]+"</font>","<font color=\"#53575a\">"+nameObj+"</font>")));
    	        }else{
	    	        ((TextView) pr.findViewById(R.id.howToUse)).setText(
						Html.fromHtml(String.format(mContext.getString(R.string.notice62),"<font color=\"#53575a\">"+namePer[0]+"</font>","<font color=\"#53575a\">"+namePer[1]+"</font>","<font color=\"#53575a\">"+nameObj+"</font>")));
    	        }
    		}else if(type == 18){
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.yihuo);
    			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.notice68);
            }else if(type == 21){
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.tips_cell_type_weighting_warn);
    			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.notice75);
            }else if(type == 20){
            	// Type 20 reads a name from the Latin record table for the current user and puts
            	// it into notice74.
            	String name = OperationDB_Latin_record.selectLatinS3_name(mContext, app.getUser_id());
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.gogets3);
    			((TextView) pr.findViewById(R.id.howToUse)).setText(
    					Html.fromHtml(String.format(mContext.getString(R.string.notice74),"<font color=\"#53575a\">"+name+"</font>")));
            }else if(type == 8){
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.tips_cell_type_weighting_warn);
    			((TextView) pr.findViewById(R.id.howToUse)).setText(R.string.tip_w_v);
            }else if(type == 22){
            	String name;
            	// Type 22 picks notice90 or notice89 from the user record loaded by user id, and
            	// shows the choice inside notice88.
            	if("".equals(OperationDB_User.selectUserByUserIdS(mContext, app.getUser_id()).getJd_id())){
            		name = mContext.getResources().getString(R.string.notice90);
            	}else{
            		name = mContext.getResources().getString(R.string.notice89);
            	}
    			pr.findViewById(R.id.tip_type_image).setBackgroundResource(R.drawable.onlyjd);
    			((TextView) pr.findViewById(R.id.howToUse)).setText(
    					Html.fromHtml(String.format(mContext.getString(R.string.notice88),"<font color=\"#0db5ff\">"+name+"</font>")));
            }
    	}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSoLongName(String[] namePer) {
		this.soLongName = namePer;
	}

	private void setSoLongLatin(String nameObj) {
		this.soLongLatin = nameObj;
	}
	
	private String getSoLongLatin(){
		return this.soLongLatin;
	}
	
	private String [] getSoLongName(){
		return this.soLongName;
	}
    
    /**
     * Deletes the role's timeline entries of this type before opening ConformNotKid, so the row is
     * gone from the database whatever the user does there.
     */
    protected void notAdultConform(int position, final int type, final float weight) {
        OperationDB.deleteTimeLineByRoleIdAndType(mContext, app.getRole_id(),
				type);
        Intent i = new Intent((Activity) mContext, ConformNotKid.class);
        i.putExtra("type", type);
        i.putExtra("weight", weight);
		mContext.startActivity(i);
	}

	/**
	 * Binds a claim asking whether a weighing belongs to a child (type 15) or an adult (other
	 * types, 16 in getGroupView). The yes button adds a role unless the user already has 10 or
	 * more roles besides the main one, and the no button deletes the claim at once.
	 */
	private void refreshLittleKidData(final DataClaimEntitiy obj, boolean b, int type, LinearLayout convertView,final int position) {
    	LinearLayout pr = (LinearLayout) convertView.getChildAt(type);
    	refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
    	String name = obj.getDeviceName();
    	TextView tvKid = (TextView) pr.findViewById(R.id.littlekid);
    	if(type == 15){
        	tvKid.setText(Html.fromHtml(String.format(mContext.getString(R.string.claim_info_kid),"<font color=\"#0db5ff\">"+obj.getWeight()+"kg</font>","<font color=\"#0db5ff\">"+name+"</font>")));
    	}else{
    		tvKid.setText(Html.fromHtml(String.format(mContext.getString(R.string.claim_info_adult),"<font color=\"#53575a\">"+obj.getWeight()+"kg</font>","<font color=\"#53575a\">"+name+"</font>","<font color=\"#0db5ff\">"+mContext.getString(R.string.notice110)+"</font>")));
        	TextView tvTitle = (TextView) pr.findViewById(R.id.adulttitle);
            long time = System.currentTimeMillis();
            // Ten minutes is 600000 ms: a record 15 minutes old shows its time string, one 3
            // minutes old shows str_ganggang.
            if (time - obj.getTime() > 10 * 60 * 1000) {
            	tvTitle.setText(Html.fromHtml(String.format(mContext.getString(R.string.notice101),"<font color=\"#53575a\">"+obj.getTimeStr()+"</font>")));;           	
            } else {
            	tvTitle.setText(Html.fromHtml(String.format(mContext.getString(R.string.notice101),"<font color=\"#53575a\">"+mContext.getString(R.string.str_ganggang)+"</font>")));;
            }
            TextView tvinfo = (TextView) pr.findViewById(R.id.adultinfo);
            tvinfo.setText(Html.fromHtml(String.format(mContext.getString(R.string.notice105),"<font color=\"#53575a\">"+name+"</font>","<font color=\"#0db5ff\">"+mContext.getString(R.string.notice106)+"</font>","<font color=\"#0db5ff\">"+mContext.getString(R.string.notice107)+"</font>")));
            // Dims the extra info text, which the type 16 tap handler shows and hides.
            tvinfo.setAlpha(0.6f);
    	}
    	pr.findViewById(R.id.islittlekid).setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Ten or more roles apart from the main role blocks adding another, and notice79
    			// is shown instead.
    			if(OperationDB_Role.selectAllRoleByUserIdExceptRoleId(mContext,app.getUser_id(),app.getMainRole().getRole_id()).size()>=10){
        			ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.notice79));
        		}else{
	    			currentClickClaimEntity = obj;
	    			go2AddaKid(position,type,obj);	
    			}
    		}
    	});
    	pr.findViewById(R.id.notlittlekid).setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			currentClickClaimEntity = obj;
    			// The position is stored before the request so httpHandlerDataClaim removes this
    			// row.
    			dataClaimPosition = position;
    			deleteDataClaim(mContext, app.getUser_id(), currentClickClaimEntity);
    		}
    	});
	}

    /**
     * Binds an adult wave claim row; its yes button sends update_match_role under the loading
     * dialog, and its no button opens the dialog built by go2AddAdult.
     */
    private void refreshAdultWaveData(final DataClaimEntitiy obj,int viewType, int type, LinearLayout convertView,final int position){
        LinearLayout pr = (LinearLayout) convertView.getChildAt(viewType);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        String name = obj.getDeviceName();
        TextView tvAdultWave = (TextView) pr.findViewById(R.id.adultwave_info);
        tvAdultWave.setText(Html.fromHtml(String.format(mContext.getString(R.string.adultwave_info),name,
                "<font color=\"#0db5ff\">" + obj.getTimeStr() + "</font>"
                ,"<font color=\"#0db5ff\">" + obj.getWeight() + "kg</font>")));

        pr.findViewById(R.id.islittleadultwave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickClaimEntity = obj;
                dataClaimPosition = position;
                ElneriaLoading.showLoadingDialog(mContext);
                updateDataClaim(mContext,app.getUser_id(),currentClickClaimEntity);
            }
        });
        pr.findViewById(R.id.notlittleadultwave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentClickClaimEntity = obj;
                go2AddAdult(position,type,obj);
            }
        });
    }

    /**
     * Dialog for a wave claim the user rejects. The notice108 button deletes the claim; the
     * notice57 button checks the role limit, sets addRoleInThisPart and starts AddUsersAct through
     * the fragment with request code 7107, so the result reaches the fragment and then the
     * updateDataClaim or deleteDataClaim overloads.
     */
    protected void go2AddAdult(final int position, int type, final DataClaimEntitiy obj) {
    	final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
    	String name = obj.getDeviceName();
    	LinearLayout ll = new LinearLayout(mContext);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        int offsetH = mContext.getResources().getDimensionPixelOffset(R.dimen.alert_padding_h);
        int offsetV = mContext.getResources().getDimensionPixelOffset(R.dimen.alert_padding_v);
        ll.setPadding(offsetH, offsetV, offsetH, 0);
        TextView tv1 = new TextView(mContext);
        tv1.setTextColor(Color.parseColor("#53575a"));
        tv1.setLineSpacing(mContext.getResources().getDimension(R.dimen.text_spacing), 1f);
        tv1.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.notice109),"<font color=\"#53575a\">"+name+"</font>")));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv1.setGravity(Gravity.CENTER);
        ll.addView(tv1);
    	dialog.createDialog(ll, mContext.getResources().getString(R.string.notice108), new OnClickListener() {
			@Override
			public void onClick(View v) {
                dialog.dismiss();
                dataClaimPosition = position;
                deleteDataClaim(mContext, app.getUser_id(), currentClickClaimEntity);
			}
		}, mContext.getResources().getString(R.string.notice57), new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(OperationDB_Role.selectAllRoleByUserIdExceptRoleId(mContext,app.getUser_id(),app.getMainRole().getRole_id()).size()>=10){
        			ElneriaToast.showBlackToast(mContext, mContext.getString(R.string.notice79));
        		}else{
        			setAddRoleFlag(true);
                    Intent i = new Intent(mContext, AddUsersAct.class);
                    i.putExtra("addRoleInMystery",true);
                    dyFragment.startActivityForResult(i, 7107);
                    ((Activity)mContext).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    dialog.dismiss();
        		}
			}
		});
	}

	/**
	 * The position comes from the Intent stored by setIntent, not from the argument, so setIntent
	 * must run first; position defaults to 0 when the extra is missing.
	 */
	public void deleteDataClaim(Intent intent){
		if(addRoleInThisPart){
			addRoleInThisPart = false;
            dataClaimPosition = getIntent().getIntExtra("position",0);
			deleteDataClaim(mContext, app.getUser_id(), currentClickClaimEntity);
		}
	}

    public void setIntent(Intent data) {
    	intent = data;
	}

	/**
	 * Dialog that offers to add a role for a claim. Type 15 uses notice54 and adds the grey
	 * notice56 hint, other types use notice61; confirming sets addRoleInThisPart and starts
	 * AddUsersAct with request code 7106's sibling 7107 through the fragment.
	 */
	protected void go2AddaKid(final int position, int type, final DataClaimEntitiy obj) {
		final ElneriaAlertDialogNew dialog = new ElneriaAlertDialogNew(mContext);
		String name = obj.getDeviceName();
		LinearLayout ll = new LinearLayout(mContext);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        int offsetH = mContext.getResources().getDimensionPixelOffset(R.dimen.alert_padding_h);
        int offsetV = mContext.getResources().getDimensionPixelOffset(R.dimen.alert_padding_v);
        ll.setPadding(offsetH, offsetV, offsetH, 0);
        TextView tv1 = new TextView(mContext);
        tv1.setTextColor(Color.parseColor("#53575a"));
        tv1.setLineSpacing(mContext.getResources().getDimension(R.dimen.text_spacing), 1f);
        if(type == 15){
	        tv1.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.notice54),"<font color=\"#53575a\">"+name+"</font>","<font color=\"#0db5ff\">"+mContext.getResources().getString(R.string.notice55)+"</font>")));
        }else{
	        tv1.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.notice61),"<font color=\"#0db5ff\">"+mContext.getResources().getString(R.string.notice55)+"</font>","<font color=\"#53575a\">"+name+"</font>")));
        }
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv1.setGravity(Gravity.CENTER);
        TextView tv2 = new TextView(mContext);
        tv2.setText(mContext.getResources().getString(R.string.notice56));
        tv2.setPadding(0, offsetV, 0, 0);
        tv2.setTextColor(Color.parseColor("#B7B8B9"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ll.addView(tv1);
        if(type == 15){
        	ll.addView(tv2);
        }
    	dialog.createDialog(ll, mContext.getResources().getString(R.string.unbund_dialog_cacel), new OnClickListener() {
			@Override
			public void onClick(View v) {
                dialog.dismiss();
			}
		}, mContext.getResources().getString(R.string.notice57), new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAddRoleFlag(true);
                Intent i = new Intent(mContext, AddUsersAct.class);
                i.putExtra("addRoleInMystery",true);
                dyFragment.startActivityForResult(i, 7107);
                ((Activity)mContext).overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                dialog.dismiss();
			}
		});
	}
    
    public void setAddRoleFlag(boolean flag){
    	this.addRoleInThisPart = flag;
    }

	/**
	 * Opens ConformNotKid for a result with request code 7106, passing position, child position,
	 * weight, name and role id; deleteTimeLineData reads the same extras back. Type 17 also passes
	 * the names cached by the last bound type 17 tip.
	 */
	public void notKidConform(int position, int positionChild, int type, float f,String name) {
		Intent i = new Intent((Activity) mContext, ConformNotKid.class);
        i.putExtra("type", type);
        i.putExtra("weight", f);
        i.putExtra("position", position);
        i.putExtra("positionChild", positionChild);
        i.putExtra("name", name);
        i.putExtra("roleid", app.getRole_id());
        if(type == 17){
        	i.putExtra("nameLatin",this.getSoLongLatin());
        	i.putExtra("nameArray",this.getSoLongName());
        }
        dyFragment.startActivityForResult(i, 7106);
	}

	/**
	 * Entry point of every swipe listener. On the first touch ever both current and last positions
	 * start from this row, so goHomeWithMaMa has a real key. It tags the view with its kind,
	 * stores it in mapView under "group_child" (group 4 gives "4_-1", child 2 of group 3 gives
	 * "3_2"), makes it convertViewTemp and lets the gesture detector decide the return value.
	 */
	protected boolean showWaste_basket(View v, Item obj,int position, int childPosition ,MotionEvent event,int type) {
		if(positionAct == Integer.MIN_VALUE ){
			positionAct = position;
			positionActTheLast = position;
			positionChildAct = childPosition;
			positionChildActTheLast = childPosition;
		}
		positionAct = position;
		positionChildAct = childPosition;
		
	    if(type == 0){
	        currentBIE = (BodyIndexEntity) obj;
	        // The tag tells LaLaLaIamback which content and basket views this row uses.
	        v.setTag("bie");
	    }else if(type == 2){
	        currentBME = (BodyMeasureEntity) obj;
	        v.setTag("bme");
	    }else if(type == 16){
	        v.setTag("adult");
	    }else if(type == 15){
	        v.setTag("kid");
	    } else if(type == 23){
            v.setTag("adultwave");
        }else if(type == 7){
            v.setTag("dataclaim");
	    }
		mapView.put(""+position+"_"+childPosition, v);
	    setCurrentView(v);
		// Returning the detector's result lets the view keep receiving the rest of the gesture
		// after the down event.
		return gestureDetector.onTouchEvent(event);
	}
	
	private void setCurrentView(View v){
		this.convertViewTemp = v;
	}

	/**
	 * Only the separator line needs binding; the rest of the row is static layout.
	 */
	private void refreshPromptToRegister(int type, LinearLayout convertView,int position) {
    	refreshBlackLine(type, ((ElneriaRelativeLayout) convertView
                 .getChildAt(type)).findViewById(R.id.line_black_top),position);
    }
    
    private void refreshIconChangeItem(int type, LinearLayout convertView,int position) {
    	refreshBlackLine(type, ((ElneriaRelativeLayout) convertView
                 .getChildAt(type)).findViewById(R.id.line_black_top),position);
    }
    
    /**
     * Needs the context to be MainActivity. With burn time entries the stored pedometer state
     * chooses between the face and step label (state 1) and the fat-burn label; with none the face
     * is shown and state 1 is written back, so the next bind starts from it.
     */
    private void refreshPedometerStateItem(int type, LinearLayout convertView,final int position){
    	ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView.getChildAt(type);
    	refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
    	ImageView pedometerStateImg = (ImageView) pr.findViewById(R.id.tip_pedometer_face);
    	TextView pedometerStateText = (TextView) pr.findViewById(R.id.tip_pedometer_text);
    	if (((MainActivity)mContext).getRanZhiModel().getBurnTimeList().size() > 0) {
    		if (SharedPreferenceUtils.getPedometerState(mContext,app.getUser_id(),app.getMainRole().getRole_id()) == 1){
    			pedometerStateImg.setImageResource(((MainActivity)mContext).getFaceModel().getDynamicFaceImageID());
    			// Newlines are removed so the step label fits on one line in the row.
    			pedometerStateText.setText(((MainActivity)mContext).getFaceModel().getStepLabelString().replace("\n", ""));
        		((MainActivity)mContext).setPedometerDisplayType(1);
    		}else{
    			pedometerStateImg.setImageResource(R.drawable.pedometer_ranzhi_tag);
    			pedometerStateText.setText(((MainActivity)mContext).getRanZhiModel().getFatBurnLabelString());
        		((MainActivity)mContext).setPedometerDisplayType(2);
    		}
    	} else {
    		pedometerStateImg.setImageResource(((MainActivity)mContext).getFaceModel().getDynamicFaceImageID());
    		pedometerStateText.setText(((MainActivity)mContext).getFaceModel().getStepLabelString().replace("\n", ""));
    		((MainActivity)mContext).setPedometerDisplayType(1);
    		SharedPreferenceUtils.setPedometerState(mContext,app.getUser_id(),app.getMainRole().getRole_id(),1);
    	}
    }
    
    private void refreshVolatility(Item obj, int type, LinearLayout convertView,int position){
    	ElneriaRelativeLayout pr = (ElneriaRelativeLayout)convertView.getChildAt(type);
    	refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
    }
    
    /**
     * For a date row the child at index type is the TextView itself.
     */
    private void setDatatoDateItem(LinearLayout ll, int type,String timeStr) {
        TextView tv = (TextView) ll.getChildAt(type);
        tv.setText(timeStr);
    }

    /**
     * Shows exactly one child of the row, the one at index type, and sets all others GONE; with
     * type 3 only child 3 is visible.
     */
    private void showOneItemContent(View convertView, int type){
        LinearLayout ll = (LinearLayout) convertView;
        int size = ll.getChildCount();
        for(int i = 0;i<size;i++){
            View view = ll.getChildAt(i);
            if(i == type){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }
    }
   
    /**
     * Child rows exist only under merged weight and measurement groups; any other group returns
     * the convertView it was given. Each child uses its own record's view type and binds with
     * position -1, so its separator is always shown left aligned and it gets no share tag. Its
     * swipe key includes the child position.
     */
    @Override
    public View getChildView(final int position,final  int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final Item item = getItem(position);
        getItemViewType(position);
        // Binding a child also closes the last opened basket.
        goHomeWithMaMa();
        if (item instanceof BodyIndexMergeEntity) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tips_list_item, parent,false);
            }
            BodyIndexMergeEntity body = (BodyIndexMergeEntity) item;
            ArrayList<BodyIndexEntity> al = body.getBodyIndexs();
            final BodyIndexEntity bie = al.get(childPosition);
            showOneItemContent(convertView, bie.getViewType());
            refreshBodyIndexDataNoShare(bie, bie.getType(),(LinearLayout) convertView, -1);
            convertView.setOnTouchListener(new OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
		            currentBME = null;
		            typeItem = 0;
    				return showWaste_basket(v, bie, position,childPosition, event,0);
    			}
            });
        } else if (item instanceof BodyMeasuteMergeEntity) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tips_list_item, parent,false);
            }
            BodyMeasuteMergeEntity body = (BodyMeasuteMergeEntity) item;
            final BodyMeasureEntity bme = body.getBodyMeasureIndexs().get(childPosition);
        
            showOneItemContent(convertView, bme.getViewType());
            refreshBodyMeasureData(bme, true, bme.getType(),(LinearLayout) convertView, -1);
            convertView.setOnTouchListener(new OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
		            currentBIE = null;
		            typeItem = 2;
    				return showWaste_basket(v, bme, position,childPosition, event,2);
    			}
            });
        } 
        return convertView;
    }
    
    /**
     * Both vote buttons check and set the static ISSENDMSG first, so only one vote is sent until
     * httpHandler clears the flag.
     */
    private void refreshPedometerRemindItem(int type, LinearLayout convertView,final int position) {
         ElneriaRelativeLayout pr = (ElneriaRelativeLayout) convertView.getChildAt(type);
        refreshBlackLine(type, pr.findViewById(R.id.line_black_top),position);
        convertView.findViewById(R.id.notSoGood).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (!ISSENDMSG) {
            		ISSENDMSG = true;
            		selectUnLike(position,type);
				}
            }
        });
        convertView.findViewById(R.id.veryGood).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (!ISSENDMSG) {
            		ISSENDMSG = true;
            		selectGood(position,type);
				}
            }
        });
    }


    /**
     * Negative vote: deletes the reminder's timeline entries and sets the
     * is_clicked_pedometerremind flag for the role before opening StepTipsAct and reporting action
     * 0.
     */
    protected void selectUnLike(final int position,int type) {
    	OperationDB.deleteTimeLineByRoleIdAndType(mContext, app.getRole_id(), type);
        SharedPreferenceUtils.putValue(mContext, "main_fragment", "is_clicked_pedometerremind"+ app.getRole_id(), true);
    	Intent i = new Intent((Activity)mContext ,StepTipsAct.class);
    	mContext.startActivity(i);
    	// The row is removed 500 ms after StepTipsAct is opened. The removal runs on
    	// goodOrNotHandler, and only the position travels, as the message's what.
    	goodOrNotHandler.sendEmptyMessageDelayed(position, 500);
        HttpUtils.updateUserAction2Server(mContext, "pedomete_remind", 0, httpHandler);
    }

	/**
	 * Every outcome clears ISSENDMSG, so the vote buttons work again after any answer.
	 */
	private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
    	@Override
    	public void onSuccess(int statusCode, JSONObject response) {
            ISSENDMSG = false;
    	}
    	@Override
    	public void onFailure(Throwable e, JSONObject errorResponse) {
            ISSENDMSG = false;
    	}
    	@Override
    	public void onFailure(Throwable error, String content) {
            ISSENDMSG = false;
    	}
    };
    /**
     * Finishes a measurement deletion: on success the server_time from the answer is stored under
     * keySynicDeleteId before goBackMeasure removes the record locally; result codes 9592 and 9593
     * on failure also lead to the local deletion.
     */
    private final JsonHttpResponseHandler httpHandlerMeasure = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
                ResponseEntity re = new ResponseEntity(response);
                ElneriaLog.i("http", "成功了:" + re.toString());
                // 操作结果时间戳
                if (re.getMethod().equals("delete_role_body_measure")) {
                    ElneriaLoading.dismissDialog(mContext);
                    SharedPreferenceUtils.putValue(mContext, "user-Info", "keySynicDeleteId", (Integer) re.getRespByName(
                            "server_time", Integer.class));
                    goBackMeasure();
                    ElneriaToast.showToast(mContext, re.getMessage());
                }
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
                ElneriaLoading.dismissDialog(mContext);
                ResponseEntity re = new ResponseEntity(errorResponse);
                if(re!=null){
                	if("9592".equals(re.getResultCode()) || "9593".equals(re.getResultCode())){
                		goBackMeasure();
                	}
                }
        }
        @Override
        public void onFailure(Throwable error, String content) {
            	// Transport failure only hides the loading dialog; the record stays and the row
            	// keeps its state.
            	ElneriaLoading.dismissDialog(mContext);
        }
    };
    
    SHWeightHelper mSHFactory = null;
    /**
     * Finishes a weight deletion; success stores server_time under keySynicDeleteId, and result
     * codes 9605 or 9604, or an answer for get_relative_measurement_data, also run goBackWeight.
     */
    private final JsonHttpResponseHandler httpHandlerDeleteWeight = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + re.toString());
			if(re.getMethod().equals("delete_body_index")){
				ElneriaLoading.dismissDialog(mContext);
	            SharedPreferenceUtils.putValue(mContext, "user-Info", "keySynicDeleteId", (Integer) re.getRespByName(
                        "server_time", Integer.class));
                goBackWeight();
                ElneriaToast.showToast(mContext, re.getMessage());
			}
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
            ElneriaLog.i("http", "失败了:" + errorResponse);
            ElneriaLoading.dismissDialog(mContext);
            ResponseEntity re = new ResponseEntity(errorResponse);
			ElneriaLoading.dismissDialog(mContext);
			if (re.getMethod().equals("delete_body_index")
					&& (re.getResultCode().equals("9605") || re.getResultCode().equals("9604"))) {	
				ElneriaToast.showBlackToast(mContext, "删除成功");
				goBackWeight();
			}else if (re.getMethod().equals("get_relative_measurement_data")) {
				goBackWeight();
			}else{
				ElneriaToast.showBlackToast(mContext, re.getMessage());
			}
        }

        @Override
        public void onFailure(Throwable error, String content) {
        	ElneriaLoading.dismissDialog(mContext);
            ElneriaToast.showBlackToast(mContext, content);
        }

    };

	/**
	 * Removes the touched weight record locally. The id of today's record is read before the
	 * deletion so the fragment can be told whether the removed record was that one; the cached
	 * entity is then cleared and read again. Last, the newest time is reset from the latest record
	 * before the end of today, or 0 when none is left.
	 */
	private void goBackWeight() {
		float index = (float) app.getTodayBody().getId();
		OperationDB_BodyIndex.deleteBodyIndeBy_ID(mContext, currentBIE.getId());
		OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext,currentBIE.getId(), 0);
		app.UpdateBodyIndexEntity(null);
		app.getTodayBody();	
		// positionAct and positionChildAct must still name the touched row here, since the answer
		// arrives after the dialog.
		dyFragment.deleteListData(positionAct,positionChildAct,currentBIE.getId()==index?true:false);
        LaLaLaIamback(convertViewTemp);
        // 设置当前角色最新一次体重记录时间
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp2(mContext,
                        AppUtil.getApp(mContext).getCurrentRole().getRole_id(), DateUtils.getDayStartTimeAndEndTimeByTimestamp(System.currentTimeMillis())[1]);
        if(bodyIndexEntity != null){
        	AppUtil.getApp(mContext).setNewTime(bodyIndexEntity.getTime());
        }else{
        	AppUtil.getApp(mContext).setNewTime(0);
        }
	}
	
	
	/**
	 * Handles the Intent returned from ConformNotKid: deletes the role's timeline entries of the
	 * returned type and drops the row at the returned position, with 0 and -1 as defaults when an
	 * extra is missing.
	 */
	public void deleteTimeLineData(Intent data) {
		OperationDB.deleteTimeLineByRoleIdAndType(
				mContext, data.getLongExtra("roleid", 0),
				data.getIntExtra("type", 0));
		dyFragment.deleteListData(
				data.getIntExtra("position", 0),
				data.getIntExtra("positionChild", -1),false);
	}
	
	//把上一次滑出删除按钮的条目复原
	public void goHomeWithMaMa(){
			// Looks up the row opened last; before any basket was opened the key is "0_-1" when
			// positionActTheLast and positionChildActTheLast still hold their start values, and a
			// missing view means nothing is closed.
			if (mapView.get(""+this.positionActTheLast+"_"+this.positionChildActTheLast) != null) {
				this.LaLaLaIamback((View) mapView.get(""+this.positionActTheLast+"_"+this.positionChildActTheLast));
			}
	}
	/**
	 * LIKE is sent as the action value by selectGood; selectUnLike sends the literal 0.
	 */
	private final int UNLIKE = 0,LIKE = 1;
	
	
	   /**
	    * Bound to the looper of the thread that builds the adapter; the message's what is the
	    * group position, which is removed and then checked for a leftover date row.
	    */
	   private Handler goodOrNotHandler = new Handler(){
           @Override
           public void handleMessage(android.os.Message msg) {
               removeItem(msg.what);
               removeItemAdditionalTopmost(msg.what);
           }
       };
       
	/**
	 * Positive vote: the toast and the delayed removal share the 2000 ms duration, so the row goes
	 * when the toast does.
	 */
	protected void selectGood(final int position,int type) {
    	OperationDB.deleteTimeLineByRoleIdAndType(mContext, app.getRole_id(), type);
        SharedPreferenceUtils.putValue(mContext, "main_fragment", "is_clicked_pedometerremind"+ app.getRole_id(), true);
        HttpUtils.updateUserAction2Server(mContext, "pedomete_remind", LIKE, httpHandler);
        int duration = 2000;
        Toast.makeText(mContext, mContext.getString(R.string.notice15), duration).show();
        goodOrNotHandler.sendEmptyMessageDelayed(position, duration);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reads the view type at groupPosition after removeItem. If that position is now past the end
	 * and was 1, item 0 is removed; if a date row now sits there, the entry before it is removed.
	 * With [date, reminder], removing position 1 can leave [date], then position 1 is out of range
	 * and item 0 goes too.
	 */
	protected void removeItemAdditionalTopmost(int groupPosition) {
		int type = this.getItemViewType(groupPosition);
		if (type == -1) {
			if (groupPosition == 1) {
				mData.remove(0);
				this.notifyDataSetChanged();
			}
		} else if (type == 1) {
			int index = groupPosition - 1;
			if (index >= 0 && index < mData.size()) {
				mData.remove(index);
				this.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Clamps the index into range: -3 gives item 0, and 9 in a 5-item list gives item 4; an empty
	 * list still throws.
	 */
	public Item getItem(int group) {
		if(group < 0){
			group = 0;
		} else if(group >= mData.size()){
			group = mData.size() - 1;
		}
		return mData.get(group);
	}

	/**
	 * Removal goes through the fragment, which owns the list data; -1 marks a group row rather
	 * than a child.
	 */
	public void removeItem(int groupPosition) {
		dyFragment.deleteListData(groupPosition,-1);
	}

	@Override
    public void onClick(View v) {
       if (HttpUtils.isNetworkConnected(mContext) == false) {
           ElneriaToast.showToast(mContext, R.string.notice28);
           return;
       }
        switch (v.getId()) {
            case R.id.claim_yes:
                if(!ModUtils.isFastDoubleClick(1000L) && v.getTag() != null){
                    DataClaimEntitiy dataClaim = (DataClaimEntitiy)v.getTag();
                    currentClickClaimEntity = dataClaim;
                    dataClaimPosition = dataClaim.getGroupPosition();
                    ElneriaLoading.showLoadingDialog(mContext);
                    updateDataClaim(mContext,app.getUser_id(),dataClaim);
                }
                break;
            case R.id.claim_no:
                if(!ModUtils.isFastDoubleClick(1000L) && v.getTag() != null){
                    DataClaimEntitiy dataClaim = (DataClaimEntitiy)v.getTag();
                    currentClickClaimEntity = dataClaim;
                    dataClaimPosition = dataClaim.getGroupPosition();
                    ElneriaLoading.showLoadingDialog(mContext);
                    deleteDataClaim(mContext, app.getUser_id(), dataClaim);
                }
                break;
        }
    }

    /**
     * Sends the pending claim update after a role was added, at most once per
     * setAddRoleFlag(true).
     */
    public void updateDataClaim() {
        if(addRoleInThisPart){
        	addRoleInThisPart = false;
            updateDataClaim(mContext,app.getUser_id(),currentClickClaimEntity);
        }
    }

    /**
     * Same as updateDataClaim(), but first moves the claim to the role id the caller passes, such
     * as a newly created role.
     */
    public void updateDataClaim(long roleid) {
        if(addRoleInThisPart){
            addRoleInThisPart = false;
            currentClickClaimEntity.setRole_id(roleid);
            updateDataClaim(mContext,app.getUser_id(), currentClickClaimEntity);
        }
    }
    /**
     * Clears and nulls the adapter's data, context and helpers; afterwards getGroupCount returns
     * 0, and the adapter must not be bound or touched again.
     */
    public void release(){
    	if(mIdMap != null)
    		mIdMap.clear();
    	mIdMap = null;
    	if(mData != null)
    		mData.clear();
    	mData = null;
    	mContext = null;
    	inflater = null;
    	app = null;
    	gestureDetector = null;
    	currentBIE = null;
    	currentBME = null;
    	dyFragment = null;
    	currentClickClaimEntity = null;
    	taBack = null;
    	taLeft = null;
    	if(mapView != null)
    		mapView.clear();
    	mapView = null;
    }
}
