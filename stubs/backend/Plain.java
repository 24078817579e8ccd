// Replacement of the app's backend: the plain answers for the maker's own content.
package backend;

import org.json.JSONArray;

import static backend.Server.Fail;
import static backend.Store.obj;

/**
 * Courses, camps, coaches, articles, analysis texts, ads and upgrades are the maker's content or
 * judgment: they are not made up here. Most of those requests get the server's default, success
 * with an empty body; the ones below need a particular plain answer that their callers handle:
 * empty lists, no ad, outside sign-ins refused. (The shop and membership are in Shop.)
 */
class Plain {

    static void register() {
        // callers that read the reply whole and take "resp" out of it
        Server.whole(r -> null, "ad/popUpAdEntrance", "ad/popUpAdDetails", "myDailyHomePage/loadingMyFeed");
        // meals are recorded on the Flutter pages, which are not here: no meal of the day has a record (-1)
        Server.whole(r -> obj("0", -1, "1", -1, "2", -1, "3", -1), "myDailyRecord/recordStatus");
        // course and camp content with lists that the callers walk: empty lists
        Server.on(r -> obj("recordList", new JSONArray()), "diet/preSplendidDynamic");
        // no splash picture of the maker's; the splash page asks the ad SDK, which has no ad
        Server.on(r -> obj("showAdSdk", 1), "activity/splashAndAdSdk");
        // callers that read a list (ResponseEntity.getResps()): an empty one
        Server.on(r -> new JSONArray(), "dymicIcon/bubble/list", "dymicIcon/list", "focus/strategy/download",
                "program/listMainProgram", "subscribe/indexSubscriptionsPop", "subscribe/myHomeTab",
                "user/abtest", "detection/expertRecommend");
        // no payment reminders and no new functions to mark
        Server.on(r -> obj("remindDOList", new JSONArray()), "payPush/loadPayRemind");
        Server.on(r -> obj("mark", ""), "laboratory/laboratoryUpdateMark");
        Server.on(r -> obj("character", "", "background", "", "doctorSMessage", ""), "bodyIndex/getBabyBigTag");
        // a scale's model by the bill-of-materials id that its own link reports: not known here
        Server.on(r -> {
            throw new Fail(9760, "暂不支持该设备");
        }, "deviceBom/uploadDeviceDetail");
        Server.on(r -> {
            throw new Fail(9001, "暂不支持第三方登录");
        }, "youzan/account/loginOrRegister", "iotxUser/bind");
        // so no smart speaker is linked
        Server.on(r -> obj("state", false), "iotxUser/bindState");
    }
}
