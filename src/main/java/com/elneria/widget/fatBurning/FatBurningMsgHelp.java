/*
 * Runs one paged message list inside a fragment, built from a RecyclerView wrapped in a footer
 * adapter, a SwipeRefreshLayout and an empty-state layout, with data loaded through a
 * MessageController. The constructor starts the first load, so a helper begins fetching as soon as
 * it is created. currentKey selects one of two feeds. "DietaryLessons" pages by a lastTime cursor
 * through getDietMessage, and any other key pages by a lastId cursor through requestFirstPageData
 * and requestNextPage. Pull-to-refresh reloads the first page, reaching the bottom fetches the
 * next page, and the flags isToBottom, isStartDownLoad and isContinue decide when a bottom load
 * may start.
 */
package com.elneria.widget.fatBurning;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.common.MessageAct;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.dietary_lesson.bean.DietMsgBean;
import com.elneria.dietary_lesson.bean.DietMsgCoachBean;
import com.elneria.dietary_lesson.bean.DietMsgCommentBean;
import com.elneria.dietary_lesson.bean.DietMsgPraiseBean;
import com.elneria.dietary_lesson.bean.DietMsgSystemBean;
import com.elneria.fragment.fat_burning.CoachReviewFragment;
import com.elneria.fragment.fat_burning.CommentFragment;
import com.elneria.fragment.fat_burning.PraiseFragment;
import com.elneria.fragment.fat_burning.SystemMessageFragment;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.adapter.MsgRecyclerViewAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.MsgOnItemClick;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.utils.AppUtil;
import com.elneria.utils.StringUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.WebViewUtils;

import java.util.List;

/**
 * Registers itself as the swipe layout's refresh listener in initSwipeRefreshLayout, so a pull
 * calls onRefresh. One instance serves one message type of one camp, and every request carries
 * those values.
 */
public class FatBurningMsgHelp implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private ElneriaApplication app;
    private BaseController controller;
    private Fragment fragment;
    /**
     * Values 0 to 3 choose which list of CommonMessageEntity initMsgData reads: coach, comment,
     * praise or system messages. initData sends no request for any other value.
     */
    private int type;
    /**
     * Set to true when a bottom load starts and reset when its response or failure arrives. While
     * it is true, onBottom does not replace the loading footer with the no-data text.
     */
    private boolean isStartDownLoad = false;
    /**
     * Starts true so the first bottom reach is allowed to page. After that it mirrors the last
     * response's getIsContinue() > 0.
     */
    private boolean isContinue = true;
    private MsgRecyclerViewAdapter msgRecyclerViewAdapter;
    /**
     * Chooses the branch by the runtime class of the tapped item. The four CommonMessageEntity
     * beans open their URL and mark the item read. The diet record beans open their check URL and
     * send a tracking event instead.
     */
    private MsgOnItemClick msgOnItemClick = new MsgOnItemClick<CommonMessageEntity.BaseMsgsBean>() {

        @Override
        public void onItemClick(View view, CommonMessageEntity.BaseMsgsBean entity) {
            if (entity instanceof CommonMessageEntity.CoachMsgsBean) {
                CommonMessageEntity.CoachMsgsBean bean = (CommonMessageEntity.CoachMsgsBean) entity;
                String url = bean.getUrl();
                goToDetail(url);
                // The read request is sent only for unread items (isRead 0), so tapping an item
                // that is already read only opens its page.
                if (bean.getIsRead() == 0) {
                    long roleId = app.getRoleId();
                    // Passes the bean's own position so the success callback in updateReaded
                    // updates that same adapter row.
                    updateReaded(roleId, campId, bean.getSid(), bean.getMsgType(), bean.getPosition());
                }
            } else if (entity instanceof CommonMessageEntity.CommentMsgsBean) {
                CommonMessageEntity.CommentMsgsBean bean = (CommonMessageEntity.CommentMsgsBean) entity;
                String url = bean.getUrl();
                goToDetail(url);
                if (bean.getIsRead() == 0) {
                    long roleId = app.getRoleId();
                    updateReaded(roleId, campId, bean.getSid(), bean.getMsgType(), bean.getPosition());
                }
            } else if (entity instanceof CommonMessageEntity.PraiseMsgsBean) {
                CommonMessageEntity.PraiseMsgsBean bean = (CommonMessageEntity.PraiseMsgsBean) entity;
                String url = bean.getUrl();
                goToDetail(url);
                if (bean.getIsRead() == 0) {
                    long roleId = app.getRoleId();
                    updateReaded(roleId, campId, bean.getSid(), bean.getMsgType(), bean.getPosition());
                }
            } else if (entity instanceof CommonMessageEntity.SystemMsgsBean) {
                CommonMessageEntity.SystemMsgsBean bean = (CommonMessageEntity.SystemMsgsBean) entity;
                String url = bean.getUrl();
                goToDetail(url);
                if (bean.getIsRead() == 0) {
                    long roleId = app.getRoleId();
                    updateReaded(roleId, campId, bean.getSid(), bean.getMsgType(), bean.getPosition());
                }
            } else if (entity instanceof DietMsgCoachBean.RecordsBean) {
                DietMsgCoachBean.RecordsBean recordsBean = (DietMsgCoachBean.RecordsBean) entity;
                goToDetail(recordsBean.getCheckUrl());
                // The isEmpty check comes before equals so a null key cannot be dereferenced here.
                // The tracking call sends the label for the record's check type and the dietStatus
                // set from outside.
                if (!TextUtils.isEmpty(currentKey) && currentKey.equals("DietaryLessons")) {
                    SuperPropertiesUtils.openDietInfo("消息列表", StringUtils.getCheckStringByType(fragment.getActivity(), recordsBean.getCheckType()), dietStatus);
                }
            } else if (entity instanceof DietMsgCommentBean.RecordsBean) {
                DietMsgCommentBean.RecordsBean recordsBean = (DietMsgCommentBean.RecordsBean) entity;
                goToDetail(recordsBean.getCheckUrl());
                if (!TextUtils.isEmpty(currentKey) && currentKey.equals("DietaryLessons")) {
                    SuperPropertiesUtils.openDietInfo("消息列表", StringUtils.getCheckStringByType(fragment.getActivity(), recordsBean.getCheckType()), dietStatus);
                }
            } else if (entity instanceof DietMsgPraiseBean.RecordsBean) {
                DietMsgPraiseBean.RecordsBean recordsBean = (DietMsgPraiseBean.RecordsBean) entity;

                goToDetail(recordsBean.getCheckUrl());
                if (!TextUtils.isEmpty(currentKey) && currentKey.equals("DietaryLessons")) {
                    SuperPropertiesUtils.openDietInfo("消息列表", StringUtils.getCheckStringByType(fragment.getActivity(), recordsBean.getCheckType()), dietStatus);
                }
            } else if (entity instanceof DietMsgSystemBean.RecordsBean) {
                // Diet system records only open their page. They have no tracking event and no
                // read marking.
                DietMsgSystemBean.RecordsBean recordsBean = (DietMsgSystemBean.RecordsBean) entity;
                goToDetail(recordsBean.getCheckUrl());
            }
        }
    };


    /**
     * Footer views exist only after the footer adapter creates them. Until this callback runs,
     * refreshUpLoading returns without doing anything.
     */
    private CreateHeaderFooterViewListener createHeaderFooterView = new CreateHeaderFooterViewListener() {

        @Override
        public void createFooterView(View view) {
            initFooterView(view);
        }

        @Override
        public void createHeaderView(View view) {
        }
    };
    private ImageView mFooter_load;
    private TextView mFooter_text;
    private ImageView footer_image;
    /**
     * Cursor for the camp-message feed, taken from the last non-empty response's getLastId() and
     * passed to requestNextPage.
     */
    private long lastId;
    /**
     * Cursor for the diet feed. It is a boxed Long so a refresh can send null in place of a time,
     * and it is overwritten by every diet response, including an empty one.
     */
    private Long lastTime;
    private String currentKey;
    /**
     * Stored only through setDietStatus and read only as the last argument of the diet tracking
     * event.
     */
    private int dietStatus;
    /**
     * Bottom-of-list handler, installed with setOnScrollListener in initRecyclerView.
     */
    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // Only one page request may be in flight. isToBottom is cleared here and set back to
            // true only when a response or a failure arrives. isContinue comes from the
            // server's isContinue > 0, so paging stops once it reports no more data.
            if (isToBottom & isContinue) {
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;

                // The diet feed pages with initDietMsg(type, false), which sends lastTime. Other
                // keys page with the lastId cursor.
                if (currentKey.equals("DietaryLessons")) {
                    initDietMsg(type, false);
                } else
                    getNextPageData(type, lastId);
                ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");
            } else if (!isStartDownLoad) {
                refreshUpLoading(false, "");
            }
        }
    };
    private long praiseEndId;
    private long coachCommentEndId;
    private long commentEndId;
    private long systemEndId;
    /**
     * Starts false, so reaching the bottom does nothing until the first page's response or failure
     * sets it to true.
     */
    private boolean isToBottom;
    private int campId;

    public int getDietStatus() {
        return dietStatus;
    }

    public void setDietStatus(int dietStatus) {
        this.dietStatus = dietStatus;
    }

    /**
     * Every field is assigned before initSwipeRefreshLayout because that call already sends the
     * first request, which uses controller, type, campId and currentKey. The adapter is created
     * afterwards, in initRecyclerView.
     */
    public FatBurningMsgHelp(Fragment fragment, RecyclerView recyclerView, SwipeRefreshLayout swipeLayout, LinearLayout emptyLayout, TextView emptytext, int type, int campId, String currentKey) {
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptytext;
        this.fragment = fragment;
        this.type = type;
        this.campId = campId;
        this.app = AppUtil.getApp(fragment.getActivity());
        // The field is declared as BaseController, but every use casts it to MessageController.
        this.controller = new MessageController(fragment.getContext());
        this.currentKey = currentKey;
        initSwipeRefreshLayout();
        initRecyclerView();
    }

    /**
     * MsgRecyclerViewAdapter holds the rows and starts with null data. AffectionFooterAdapter
     * wraps it and adds a footer row with no header, and the RecyclerView is given the wrapper.
     * Item clicks are wired to the inner adapter.
     */
    private void initRecyclerView() {
        msgRecyclerViewAdapter = new MsgRecyclerViewAdapter(fragment.getActivity(), null);
        ElneriaLog.i("yangzhian", "initRecyclerView==" + this.toString() + "---msgRecyclerViewAdapter=" + msgRecyclerViewAdapter.toString());
        AffectionFooterAdapter affectionAdapter = new AffectionFooterAdapter(fragment.getActivity(), msgRecyclerViewAdapter);
        affectionAdapter.setNeedFooter(true);
        affectionAdapter.setNeedHeader(false);
        msgRecyclerViewAdapter.setOnRecyclerViewItemClickListener(msgOnItemClick);
        recyclerView.setAdapter(affectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setOnScrollListener installs the bottom detector, and addOnScrollListener below adds a
        // second listener, so both run on each scroll.
        recyclerView.setOnScrollListener(onBootomLitener);
        affectionAdapter.setCreateViewListener(createHeaderFooterView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is only allowed while the list is scrolled to its top
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Marks one message read on the server. On success it updates the row at position and lowers
     * the host MessageAct's counter for this helper's type. Nothing runs on this side if the
     * request does not succeed.
     */
    private void updateReaded(long roleId, int campId, int id, int msgType, int position) {
        ((MessageController) controller).setMessageReaded(roleId, campId, id, msgType, position, new BackResultInterface<Integer, String>() {
            @Override
            public void result(Integer o) {
                if (msgRecyclerViewAdapter != null) {
                    msgRecyclerViewAdapter.updateItemReaded(position);
                }
                if (fragment.getActivity() instanceof MessageAct) {
                    ((MessageAct) fragment.getActivity()).reduceCount(type);
                }
            }
        });
    }

    /**
     * A null or empty URL does nothing. URLs containing "/article/" are opened with the arguments
     * false, 1, and all other URLs with true, 0.
     */
    public void goToDetail(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("/article/")) {
            WebViewUtils.jumpToNormalWebView_new(fragment.getActivity(), url, false, 1);
        } else {
            WebViewUtils.jumpToNormalWebView_new(fragment.getActivity(), url, true, 0);
        }
    }

    private void initSwipeRefreshLayout() {
        swipeLayout.setColorSchemeColors(fragment.getActivity().getResources().getColor(R.color.title_background_color));
        // The user must drag 100 pixels before a refresh starts.
        swipeLayout.setDistanceToTriggerSync(100);
        swipeLayout.setOnRefreshListener(this);
        // The diet feed's first load calls initDietMsg directly, so the spinner is not turned on.
        // It asks the host for the diet count only when type is 0. Other keys go through
        // onRefresh, which shows the spinner and also requests the host's count.
        if (currentKey.equals("DietaryLessons")) {
            //饮食课程通知刷新
            if (fragment.getActivity() instanceof MessageAct && type == 0) {
                ((MessageAct) fragment.getActivity()).getDietMsgCount();
            }
            initDietMsg(type, true);
        } else {
            onRefresh();
        }
    }

    /**
     * Saves the footer's loading image, text and image view for refreshUpLoading, and sets the
     * empty-data picture on the image view.
     */
    private void initFooterView(View view) {
        mFooter_load = (ImageView) view.findViewById(R.id.footer_load);
        mFooter_text = (TextView) view.findViewById(R.id.text);
        footer_image = (ImageView) view.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }

    /**
     * When flag is true, shows the animated loading image and hides the text and picture. When
     * flag is false, shows the given message, or footer_nodata_info if message is "", and stops
     * the animation. The drawable in footer_load is cast to AnimationDrawable.
     */
    private void refreshUpLoading(boolean flag, String message) {
        if (mFooter_text == null || mFooter_load == null) {
            return;
        }
        if (flag) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            if (!message.equals("")) {
                mFooter_text.setText(message);
            } else {
                mFooter_text.setText(fragment.getActivity().getString(R.string.footer_nodata_info));
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }

        }
    }

    /**
     * Shows the spinner only when the swipe layout exists. It then refreshes the host's diet or
     * general message count and reloads the first page of the chosen feed.
     */
    @Override
    public void onRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            ElneriaLog.i("yangzhinan999", "onRefresh=--type==" + type);
            if (currentKey.equals("DietaryLessons")) {
                if (fragment.getActivity() instanceof MessageAct) {
                    ((MessageAct) fragment.getActivity()).getDietMsgCount();
                }
                initDietMsg(type, true);
            } else {
                initData(type);
            }
        }
    }

    /**
     * Asks the host activity to refresh its message count, then requests the first page for the
     * given type. The four cases differ only in the fragment class name passed as the second
     * argument. Every success goes to initMsgData with isFrist true.
     */
    private void initData(int type) {
        if (controller != null) {
            if (fragment.getActivity() instanceof MessageAct) {
                ((MessageAct) fragment.getActivity()).getMessageCount();
            }
            switch (type) {
                case 0:
                    ((MessageController) controller).requestFirstPageData(type, CoachReviewFragment.class.getName(), new MessageController.RequestDataListener<CommonMessageEntity>() {
                        @Override
                        public void success(CommonMessageEntity entity) {
                            initMsgData(type, entity, true);
                        }

                        // A failed first page stops the spinner through post, so the change runs
                        // from the view's message queue. It also resets both flags so a later
                        // bottom reach can try again.
                        @Override
                        public void pageFail(String reason) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                            isToBottom = true;
                            isStartDownLoad = false;
                        }
                    }, campId);
                    break;
                case 1:
                    ((MessageController) controller).requestFirstPageData(type, CommentFragment.class.getName(), new MessageController.RequestDataListener<CommonMessageEntity>() {
                        @Override
                        public void success(CommonMessageEntity entity) {
                            initMsgData(type, entity, true);
                        }

                        @Override
                        public void pageFail(String reason) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                            isToBottom = true;
                            isStartDownLoad = false;
                        }
                    }, campId);
                    break;
                case 2:
                    ((MessageController) controller).requestFirstPageData(type, PraiseFragment.class.getName(), new MessageController.RequestDataListener<CommonMessageEntity>() {
                        @Override
                        public void success(CommonMessageEntity entity) {
                            initMsgData(type, entity, true);
                        }

                        @Override
                        public void pageFail(String reason) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                            isToBottom = true;
                            isStartDownLoad = false;
                        }
                    }, campId);
                    break;
                case 3:
                    ((MessageController) controller).requestFirstPageData(type, SystemMessageFragment.class.getName(), new MessageController.RequestDataListener<CommonMessageEntity>() {
                        @Override
                        public void success(CommonMessageEntity entity) {
                            initMsgData(type, entity, true);
                        }

                        @Override
                        public void pageFail(String reason) {
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeLayout.setRefreshing(false);
                                }
                            });
                            isToBottom = true;
                            isStartDownLoad = false;
                        }
                    }, campId);
                    break;
            }
        }
    }

    /**
     * A refresh sends null so loading starts from the newest entries, and a load-more sends the
     * lastTime from the previous response. On success the host is also told that this type has
     * been read.
     */
    private void initDietMsg(int type, boolean isRefresh) {
        ((MessageController) controller).getDietMessage(type, isRefresh ? null : lastTime, new BackResultInterface<DietMsgBean, String>() {
            @Override
            public void result(DietMsgBean dietMsgBean) {
                refreshDietMsg(dietMsgBean, isRefresh);
                if (fragment.getActivity() instanceof MessageAct) {
                    ((MessageAct) fragment.getActivity()).dietMsgReaderByType(type);
                }
            }

            // On failure only the spinner and the flags are reset. lastTime, the list and the
            // footer stay as they were.
            @Override
            public void error(String errorMessage) {
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                });
                isToBottom = true;
                isStartDownLoad = false;
            }
        });
    }

    /**
     * The record list is read through each diet bean's own getRecords, so one branch per subclass
     * picks it out. isLoadMore is true only for a non-empty list, and an entity of any other class
     * leaves dataList null.
     */
    private void refreshDietMsg(DietMsgBean entity, boolean isRefresh) {
        boolean isLoadMore = false;
        List dataList = null;

        if (entity instanceof DietMsgPraiseBean) {
            DietMsgPraiseBean bean = (DietMsgPraiseBean) entity;
            isLoadMore = entity != null && bean.getRecords() != null && bean.getRecords().size() > 0;
            dataList = bean.getRecords();
        } else if (entity instanceof DietMsgCoachBean) {
            DietMsgCoachBean bean = (DietMsgCoachBean) entity;
            isLoadMore = entity != null && bean.getRecords() != null && bean.getRecords().size() > 0;
            dataList = bean.getRecords();
        } else if (entity instanceof DietMsgCommentBean) {
            DietMsgCommentBean bean = (DietMsgCommentBean) entity;
            isLoadMore = entity != null && bean.getRecords() != null && bean.getRecords().size() > 0;
            dataList = bean.getRecords();
        } else if (entity instanceof DietMsgSystemBean) {
            DietMsgSystemBean bean = (DietMsgSystemBean) entity;
            isLoadMore = entity != null && bean.getRecords() != null && bean.getRecords().size() > 0;
            dataList = bean.getRecords();
        }
        // Updated even when no records came back. A null entity clears the cursor, so the next
        // load-more request sends null, the same as a refresh.
        lastTime = entity != null ? entity.getLastTime() : null;
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
        isToBottom = true;
        isStartDownLoad = false;
        // The flags and isContinue are set on every response, whether or not it has rows, so the
        // next onBottom decision uses this response.
        isContinue = entity != null && entity.getIsContinue() > 0;

        if (isLoadMore) {
            // isRefresh is passed to setData so the adapter can tell a first page from a page
            // added below the current rows.
            msgRecyclerViewAdapter.setData(dataList, isRefresh);
            if (isRefresh) {
                refreshList(recyclerView, dataList.size(), "");
            }
        } else {
            refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
        }

        // Example: a refresh that returns 0 records shows the empty layout with msg_empty3. Every
        // other outcome, including a non-empty refresh, ends with the no-data footer text.
        if (isRefresh && !isLoadMore) {//为空
            if (fragment.getActivity() != null && fragment.isAdded()) {
                refreshList(recyclerView, dataList != null ? dataList.size() : 0, fragment.getActivity().getString(R.string.msg_empty3));
            }
        } else {
            if (fragment.isAdded())
                refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
        }
    }

    /**
     * Handles first-page and next-page responses for the camp feed, with isFrist true for the
     * first page. The spinner is stopped and isContinue updated before the attachment check, so
     * both happen even when the fragment has gone.
     */
    private synchronized void initMsgData(int type, CommonMessageEntity coachEntity, boolean isFrist) {
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
        isContinue = coachEntity != null && coachEntity.getIsContinue() > 0;
        // A detached fragment cannot resolve strings, so the method only resets the flags and
        // returns.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            isToBottom = true;
            isStartDownLoad = false;
            return;
        }
        switch (type) {
            case 0:
                isToBottom = true;
                isStartDownLoad = false;
                // For a non-empty page, stores the rows, records the last row's id and takes the
                // server's lastId as the next page's cursor.
                if (coachEntity != null && coachEntity.getCoachMsgs() != null && coachEntity.getCoachMsgs().size() > 0) {
                    msgRecyclerViewAdapter.setData(coachEntity.getCoachMsgs(), isFrist);
                    coachCommentEndId = coachEntity.getCoachMsgs().get(coachEntity.getCoachMsgs().size() - 1).getId();
                    lastId = coachEntity.getLastId();
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                // On a first page with a list, refreshList chooses the view by size. Example: 0
                // rows shows the empty layout with msg_empty3, and 5 rows shows the list. Pages
                // after the first always end with the no-data footer text.
                if (isFrist && coachEntity != null && coachEntity.getCoachMsgs() != null) {
                    if (fragment.getActivity() != null) {
                        refreshList(recyclerView, coachEntity.getCoachMsgs().size(), fragment.getActivity().getString(R.string.msg_empty3));
                    }
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                break;
            case 1:
                isToBottom = true;
                isStartDownLoad = false;
                if (coachEntity != null && coachEntity.getCommentMsgs() != null && coachEntity.getCommentMsgs().size() > 0) {
                    msgRecyclerViewAdapter.setData(coachEntity.getCommentMsgs(), isFrist);
                    commentEndId = coachEntity.getCommentMsgs().get(coachEntity.getCommentMsgs().size() - 1).getId();
                    lastId = coachEntity.getLastId();
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                if (isFrist && coachEntity != null && coachEntity.getCommentMsgs() != null) {
                    refreshList(recyclerView, coachEntity.getCommentMsgs().size(), fragment.getActivity().getString(R.string.msg_empty3));
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                break;
            case 2:
                isToBottom = true;
                isStartDownLoad = false;
                if (coachEntity != null && coachEntity.getPraiseMsgs() != null && coachEntity.getPraiseMsgs().size() > 0) {
                    msgRecyclerViewAdapter.setData(coachEntity.getPraiseMsgs(), isFrist);
                    praiseEndId = coachEntity.getPraiseMsgs().get(coachEntity.getPraiseMsgs().size() - 1).getId();
                    lastId = coachEntity.getLastId();
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                if (isFrist && coachEntity != null && coachEntity.getPraiseMsgs() != null) {
                    refreshList(recyclerView, coachEntity.getPraiseMsgs().size(), fragment.getActivity().getString(R.string.msg_empty3));
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                break;

            case 3:
                isToBottom = true;
                isStartDownLoad = false;
                if (coachEntity != null && coachEntity.getSystemMsgs() != null && coachEntity.getSystemMsgs().size() > 0) {
                    msgRecyclerViewAdapter.setData(coachEntity.getSystemMsgs(), isFrist);
                    systemEndId = coachEntity.getSystemMsgs().get(coachEntity.getSystemMsgs().size() - 1).getId();
                    lastId = coachEntity.getLastId();
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                if (isFrist && coachEntity != null && coachEntity.getSystemMsgs() != null) {
                    refreshList(recyclerView, coachEntity.getSystemMsgs().size(), fragment.getActivity().getString(R.string.msg_empty3));
                } else {
                    refreshUpLoading(false, fragment.getString(R.string.footer_nodata_info));
                }
                break;

        }
    }

    /**
     * id is the lastId cursor. On success the rows go to initMsgData with isFrist false.
     */
    private void getNextPageData(int type, long id) {
        if (controller != null) {
            ((MessageController) controller).requestNextPage(type, new MessageController.RequestDataListener<CommonMessageEntity>() {
                @Override
                public void success(CommonMessageEntity entity) {
                    initMsgData(type, entity, false);
                }

                // A failed next page shows the reason as a toast, stops the spinner directly
                // without post, resets both flags and puts the no-network text in the footer.
                @Override
                public void pageFail(String reason) {
                    ElneriaToast.showBlackToast(fragment.getActivity(), reason);
                    swipeLayout.setRefreshing(false);
                    isToBottom = true;
                    isStartDownLoad = false;
                    refreshUpLoading(false, fragment.getActivity().getString(R.string.toast_no_network));
                }
            }, id, campId);
        }
    }

    /**
     * Stops the spinner, then shows the empty layout with notice when datecount is 0, or shows the
     * list otherwise.
     */
    private void refreshList(RecyclerView listview, int datecount, String notice) {
        swipeLayout.setRefreshing(false);
        if (datecount == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(notice);
            listview.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A gender of 1 uses the man placeholder and failure image, and every other value uses the
     * woman image. A null URL leaves the placeholder showing.
     */
    public static void handlerHeader(SimpleDraweeView sdv_head, String fullImgUrl, int gender) {
        GenericDraweeHierarchy hierarchy = sdv_head.getHierarchy();
        if (gender == 1) {
            hierarchy.setPlaceholderImage(R.drawable.default_head_man);
            hierarchy.setFailureImage(R.drawable.default_head_man);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.default_head_woman);
            hierarchy.setFailureImage(R.drawable.default_head_woman);
        }
        if (fullImgUrl != null) {
            sdv_head.setImageURI(Uri.parse(fullImgUrl));
        }
    }

    /**
     * Uses the same default image as placeholder and failure image. The URL is loaded only when it
     * is not null.
     */
    public static void initIcon(SimpleDraweeView iconSdv, String url) {
        GenericDraweeHierarchy hierarchy = iconSdv.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.msg_default_image);
        hierarchy.setFailureImage(R.drawable.msg_default_image);
        if (url != null) {
            iconSdv.setImageURI(Uri.parse(url));
        }
    }

}
