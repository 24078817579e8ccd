// Replacement of the app's backend (issue 14): the plain answers for the maker's own content.
package backend;

import org.json.JSONArray;

import static backend.Server.Fail;
import static backend.Store.obj;

/**
 * Courses, camps, coaches, articles, analysis texts, ads, the shop, membership and upgrades are the
 * maker's content or judgment: they are not made up here. Most of those requests get the server's
 * default, success with an empty body; the ones below need a particular plain answer that their
 * callers handle: no membership, orders that stay unpaid, payment and outside sign-ins refused.
 */
class Plain {

    static void register() {
        // callers that read the reply whole and take "resp" out of it
        Server.whole(r -> null, "loseFat/getCoachInfo", "ad/popUpAdEntrance", "ad/popUpAdDetails",
                "diet/recipe/getRecipeList", "recipe/getQuestion", "myDailyHomePage/loadingMyFeed");
        // meals are recorded on the Flutter pages, which are not here: no meal of the day has a record (-1)
        Server.whole(r -> obj("0", -1, "1", -1, "2", -1, "3", -1), "myDailyRecord/recordStatus");
        // course and camp content with lists that the callers walk: empty lists
        Server.on(r -> obj("recordList", new JSONArray()), "diet/preSplendidDynamic");
        Server.on(r -> obj("breakList", new JSONArray(), "lunchList", new JSONArray(), "dinnerList", new JSONArray(),
                "recipeBill", new JSONArray(), "breakSchemaType", -1, "lunchSchemaType", -1, "dinnerSchemaType", -1), "recipe/getRecipeList");
        Server.on(r -> obj("sectionResultDetails", new JSONArray()), "campScheme/PhysicalTestResult");
        Server.on(r -> obj("messageList", new JSONArray(), "totalPage", 0), "check/messageList");
        // no splash picture of the maker's; the splash page asks the ad SDK, which has no ad
        Server.on(r -> obj("showAdSdk", 1), "activity/splashAndAdSdk");
        // callers that read a list (ResponseEntity.getResps()): an empty one
        Server.on(r -> new JSONArray(), "account/getTabsInfo", "checkLabel/getLabels", "diet/list", "diet/middleTasks",
                "dietCheck/insertUpdateQuestion", "dymicIcon/bubble/list", "dymicIcon/list", "focus/strategy/download",
                "program/listMainProgram",
                "subscribe/indexSubscriptionsPop", "subscribe/myHomeTab",
                "user/abtest", "detection/expertRecommend", "check/getProvinceInfo");
        // no payment reminders, no new functions to mark, and the default theme (id 0: nothing to download)
        Server.on(r -> obj("remindDOList", new JSONArray()), "payPush/loadPayRemind");
        Server.on(r -> obj("mark", ""), "laboratory/laboratoryUpdateMark");
        Server.on(r -> obj("themeId", 0, "version", 0, "themeZipUrl", ""), "mixData/loadingTheme");
        Server.on(r -> obj("character", "", "background", "", "doctorSMessage", ""), "bodyIndex/getBabyBigTag");
        Server.on(r -> obj("showPoint", 0, "info", new JSONArray()), "device/getHelpInfo");
        // the maker's catalogue of scale models (names, pictures, guides, how each joins): no model
        // to choose, and a scale that is looked up is not known
        Server.on(r -> obj("devices", new JSONArray()), "deviceBom/getDeviceList");
        // and of its firmware: no update for any scale
        Server.on(r -> obj("updateInfo", new JSONArray()), "device/getUserDeviceUpdateInfo");
        Server.on(r -> {
            throw new Fail(9760, "暂不支持该设备");
        }, "deviceBom/getDeviceDetailByMac", "deviceBom/getDeviceDetailByBroadCastName", "deviceBom/uploadDeviceDetail",
                "deviceBom/getDeviceGif", "deviceBom/getDeviceGifByUrl");
        Server.on(r -> obj("member", false, "endTime", 0), "members");
        Server.on(r -> obj("userId", r.user, "effectivePermissions", new JSONArray(), "expiredPermissions", new JSONArray()), "userPermissions");
        Server.on(r -> obj("permission", false, "url", ""), "members/getPermissionInfoByType");
        Server.on(r -> obj("orderId", r.str("orderId", ""), "trade_state", "NOTPAY"), "elneria/getOrderInfo", "aliPay/queryCampAliOrderInfo");
        Server.on(r -> {
            throw new Fail(9010, "暂不支持支付");
        }, "campOrder/generateWeiXinOrder", "aliPay/getCampAliOrderParam", "campOrder/generateGoodsOrder");
        Server.on(r -> {
            throw new Fail(9001, "暂不支持第三方登录");
        }, "youzan/account/loginOrRegister", "oauth/token", "oauth/authorize", "thirdParty/checkAuth",
                "oauth/resource/getScaleScope", "iotxUser/bind");
        // so no smart speaker is linked, and no outside app holds a grant to the user's data
        Server.on(r -> obj("state", false), "iotxUser/bindState");
        Server.on(r -> obj("list", new JSONArray()), "oauth/resource/getBindList");
    }
}
