/*
 * Builds a personal body-composition report inside an existing window view: avatar and name, a
 * date title, a score circle with its message, and a vertical list of expandable rows, one per
 * entry of the model's data list. The constructor does all the work in a fixed order: invitOcreate
 * reads display metrics, invitFirstView binds the containers, invit builds
 * BodyCompositionAnalysisModel and the circle, and invitItem inflates each row and sends it by
 * data type to an init method. Integer entries become section headers or separators whose
 * visibility depends on the model's danger, attention and safe counts, while ReportEntity entries
 * become indicator rows whose scale bar is laid out through setLaoutPam and setLaoutPamBotton.
 * Every row's detail panel is kept in listiten, and a tap closes the other open panels through
 * miss before animating its own.
 */
package com.elneria.v2.widget;

import com.elneria.recyclerview.tools.ViewExpandAnimation;
import com.elneria.widget.dynamic.widgetAddView;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.domain.BodyCompositionSectionGlobal;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.mainCircle.MainCircleWidget;
import com.elneria.v2.model.BodyCompositionAnalysisModel;
import com.elneria.v2.thirdPart.ThirdPartLogin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.v2.widget.anyncImageView.AsyncImageView;

import java.util.ArrayList;

/**
 * 报告页面（个人）
 */
public  class DataClaimModel {
    /**
     * Created in invit from the current role and body entry; every count and score read by the
     * header methods and by the bottom-image rules in invitItem comes from this instance.
     */
    private BodyCompositionAnalysisModel model;
    /**
     * Row sequence read by invitItem: Integer markers 1 to 5 pick header or separator rows,
     * ReportEntity entries pick indicator rows; passes 0 to 12 index into it, so at least 13
     * entries must exist or get throws IndexOutOfBoundsException.
     */
    ArrayList<Object> data;
    /**
     * Root of the window; every lookup for the title bar, avatar, circle container, score text and
     * row list goes through it.
     */
    private final View windowView;
    private final BodyIndexEntity curentBody;
    private final RoleEntity curentRole ;
    private final Context mContext;
    private View view;
    /**
     * Screen width in pixels; the 480 start value is replaced in invitOcreate before any layout
     * math reads it.
     */
    private int nowWidth = 480;
    /**
     * Display density from the same metrics, used by invitGoneTop to turn 10 dp into pixels for
     * the measure width.
     */
    private float mDensity = 0;
    /**
     * Reassigned on each pass of invitItem, so the init methods add hint lines through the
     * instance made for the row they are filling.
     */
    widgetAddView wigeht;
    private TextView scroe_message;
    private LinearLayout linearList;
    private LinearLayout rightLiner;
    /**
     * Pixel width of the scale bar; every tick, label and marker offset is a fraction or multiple
     * of it. invit sets it to nowWidth - dip2px(50) - 31, e.g. 1080 - 150 - 31 = 899 when
     * dip2px(50) returns 150, before any row is built.
     */
    private int fatWight=123;
    private RelativeLayout relative_two;
    View isOpenView=null;
    /**
     * Right padding of the state badge; replaced with 10 dp in invitOcreate before any row init
     * method applies it.
     */
    private int tatePading=20;
    /**
     * Left padding of the state badge; replaced with 15 dp in invitOcreate before any row init
     * method applies it.
     */
    private int tatePading_left=25;
    private AsyncImageView image;
    private TextView name ;
    /**
     * Every expandable panel added by invitItem, header and separator rows included; miss walks
     * this list to close the panels other than the tapped one.
     */
    ArrayList<LinearLayout> listiten = new ArrayList<LinearLayout>();
    /**
     * Size factor passed to MainCircleWidget; the radius in invit multiplies by the same literal
     * value.
     */
    private final float CirleScale=0.37558687f;
    /**
     * Passed to MainCircleWidget both directly and multiplied by the screen width.
     */
    private final float paintScale=0.018720748f;
    ThirdPartLogin third;
    /**
     * Stores the inputs and builds the whole screen at once, so the context, window view, body
     * entry and role must all be ready when the object is created.
     */
    public DataClaimModel(Context context, View windowView,
                          BodyIndexEntity curentBody, RoleEntity curentRole) {
        super();
        this.mContext = context;
        this.windowView = windowView;
        this.curentBody = curentBody;
        this.curentRole = curentRole;
        invitOcreate();
    }

    public void invitOcreate(){
        // The cast below requires mContext to be an Activity; any other Context throws
        // ClassCastException before anything is built.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);

        // Bound here because the opening animation at the end of this method runs on this layout.
        relative_two = (RelativeLayout)windowView.findViewById(R.id.relative_two);
        image =(AsyncImageView)windowView.findViewById(R.id.iv_icon);
        name = (TextView)windowView.findViewById(R.id.tv_title);
        // Avatar choice: a non-null URL is loaded; otherwise sex code 1 selects head_nan and any
        // other code selects head.
        if(curentRole.getHead_portrait_url()!=null){
            image.setUrl(curentRole.getHead_portrait_url());
        }else if(curentRole.getSex() == 1){
            image.setBackgroundResource(R.drawable.head_nan);
        }else{
            image.setBackgroundResource(R.drawable.head);
        }
        name.setText(curentRole.getName());
        // Width and density are stored before invit, which derives fatWight from nowWidth, and
        // before invitItem, whose invitGoneTop calls use both.
        nowWidth = dm.widthPixels;
        mDensity = dm.density;

        // Badge paddings must be set before invit, since every indicator init method applies them
        // to textState.
        tatePading = ModUtils.dip2px(mContext,10);
        tatePading_left = ModUtils.dip2px(mContext,15);
        // Order matters: invitFirstView binds rightLiner, linearList and scroe_message, which
        // invit and invitItem write into; running invit first would hit null fields.
        invitFirstView();
        invit();
        // 打开Activity的动画
        AnimationUtils.showAnima(relative_two, 400);
        // Both animations start only after invit has filled rightLiner and linearList.
        AnimationUtils.showAnima(linearList,400);
    }

    public void invit(){
        TextView titleMiddleText = (TextView)windowView.findViewById(R.id.titleMiddleText);

        // Logs the raw time beside a formatted date; it has no effect on what is displayed.
        ElneriaLog.i("elneria", "time=="+curentBody.getTime()+"----date=="+DateUtils.getNormalTime(curentBody.getTime(), "MM月dd日", mContext));
        // The date pattern is chosen by DateUtils.isCurrentYear for this entry's time, and
        // getNormalTime formats the title with it.
        titleMiddleText.setText(DateUtils.getNormalTime(curentBody.getTime(), DateUtils.isCurrentYear(curentBody.getTime(), "MM月dd日"), mContext));
        // A new model is built on every call; data and all counts read later come from this
        // instance.
        model = new BodyCompositionAnalysisModel(mContext,curentRole,curentBody,3);
        data=model.getBodyCompositionData();

        //数值展示通用的占位宽度
        fatWight = nowWidth-ModUtils.dip2px(mContext, 50)-31;
        //显示圆形百分比
        int witht= ScreenUtils.getScreenSize(mContext)[0];
        // Radius grows with screen width: with witht 1080, 1080 × 0.37558687 = 405.6, plus 10
        // gives 415.6, truncated to 415.
        int radius =(int)(witht*0.37558687f+10);
        // The width given here comes from ScreenUtils rather than nowWidth from the display
        // metrics; the remaining arguments configure the circle's look.
        final MainCircleWidget mainCircle = new MainCircleWidget(mContext,radius, witht,paintScale,CirleScale, 0.052f, 0.384f, 0.042f,
                true, 0, new int[]{Color.parseColor("#ffff00"),Color.parseColor("#ffff00")}, R.drawable.main_circle_weight_jiangbei, false,"分",1,
                witht*paintScale, Color.parseColor("#505858"),
                Color.parseColor("#a0a3a3"), Color.parseColor("#9d9d9d"));
        // The first element of getBodyScore sets the arc progress.
        mainCircle.getArcProgress().initProgress(model.getBodyScore()[0]);
        mainCircle.getArcProgress().remainCircleTopText();;
        mainCircle.getArcProgress().remainCircleBootomText();
        // Clickable and enabled are both turned off so the circle does not react to taps on this
        // screen.
        mainCircle.setClickable(false);
        mainCircle.setEnabled(false);
        // rightLiner is bound by invitFirstView; if that has not run, this throws
        // NullPointerException.
        rightLiner.addView(mainCircle);
        scroe_message.setText(model.getBodyScoreMessage());

        // Rows are built last because they read data and the model counts set above.
        invitItem();
    }




    /* 初始化每个单项数据*/
    public void invitItem(){
        // At most 14 passes: passes 0 to 12 read data.get(i), pass 13 adds the spacer and breaks.
        for (int i=0;i<14;i++){

            // Inflated with no parent, so the root's XML layout attributes are not applied;
            // linearList.addView supplies default params later.
            view = LayoutInflater.from(mContext).inflate(R.layout.adp_physicalexpandable_list,
                    null);
            // Detail panel of this row; it is captured below for the click handler and collected
            // in listiten.
            final LinearLayout expandable = (LinearLayout) view.findViewById(R.id.expandable);
            final LinearLayout expandable_toggle_button = (LinearLayout) view
                    .findViewById(R.id.expandable_toggle_button);
            // Used only while filling this row; it is also stored as the row's tag.
            ViewHolder viewHolder = new ViewHolder();
            // A new widgetAddView per row; the init methods called below reach it through the
            // wigeht field.
            wigeht =new widgetAddView(mContext);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.textContent);
            viewHolder.textline = (LinearLayout) view.findViewById(R.id.textView);
            viewHolder.shuzhi = (TextView) view.findViewById(R.id.shuzhi);
            viewHolder.verlline = (TextView) view.findViewById(R.id.verlline);
            viewHolder.textState = (TextView) view.findViewById(R.id.textState);
            viewHolder.textOne = (TextView) view.findViewById(R.id.textOne);
            viewHolder.bai_kuang = (LinearLayout) view.findViewById(R.id.bai_kuang);
            viewHolder.textTwo = (TextView) view.findViewById(R.id.textTwo);
            viewHolder.textThree = (TextView) view.findViewById(R.id.textThree);
            viewHolder.textFour = (TextView) view.findViewById(R.id.textFour);
            viewHolder.hengtiao_bg = (ImageView) view.findViewById(R.id.hengtiao_bg);
            viewHolder.hengtiaoRelative = (RelativeLayout)view.findViewById(R.id.hengtiaoRelative);
            viewHolder.textOneBottom = (TextView) view.findViewById(R.id.textOneBootom);
            viewHolder.textTwoBottom = (TextView) view.findViewById(R.id.textTwoBootom);
            viewHolder.textThreeBottom = (TextView) view.findViewById(R.id.textThreeBootom);
            viewHolder.textFourBottom = (TextView) view.findViewById(R.id.textFourBootom);
            viewHolder.textFiveBottom = (TextView) view.findViewById(R.id.textFiveBootom);
            viewHolder.liftImage = (ImageView) view.findViewById(R.id.liftImage);
            viewHolder.translateImage = (ImageView) view.findViewById(R.id.translateImage);
            viewHolder.jingshiImage = (ImageView) view.findViewById(R.id.jingshiImage);
            // linear and expandable_toggle_button resolve to the same view, so the header methods'
            // enable and clickable changes act on the button that gets the listener.
            viewHolder.linear = (LinearLayout)view.findViewById(R.id.expandable_toggle_button);
            viewHolder.expandable = (LinearLayout)view.findViewById(R.id.expandable);
            viewHolder.bootom_image = (ImageView)view.findViewById(R.id.bootom_image);
            view.setTag(viewHolder);
            viewHolder.item = (RelativeLayout) view.findViewById(R.id.item);
            viewHolder.LinearLayout = (LinearLayout) view.findViewById(R.id.linetest);
            viewHolder.liftImageOne = (ImageView) view.findViewById(R.id.liftImageOne);
            viewHolder.unit = (TextView)view.findViewById(R.id.unit);

            // With D = getBodyDangerNum, A = getBodyAttentionNum and S = getBodySafeNum, the
            // bottom image is hidden at i = D when D is nonzero, otherwise at i = A+2 when A is
            // nonzero, and separately at i = A+D, at i = A+D+2 when both are nonzero, and at i =
            // A+D+S+4. For D=2, A=3, S=3 this hides it on rows 2, 5, 7 and 12.
            if(i==model.getBodyDangerNum()&&model.getBodyDangerNum()!=0){
                viewHolder.bootom_image.setVisibility(View.GONE);
            } else if(i==model.getBodyAttentionNum()+2&&model.getBodyAttentionNum()!=0){
                viewHolder.bootom_image.setVisibility(View.GONE);
            }
            // This test has no zero guard: with D and A both 0 it hides the bottom image of row 0.
            if(model.getBodyAttentionNum()+model.getBodyDangerNum()==i){
                viewHolder.bootom_image.setVisibility(View.GONE);
            }
            // Applies only when both counts are nonzero; with either one zero this offset is
            // skipped.
            if((model.getBodyAttentionNum()!=0&&model.getBodyDangerNum()!=0)&&(model.getBodyAttentionNum()+model.getBodyDangerNum()+2)==i){
                viewHolder.bootom_image.setVisibility(View.GONE);
            }
            // Counts all three groups plus 4; when D+A+S is 8 it lands on row 12, the last row
            // read from data.
            if(i==model.getBodyAttentionNum()+model.getBodyDangerNum()+model.getBodySafeNum()+4){
                viewHolder.bootom_image.setVisibility(View.GONE);
            }
            // Row 13 is not read from data; it becomes the spacer in the else branch.
            if(i!=13){
                /**body的初始化方法*/
                ElneriaLog.i("elneria", "i=="+i+" value==="+data.get(i).toString());
                // Integer markers: 1 builds the header driven by the danger count, 2 the separator
                // controlled by initLine, 3 the header driven by the attention count, 4 the
                // separator controlled by initLineTwo and 5 the safe header; any other value
                // leaves the row as inflated.
                if(data.get(i) instanceof Integer){
                    if(((Integer) data.get(i)).intValue()==1){
                        initHead1(viewHolder,view);
                    }else if(((Integer) data.get(i)).intValue()==2){
                        initLine(viewHolder,view);
                    } else if(((Integer) data.get(i)).intValue()==3){
                        initHead3(viewHolder,view);
                    } else if(((Integer) data.get(i)).intValue()==4){
                        initLineTwo(viewHolder,view);
                    } else if(((Integer) data.get(i)).intValue()==5){
                        initHead2(viewHolder,view);
                    }


                }else if(data.get(i) instanceof ReportEntity ){
                    ReportEntity r = (ReportEntity)data.get(i);
                    // Maps the body type index to the enum; enum values without a case leave the
                    // row as inflated, and a null result would make the switch throw
                    // NullPointerException.
                    switch(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()))
                    {
                        case MUSCLE:
                            initMuscle(viewHolder,r,view);break;
                        case FAT:
                            initBodyFat(viewHolder,r,view);break;
                        case BONE:
                            initBoneMass(viewHolder,r,view);break;
                        case WEIGHT:
                            initWeight(viewHolder,r,view);break;
                        case INFAT:
                            initInFat(viewHolder,r,view);break;
                        case WATER:
                            initWater(viewHolder,r,view);break;
                        case PROTEIN:
                            initProtein(viewHolder,r,view);break;
                        case BMR:
                            initBMR(viewHolder,r,view);break;
                        default:
                            break;
                    }
                }

                // Copied to a final local so each anonymous listener keeps its own panel; the view
                // field is overwritten on the next pass.
                final LinearLayout expandView = expandable;

                // setOnClickListener makes the button clickable again, so on header rows it is the
                // setEnabled(false) done in their init methods that keeps taps from reaching this
                // handler.
                expandable_toggle_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // The arrow is looked up in the toggle button's parent, so liftImageOne
                        // must sit in that same parent.
                        ViewGroup cvp = (ViewGroup) v.getParent();
                        // Other panels are closed first, then this panel's tag and arrow flip,
                        // then its animation starts.
                        miss(expandView);
                        ImageView imag = (ImageView)cvp.findViewById(R.id.liftImageOne);
                        // Tag state: null means never tapped, 1 means opened with the up arrow, 2
                        // means closed with the down arrow. The first tap moves null to 1; later
                        // taps alternate between 1 and 2.
                        if(expandView.getTag()==null){
                            imag.setImageResource(R.drawable.wight_detail_up);
                            expandView.setTag(1);
                        }else{
                            if (Integer.parseInt(expandView.getTag().toString()) == 1) {
                                imag.setImageResource(R.drawable.wight_detail_down);
                                expandView.setTag(2);
                            } else {
                                expandView.setTag(1);
                                imag.setImageResource(R.drawable.wight_detail_up);
                            }
                        }
                        // Started on this panel whichever way the tag moved; ViewExpandAnimation
                        // receives the panel itself.
                        dismissOrShowOne(expandView);

                    }
                });
                // Header and separator panels are added as well; their tags stay null, so miss
                // only animates them if they are shown.
                listiten.add(expandable);
                /* 为了动画默认一开始不显示*/
                invitGoneTop(expandable);
                // The panel is collapsed before the row is attached, so the list is first laid out
                // without any detail panels.
                linearList.addView(view);
            }else{
                /**最后一项作为不可见的占位*/
                view.setVisibility(View.INVISIBLE);
                // The spacer is 35 dp tall and INVISIBLE rather than GONE, so it still takes its
                // height at the end of the list.
                LinearLayout.LayoutParams rl =    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ModUtils.dip2px(mContext, 35));
                view.setLayoutParams(rl);
                linearList.addView(view);
                // Ends the loop; nothing is built after the spacer even though the for bound is
                // 14.
                break;
            }
        }
    }



    /**     * 初始化动画时候 讲控件向上做隐藏操作     * @param mView     */
    public  void invitGoneTop(View mView) {             // 此处后方法 使用的为 线性布局
        // Width spec is the screen width less 10 dp, exact; a height spec of 0 is
        // MeasureSpec.UNSPECIFIED with size 0, so the panel measures to its full content height.
        // Example: 1080 px at density 3 gives an exact width of 1050 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (nowWidth - 10 * mDensity),
                View.MeasureSpec.EXACTLY);
        mView.measure(widthSpec, 0);
        // The cast needs the panel's parent to be a LinearLayout; params of any other type throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mView.getLayoutParams();
        // 开始先隐藏
        params.bottomMargin = -mView.getMeasuredHeight();
        mView.setVisibility(View.GONE);
    }


    /**
     * synchronized locks on this instance; each call builds a fresh ViewExpandAnimation for the
     * given view and starts it at once, replacing any animation already set on that view.
     */
    public  synchronized void dismissOrShowOne(final View mView) {
        mView.startAnimation(new ViewExpandAnimation(mView));
    }





    /**
     * Walks every panel except the tapped one: a tag of 1 becomes 2 with its arrow set to down,
     * and any panel for which isShown holds is animated.
     */
    public void miss(LinearLayout item){
        for(LinearLayout liner : listiten){
            if(liner!=item){

                // Panels never tapped keep a null tag and their arrow is left as is.
                if(liner.getTag()!=null){
                    if (Integer.parseInt(liner.getTag().toString()) == 1) {
                        // The panel's parent must be a LinearLayout; the null check covers a
                        // parent without liftImageOne.
                        ImageView imag = (ImageView) ((LinearLayout)liner.getParent()).findViewById(R.id.liftImageOne);
                        if(imag!=null)
                            imag.setImageResource(R.drawable.wight_detail_down);
                        liner.setTag(2);
                    }
                }
                // isShown is true only when the panel and all its ancestors are visible and it is
                // attached, so panels still GONE from invitGoneTop are skipped.
                if(liner.isShown()){

                    dismissOrShowOne(liner);
                }
            }
        }
    }


    /**
     * 初始化体内油初始化方法
     */
    private void initInFat(ViewHolder viewHolder,ReportEntity r,View v){
        // Fills an in-fat row: two ticks and three labels on the bar, the value as a rounded
        // integer and no unit text.
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        // This marker image is replaced further down by the one chosen from GetAncherImageFlag.
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getInfatMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getInfatStateName(r.GetStateCode()));
        // The badge background follows the hazard level while its text follows the state code.
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.INFAT;
        // GetRegionArray must hold at least two values and INFAT at least three names, or the
        // indexing below throws ArrayIndexOutOfBoundsException.
        float[] values = r.GetRegionArray();

        // Tick text carries no unit for this indicator.
        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        // Only two ticks and three labels are used, so the third and fourth ticks and the fourth
        // and fifth labels are hidden.
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        // Marker offset is the state percent of the bar width: with fatWight 899 and
        // GetStatePersent 40 it is 359.6, which setLaoutPam truncates to 359 before subtracting 25
        // and adding 19 dp.
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        // Ticks at 38 and 86 percent of the bar: 341.6 and 773.1 for fatWight 899, truncated in
        // setLaoutPam before 7 dp is added.
        setLaoutPam(viewHolder.textOne, fatWight*0.38f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.86f, 0,2);

        // Labels sit below the bar at 19, about 61.5 and about 92.5 percent of its width.
        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.38f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, (float)(fatWight*0.6149999952316284), 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(float)(fatWight*0.9249999999999999), 2,0);



        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Rounded to an int with roundFloatToInt, unlike the water and muscle rows, which use
        // roundValue.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundFloatToInt(r.GetValue())).toString());
        // The unit view is hidden rather than given text.
        viewHolder.unit.setVisibility(View.GONE);
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            // Null and empty messages are skipped; each other one is added as a hint line to the
            // row's linetest container.
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }

    }

    /**
     * Water row in percent, with the layout shared by the muscle, bone, protein and weight rows:
     * ticks at a quarter and three quarters of the bar, labels centred on the first quarter, the
     * middle half and the last quarter.
     */
    private void initWater(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getWaterMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getWaterStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.WATER;
        // Needs at least two region values and three WATER names.
        float[] values = r.GetRegionArray();

        // Each tick shows a rounded region boundary followed by a percent sign.
        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("%").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("%").toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);

        // Here the marker is positioned before its image is replaced; the two calls touch
        // different properties, so the order does not change the result.
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));

        // Ticks at 25 and 75 percent: 224.75 and 674.25 for fatWight 899, truncated in setLaoutPam
        // before 7 dp is added.
        setLaoutPam(viewHolder.textOne, fatWight*0.25f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.75f, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        // Third label at 0.75 + 0.125 = 87.5 percent, the middle of the last quarter.
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);

        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // The value keeps roundValue's rounding, and the unit view shows a percent sign.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("%");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }

    }

    /**
     * 肌肉
     * @param viewHolder
     * @param r
     * @param v
     */
    private void initMuscle(ViewHolder viewHolder,ReportEntity r,View v){
        // Muscle row; same geometry and percent units as the water row, with the muscle marker,
        // left image, state name and MUSCLE labels.
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getMuscleMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getMuscleStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.MUSCLE;
        // Needs at least two region values and three MUSCLE names.
        float[] values = r.GetRegionArray();

        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("%").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("%").toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        // This anchor image replaces the state-code marker set above.
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        setLaoutPam(viewHolder.textOne, fatWight*0.25f, 0,2);
        // Same quarter positions as the water row: 224.75 and 674.25 for fatWight 899.
        setLaoutPam(viewHolder.textTwo, fatWight*0.75f, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);


        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("%");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }
    }

    /**
     * 初始化体脂方法
     * @param viewHolder
     * @param r
     */
    private void initBodyFat(ViewHolder viewHolder,ReportEntity r,View v){
        // Five-band fat row: four ticks at 20, 40, 60 and 80 percent of the bar and five labels at
        // the middle of each fifth.
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getFatMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.FAT;
        // Needs at least five region values and five FAT names; the ticks show values[1] to
        // values[4].
        float[] values = r.GetRegionArray();

        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("%").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[2])).append("%").toString());
        viewHolder.textThree.setText(new StringBuilder().append(NumUtils.roundValue(values[3])).append("%").toString());
        viewHolder.textFour.setText(new StringBuilder().append(NumUtils.roundValue(values[4])).append("%").toString());

        // Labels take names[0] to names[4] in order, one per band.
        viewHolder.textOneBottom.setText(names[0]);
        //五个标准区分
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);

        viewHolder.textFourBottom.setText(names[3]);

        viewHolder.textFiveBottom.setText(names[4]);

        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.VISIBLE);
        viewHolder.textFour.setVisibility(View.VISIBLE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.VISIBLE);
        viewHolder.textFiveBottom.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        // For fatWight 899 the ticks land at 179.8, 359.6, 539.4 and 719.2, truncated to 179, 359,
        // 539 and 719 before 7 dp is added.
        setLaoutPam(viewHolder.textOne, fatWight*0.2f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.4f, 0,2);
        setLaoutPam(viewHolder.textThree, fatWight*0.6f, 0,2);
        setLaoutPam(viewHolder.textFour, fatWight*0.8f, 0,2);

        // fatWight*0.2f/2 is 10 percent; every later label adds 10 percent to the tick on its
        // left, giving 30, 50, 70 and 90 percent.
        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.2f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, (fatWight*0.2f)+(fatWight*0.1f), 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.4f)+(fatWight*0.1f), 2,0);
        setLaoutPamBotton(viewHolder.textFourBottom, (fatWight*0.6f)+(fatWight*0.1f), 2,0);
        setLaoutPamBotton(viewHolder.textFiveBottom,(fatWight*0.8f)+(fatWight*0.1f), 2,0);



        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Shown with roundValue's rounding and a percent unit.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("%");

        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }

    }

    /**
     * Three-band fat layout whose offsets are whole multiples of fatWight plus fixed pixel amounts
     * rather than fractions of it.
     */
    private void initBodyFatOld(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        // No badge background is set here, so textState keeps the one from the inflated layout.
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getFatStateName(r.GetStateCode()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.FAT;
        // Needs at least two region values and four FAT names.
        float[] values = r.GetRegionArray();

        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("%").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("%").toString());


        // Labels use names[1] to names[3], one position later than the labels in initBodyFat.
        viewHolder.textOneBottom.setText(names[1]);
        viewHolder.textTwoBottom.setText(names[2]);

        viewHolder.textThreeBottom.setText(names[3]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        // Treats fatWight as the width of one band: with an int state code 3 and fatWight 899 the
        // offset is 25 + 899 + 449 = 1373, where fatWight/2 is integer division.
        setLaoutPam(viewHolder.translateImage, 25+(fatWight * (r.GetStateCode()-2)+fatWight/2), 0,2);

        // Ticks sit at one and two band widths plus 15 px: 914 and 1813 for fatWight 899.
        setLaoutPam(viewHolder.textOne, (float)(fatWight+15), 0,2);
        setLaoutPam(viewHolder.textTwo, (float)(fatWight*2+15), 0,2);

        // Labels at the middle of each band plus a few pixels: 472, 1366 and 2265 for fatWight
        // 899.
        setLaoutPamBotton(viewHolder.textOneBottom, (float)(fatWight/2+23), 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, (float)(fatWight+17+fatWight/2), 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(float)(fatWight*2+19+fatWight/2), 2,0);

        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        // A sub-health entry shows the warning image and adds its sub-health message before the
        // regular hints.
        if(r.GetIsSubHealth()){
            viewHolder.jingshiImage.setVisibility(View.VISIBLE);
            //设置身体亚建康
            wigeht.addviewYajiank(viewHolder.LinearLayout, r.GetSubHealMsg(),30,0);
        }
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }
    }

    /**
     * Weight row in kg with the shared quarter layout; the left image also depends on the role's
     * sex code.
     */
    private void initWeight(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getWeightMrakeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(r.GetIsStandard(),curentRole.getSex()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getWeightStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.WEIGHT;
        // Needs at least two region values and three WEIGHT names.
        float[] values = r.GetRegionArray();

        // Tick text uses kg.
        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("kg").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("kg").toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        // Marker offset is the state percent of fatWight, as in the other indicator rows.
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        setLaoutPam(viewHolder.textOne, fatWight*0.25f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.75f, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);


        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Shown with roundValue's rounding and a kg unit.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("kg");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s,30,0);
            }
        }
    }



    /**
     * 安全指标的标题行
     */
    @SuppressLint("NewApi") private void initHead2(ViewHolder viewHolder,View v){
        // Safe-section header: fixed text when the safe count is 8, hidden when it is 0, otherwise
        // the count followed by one of two labels.
        viewHolder.bai_kuang.setBackgroundDrawable(null);
        viewHolder.bootom_image.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
        viewHolder.verlline.setVisibility(View.VISIBLE);
        // Disabled so the click listener attached afterwards in invitItem cannot fire for this
        // row.
        viewHolder.linear.setEnabled(false);
        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.shuzhi.setVisibility(View.GONE);
        viewHolder.unit.setVisibility(View.GONE);
        viewHolder.textState.setVisibility(View.GONE);
        viewHolder.liftImageOne.setImageResource(R.drawable.wight_standard);
        viewHolder.liftImage.setVisibility(View.GONE);
        // 18 sp base size; the span below enlarges only the count.
        viewHolder.tvTitle.setTextSize(18);
        if(model.getBodySafeNum()==8){
            viewHolder.tvTitle.setText("共检测8项指标，已全部安全");
        }else if(model.getBodySafeNum()==0){
            v.setVisibility(View.GONE);
        }else{
            // The label wording depends on whether any attention indicators exist.
            if(model.getBodyAttentionNum()!=0){
                String name = new StringBuilder().append( model.getBodySafeNum()).append("项健康指标").toString();
                SpannableStringBuilder style=new SpannableStringBuilder(name);
                // The span 0..1 covers only the first character, which is the whole count when it
                // has one digit; it is green and 30 dip.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#3edd1e")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.tvTitle.setText(style);
            }else{
                String name = new StringBuilder().append( model.getBodySafeNum()).append("项放心指标").toString();
                SpannableStringBuilder style=new SpannableStringBuilder(name);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#3edd1e")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.tvTitle.setText(style);
            }
        }
        // Clickable is cleared here, but invitItem's later setOnClickListener sets it again;
        // setEnabled(false) above is what blocks taps.
        viewHolder.linear.setClickable(false);
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
    }


    /**
     * 健康警告指标的标题行
     */
    @SuppressLint("NewApi") private void initHead3(ViewHolder viewHolder,View v) {
        // Attention-section header: hidden when the attention count is 0, otherwise it shows the
        // count in yellow at 30 dip.
        viewHolder.bai_kuang.setBackgroundDrawable(null);
        viewHolder.bootom_image.setVisibility(View.GONE);
        // With no attention indicators the row is hidden and nothing else on it is set.
        if (model.getBodyAttentionNum()==0) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            viewHolder.verlline.setVisibility(View.VISIBLE);
            viewHolder.textline.setVisibility(View.GONE);
            viewHolder.shuzhi.setVisibility(View.GONE);
            viewHolder.unit.setVisibility(View.GONE);
            viewHolder.textState.setVisibility(View.GONE);
            viewHolder.liftImageOne.setImageResource(R.drawable.wight_subhealth);
            viewHolder.liftImage.setVisibility(View.GONE);
            // With no danger indicators the full sentence is used; its fixed prefix is eight
            // characters long, so the span 8..9 covers the first digit of the count.
            if(model.getBodyDangerNum()==0){
                String name = "共检测8项,其中"+model.getBodyAttentionNum()+"项健康警告指标";
                SpannableStringBuilder style2=new SpannableStringBuilder(name);
                SpannableStringBuilder style=new SpannableStringBuilder(name);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde00")),8,9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(30, true), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.tvTitle.setText(style);
            }else{
                String name = new StringBuilder().append( model.getBodyAttentionNum()).append("项健康警告指标").toString();
                SpannableStringBuilder style2=new SpannableStringBuilder(name);
                SpannableStringBuilder style=new SpannableStringBuilder(name);
                // Here the text starts with the count, so the span 0..1 covers its first digit.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffde00")),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.tvTitle.setText(style);

            }
            // Size, clickable and enabled are set only in the visible branch; a hidden row keeps
            // its defaults.
            viewHolder.tvTitle.setTextSize(18);
            viewHolder.linear.setClickable(false);
            viewHolder.linear.setEnabled(false);
        }

    }

    /** 分隔行，仅在有需特别注意的指标且并非全部需注意时显示 */

    @SuppressLint("NewApi") private void initLine(ViewHolder viewHolder,View v) {
        // Separator shown only when the danger count is neither 0 nor 8; its toggle and panel are
        // hidden so it appears as a bare row.
        viewHolder.bai_kuang.setBackgroundDrawable(null);
        viewHolder.bootom_image.setVisibility(View.GONE);
        if (model.getBodyDangerNum()==0||model.getBodyDangerNum()==8) {

            v.setVisibility(View.GONE);
        } else {

            v.setVisibility(View.VISIBLE);
            viewHolder.verlline.setVisibility(View.GONE);
            viewHolder.textline.setVisibility(View.GONE);
            // Hiding linear removes the toggle button, so this row cannot be tapped.
            viewHolder.linear.setVisibility(View.GONE);
            viewHolder.expandable.setVisibility(View.GONE);

        }
    }

    /** 分隔行，仅在有健康警告指标时显示 */


    @SuppressLint("NewApi") private void initLineTwo(ViewHolder viewHolder,View v) {
        // Same as initLine but keyed on the attention count being nonzero.
        viewHolder.bai_kuang.setBackgroundDrawable(null);
        viewHolder.bootom_image.setVisibility(View.GONE);
        if (model.getBodyAttentionNum()==0) {
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
            viewHolder.verlline.setVisibility(View.GONE);
            viewHolder.textline.setVisibility(View.GONE);
            viewHolder.linear.setVisibility(View.GONE);
            viewHolder.expandable.setVisibility(View.GONE);
        }
    }

    /**
     * Bone row in kg with the shared quarter layout.
     */
    private void initBoneMass(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBoneMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getBoneStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.BONE;
        // Needs at least two region values and three BONE names.
        float[] values = r.GetRegionArray();

        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("kg").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("kg").toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        setLaoutPam(viewHolder.textOne, fatWight*0.25f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.75f, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);


        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Shown with roundValue's rounding and a kg unit.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("kg");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s, 30, 0);
            }
        }

    }

    /**
     * Protein row in percent with the shared quarter layout.
     */
    private void initProtein(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getProteinMarkeImage(r.GetStateCode()));
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getProteinStateName(r.GetStateCode()));
        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        //设置刻度值

        String[] names = BodyCompositionSectionGlobal.PROTEIN;
        // Needs at least two region values and three PROTEIN names.
        float[] values = r.GetRegionArray();

        viewHolder.textOne.setText(new StringBuilder().append(NumUtils.roundValue(values[0])).append("%").toString());
        viewHolder.textTwo.setText(new StringBuilder().append(NumUtils.roundValue(values[1])).append("%").toString());


        viewHolder.textOneBottom.setText(names[0]);
        viewHolder.textTwoBottom.setText(names[1]);

        viewHolder.textThreeBottom.setText(names[2]);


        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.VISIBLE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textOneBottom.setVisibility(View.VISIBLE);
        viewHolder.textTwoBottom.setVisibility(View.VISIBLE);
        viewHolder.textThreeBottom.setVisibility(View.VISIBLE);
        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));
        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);

        setLaoutPam(viewHolder.textOne, fatWight*0.25f, 0,2);
        setLaoutPam(viewHolder.textTwo, fatWight*0.75f, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);


        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Shown with roundValue's rounding and a percent unit.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundValue(r.GetValue())).toString());
        viewHolder.unit.setText("%");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s, 30, 0);
            }
        }
    }

    /**
     * BMR row: one tick showing GetNum2 with Kcal, and three labels from string resources at 12.5,
     * 50 and 87.5 percent of the bar.
     */
    private void initBMR(ViewHolder viewHolder,ReportEntity r,View v){
        v.setVisibility(View.VISIBLE);
        viewHolder.hengtiaoRelative.setVisibility(View.VISIBLE);
        viewHolder.textState.setVisibility(View.VISIBLE);
        viewHolder.shuzhi.setVisibility(View.VISIBLE);
        viewHolder.hengtiao_bg.setBackgroundResource(BodyCompositionSectionGlobal.getHengTiaoImage(r.GetLineImageFlag()));
        viewHolder.liftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(r.GetIsStandard()));
        viewHolder.tvTitle.setText(ComponentBodyTypeEnum.getEmnuByIndex(r.GetBodyType()).getName());
        // The tick shows GetNum2 formatted by caclutSaveOnePoint rather than a region boundary, so
        // GetRegionArray is not read here.
        viewHolder.textOne.setText(new StringBuilder().append(ModUtils.caclutSaveOnePoint(r.GetNum2())).append("Kcal").toString());
        viewHolder.textState.setText(BodyCompositionSectionGlobal.getBmrStateName(r.GetStateCode()));
        viewHolder.translateImage.setImageResource(BodyCompositionSectionGlobal.getBiaoQingImage(r.GetAncherImageFlag()));

        setLaoutPam(viewHolder.translateImage, fatWight * r.GetStatePersent() / 100.0f, 0,2);
        // Label text comes from string resources instead of a BodyCompositionSectionGlobal name
        // array.
        viewHolder.textOneBottom.setText(mContext.getString(R.string.latin_piandi));
        viewHolder.textTwoBottom.setText(mContext.getString(R.string.latin_baiozhun));
        viewHolder.textThreeBottom.setText(mContext.getString(R.string.latin_piaogao));

        // Centred 20 px left of the bar middle: for fatWight 899, 449.5 - 20 = 429.5, truncated to
        // 429 before 7 dp is added.
        setLaoutPam(viewHolder.textOne, fatWight*0.5f - 20, 0,2);

        setLaoutPamBotton(viewHolder.textOneBottom, fatWight*0.25f/2, 0,2);
        setLaoutPamBotton(viewHolder.textTwoBottom, fatWight*0.5f, 2,0);
        setLaoutPamBotton(viewHolder.textThreeBottom,(fatWight*0.75f)+(fatWight*0.25f/2), 2,0);
        // Only labels four and five are hidden here; labels one to three keep their inflated
        // visibility.
        viewHolder.textOne.setVisibility(View.VISIBLE);
        viewHolder.textTwo.setVisibility(View.GONE);
        viewHolder.textThree.setVisibility(View.GONE);
        viewHolder.textFour.setVisibility(View.GONE);

        viewHolder.textFourBottom.setVisibility(View.GONE);
        viewHolder.textFiveBottom.setVisibility(View.GONE);

        viewHolder.textState.setBackgroundResource(BodyCompositionSectionGlobal.getStateImage(r.GetHazardLevel()));
        viewHolder.textState.setPadding(tatePading_left, 0, tatePading, 0);
        viewHolder.textline.setVisibility(View.GONE);
        viewHolder.linear.setClickable(true);
        viewHolder.linear.setEnabled(true);
        // Rounded to an int as in the in-fat row; the unit shows Kcal.
        viewHolder.shuzhi.setText(new StringBuilder().append(NumUtils.roundFloatToInt(r.GetValue())).toString());
        viewHolder.unit.setText("Kcal");
        //逐条添加提示信息
        for(String s : r.GetMessages()){
            if(s!=null&&!s.equals("")){
                wigeht.addview(viewHolder.LinearLayout, s, 30, 0);
            }
        }
    }


    /**
     * Danger-section header: hidden when the danger count is 0, otherwise a sentence with the
     * count in red at 30 dip.
     */
    @SuppressLint("NewApi") private void initHead1(ViewHolder viewHolder,View v) {
        viewHolder.bai_kuang.setBackgroundDrawable(null);
        viewHolder.bootom_image.setVisibility(View.GONE);
        if (model.getBodyDangerNum()==0) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            viewHolder.verlline.setVisibility(View.VISIBLE);
            viewHolder.textline.setVisibility(View.GONE);
            viewHolder.shuzhi.setVisibility(View.GONE);
            viewHolder.unit.setVisibility(View.GONE);
            viewHolder.textState.setVisibility(View.GONE);
            viewHolder.liftImageOne.setImageResource(R.drawable.wight_unstandard);
            viewHolder.liftImage.setVisibility(View.GONE);

            // The count follows an eight-character prefix, so the spans on 8..9 colour and enlarge
            // its first digit.
            String name = "共检测8项,其中"+model.getBodyDangerNum()+"项指标需特别注意";
            SpannableStringBuilder style=new SpannableStringBuilder(name);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6e6e")),8,9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(30, true), 8, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvTitle.setText(style);
            viewHolder.tvTitle.setTextSize(18);
            // Clickable is cleared, but the later setOnClickListener sets it again;
            // setEnabled(false) below keeps taps out.
            viewHolder.linear.setClickable(false);
            viewHolder.linear.setEnabled(false);
        }
    }

    /** 设置单项控件的位置信息 */
    public void setLaoutPam(TextView text, float magLift, float magTop,int magBottom)
    {
        // New RelativeLayout params replace the old ones, so any rules the view had from XML are
        // dropped; the view must sit in a RelativeLayout.
        RelativeLayout.LayoutParams rl =    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margin is magLift truncated to int plus 7 dp, top is magTop truncated, bottom is a
        // fixed 30 dp; e.g. magLift 224.75 becomes 224 + 7 dp.
        rl.setMargins((int) magLift+ModUtils.dip2px(mContext, 7), (int) magTop, 0, ModUtils.dip2px(mContext, 30));
        text.setLayoutParams(rl);
    }

    /**
     * Places a label under the bar: left margin is magLift truncated plus 10 dp, top a fixed 20
     * dp, bottom magBottom.
     */
    public void setLaoutPamBotton(TextView text, float magLift, float magTop,int magBottom){
        RelativeLayout.LayoutParams rl =    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.setMargins((int) magLift+ModUtils.dip2px(mContext, 10), ModUtils.dip2px(mContext, 20), 0, magBottom);
        // The BELOW rule takes effect only if the label shares a RelativeLayout with hengtiao_bg.
        rl.addRule(RelativeLayout.BELOW,R.id.hengtiao_bg);
        text.setLayoutParams(rl);
    }

    /**
     * Marker overload: the cast applies to magLift alone before 25 px is subtracted and 19 dp
     * added, e.g. 359.6 gives 359 - 25 = 334 plus 19 dp; top and bottom margins come from magTop
     * and magBottom.
     */
    public void setLaoutPam(ImageView text, float magLift, int magTop,int magBottom){
        RelativeLayout.LayoutParams rl =    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.setMargins((int) magLift-25+ModUtils.dip2px(mContext, 19), magTop, 0, magBottom);
        text.setLayoutParams(rl);
    }



    /**
     * Binds the three containers later filled by invit and invitItem and styles the title bar; it
     * must run before them.
     */
    private void invitFirstView(){
        //设置返回按钮图标
        ImageView	titleLeftText = (ImageView)windowView.findViewById(R.id.titleLeftText);

        titleLeftText.setImageResource(R.drawable.back_white);
        //设置背景颜色为蓝色
        windowView.findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_blue);
        // Holds the score circle added in invit.
        rightLiner=(LinearLayout)windowView.findViewById(R.id.rightLiner);
        // Receives every row and the trailing spacer from invitItem.
        linearList = (LinearLayout)windowView.findViewById(R.id.linearList);
        scroe_message = (TextView) windowView.findViewById(R.id.scroe_message);
    }

    /**
     * Views of one inflated row, found once so the init methods can fill them; a new holder is
     * made per row and set as the row's tag.
     */
    static final class ViewHolder {

        TextView tvTitle;

        TextView tvLetter;
        TextView viewline;
        ImageView bootom_image;
        /**
         * Same view as expandable_toggle_button, the row's tap target.
         */
        LinearLayout linear;
        TextView verlline;
        LinearLayout bai_kuang;
        LinearLayout textline;
        ImageView liftImage;
        /**
         * Marker image placed along the bar by the state percent.
         */
        ImageView translateImage;
        TextView shuzhi;
        TextView textFourBottom;
        TextView textFiveBottom;
        TextView textThreeBottom;
        ImageView jingshiImage;
        TextView textOneBottom;
        RelativeLayout hengtiaoRelative;
        TextView textTwoBottom;
        /**
         * State badge; its background, text and padding are set by each indicator method.
         */
        TextView textState;
        TextView textOne;
        TextView textTwo;
        TextView textThree;
        TextView textFour;
        /**
         * Bar background chosen by GetLineImageFlag; labels are positioned below it.
         */
        ImageView hengtiao_bg;
        ImageView liftImageOne;
        /**
         * Container from R.id.linetest that receives hint lines from widgetAddView.
         */
        LinearLayout LinearLayout;
        /**
         * Detail panel; the separator rows hide it.
         */
        LinearLayout expandable;
        RelativeLayout item;
        LinearLayout linearitem;
        TextView unit;
    }

}
