/*
 * Builds a BigTagModel subclass from the first object of a JSON array. The class is chosen by that
 * object's layoutModel string, and the object's dataModel, actionModel and shareModel, plus the
 * caller's type, are passed to its constructor. Layouts 1A and 1B both give a DoctorModel and
 * differ only in the layout string passed on.
 */
package com.elneria.model.factory;

import com.elneria.model.dynamic.BigTagModel;
import com.elneria.model.dynamic.DoctorModel;
import com.elneria.model.dynamic.FirstDayModel;
import com.elneria.model.dynamic.PinBaoModel;
import com.elneria.model.dynamic.SpecialModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigTagFactory {

    public static String LAYOUT_FIRSTDAY = "0";
    public static String LAYOUT_DOCOTR_1A = "1A";
    public static String LAYOUT_DOCOTR_1B = "1B";
    public static String LAYOUT_PINBAO = "2";
    public static String LAYOUT_SPECIAL = "3";
    /**
     * Returns null when the layout matches none of the five constants. It also returns null when
     * anything throws, for example an empty array, a first element that is not an object, or a
     * missing dataModel, actionModel, shareModel or layoutModel key; the error is only printed.
     */
    public static BigTagModel getBitTagModle(JSONArray array, String type) {
        BigTagModel mode = null;
        try {
            JSONObject jsonTagObject = (JSONObject) array.get(0);

            JSONObject dataModel = jsonTagObject.getJSONObject("dataModel");
            JSONObject actionModel = jsonTagObject.getJSONObject("actionModel");
            JSONObject shareModel = jsonTagObject.getJSONObject("shareModel");

            String laylout = jsonTagObject.getString("layoutModel");
            if(laylout != null) {
                if (laylout.equals(LAYOUT_FIRSTDAY))
                    mode = new FirstDayModel(dataModel, actionModel, laylout,shareModel, type);
                else if (laylout.equals(LAYOUT_DOCOTR_1A))
                    mode = new DoctorModel(dataModel, actionModel, laylout,shareModel, type);
                else if (laylout.equals(LAYOUT_DOCOTR_1B))
                    mode = new DoctorModel(dataModel, actionModel, laylout,shareModel, type);
                else if (laylout.equals(LAYOUT_PINBAO))
                    mode = new PinBaoModel(dataModel, actionModel, laylout,shareModel, type);
                else if (laylout.equals(LAYOUT_SPECIAL))
                    mode = new SpecialModel(dataModel, actionModel, laylout,shareModel, type);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return  mode;
    }

}
