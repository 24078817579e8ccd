package com.elneria.widget.fatBurning;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.controller.BaseController;
import com.elneria.dietary_lesson.bean.DietMsgBean;
import com.elneria.dietary_lesson.bean.DietMsgCoachBean;
import com.elneria.dietary_lesson.bean.DietMsgCommentBean;
import com.elneria.dietary_lesson.bean.DietMsgCount;
import com.elneria.dietary_lesson.bean.DietMsgPraiseBean;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageController extends BaseController {
    private Context mContext;
    private Handler uiHandler;

    public MessageController(Context context) {
        this.mContext = context;
    }

    /**
     * 第一页请求
     *
     * @param msgType
     * @param requestDataListener
     * @param campId
     */
    public void requestFirstPageData(int msgType, String activity, RequestDataListener requestDataListener, int campId) {
        downLoadMessage(msgType, requestDataListener, 0, activity, campId);
    }

    /**
     * 下一页请求
     *
     * @param msgType
     * @param requestDataListener
     * @param lastID
     * @param campId
     */
    public void requestNextPage(int msgType, RequestDataListener requestDataListener, long lastID, int campId) {
        downLoadMessage(msgType, requestDataListener, lastID, null, campId);
    }


    private void downLoadMessage(final int msgType, final RequestDataListener requestDataListener, long lastID, String activity, int campId) {
        RequestEntity entity = new RequestEntity("campCommon/getReplyListNew", null);
        entity.addParam("roleId", AppUtil.getApp(mContext).getMainRoleId());
        entity.addParam("campId", campId);
        entity.addParam("msgType", msgType);
        if (lastID != 0) {
            entity.addParam("lastId", lastID);
        }
        entity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest((Activity) mContext, activity, entity, true, new HttpCallable<CommonMessageEntity>() {
            @Override
            public void duUi(CommonMessageEntity o) {
                if (o != null) {
                    o.setMsgType(msgType);
                }
                requestDataListener.success(o);
            }

            @Override
            public CommonMessageEntity backResponse(ResponseEntity entity) {
                ElneriaLog.i("lipeng", entity.getResp().toString());
                CommonMessageEntity commonMessageEntity = new CommonMessageEntity();
                try {
                    if (entity.getResp().has("isContinue")) {
                        commonMessageEntity.setIsContinue((entity.getResp().get("isContinue") != null && !entity.getResp().get("isContinue").equals("null")) ? entity.getResp().getInt("isContinue") : 0);
                    }
                    if (entity.getResp().has("lastId")) {
                        if (!entity.getResp().isNull("lastId")) {
                            commonMessageEntity.setLastId(entity.getResp().getLong("lastId"));
                        }
                    }
                    if (msgType == MsgType.COACHREVIEWTYPE) {
                        List<CommonMessageEntity.CoachMsgsBean> list = new ArrayList<>();
                        if (entity.getResp().has("records")) {
                            JSONArray json = entity.getResp().getJSONArray("records");
                            for (int i = 0; i < json.length(); i++) {
                                CommonMessageEntity.CoachMsgsBean temp = JSON.parseObject(json.getJSONObject(i).toString(),
                                        new TypeReference<CommonMessageEntity.CoachMsgsBean>() {
                                        });
                                list.add(temp);
                            }
                        }
                        commonMessageEntity.setCoachMsgs(list);
                    } else if (msgType == MsgType.COMMENTTYPE) {
                        List<CommonMessageEntity.CommentMsgsBean> list = new ArrayList<>();
                        if (entity.getResp().has("records")) {
                            JSONArray json = entity.getResp().getJSONArray("records");
                            for (int i = 0; i < json.length(); i++) {
                                CommonMessageEntity.CommentMsgsBean temp = JSON.parseObject(json.getJSONObject(i).toString(),
                                        new TypeReference<CommonMessageEntity.CommentMsgsBean>() {
                                        });
                                list.add(temp);
                            }
                        }
                        commonMessageEntity.setCommentMsgs(list);

                    } else if (msgType == MsgType.PRAISETYPE) {
                        List<CommonMessageEntity.PraiseMsgsBean> list = new ArrayList<>();
                        if (entity.getResp().has("records")) {
                            JSONArray json = entity.getResp().getJSONArray("records");
                            for (int i = 0; i < json.length(); i++) {
                                CommonMessageEntity.PraiseMsgsBean temp = JSON.parseObject(json.getJSONObject(i).toString(),
                                        new TypeReference<CommonMessageEntity.PraiseMsgsBean>() {
                                        });
                                list.add(temp);
                            }
                        }
                        commonMessageEntity.setPraiseMsgs(list);

                    } else if (msgType == MsgType.SYSTEMMESSAGETYPE) {
                        List<CommonMessageEntity.SystemMsgsBean> list = new ArrayList<>();
                        if (entity.getResp().has("records")) {
                            JSONArray json = entity.getResp().getJSONArray("records");
                            for (int i = 0; i < json.length(); i++) {
                                CommonMessageEntity.SystemMsgsBean temp = JSON.parseObject(json.getJSONObject(i).toString(),
                                        new TypeReference<CommonMessageEntity.SystemMsgsBean>() {
                                        });
                                list.add(temp);
                            }
                        }
                        commonMessageEntity.setSystemMsgs(list);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return commonMessageEntity;
            }

            public void onError(ElneriaError ElneriaError) {
                ElneriaLog.i("lipeng", "error=" + ElneriaError.getException().getMessage());
                requestDataListener.pageFail(ElneriaError.getException().getMessage());
            }

        });

    }

    /**
     * 设置消息已读
     *
     * @param roleId
     * @param campId
     * @param msgId
     * @param msgType
     * @param backResultInterface
     */
    public void setMessageReaded(long roleId, int campId, int msgId, int msgType, final int position, BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("campMessage/setMessageReaded", null);
        entity.addParam("roleId", roleId);
        entity.addParam("campId", campId);
        entity.addParam("sid", msgId);
        entity.addParam("msgType", msgType);
        entity.addParam("allRead", 0);
        entity.setHttpType("getFatBurningCamp");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<CommonRedPointEntity>() {
            @Override
            public CommonRedPointEntity backResponse(ResponseEntity entity) {
                return null;
            }

            public void onError(ElneriaError ElneriaError) {

            }

            @Override
            public void duUi(CommonRedPointEntity o) {
                backResultInterface.result(position);
            }
        });

    }


    /**
     * @param msgType 消息类型
     * @param lastId  可空 第一次不传
     */
    public void getDietMessage(final int msgType, Long lastId, final BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("dietMessage/getList", null);
        entity.addParam("type", msgType);
        if (lastId != null) {
            entity.addParam("lastTime", lastId);
        }
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<DietMsgBean>() {
            @Override
            public DietMsgBean backResponse(ResponseEntity entity) {
                DietMsgBean dietMsgBean = null;
                switch (msgType) {
                    case 0:
                        dietMsgBean = JSON.parseObject(entity.getResp().toString(),
                                new com.alibaba.fastjson.TypeReference<DietMsgCoachBean>() {
                                });
                        break;
                    case 1:
                        dietMsgBean = JSON.parseObject(entity.getResp().toString(),
                                new com.alibaba.fastjson.TypeReference<DietMsgCommentBean>() {
                                });
                        break;
                    case 2:
                        dietMsgBean = JSON.parseObject(entity.getResp().toString(),
                                new com.alibaba.fastjson.TypeReference<DietMsgPraiseBean>() {
                                });
                        break;
                }
                return dietMsgBean;
            }

            @Override
            public void onError(ElneriaError ElneriaError) {

            }

            @Override
            public void duUi(DietMsgBean dietMsgBean) {
                backResultInterface.result(dietMsgBean);
            }
        });

    }

    public static void dietMsgUpdateReadStatus(Context mContext, final int msgType, final BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("dietMessage/updateReadStatus", null);
        entity.addParam("type", msgType);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<String>() {
            @Override
            public String backResponse(ResponseEntity entity) {
                return null;
            }

            @Override
            public void duUi(String temp) {
                backResultInterface.result(temp);
            }

            @Override
            public void onError(ElneriaError ElneriaError) {

            }

        });

    }

    public static void getUnreadNums(Context mContext, final BackResultInterface backResultInterface) {
        RequestEntity entity = new RequestEntity("dietMessage/getUnReadNums", null);
        entity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, entity, true, new HttpCallable<DietMsgCount>() {
            @Override
            public DietMsgCount backResponse(ResponseEntity entity) {
                DietMsgCount dietMsgCount = null;
                dietMsgCount = JSON.parseObject(entity.getResp().toString(),
                        new com.alibaba.fastjson.TypeReference<DietMsgCount>() {
                        });
                return dietMsgCount;
            }

            @Override
            public void onError(ElneriaError ElneriaError) {
                backResultInterface.error(ElneriaError);
            }

            @Override
            public void duUi(DietMsgCount dietMsgCount) {
                backResultInterface.result(dietMsgCount);
            }

        });

    }

    public interface RequestDataListener<T> {
        void success(T entity);

        void pageFail(String error);
    }
}
