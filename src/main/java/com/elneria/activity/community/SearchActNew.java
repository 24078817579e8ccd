/*
 * Runs a user search screen: pressing the keyboard's search action with a keyword loads page 1
 * from user/vagueSearchUsers, and scrolling to the list bottom loads further pages of 10 records
 * each. Results go into searchList through SearchAdapter, which is wrapped in an
 * AffectionFooterAdapter whose footer shows a loading animation, a no-more-data line or an
 * empty-result message. The editor listener, the scroll listener and the network callback share
 * currentPage, pageCount, searchString and isToBottom, and these fields together decide whether
 * another page may be requested. Cancel, the back key and finish hide the keyboard and return
 * result code 1. A result delivered with request code 1 updates the relationship of one row.
 */
package com.elneria.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.SearchAdapter;
import com.elneria.animation.AnimationUtils;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.community.SearchModel;
import com.elneria.recyclerview.adapter.AffectionFooterAdapter;
import com.elneria.recyclerview.itemlistener.CreateHeaderFooterViewListener;
import com.elneria.recyclerview.itemlistener.OnRcvScrollListener;
import com.elneria.widget.common.LinearDividerItemDecoration;
import com.elneria.widget.dynamic.SearchActivityView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

public class SearchActNew extends ElneriaActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText edit_text;
    private SearchAdapter searchAdapter;
    /**
     * Backing list passed to SearchAdapter at creation; later code reaches the rows through
     * searchAdapter.getData().
     */
    private List<SearchModel.ModelBean.RecordListBean> searchList = new ArrayList<>();
    private TextView mask;
    private SearchActivityView topLinear;
    private ElneriaApplication app;
    private boolean isStartDownLoad = false;
    /**
     * True only while another page may be fetched; it starts false, so no paging happens before a
     * first search returns records.
     */
    private boolean isToBottom = false;
    /**
     * Footer views stay null until the footer adapter calls createFooterView, which is why
     * refreshUpLoading checks for null first.
     */
    private TextView mFooter_text;
    private ImageView footer_image;
    private ImageView mFooter_load;
    /**
     * One-based page number the next request asks for; it rises by one only after a page with
     * records arrives.
     */
    private int currentPage = 1;
    /**
     * Keyword of the last first-page search that succeeded, empty at start; the editor listener
     * skips a search whose text equals it, and next pages reuse it.
     */
    private String searchString = "";

    @Override
    protected void initViews() {

    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {


    }


    @Override
    protected void initData() {
        app = (ElneriaApplication) getApplication();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view setup happens in initRecyclerView, which must follow setContentView because it
        // looks views up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_search_new);
        initRecyclerView();


    }


    /**
     * Total page count from the last response; it starts at 1 so that the first request passes the
     * currentPage > pageCount check in getData.
     */
    private int pageCount = 1;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        edit_text = (EditText) findViewById(R.id.edit_text);
        topLinear = (SearchActivityView) findViewById(R.id.topLinear);
        mask = (TextView) findViewById(R.id.mask);
        findViewById(R.id.cancel).setOnClickListener(this);
        AnimationUtils.getMoveUpandDown(topLinear, -500, 0, 300);
        AnimationUtils.showAnima(mask, 300L);
        AnimationUtils.showAnima(topLinear, 300L);
        showSoftInput(edit_text);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Rows are separated by a divider setting_line_height pixels thick in translucent black,
        // with no line above the first row or below the last.
        LinearDividerItemDecoration linearDividerItemDecoration = new LinearDividerItemDecoration(this, 0);
        linearDividerItemDecoration.setColor(Color.parseColor("#12000000"));
        linearDividerItemDecoration.setWidth(getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        linearDividerItemDecoration.setDrawTopLine(false);
        linearDividerItemDecoration.setDrawBottomLine(false);
        recyclerView.addItemDecoration(linearDividerItemDecoration);
        searchAdapter = new SearchAdapter(this, searchList);
        // SearchAdapter is wrapped so the list gains a footer row but no header; the footer's view
        // goes to initFooterView when it is created.
        AffectionFooterAdapter affectionFooterAdapter = new AffectionFooterAdapter(this, searchAdapter);
        affectionFooterAdapter.setNeedHeader(false);
        affectionFooterAdapter.setCreateViewListener(createHeaderFooterView);
        recyclerView.setOnScrollListener(onBootomLitener);
        recyclerView.setAdapter(affectionFooterAdapter);
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A search starts only for the search action with non-empty text that differs from
                // the last searched keyword; searching "ann" again after its results arrive does
                // nothing. Paging is reset to page 1 of 1 so the page check in getData passes.
                // Returning false leaves the default action handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (!edit_text.getText().toString().equals("")) {
                        if (!edit_text.getText().toString().equals(searchString)) {
                            currentPage = 1;
                            pageCount = 1;
                            showLoading();
                            getData(true, edit_text.getText().toString());
                            closeSoftInput();
                        }

                    }
                }
                return false;
            }
        });
    }


    /**
     * Receives the footer view once the footer adapter creates it and keeps its child views for
     * refreshUpLoading.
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

    private OnRcvScrollListener onBootomLitener = new OnRcvScrollListener() {
        @Override
        public void onBottom() {
            super.onBottom();
            // isToBottom gates paging so only one page request is outstanding. It is cleared here
            // and set again when a page with records arrives or the page request fails.
            if (isToBottom) {
                // The loader animation shows in the footer before the request goes out.
                refreshUpLoading(true, "");
                isToBottom = false;
                isStartDownLoad = true;
                // The next page uses the keyword of the last loaded first page.
                getData(false, searchString);
                ElneriaLog.i("testyangzhinan", "isToBottom 开始加载数据");
            }
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onDistance(float distance, int diff, int totalDistance) {
            super.onDistance(distance, diff, totalDistance);
        }
    };


    //initfooter
    private void initFooterView(View upRefresh) {
        mFooter_load = (ImageView) upRefresh.findViewById(R.id.footer_load);
        mFooter_text = (TextView) upRefresh.findViewById(R.id.text);
        footer_image = (ImageView) upRefresh.findViewById(R.id.footer_image);
        footer_image.setImageResource(R.drawable.body_data_empty);
    }


    /**
     * Requests page currentPage of 10 users matching keyword. isFirst true means a new search that
     * replaces the list, and false means a next page appended to it. When currentPage has passed
     * pageCount, no request is sent and the footer shows the no-more-data line: after all 3 pages
     * of a result load, currentPage is 4 and the next bottom scroll stops here.
     */
    public void getData(final boolean isFirst, final String keyword) {
        if (currentPage > pageCount) {
            refreshUpLoading(false, "");
            return;
        }

        RequestEntity requestEntity = new RequestEntity("user/vagueSearchUsers", null);
        requestEntity.addParam("keyword", keyword);
        requestEntity.addParam("currentPage", currentPage);
        requestEntity.addParam("pageSize", 10);
        requestEntity.setHttpType("get");
        // backResponse turns the raw response into a SearchModel; onError and duUi then update the
        // views.
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true, new HttpCallable<SearchModel>() {

            @Override
            public SearchModel backResponse(ResponseEntity responseEntity) throws JSONException {
                return JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<SearchModel>() {
                });
            }

            @Override
            public void onError(ElneriaError error) {
                dissMissLoading();
                // For a next page the flag is set again, so a later bottom scroll retries the same
                // currentPage, which was not advanced.
                if (!isFirst) {
                    isToBottom = true;
                    refreshUpLoading(false, "");
                }
                ElneriaToast.showBlackToast(SearchActNew.this, error.getException().getMessage());
            }

            @Override
            public void duUi(SearchModel result) {
                dissMissLoading();
                if (isFirst) {
                    // The keyword is recorded only after a first page succeeds, so a failed search
                    // can be retried with the same text.
                    searchString = keyword;
                }
                // pageCount is taken from every response, so the next check in getData uses the
                // latest total.
                pageCount = result.getModel().getPageCount();
                if (result.getModel().getRecordList() != null && result.getModel().getRecordList().size() > 0) {
                    // A page with records reopens paging and advances the page: after page 1 of 3
                    // arrives, currentPage becomes 2.
                    isToBottom = true;
                    currentPage = currentPage + 1;
                    if (isFirst) {
                        searchAdapter.getData().clear();
                        searchAdapter.addData(result.getModel().getRecordList());
                        // The footer is hidden, so a new search does not keep an earlier
                        // no-more-data or empty message.
                        dismissRefreshLoading();
                    } else {
                        searchAdapter.addData(result.getModel().getRecordList());
                    }
                } else {
                    // An empty first page clears the old results and shows the server message, or
                    // search_nodata when that message is empty, with the empty picture; paging
                    // stays off.
                    if (isFirst) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                        refreshUpLoading(false, result.getMessage().equals("") ? getString(R.string.search_nodata) : result.getMessage());
                        isToBottom = false;
                    } else {
                        // An empty later page only shows the no-more-data line, and isToBottom
                        // stays false, so paging stops.
                        refreshUpLoading(false, "");
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSoftInput(final EditText editText) {
        // Showing the keyboard is postponed by 200 ms on a Handler of the calling thread's looper
        // instead of happening at once during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Hides the keyboard through the window token of the focused view and does nothing when no
     * view has focus.
     */
    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentfocus = getCurrentFocus();
        if (currentfocus != null) {
            imm.hideSoftInputFromWindow(currentfocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 停止上啦刷新动画
    private void dismissRefreshLoading() {
        // All three footer views must already exist here, since they are used without the null
        // check that refreshUpLoading makes.
        mFooter_text.setVisibility(View.INVISIBLE);
        mFooter_load.setVisibility(View.GONE);
        footer_image.setVisibility(View.GONE);
    }


    /**
     * Switches the footer between two states. When isLoading is true, it shows and starts the
     * animated loader. Otherwise it stops the loader and shows text: msg with the empty picture,
     * or the footer_nodata_info text alone when msg is empty. It does nothing until the footer has
     * been created.
     */
    private void refreshUpLoading(final boolean isLoading, String msg) {
        if (mFooter_text == null || mFooter_load == null)
            return;
        if (isLoading) {
            mFooter_text.setVisibility(View.INVISIBLE);
            mFooter_load.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            // 启动底部加载动画
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (!animationDrawable.isRunning())
                animationDrawable.start();
        } else {
            if (!msg.equals("")) {
                mFooter_text.setText(msg);
                footer_image.setVisibility(View.VISIBLE);
            } else {
                mFooter_text.setText(getString(R.string.footer_nodata_info));
                footer_image.setVisibility(View.GONE);
            }
            mFooter_text.setVisibility(View.VISIBLE);
            mFooter_load.setVisibility(View.INVISIBLE);
            // 停止底部加载动画
            AnimationDrawable animationDrawable = (AnimationDrawable) mFooter_load.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }


    /**
     * Static description of onClick, built once in the static initializer; each click wraps it
     * into a JoinPoint for the click tracking aspect.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchActNew.java", SearchActNew.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.community.SearchActNew", "android.view.View", "v", "", "void"), 332);
    }










    /**
     * Both the title_left and cancel views close the screen. The aspect is notified in the finally
     * block, so it runs whether or not the handler throws, and any throwable is passed on
     * unchanged through rethrow.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.title_left:
                        finish();
                        break;
                    case R.id.cancel:
                        finish();
                        break;

                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through finish, so the keyboard is hidden and the result is set;
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // A back key delivered as a shortcut also finishes the screen, but the event is still
            // passed to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.dispatchKeyShortcutEvent(event);
    }


    @Override
    public void finish() {
        // The keyboard is hidden before finishing, while the focused view still exists; result
        // code 1 is returned with no data.
        closeSoftInput();
        setResult(1, null);
        super.finish();
        this.overridePendingTransition(-1, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The opened screen returns the row index in "postion" and the new relation in
        // "relationShip". Only positions from 0 to size-1 are applied, and the -1 default is
        // ignored. Only that row is redrawn.
        if (requestCode == 1 && data != null) {
            int postion = data.getIntExtra("postion", -1);
            if (postion >= 0 && postion < searchAdapter.getData().size()) {
                int relationShip = data.getIntExtra("relationShip", -1);
                searchAdapter.getData().get(postion).setRelationship(relationShip);
                searchAdapter.notifyItemChanged(postion);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave without being declared; the method
        // never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }



}
