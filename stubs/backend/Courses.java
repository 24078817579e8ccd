// Replacement of the app's backend (issue 14): what users put into the diet courses and camps.
package backend;

import org.json.JSONObject;

import static backend.Server.Fail;
import static backend.Store.obj;
import static backend.Store.put;

/**
 * The courses and camps themselves are the maker's content (Plain), but a user's own entries in
 * them are kept here: the check-ins of a meal or a workout (with their text and pictures), and
 * the result of a finished workout, which the workout-result page reads back by its id.
 */
class Courses {

    private final Store store;

    Courses(Store store) {
        this.store = store;
    }

    void register() {
        // the camp check-in and the diet course's check-in: one row each, answered with its id
        Server.on(r -> {
            JSONObject row = store.insert("checkins", obj("user", r.user, "roleId", r.lng("roleId"), "campId", r.lng("campId", "dietId"),
                    "type", r.lng("type", "checkType"), "content", r.str("content", ""), "images", r.has("imageList") ? r.array("imageList") : r.array("images"),
                    "sportDataId", r.lng("sportDataId"), "time", Server.now()));
            return obj("checkId", row.optLong("id"));
        }, "campStu/uploadCheckIn", "dietCheck/upload");
        // a finished workout: the result id is the whole answer
        Server.on(r -> {
            JSONObject result = r.body == null ? new JSONObject() : Store.copy(r.body);
            put(result, "user", r.user);
            return store.insert("workouts", result).optLong("id");
        }, "campScheme/uploadSportResult");
        Server.on(r -> {
            JSONObject result = store.first("workouts", w -> w.optLong("id") == r.lng("trainId") && w.optLong("user") == r.user);
            if (result == null) {
                throw new Fail(9020, "该训练不存在");
            }
            return put(Store.copy(result), "campOver", false);
        }, "campScheme/SportDataResult");
    }
}
