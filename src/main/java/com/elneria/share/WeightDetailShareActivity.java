/*
 * Builds the share previews for a body-measurement record. It reads the record, score, comparison
 * data, milestone count and screenshot path from the launching Intent, then picks a tab set and
 * fills one inflated card per tab. Baby mode has a single body-state tab. Otherwise the tabs are a
 * long screenshot, an optional milestone card, a change card (left out on the first day and for
 * child roles) and an all-indices card. setTabLayout and changeView branch on the same flags, so
 * each tab index must map to the same card in both. The long-screenshot card can open
 * MosaicActivity, and its returned path replaces the screenshot in onActivityResult.
 */
package com.elneria.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.mosaic.MosaicActivity;
import com.elneria.adapter.ShareMileStoneAdapter;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.BodyCompositionAnalysisModel;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyShareModel;
import com.elneria.model.dynamic.MilestoneEntity;
import com.elneria.model.weight.ContrastAnalyzeEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.PermissionUtil;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.common.ZhuZhuangTuView;
import com.elneria.widget.recyclerView.MileStoneSpaceZItemDecoration;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Works with the parent class's titles, pics, picsSelected, roleEntity, longPath, longBitmap,
 * isLongScreen and is_smear_or_not fields as well as the flags declared below.
 */
public class WeightDetailShareActivity extends SecondShareActivity {

    /**
     * Record behind the milestone, change, body-state and all cards. Its local time gives their
     * date, and its server id keys the stored milestone list.
     */
    private BodyIndexEntity bodyIndexEntity;
    /**
     * Score text from the Intent. It is written to the all card only when non-empty; otherwise the
     * layout's own text stays.
     */
    private String bodyScore;
    /**
     * Comparison data for the change card. When it is null, that card shows only its headline,
     * avatar, name, date and QR image.
     */
    private ContrastAnalyzeEntity contrastAnalyzeEntity;
    private LayoutInflater layoutInflater;
    /**
     * Decides whether a milestone tab exists. setTabLayout and changeView both read it, so it must
     * not change between those two calls.
     */
    private boolean hasMileStone;
    /**
     * Number of milestones. It sets the grid columns, the adapter's count argument and the
     * headline: singular text for 1, a formatted count for more, and nothing for 0 or less.
     */
    private int milesStoneCount;
    /**
     * Kept so onActivityResult can swap in the mosaic-edited screenshot. It stays null until the
     * long-screen card has been built.
     */
    private ImageView longScreenImageView;
    /**
     * Together with roleEntity.isChildren(), this flag removes the change tab.
     */
    private boolean isFirstDay;
    /**
     * Replaces every other tab with a single baby body-state tab and keeps changeView from
     * touching isLongScreen.
     */
    private boolean isBaby;
    /**
     * The baby values arrive from the Intent as ready-made strings. An empty or missing string is
     * shown as "--" with its unit hidden, and a missing time defaults to 0.
     */
    private long babyLocalTime;
    private String babyWeight;
    private String babyHeight;
    private String babyHead;
    /**
     * These three measured heights are subtracted from the screen height to size the long-screen
     * card.
     */
    private int titleHeight;
    private int titleHeightTop;
    private int tabHeight;
    /**
     * Request code that separates the mosaic editor's result from share SDK results in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_MOSAIC = 1;//马赛克换取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the screen when PermissionUtil.isHasSdKPermission returns false.
        if (!PermissionUtil.isHasSdKPermission(this)) {
            this.finish();
        }
    }

    /**
     * Fills the parallel titles, pics and picsSelected arrays, where index i of each array
     * describes tab i. It reads flags set in initData, so it builds the right tab set only after
     * initData has run. Example: hasMileStone true, isFirstDay false and an adult role give four
     * tabs: long screenshot, milestone, change, all.
     */
    @Override
    protected void setTabLayout() {
        // Created here because changeView inflates every card with this inflater.
        layoutInflater = LayoutInflater.from(WeightDetailShareActivity.this);
        if (isBaby) {
            titles = new String[1];
            titles[0] = getString(R.string.weight_share_bodystate);

            pics = new int[1];
            pics[0] = R.drawable.share_bodystate_default;

            picsSelected = new int[1];
            picsSelected[0] = R.drawable.share_bodystate_selected;
        } else {
            // There are four possible sets in total. The long-screen tab is always first and the
            // all tab always last, while the milestone and change tabs are each present or absent.
            if (hasMileStone) {
                // First-day records and child roles get no change tab, so this milestone set has
                // three entries instead of four.
                if (isFirstDay || roleEntity.isChildren()) {
                    titles = new String[3];
                    titles[0] = getString(R.string.weight_share_longscreen);
                    titles[1] = getString(R.string.weight_share_milestone);
                    titles[2] = getString(R.string.weight_share_all);

                    pics = new int[3];
                    pics[0] = R.drawable.share_longscreen_default;
                    pics[1] = R.drawable.share_mailstone_default;
                    pics[2] = R.drawable.share_all_default;

                    picsSelected = new int[3];
                    picsSelected[0] = R.drawable.share_longscreen_selected;
                    picsSelected[1] = R.drawable.share_mailstone_selected;
                    picsSelected[2] = R.drawable.share_all_selected;
                } else {
                    titles = new String[4];
                    titles[0] = getString(R.string.weight_share_longscreen);
                    titles[1] = getString(R.string.weight_share_milestone);
                    titles[2] = getString(R.string.weight_share_change);
                    titles[3] = getString(R.string.weight_share_all);

                    pics = new int[4];
                    pics[0] = R.drawable.share_longscreen_default;
                    pics[1] = R.drawable.share_mailstone_default;
                    pics[2] = R.drawable.share_change_default;
                    pics[3] = R.drawable.share_all_default;

                    picsSelected = new int[4];
                    picsSelected[0] = R.drawable.share_longscreen_selected;
                    picsSelected[1] = R.drawable.share_mailstone_selected;
                    picsSelected[2] = R.drawable.share_change_selected;
                    picsSelected[3] = R.drawable.share_all_selected;
                }
            } else {
                // Without milestones there are two tabs (long screenshot and all), or three when
                // the change tab is included.
                if (isFirstDay || roleEntity.isChildren()) {
                    titles = new String[2];
                    titles[0] = getString(R.string.weight_share_longscreen);
                    titles[1] = getString(R.string.weight_share_all);

                    pics = new int[2];
                    pics[0] = R.drawable.share_longscreen_default;
                    pics[1] = R.drawable.share_all_default;

                    picsSelected = new int[2];
                    picsSelected[0] = R.drawable.share_longscreen_selected;
                    picsSelected[1] = R.drawable.share_all_selected;

                } else {
                    titles = new String[3];
                    titles[0] = getString(R.string.weight_share_longscreen);
                    titles[1] = getString(R.string.weight_share_change);
                    titles[2] = getString(R.string.weight_share_all);

                    pics = new int[3];
                    pics[0] = R.drawable.share_longscreen_default;
                    pics[1] = R.drawable.share_change_default;
                    pics[2] = R.drawable.share_all_default;

                    picsSelected = new int[3];
                    picsSelected[0] = R.drawable.share_longscreen_selected;
                    picsSelected[1] = R.drawable.share_change_selected;
                    picsSelected[2] = R.drawable.share_all_selected;
                }
            }
        }
    }

    /**
     * Copies each extra into a field. A missing boolean becomes false, a missing count or time
     * becomes 0, and a missing object or string stays null.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            hasMileStone = getIntent().getBooleanExtra("hasMileStone", false);
            milesStoneCount = getIntent().getIntExtra("mileStoneCount", 0);
            // getSerializableExtra returns null for an absent extra, and the cast passes that null
            // through.
            contrastAnalyzeEntity = (ContrastAnalyzeEntity) getIntent().getSerializableExtra("analyzeEntity");
            bodyIndexEntity = (BodyIndexEntity) getIntent().getSerializableExtra("bodyindex");
            bodyScore = getIntent().getStringExtra("bodyScore");
            // longPath is a parent-class field. It names the screenshot file that the long-screen
            // card decodes and that is handed to MosaicActivity.
            longPath = getIntent().getStringExtra("path");
            isFirstDay = getIntent().getBooleanExtra("isFirstDay", false);
            isBaby = getIntent().getBooleanExtra("isBaby", false);
            babyLocalTime = getIntent().getLongExtra("localTime", 0);
            babyWeight = getIntent().getStringExtra("weight");
            babyHeight = getIntent().getStringExtra("height");
            babyHead = getIntent().getStringExtra("head");
        }
    }

    /**
     * Inflates the card for the selected tab position, following the same branches as
     * setTabLayout, and passes it to setShareView and setCurrentView. A position with no matching
     * case leaves view null, so nothing is set and isLongScreen keeps its value. Example: no
     * milestones, not the first day, an adult role and position 1 give the change card.
     */
    @Override
    protected void changeView(int position) {
        View view = null;
        if (isBaby) {
            if (position == 0) {
                view = layoutInflater.inflate(R.layout.share_baby_bodystate_layout, getContainer_layout(), false);
                initBabyBodyStateView(view);
            }
        } else {
            if (hasMileStone) {
                // This mirrors the setTabLayout branch with the same condition; a change to either
                // tab order needs the matching change in the other.
                if (isFirstDay || roleEntity.isChildren()) {
                    switch (position) {
                        case 0:
                            // initLongScreenView casts this view's layout params to
                            // RelativeLayout.LayoutParams. That cast only works because the view
                            // is inflated with the container as parent, which must produce params
                            // of that type.
                            view = layoutInflater.inflate(R.layout.share_longscreen_layout, getContainer_layout(), false);
                            initLongScreenView(view);
                            break;
                        case 1:
                            view = layoutInflater.inflate(R.layout.share_milestone_layout, getContainer_layout(), false);
                            initMileStoneView(view);
                            break;
                        case 2:
                            view = layoutInflater.inflate(R.layout.share_all_layout, getContainer_layout(), false);
                            initAllView(view);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            view = layoutInflater.inflate(R.layout.share_longscreen_layout, getContainer_layout(), false);
                            initLongScreenView(view);
                            break;
                        case 1:
                            view = layoutInflater.inflate(R.layout.share_milestone_layout, getContainer_layout(), false);
                            initMileStoneView(view);
                            break;
                        case 2:
                            view = layoutInflater.inflate(R.layout.share_change_layout, getContainer_layout(), false);
                            initChangeView(view);
                            break;
                        case 3:
                            view = layoutInflater.inflate(R.layout.share_all_layout, getContainer_layout(), false);
                            initAllView(view);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                if (isFirstDay || roleEntity.isChildren()) {
                    switch (position) {
                        case 0:
                            view = layoutInflater.inflate(R.layout.share_longscreen_layout, getContainer_layout(), false);
                            initLongScreenView(view);
                            break;
                        case 1:
                            view = layoutInflater.inflate(R.layout.share_all_layout, getContainer_layout(), false);
                            initAllView(view);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            view = layoutInflater.inflate(R.layout.share_longscreen_layout, getContainer_layout(), false);
                            initLongScreenView(view);
                            break;
                        case 1:
                            view = layoutInflater.inflate(R.layout.share_change_layout, getContainer_layout(), false);
                            initChangeView(view);
                            break;
                        case 2:
                            view = layoutInflater.inflate(R.layout.share_all_layout, getContainer_layout(), false);
                            initAllView(view);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Only non-baby mode tracks the long-screen flag: it is true for position 0 and false for
        // every other card.
        if (view != null) {
            setShareView(view);
            setCurrentView(view);
            if (!isBaby) {
                if (position == 0) {
                    isLongScreen = true;
                } else {
                    isLongScreen = false;
                }
            }
        }
    }

    //里程碑
    private void initMileStoneView(View view) {
        // Fills the milestone card with the avatar, white name and date, a grid of stored
        // milestones shaped by milesStoneCount, a headline, a background image and the QR image.
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        name.setTextColor(Color.parseColor("#ffffff"));
        date.setTextColor(Color.parseColor("#ffffff"));

        // Uses the remote avatar when a URL is set, and otherwise a bundled image chosen by sex (1
        // versus any other value). Both paths set circular rounding before loading the image.
        if (roleEntity != null) {
            if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
                initImageView(userPhoto, true);
                userPhoto.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
            } else {
                initImageView(userPhoto, true);
                if (roleEntity.getSex() == 1) {
                    userPhoto.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    userPhoto.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // Formats the record's local time in milliseconds as a four-digit year, month and day
        // separated by dots.
        date.setText(dateFormat.format(new Date(bodyIndexEntity.getLocal_time())));
        name.setText(roleEntity.getName());
        ModUtils.setTypeface(this, name, "medium.otf");
        ModUtils.setTypeface(this, date, "medium.otf");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecyclerViewGridConfig(recyclerView);
        // The adapter starts with null data and receives the list below. Its count argument is
        // milesStoneCount rather than the list size, so the two can differ.
        ShareMileStoneAdapter adapter = new ShareMileStoneAdapter(this, null, R.layout.share_milestone_item_layout,
                milesStoneCount);
        recyclerView.setAdapter(adapter);

        // initShareMileStone returns null when the server id is 0 or less, when no entry is
        // stored, or when parsing fails, and that null is what addDataSource receives.
        adapter.addDataSource(initShareMileStone(bodyIndexEntity.getId_in_server()));

        TextView good = (TextView) view.findViewById(R.id.trend_weight_txt);
        good.setTextColor(Color.parseColor("#ffffff"));
        ModUtils.setTypeface(this, good, "bold.otf");
        if (milesStoneCount == 1) {
            good.setText(getString(R.string.weight_milestone_info1));
        } else if (milesStoneCount > 1) {
            SpannableString ss = new SpannableString(String.format(
                    getString(R.string.weight_milestone_info), String.valueOf(milesStoneCount)));
            // Shrinks the text from index 4 to the end to half size, keeping the first four
            // characters at full size. For example, a 12-character result has characters 4 to 11
            // at 0.5x. The end index comes from formatting the same template again, so it equals
            // the length of ss.
            ss.setSpan(new RelativeSizeSpan(0.5f), 4,
                    String.format(getString(R.string.weight_milestone_info), String.valueOf(milesStoneCount))
                            .length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            good.setText(ss);
        }

        SimpleDraweeView miestoneBgImg = (SimpleDraweeView)view.findViewById(R.id.milestone_bg);
        miestoneBgImg.setImageURI(Uri.parse("res:///2131232022"));

        ImageView imageView = (ImageView) view.findViewById(R.id.elneria_rq_img);
        // getQRCode fills the QR image, and every card except the long screenshot ends with this
        // call.
        getQRCode(imageView);
    }

    /**
     * Chooses grid columns from milesStoneCount: 1 gives one column, 2 or 4 give two, and any
     * other count gives three, so 4 forms a 2x2 block. Above 6 items, the second value passed to
     * MileStoneSpaceZItemDecoration grows from 15dp to 20dp. Example: 7 milestones give three
     * columns with decoration values of 15dp and 20dp, converted to pixels.
     */
    private void initRecyclerViewGridConfig(RecyclerView recyclerView) {
        int itemWidth = ModUtils.dip2px(this, 15);
        int itemHeight = itemWidth;
        int spancount = 3;
        if (milesStoneCount == 1) {
            spancount = 1;
        } else if (milesStoneCount == 2 || milesStoneCount == 4) {
            spancount = 2;
        } else {
            spancount = 3;
            if (milesStoneCount > 6) {
                itemHeight = ModUtils.dip2px(this, 20);
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spancount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MileStoneSpaceZItemDecoration(itemWidth, itemHeight, milesStoneCount));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Reads a milestone list stored as a string in the "role_share" preferences, under
     * "share_milestone" followed by the given value. For example, 57 reads the key
     * "share_milestone57". It returns null for a value of 0 or less, for an empty or missing
     * entry, or for any exception while reading or parsing. Otherwise it returns a new list of the
     * parsed items.
     */
    private ArrayList<MilestoneEntity.MileItem> initShareMileStone(long local_time) {
        ArrayList<MilestoneEntity.MileItem> mileullist = new ArrayList<MilestoneEntity.MileItem>();
        if (local_time <= 0) {
            return null;
        }
        try {
            String milestone = (String) SharedPreferenceUtils.getValue(this, "role_share", "share_milestone" + local_time, String.class);
            if (android.text.TextUtils.isEmpty(milestone))
                return null;
            // MilestoneEntity parses the stored string, and its items are added to a fresh
            // ArrayList that is returned to the caller.
            MilestoneEntity mileEntity = new MilestoneEntity(milestone);
            mileullist.addAll(mileEntity.list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mileullist;
    }

    //体重变化
    private void initChangeView(View view) {
        // Fills the change card with the avatar, name, date and comparison text. For weight and
        // for body fat it shows either an up or down arrow with a value and unit, or a no-change
        // label.
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        name.setTextColor(Color.parseColor("#ffffff"));
        date.setTextColor(Color.parseColor("#ffffff"));

        if (roleEntity != null) {
            if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
                initImageView(userPhoto, true);
                userPhoto.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
            } else {
                initImageView(userPhoto, true);
                if (roleEntity.getSex() == 1) {
                    userPhoto.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    userPhoto.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        date.setText(dateFormat.format(new Date(bodyIndexEntity.getLocal_time())));
        name.setText(roleEntity.getName());

        // Each metric has a change layout (arrow, value and unit) plus a separate no-change label,
        // and type "0" swaps which of the two is visible.
        LinearLayout weightChangeLayout = (LinearLayout) view.findViewById(R.id.weight_change_layout);
        LinearLayout fatChangeLayout = (LinearLayout) view.findViewById(R.id.fat_change_layout);
        TextView mGoals = (TextView) view.findViewById(R.id.compare_info);
        TextView weighttitle = (TextView) view.findViewById(R.id.weight);
        TextView weightNoChange = (TextView) view.findViewById(R.id.weight_no_change);
        ImageView weightChangeImage = (ImageView) view.findViewById(R.id.weight_change_image);
        TextView weightShuzhi = (TextView) view.findViewById(R.id.weight_shuzhi);
        TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);
        TextView fattitle = (TextView) view.findViewById(R.id.fat);
        TextView fatNoChange = (TextView) view.findViewById(R.id.fat_no_change);
        ImageView fatChangeImage = (ImageView) view.findViewById(R.id.fat_change_image);
        TextView fatShuzhi = (TextView) view.findViewById(R.id.fat_shuzhi);
        TextView fatUnit = (TextView) view.findViewById(R.id.fat_unit);
        TextView good = (TextView) view.findViewById(R.id.trend_weight_txt);
        good.setTextColor(Color.parseColor("#ffffff"));
        ModUtils.setTypeface(this, good, "bold.otf");
        ModUtils.setTypeface(this, name, "medium.otf");
        ModUtils.setTypeface(this, date, "medium.otf");
        ModUtils.setTypeface(this, mGoals, "regular.otf");
        ModUtils.setTypeface(this, weightNoChange, "bold.otf");
        ModUtils.setTypeface(this, weighttitle, "regular.otf");
        ModUtils.setTypeface(this, weightShuzhi, "bold.otf");
        ModUtils.setTypeface(this, weightUnit, "bold.otf");
        ModUtils.setTypeface(this, fatNoChange, "bold.otf");
        ModUtils.setTypeface(this, fattitle, "regular.otf");
        ModUtils.setTypeface(this, fatShuzhi, "bold.otf");
        ModUtils.setTypeface(this, fatUnit, "bold.otf");

        // The headline is set before the null check, so it appears even without comparison data.
        good.setText(getString(R.string.weight_share_info1));
        if (contrastAnalyzeEntity != null) {
            mGoals.setText(contrastAnalyzeEntity.changeInfo);

        // Type "1" shows the up arrow, "2" the down arrow, and "0" hides the change layout and
        // shows the no-change label. An empty or any other value leaves the views as inflated.
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.weightType)) {
            if (contrastAnalyzeEntity.weightType.equals("0")) {
                weightChangeLayout.setVisibility(View.GONE);
                weightNoChange.setVisibility(View.VISIBLE);
            } else if (contrastAnalyzeEntity.weightType.equals("1")) {
                weightChangeImage.setImageResource(R.drawable.change_up);
            } else if (contrastAnalyzeEntity.weightType.equals("2")) {
                weightChangeImage.setImageResource(R.drawable.change_down);
            }
        }
        // Value and unit are written only when non-empty, so the layout's own text stays
        // otherwise.
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.weightValue)) {
            weightShuzhi.setText(contrastAnalyzeEntity.weightValue);
        }
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.weightUnit)) {
            weightUnit.setText(contrastAnalyzeEntity.weightUnit);
        }

        // Body fat follows the same "0", "1", "2" rule as weight, using its own views.
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.fatType)) {
            if (contrastAnalyzeEntity.fatType.equals("0")) {
                fatChangeLayout.setVisibility(View.GONE);
                fatNoChange.setVisibility(View.VISIBLE);
            } else if (contrastAnalyzeEntity.fatType.equals("1")) {
                fatChangeImage.setImageResource(R.drawable.change_up);
            } else if (contrastAnalyzeEntity.fatType.equals("2")) {
                fatChangeImage.setImageResource(R.drawable.change_down);
            }
        }
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.fatValue)) {
            fatShuzhi.setText(contrastAnalyzeEntity.fatValue);
        }
        if (!TextUtils.isEmpty(contrastAnalyzeEntity.fatUnit)) {
            fatUnit.setText(contrastAnalyzeEntity.fatUnit);
        }
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.elneria_rq_img);
        getQRCode(imageView);
    }

    //详细状态
    private void initBodyStateView(View view) {
        // Fills a body-state card with the weight converted to the user's weight unit and body fat
        // rounded and shown with a percent sign, followed by the QR image.
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        name.setTextColor(Color.parseColor("#ffffff"));
        date.setTextColor(Color.parseColor("#ffffff"));

        if (roleEntity != null) {
            if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
                initImageView(userPhoto, true);
                userPhoto.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
            } else {
                initImageView(userPhoto, true);
                if (roleEntity.getSex() == 1) {
                    userPhoto.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    userPhoto.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        date.setText(dateFormat.format(new Date(bodyIndexEntity.getLocal_time())));
        name.setText(roleEntity.getName());


        TextView weighttitle = (TextView) view.findViewById(R.id.weight);
        TextView weightShuzhi = (TextView) view.findViewById(R.id.weight_shuzhi);
        TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);
        TextView fattitle = (TextView) view.findViewById(R.id.fat);
        TextView fatShuzhi = (TextView) view.findViewById(R.id.fat_shuzhi);
        TextView fatUnit = (TextView) view.findViewById(R.id.fat_unit);
        TextView good = (TextView) view.findViewById(R.id.trend_weight_txt);
        good.setText(getString(R.string.weight_share_info2));
        ModUtils.setTypeface(this, name, "medium.otf");
        ModUtils.setTypeface(this, date, "medium.otf");
        ModUtils.setTypeface(this, weighttitle, "regular.otf");
        ModUtils.setTypeface(this, weightShuzhi, "bold.otf");
        ModUtils.setTypeface(this, weightUnit, "bold.otf");
        ModUtils.setTypeface(this, fattitle, "regular.otf");
        ModUtils.setTypeface(this, fatShuzhi, "bold.otf");
        ModUtils.setTypeface(this, fatUnit, "bold.otf");

        // NumUtils converts the stored weight using the user and role ids from app, and
        // getWeightUnit on the next line takes the same ids.
        weightShuzhi.setText(NumUtils.changeWeightUnitFloatString(this,bodyIndexEntity
                .getWeight(), app.getUserId_2(), app.getRole_id()) + "");
        weightUnit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), app.getRole_id()));
        // Body fat goes through NumUtils.roundValue and always gets a "%" unit.
        fatShuzhi.setText(NumUtils.roundValue(bodyIndexEntity.getBody_fat()) + "");
        fatUnit.setText("%");

        ImageView imageView = (ImageView) view.findViewById(R.id.elneria_rq_img);
        getQRCode(imageView);
    }

    //全部
    private void initAllView(View view) {
        // Fills the all card with the avatar, name, date, a column chart of index scores drawn in
        // white, the overall score and the QR image.
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        name.setTextColor(Color.parseColor("#ffffff"));
        date.setTextColor(Color.parseColor("#ffffff"));

        if (roleEntity != null) {
            if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
                initImageView(userPhoto, true);
                userPhoto.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
            } else {
                initImageView(userPhoto, true);
                if (roleEntity.getSex() == 1) {
                    userPhoto.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    userPhoto.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        date.setText(dateFormat.format(new Date(bodyIndexEntity.getLocal_time())));
        name.setText(roleEntity.getName());

        TextView good = (TextView) view.findViewById(R.id.trend_weight_txt);
        good.setTextColor(Color.parseColor("#ffffff"));
        good.setText(getString(R.string.weight_share_info2));
        ModUtils.setTypeface(this, good, "bold.otf");
        ModUtils.setTypeface(this, name, "medium.otf");
        ModUtils.setTypeface(this, date, "medium.otf");

        ZhuZhuangTuView zhuZhuangTuView = (ZhuZhuangTuView) view.findViewById(R.id.share_zz);
        // The chart is configured only when a record exists; otherwise the ZhuZhuangTuView keeps
        // its layout settings.
        if (bodyIndexEntity != null) {
            BodyShareModel bodyShareModel = new BodyShareModel(roleEntity, bodyIndexEntity);
            // BodyShareModel builds the score list from the role and the record.
            zhuZhuangTuView.setData(bodyShareModel.GetScoreList());
            zhuZhuangTuView.setjgTextAnddbText(getString(R.string.share_jg), getString(R.string.share_db));
            // A single white resource color is reused for the lines, the bars and the bottom text.
            int color = getResources().getColor(R.color.white);
            zhuZhuangTuView.setLineColor(color, color);
            zhuZhuangTuView.setColor(color, color);
            zhuZhuangTuView.setBottomTextColor(color);
            zhuZhuangTuView.setShowTbLine(true);
            zhuZhuangTuView.setShowJgLine(true);
            zhuZhuangTuView.setShowBottom(true);
            zhuZhuangTuView.setShowText(true);
            zhuZhuangTuView.setShowBottomLine(true);
            zhuZhuangTuView.setAlignParentBottom(false);

        }

        TextView fenshu = (TextView) view.findViewById(R.id.score);
        TextView fen = (TextView) view.findViewById(R.id.unit);
        ModUtils.setTypeface(this, fenshu, "bold.otf");
        ModUtils.setTypeface(this, fen, "bold.otf");
        // The score is shown only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(bodyScore)) {
            fenshu.setText(bodyScore);
        }

        new BodyCompositionAnalysisModel(this, roleEntity, bodyIndexEntity, 2);
        new BodyShareModel(roleEntity, bodyIndexEntity);

        ImageView imageView = (ImageView) view.findViewById(R.id.elneria_rq_img);
        getQRCode(imageView);
    }

    //长截图
    private void initLongScreenView(View view) {
        // Sizes the long-screen card to fill the screen below the status bar, title bar and tab
        // bar, shows the screenshot from longPath and wires the mosaic button. longBitmap, a
        // parent-class field, receives the decoded file and is null when decoding fails.
        longBitmap = BitmapFactory.decodeFile(longPath);
        // UNSPECIFIED specs of size 0 let the title and tab bars report their natural heights even
        // before they have been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        if (getTitle_layout_new() != null) {
            getTitle_layout_new().measure(w, h);
        }
        titleHeight = getTitle_layout_new().getMeasuredHeight();
        titleHeightTop = ScreenUtils.getStatusBarHeight(this);
        if (getTablayout() != null) {
            getTablayout().measure(w, h);
        }
        tabHeight = getTablayout().getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // 长图的高度
        layoutParams.height = ScreenUtils.getScreenSize(this)[1] - titleHeight - tabHeight - titleHeightTop;
        // requestLayout makes the new width and height take effect.
        view.requestLayout();
        longScreenImageView = (ImageView) view.findViewById(R.id.image);
        // Decodes the file again for the image view. A null path or a failed decode leaves the
        // layout's own image.
        if (longPath != null) {
            Bitmap bm = BitmapFactory.decodeFile(longPath);
            if (bm != null) {
                longScreenImageView.setImageBitmap(bm);
            }
        }
        ImageView magicImge = (ImageView) view.findViewById(R.id.magic_image);
        // Opens MosaicActivity on the current longPath, and its result comes back to
        // onActivityResult under REQUEST_CODE_MOSAIC.
        magicImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WeightDetailShareActivity.this, MosaicActivity.class);
                intent.putExtra("path", longPath);
                startActivityForResult(intent, REQUEST_CODE_MOSAIC);
            }
        });

    }

    private void initBabyBodyStateView(View view) {
        // Fills the baby card from the Intent strings: weight, height and head values, dated by
        // babyLocalTime. Each empty value shows "--" with its unit hidden.
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        name.setTextColor(Color.parseColor("#ffffff"));
        date.setTextColor(Color.parseColor("#ffffff"));

        if (roleEntity != null) {
            if (!TextUtils.isEmpty(roleEntity.getHead_portrait_url())) {
                initImageView(userPhoto, true);
                userPhoto.setImageURI(Uri.parse(roleEntity.getHead_portrait_url()));
            } else {
                initImageView(userPhoto, true);
                if (roleEntity.getSex() == 1) {
                    userPhoto.setImageURI(Uri.parse("res:///2131232058"));
                } else {
                    userPhoto.setImageURI(Uri.parse("res:///2131232114"));
                }
            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // This card reads no field of bodyIndexEntity; the date comes from the Intent's time
        // instead.
        date.setText(dateFormat.format(new Date(babyLocalTime)));
        name.setText(roleEntity.getName());

        ModUtils.setTypeface(this, name, "medium.otf");
        ModUtils.setTypeface(this, date, "medium.otf");

        TextView weighttitle = (TextView) view.findViewById(R.id.weight);
        TextView weightShuzhi = (TextView) view.findViewById(R.id.weight_shuzhi);
        TextView weightUnit = (TextView) view.findViewById(R.id.weight_unit);
        TextView heightTitle = (TextView) view.findViewById(R.id.height);
        TextView heightShuzhi = (TextView) view.findViewById(R.id.height_shuzhi);
        TextView heightUnit = (TextView) view.findViewById(R.id.height_unit);
        TextView headTitle = (TextView) view.findViewById(R.id.head);
        TextView headShuzhi = (TextView) view.findViewById(R.id.head_shuzhi);
        TextView headUnit = (TextView) view.findViewById(R.id.head_unit);

        ModUtils.setTypeface(this, weighttitle, "regular.otf");
        ModUtils.setTypeface(this, weightShuzhi, "bold.otf");
        ModUtils.setTypeface(this, weightUnit, "bold.otf");
        ModUtils.setTypeface(this, heightTitle, "regular.otf");
        ModUtils.setTypeface(this, heightShuzhi, "bold.otf");
        ModUtils.setTypeface(this, heightUnit, "bold.otf");
        ModUtils.setTypeface(this, headTitle, "regular.otf");
        ModUtils.setTypeface(this, headShuzhi, "bold.otf");
        ModUtils.setTypeface(this, headUnit, "bold.otf");

        if (!TextUtils.isEmpty(babyWeight)) {
            weightShuzhi.setText(babyWeight);
        } else {
            weightUnit.setVisibility(View.GONE);
            weightShuzhi.setText("--");
        }

        // The unit text is set even when the weight was empty, and it stays hidden in that case
        // because it was set to GONE above. The role id here comes from roleEntity, while the
        // body-state card uses app.getRole_id().
        weightUnit.setText(NumUtils.getWeightUnit(this, app.getUserId_2(), roleEntity.getRole_id()));

        if (!TextUtils.isEmpty(babyHeight)) {
            heightShuzhi.setText(babyHeight);
        } else {
            heightUnit.setVisibility(View.GONE);
            heightShuzhi.setText("--");
        }

        if (!TextUtils.isEmpty(babyHead)) {
            headShuzhi.setText(babyHead);
        } else {
            headUnit.setVisibility(View.GONE);
            headShuzhi.setText("--");
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.elneria_rq_img);
        getQRCode(imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ElneriaLog.i("result", "onActivityResult");
        if (requestCode == REQUEST_CODE_MOSAIC) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                longPath = path;
                longBitmap = BitmapFactory.decodeFile(longPath);
                // longScreenImageView is null if the long-screen card was never built, but
                // longPath and longBitmap are still updated.
                if (longScreenImageView != null) {
                    Bitmap bm = BitmapFactory.decodeFile(longPath);
                    if (bm != null) {
                        longScreenImageView.setImageBitmap(bm);
                    }
                }
                // Sets the parent's is_smear_or_not flag after a successful edit.
                is_smear_or_not = true;
            }

        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets rounding on the view's drawee hierarchy, where true gives a circle. Each caller applies
     * it before setImageURI.
     */
    private void initImageView(SimpleDraweeView simpleDraweeView, boolean roundingcircle) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(roundingcircle);
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }
}
