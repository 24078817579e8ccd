/*
 * Turns org.json objects from the fat-burning camp service into app models: the camp status model,
 * an advertisement, the order and link summary, and per-camp tool cards with their check-in
 * counts. Each parser creates a fresh model and copies most fields only when the key is present
 * and not JSON null, so absent keys leave model defaults in place. getRanZhiYingModle picks the
 * model subclass from campType and hands it to parseRanZhiYingModel, which fills the shared
 * fields. Failure handling differs by method: null, an empty model, a partly filled model or a
 * partial list.
 */
package com.elneria.model.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.CheckInEntity;
import com.elneria.model.dynamic.CheckInFoodClass;
import com.elneria.model.dynamic.ToolBurnEntity;
import com.elneria.model.settings.RanZhiYingAd;
import com.elneria.model.settings.RanZhiYingEntity;
import com.elneria.model.settings.RanZhiYingGoingEntity;
import com.elneria.model.settings.RanZhiYingModel;
import com.elneria.model.settings.RanZhiYingOverEntity;
import com.elneria.model.settings.RanZhiYingWaitEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RanZhiYingFactory {

    /**
     * Returns null when campType is absent, JSON null, empty or any value other than the three
     * handled. For example, campType "isCamp" yields a RanZhiYingGoingEntity filled by
     * parseRanZhiYingModel. Any exception, including a NullPointerException from a null argument,
     * is printed and gives null. A model created before a later runtime failure is still returned.
     */
    public static RanZhiYingModel getRanZhiYingModle(JSONObject jsonObject) {
        RanZhiYingModel model = null;
        try {
            if (!jsonObject.isNull("campType")) {
                String type = jsonObject.getString("campType");
                if (!TextUtils.isEmpty(type)) {
                    // The three campType strings map one to one onto the ended, running and
                    // not-yet-started subclasses, and all three share one field parser.
                    if (type.equals("campHistory")) {//燃烧营已结束
                      model = new RanZhiYingOverEntity();
                      parseRanZhiYingModel(model, jsonObject);
                    } else if (type.equals("isCamp")) {//燃烧营进行中
                        model = new RanZhiYingGoingEntity();
                        parseRanZhiYingModel(model, jsonObject);
                    } else if (type.equals("isOpenCamp")) {//燃烧营未开始
                        model = new RanZhiYingWaitEntity();
                        parseRanZhiYingModel(model, jsonObject);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return  model;
    }

    /**
     * Copies the shared camp fields into the model in a fixed order. A JSONException, such as
     * weeks holding a non-numeric string, stops at that field: earlier fields stay set and later
     * ones are skipped. The exception is printed, not thrown, so the caller still gets the model.
     */
    private static void parseRanZhiYingModel( RanZhiYingModel model,JSONObject jsonObject){
        try {
            // beginTime is copied only when orderId is also present and non-null. orderId itself
            // is not stored, so without an order the model keeps its default begin time.
            if (!jsonObject.isNull("orderId")&&!jsonObject.isNull("beginTime")) {
                String beginTime=jsonObject.getString("beginTime");
                model.setBeginTime(beginTime);

            }
            if (!jsonObject.isNull("endTime"))
            {
                String endTime=jsonObject.getString("endTime");
                model.setEndTime(endTime);
            }
            if (!jsonObject.isNull("weeks"))
            {
                int weeks=jsonObject.getInt("weeks");
                model.setWeeks(weeks);
            }
            if (!jsonObject.isNull("campId"))
            {
                int campId=jsonObject.getInt("campId");
                model.setCampId(campId);
            }
            if (!jsonObject.isNull("campName"))
            {
                String campName= jsonObject.getString("campName");
                model.setCampName(campName);
            }

            if (!jsonObject.isNull("campUrl"))
            {
                String campUrl= jsonObject.getString("campUrl");
                model.setCampUrl(campUrl);
            }
            if (!jsonObject.isNull("hasNew")) {
                int hasNew= jsonObject.getInt("hasNew");
                model.setHasNew(hasNew);
            }
            // campType is copied onto the model so it carries the same string that chose its
            // subclass.
            if (!jsonObject.isNull("campType")) {
                String campType= jsonObject.getString("campType");
                model.setCampType(campType);
            }
            if (!jsonObject.isNull("time")) {
                String time= jsonObject.getString("time");
                model.setTime(time);
            }
            if (jsonObject.has("showName")&&!jsonObject.isNull("showName")) {
                String showName= jsonObject.getString("showName");
                model.setShowName(showName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 解析燃烧引广告
     * @param jsonObject
     * @return
     */
    public static RanZhiYingAd parseRanZhiYingAd(JSONObject jsonObject) {
        /*id，title，desc，link，startTime，endTime，
        shareTitle，shareUrl，shareIcon，shareLink，shareDesc*/
        try {
            // Only JSONException is caught, so a null argument throws NullPointerException out of
            // this method. On a JSONException the partly filled model is dropped, and a new empty
            // RanZhiYingAd is returned in its place.
            RanZhiYingAd model = new RanZhiYingAd();
            // id is read as an int; a value that cannot be converted throws JSONException and
            // triggers the empty fallback.
            if (!jsonObject.isNull("id")) {
                int orderId = jsonObject.getInt("id");
                model.setId(orderId);
            }

            if (!jsonObject.isNull("title")) {
                String title = jsonObject.getString("title");
                model.setTitle(title);
            }
            if (!jsonObject.isNull("desc")) {
                String desc = jsonObject.getString("desc");
                model.setDesc(desc);
            }
            if (!jsonObject.isNull("link")) {
                String link = jsonObject.getString("link");
                model.setLink(link);
            }

            if (!jsonObject.isNull("startTime")) {
                String startTime = jsonObject.getString("startTime");
                model.setStartTime(startTime);
            }
            if (!jsonObject.isNull("shareTitle")) {
                String shareTitle = jsonObject.getString("shareTitle");
                model.setShareTitle(shareTitle);
            }
            if (!jsonObject.isNull("shareUrl")) {
                String shareUrl = jsonObject.getString("shareUrl");
                model.setShareUrl(shareUrl);
            }

            if (!jsonObject.isNull("shareIcon")) {
                String shareIcon = jsonObject.getString("shareIcon");
                model.setShareIcon(shareIcon);
            }
            if (!jsonObject.isNull("shareLink")) {
                String shareLink = jsonObject.getString("shareLink");
                model.setShareLink(shareLink);
            }
            if (!jsonObject.isNull("shareDesc")) {
                String shareDesc = jsonObject.getString("shareDesc");
                model.setShareDesc(shareDesc);
            }

            if (!jsonObject.isNull("endTime")) {
                String endTime = jsonObject.getString("endTime");
                model.setEndTime(endTime);
            }

            return model;
        }catch (JSONException e) {
            e.printStackTrace();
            return new RanZhiYingAd();
        }
    }

    /**
     * 解析订单信息
     * @param jsonObject
     * @return
     */
    public static RanZhiYingEntity parseRanZhiYing(JSONObject jsonObject) {
        // Unlike parseRanZhiYingAd, a null argument gives an empty entity here, while a
        // JSONException gives null, so callers must check for null.
        try {
            RanZhiYingEntity model = new RanZhiYingEntity();
            if (jsonObject != null) {
                if (!jsonObject.isNull("type")) {
                    int type = jsonObject.getInt("type");
                    model.setType(type);
                }
                if (!jsonObject.isNull("shareInfo")) {
                    // shareInfo is kept as the raw JSONObject, not split into fields. If the value
                    // is not an object, getJSONObject throws and the method returns null.
                    JSONObject sharenfo = jsonObject.getJSONObject("shareInfo");
                    model.setshareInfo(sharenfo);
                }
                if (!jsonObject.isNull("myOrderUrl")) {
                    String myOrderUrl = jsonObject.getString("myOrderUrl");
                    model.setmyOrderUrl(myOrderUrl);
                }
                if (!jsonObject.isNull("myCouponUrl")) {
                    String myCouponUrl = jsonObject.getString("myCouponUrl");
                    model.setmyCouponUrl(myCouponUrl);
                }
                if (!jsonObject.isNull("myFatBurnUrl")) {
                    String myFatBurnUrl = jsonObject.getString("myFatBurnUrl");
                    model.setMyFatBurnUrl(myFatBurnUrl);
                }
                if (!jsonObject.isNull("healthClassStatus")) {
                    int healthClassStatus = jsonObject.getInt("healthClassStatus");
                    model.setHealthClassStatus(healthClassStatus);
                }
            }


            return model;
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one ToolBurnEntity per element of campInfo, in array order. Returns null when
     * campInfo is absent, JSON null or empty, so callers must handle null as well as a list. On a
     * JSONException it returns the entities finished before the failing element. Other runtime
     * exceptions are not caught here and reach the caller, such as a NumberFormatException from
     * percent, a ClassCastException from a non-object element, or a fastjson error.
     */
    public static ArrayList<ToolBurnEntity> parseToolBurn(JSONObject jsonObject) {
        ArrayList<ToolBurnEntity> toolBurnEntities = null;
        ArrayList<CheckInEntity> list = new ArrayList<CheckInEntity>();
        try {
            if (!jsonObject.isNull("campInfo")) {
                JSONArray jsonArray = jsonObject.getJSONArray("campInfo");
                if (jsonArray.length()>0)
                {
                    toolBurnEntities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                        ToolBurnEntity model = new ToolBurnEntity();
                        // Each element gets a fresh list so each camp keeps its own check-in
                        // counts; one shared list would give every entity the combined counts.
                        list = new ArrayList<CheckInEntity>();
                        if(!jsonObject1.isNull("campName"))
                            model.mContent = jsonObject1.getString("campName");
                        if(!jsonObject1.isNull("time"))
                            model.mTime = jsonObject1.getString("time");
                        if(!jsonObject1.isNull("hasNew")) {
                            model.mNum = jsonObject1.getInt("hasNew");
                        }
                        if (!jsonObject1.isNull("campType")) {
                            model.campType = jsonObject1.getString("campType");
                        }
                        if (!jsonObject1.isNull("campId")) {
                            model.campId=jsonObject1.getInt("campId");
                        }
                        // The icon is set only for the running and not-yet-started camp types; any
                        // other campType leaves mIcon at its default.
                        if(!android.text.TextUtils.isEmpty(model.campType)){
                            if(model.campType.equals("isCamp")) {//燃烧营进行中

                                model.mIcon= R.drawable.burn_ing;
                            } else if(model.campType.equals("isOpenCamp")) {//还未开始

                                model.mIcon = R.drawable.burn_wait;
                            }
                        }
                        if (!jsonObject1.isNull("type")) {
                            model.type = jsonObject1.getInt("type");
                        }
                        if (!jsonObject1.isNull("willBeCampUrl")) {
                             model.mLinkUrl= jsonObject1.getString("willBeCampUrl");
                        }
                        if (!jsonObject1.isNull("showName")) {
                            model.mshowName=jsonObject1.getString("showName");
                        }

                        if (!jsonObject1.isNull("campLeftUrl")) {
                            model.campLeftUrl= jsonObject1.getString("campLeftUrl");
                        }
                        if (!jsonObject1.isNull("checkInUrl")) {
                            model.checkInUrl= jsonObject1.getString("checkInUrl");
                        }
                        if (!jsonObject1.isNull("campUrl")) {
                            model.campUrl= jsonObject1.getString("campUrl");
                        }
                        if (!jsonObject1.isNull("ifCheckIn")) {
                            model.ifCheckIn=jsonObject1.getInt("ifCheckIn");
                        }

                        if (!jsonObject1.isNull("programDTO")) {
                            JSONObject programDTO=jsonObject1.getJSONObject("programDTO");

                            // Inside programDTO and sportPercentDTO, keys are checked with has()
                            // alone, so, unlike the outer keys, a JSON null value is not filtered
                            // out before reading. physicalUrl is the exception.
                            if (programDTO.has("title")) {
                                model.wechatTitle = programDTO.getString("title");
                            }
                            if (programDTO.has("content")) {
                                model.wechatContent = programDTO.getString("content");
                            }

                            if (programDTO.has("describe")) {
                                model.wechatDescribe = programDTO.getString("describe");
                            }

                        }
                        if (!jsonObject1.isNull("sportPercentDTO")) {
                            JSONObject sportPercentDO=jsonObject1.getJSONObject("sportPercentDTO");

                            if (sportPercentDO.has("percent")) {
                                // percent is read as a string and parsed to an int, so "45" gives
                                // 45, while "45.5" or an empty string throws
                                // NumberFormatException, which the JSONException handler below
                                // does not catch.
                                model.sportPercent =Integer.parseInt(sportPercentDO.getString("percent"));
                            }

                            if (sportPercentDO.has("content")) {
                                model.sportContent = sportPercentDO.getString("content");
                            }

                            if (sportPercentDO.has("type")) {
                                model.sportType = sportPercentDO.getInt("type");
                            }
                            if (sportPercentDO.has("physicalUrl") && !sportPercentDO.isNull("physicalUrl")) {
                                model.physicalUrl = sportPercentDO.getString("physicalUrl");
                            }
                        }
                        if (!jsonObject1.isNull("weekIndex")) {
                            model.weekIndex = jsonObject1.getInt("weekIndex");
                        }
                        /*
                        * 打卡成功次数
                        * */
                        if(!jsonObject1.isNull("checkInNumber")){
                            // Each checkInNumber element becomes one CheckInEntity, in the same
                            // order. count and type keep their defaults when missing or JSON null,
                            // so {"count":3} gives count 3 with the default type.
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("checkInNumber");
                            if (jsonArray1.length()>0){
                                for (int j = 0; j < jsonArray1.length(); j++){
                                    JSONObject jsonObject2 = (JSONObject) jsonArray1.get(j);
                                    CheckInEntity checkInEntity = new CheckInEntity();
                                    if (!jsonObject2.isNull("count")){
                                        checkInEntity.count = jsonObject2.getInt("count");
                                    }
                                    if (!jsonObject2.isNull("type")){
                                        checkInEntity.type = jsonObject2.getInt("type");
                                    }
                                    list.add(checkInEntity);
                                }
                            }
                        }
                        if (jsonObject1.has("dietDTO") && !jsonObject1.isNull("dietDTO")){
                            JSONObject dietObject = jsonObject1.getJSONObject("dietDTO");
                            // dietDTO is turned back into a string and handed to fastjson, which
                            // maps its keys onto CheckInFoodClass. fastjson errors are not
                            // org.json JSONException, so they are not caught here.
                            model.checkInFoodClass = JSON.parseObject(dietObject.toString(), new TypeReference<CheckInFoodClass>(){});
                        }
                        // The list is attached even when checkInNumber is missing, so list is an
                        // empty list rather than null.
                        model.list = list;
                        toolBurnEntities.add(model);
                    }
                }
            }
            // Null here means campInfo gave no entries; a list means every element parsed.
            return toolBurnEntities;
        }catch (JSONException e) {
            e.printStackTrace();
            return toolBurnEntities;
        }
    }

}
