/*
 * Converts between the Chinese display labels and the status code strings used by the transport
 * screens. A few methods turn UI labels into numeric code strings for requests. Most turn a status
 * code received as a string into a label, or into a drawable, mipmap or color resource id. Every
 * method is static and keeps no state. The resource methods share one pattern: TextUtils.isEmpty
 * first catches null or empty codes, then a String switch picks the resource, and the default
 * branch usually returns the same resource as the empty case. Several methods map the same codes
 * to different resource sets, so callers pick the method that matches their view.
 */
package com.jallatec.largetransportapp.utils;

import android.text.TextUtils;

import com.jallatec.largetransportapp.R;

import java.util.ArrayList;
import java.util.List;

public class ParChange {
    /**
     * Private, so the class is reached only through its static methods and never instantiated.
     */
    private ParChange() {

    }

    /**
     * 调度模式转换
     *
     * @param mode 转换
     * @return str
     */
    public static String getWorkFlag(String mode) {
        // The constant-first equals lets a null mode fall through to the empty result instead of
        // throwing. "卸料" (unload) becomes "0", "报警" (alarm) "1" and "所有" (all) "2".
        if ("卸料".equals(mode)) {
            return "0";
        } else if ("报警".equals(mode)) {
            return "1";
        } else if ("所有".equals(mode)) {
            return "2";
        }
        // Any other label, including null, yields an empty flag.
        return "";
    }

    /**
     * Only the exact label "是" (yes) gives "1"; null, empty or any other text gives "0".
     */
    public static String getAccFlag(String flag) {
        if ("是".equals(flag)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * The flag is the reverse of the label: "未定位" (not located) maps to "1", and everything else,
     * null included, maps to "0".
     */
    public static String getGpsValid(String gps) {
        if ("未定位".equals(gps)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Position codes: "0" is at the mixing station, "1" on site, "2" leaving the plant and "3"
     * returning. Null, empty and unrecognised codes all give "未知状态" (unknown state).
     */
    public static String getCarStates(String status) {
        String forStates;
        if (TextUtils.isEmpty(status)) {
            return "未知状态";
        } else if ("0".equals(status)) {
            forStates = "在搅拌站";
        } else if ("1".equals(status)) {
            forStates = "在工地";
        } else if ("2".equals(status)) {
            forStates = "出厂";
        } else if ("3".equals(status)) {
            forStates = "回厂";
        } else {
            forStates = "未知状态";
        }
        return forStates;
    }

    /**
     * Only "0" means engine off; null, empty and every other code read as ignition on.
     */
    public static String getAccState(String status) {
        return "0".equals(status) ? "熄火" : "点火";
    }

    /**
     * Only "0" reads as offline, so null or an unknown code shows as online.
     */
    public static String getGpsState(String status) {
        return "0".equals(status) ? "离线" : "在线";
    }

    /**
     * Null, empty and "0" all count as not located; any other value counts as located.
     */
    public static String getPosBackPosState(String status) {
        return TextUtils.isEmpty(status) || "0".equals(status) ? "未定位" : "已定位";
    }

    /**
     * Mixer drum codes: "0" off, "1" stirring, "2" unloading, "3" still. Null, empty and other
     * codes give "未知" (unknown).
     */
    public static String getStirState(String status) {
        String str;
        if (TextUtils.isEmpty(status)) {
            str = "未知";
        } else if ("0".equals(status)) {
            str = "熄火";
        } else if ("1".equals(status)) {
            str = "搅拌";
        } else if ("2".equals(status)) {
            str = "卸料";
        } else if ("3".equals(status)) {
            str = "静止";
        } else {
            str = "未知";
        }
        return str;
    }

    /**
     * Passes each alarm label through switchTypeDesc and joins the codes with commas, with no
     * trailing comma. For example ["超速报警", "疲劳驾驶"] gives "3,11". An empty list returns "", and a
     * null list throws NullPointerException at size().
     */
    public static String getWarnTypeStr(ArrayList<String> types) {

        StringBuilder argsTypes = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            String arg = types.get(i);
            // The last element is written without a separator; each earlier one is followed by a
            // comma.
            if (i == types.size() - 1) {
                argsTypes.append(switchTypeDesc(arg));
            } else {
                argsTypes.append(switchTypeDesc(arg)).append(",");
            }
        }
        return argsTypes.toString();
    }

    /**
     * Joins the strings with commas in list order, with no trailing comma. For example ["a", "b",
     * "c"] gives "a,b,c", and an empty list gives "".
     */
    public static String changeList2Str(List<String> list) {
        StringBuilder argsStr = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (i == list.size() - 1) {
                argsStr.append(s);
            } else {
                argsStr.append(s).append(",");
            }
        }
        return argsStr.toString();
    }

    /**
     * Turns an alarm-type label into its numeric code string. For example "超速报警" (overspeed alarm)
     * gives "3" and "疲劳驾驶" (fatigue driving) gives "11". Null and labels not listed here give "".
     */
    public static String switchTypeDesc(String desc) {
        if ("超速报警".equals(desc)) {
            return "3";
        } else if ("终端主电源掉线".equals(desc)) {
            return "4";
        } else if ("疲劳驾驶".equals(desc)) {
            return "11";
        } else if ("进区域报警".equals(desc)) {
            return "12";
        } else if ("出区域报警".equals(desc)) {
            return "13";
        } else if ("路线偏离报警".equals(desc)) {
            return "27";
        } else if ("禁驶时间内行驶报警".equals(desc)) {
            return "31";
        } else if ("当天累计驾驶超时".equals(desc)) {
            return "36";
        } else if ("进线路报警".equals(desc)) {
            return "39";
        } else if ("出线路报警".equals(desc)) {
            return "40";
        }

        return "";
    }


    /**
     * 中控状态
     */

    public static String ScheduleCarStatusText(String type) {
        // Null or empty is handled before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return "未知";
        }
        // Codes "0" to "3" match the drum states of getStirState, "999" is unknown and "21" means
        // already unloaded. Any other non-empty code is treated as offline.
        switch (type) {
            case "0":
                return "熄火";
            case "1":
                return "搅拌";
            case "2":
                return "卸料";
            case "3":
                return "静止";
            case "999":
                return "未知";
            case "21":
                return "卸过料";
            default:
                return "离线";
        }
    }

    /**
     * Picks the "1"-suffixed background shape. Codes "0", "1", "2", "3", "21" and "99" each have
     * their own colour, while empty and other codes share the blue shape.
     */
    public static int newUnScheduleCarStatusbg(String type) {

        if (TextUtils.isEmpty(type)) {
            return R.drawable.new_unschedule_blue_shape1;
        }
        switch (type) {
            case "0":
                return R.drawable.new_unschedule_red_shape1;
            case "1":
                return R.drawable.new_unschedule_green_shape1;
            case "2":
                return R.drawable.new_unschedule_yellow_shape1;
            case "3":
                return R.drawable.new_unschedule_pink_shape1;
            case "21":
                return R.drawable.new_unschedule_violet_shape1;
            case "99":
                return R.drawable.new_unschedule_gray_shape1;
            default:
                return R.drawable.new_unschedule_blue_shape1;
        }
    }

    /**
     * Same code-to-colour choices as newUnScheduleCarStatusbg, but returns the unsuffixed shape
     * set.
     */
    public static int unScheduleCarStatusbg(String type) {

        if (TextUtils.isEmpty(type)) {
            return R.drawable.new_unschedule_blue_shape;
        }
        switch (type) {
            case "0":
                return R.drawable.new_unschedule_red_shape;
            case "1":
                return R.drawable.new_unschedule_green_shape;
            case "2":
                return R.drawable.new_unschedule_yellow_shape;
            case "3":
                return R.drawable.new_unschedule_pink_shape;
            case "21":
                return R.drawable.new_unschedule_violet_shape;
            case "99":
                return R.drawable.new_unschedule_gray_shape;
            default:
                return R.drawable.new_unschedule_blue_shape;
        }

    }

    /**
     * Same code-to-colour choices again, this time returning the "3"-suffixed shape set.
     */
    public static int unScheduleCarStatusbg3(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.new_unschedule_blue_shape3;
        }
        switch (type) {
            case "0":
                return R.drawable.new_unschedule_red_shape3;
            case "1":
                return R.drawable.new_unschedule_green_shape3;
            case "2":
                return R.drawable.new_unschedule_yellow_shape3;
            case "3":
                return R.drawable.new_unschedule_pink_shape3;
            case "21":
                return R.drawable.new_unschedule_violet_shape3;
            case "99":
                return R.drawable.new_unschedule_gray_shape3;
            default:
                return R.drawable.new_unschedule_blue_shape3;
        }


    }

    // 图标颜色
    public static int getCarState(String type) {
        // Picks a car-state icon from the car_state_back set. "21" and "99" have their own icons,
        // and empty or unknown codes fall back to car_state_back4.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.car_state_back4;
        }
        switch (type) {
            case "0":
                return R.mipmap.car_state_back3;
            case "1":
                return R.mipmap.car_state_back7;
            case "2":
                return R.mipmap.car_state_back1;
            case "3":
                return R.mipmap.car_state_back2;
            case "21":
                return R.mipmap.car_state_back5;
            case "99":
                return R.mipmap.car_state_back6;
            default:
                return R.mipmap.car_state_back4;
        }
    }

    // 图标颜色
    public static int getCarState1(String type) {
        // Mirrors getCarState using the doubled-digit icons, so code "1" gives car_state_back77
        // where getCarState gives car_state_back7.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.car_state_back44;
        }
        switch (type) {
            case "0":
                return R.mipmap.car_state_back33;
            case "1":
                return R.mipmap.car_state_back77;
            case "2":
                return R.mipmap.car_state_back11;
            case "3":
                return R.mipmap.car_state_back22;
            case "21":
                return R.mipmap.car_state_back55;
            case "99":
                return R.mipmap.car_state_back66;
            default:
                return R.mipmap.car_state_back44;
        }
    }


    // 图标颜色
    public static int getBigCarState(String type) {
        // Unlike the car_state_back methods, this set has a case for "4" and none for "21", so a
        // "21" code falls to the default car_state4.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.car_state4;
        }
        switch (type) {
            case "0":
                return R.mipmap.car_state3;
            case "1":
                return R.mipmap.car_state7;
            case "2":
                return R.mipmap.car_state6;
            case "3":
                return R.mipmap.car_state1;
            case "4":
                return R.mipmap.car_state2;
            case "99":
                return R.mipmap.car_state5;
            default:
                return R.mipmap.car_state4;
        }
    }

    // 图标颜色
    public static int getSmallCarState(String type) {
        // Takes the same codes as getBigCarState ("0" to "4" and "99") and returns the
        // doubled-digit icons; an empty code returns car_state44.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.car_state44;
        }
        switch (type) {
            case "0":
                return R.mipmap.car_state33;
            case "1":
                return R.mipmap.car_state77;
            case "2":
                return R.mipmap.car_state66;
            case "3":
                return R.mipmap.car_state11;
            case "4":
                return R.mipmap.car_state22;
            case "99":
                return R.mipmap.car_state55;
            default:
                return R.mipmap.car_state44;
        }
    }


    // 图标颜色
    public static int getFCarState(String type) {
        // Takes the same codes as getBigCarState and draws mostly on the tripled-digit icons;
        // empty and unknown codes give car_state444.
        if (TextUtils.isEmpty(type)) {
            return R.mipmap.car_state444;
        }
        switch (type) {
            case "0":
                return R.mipmap.car_state333;
            case "1":
                return R.mipmap.car_state777;
            case "2":
                return R.mipmap.car_state666;
            case "3":
                return R.mipmap.car_state11;
            case "4":
                return R.mipmap.car_state222;
            case "99":
                return R.mipmap.car_state555;
            default:
                return R.mipmap.car_state444;
        }
    }


    /**
     * Returns the circle outline drawable for a code. Here "21" is blue and the empty or default
     * case is violet, whereas the unschedule shapes use blue as their fallback.
     */
    public static int GetDrawableCarState(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.new_circle_violet_shape;
        }

        switch (type) {
            case "0":
                return R.drawable.new_circle_red_shape;
            case "1":
                return R.drawable.new_circle_green_shape;
            case "2":
                return R.drawable.new_circle_yellow_shape;
            case "3":
                return R.drawable.new_circle_pink_shape;
            case "21":
                return R.drawable.new_circle_blue_shape;
            case "99":
                return R.drawable.new_circle_gray_shape;
            default:
                return R.drawable.new_circle_violet_shape;
        }
    }

    /**
     * Returns a color resource id, not a resolved color value. "2" and "3" both give
     * car_state_static, and "4" gives car_state_unload.
     */
    public static int GetColorCarState(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.color.car_state_unknown;
        }

        switch (type) {
            case "0":
                return R.color.car_state_flameout;
            case "1":
                return R.color.car_state_stir;
            case "2":
                return R.color.car_state_static;
            case "3":
                return R.color.car_state_static;
            case "4":
                return R.color.car_state_unload;
            case "99":
                return R.color.car_state_offline;
            default:
                return R.color.car_state_unknown;
        }
    }


    /**
     * Returns a solid circle for each code from "0" to "5"; empty or any other code gives the gray
     * circle.
     */
    public static int newCarSolidState(String type) {

        if (TextUtils.isEmpty(type)) {
            return R.drawable.new_circle_solid_gray_shape;
        }

        switch (type) {
            case "0":
                return R.drawable.new_circle_solid_red_shape;
            case "1":
                return R.drawable.new_circle_solid_green_shape;
            case "2":
                return R.drawable.new_circle_solid_blue_shape;
            case "3":
                return R.drawable.new_circle_solid_yellow_shape;
            case "4":
                return R.drawable.new_circle_solid_pink_shape;
            case "5":
                return R.drawable.new_circle_solid_violet_shape;
            default:
                return R.drawable.new_circle_solid_gray_shape;
        }
    }


    /**
     * Returns the search-result background for codes "0" to "5"; empty or unknown codes use
     * search_car_shape2.
     */
    public static int searchCarBg(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.search_car_shape2;
        }
        switch (type) {
            case "0":
                return R.drawable.search_car_shape5;
            case "1":
                return R.drawable.search_car_shape3;
            case "2":
                return R.drawable.search_car_shape1;
            case "3":
                return R.drawable.search_car_shape4;
            case "4":
                return R.drawable.search_car_shape7;
            case "5":
                return R.drawable.search_car_shape6;
            default:
                return R.drawable.search_car_shape2;
        }
    }


    /**
     * Car-list labels for codes "0" to "5": off, running, parked, temperature abnormal, service
     * expired and service terminated. Null, empty or other codes read as offline.
     */
    public static String setCarListType(String status) {
        if (TextUtils.isEmpty(status)) {
            return "离线";
        }

        switch (status) {
            case "0":
                return "熄火";
            case "1":
                return "运行";
            case "2":
                return "停车";
            case "3":
                return "温度异常";
            case "4":
                return "服务到期";
            case "5":
                return "服务终止";
            default:
                return "离线";
        }
    }

    /**
     * Icons for the same codes as setCarListType; "3" shares car_type6 with the empty and default
     * case.
     */
    public static int setCarListTypeImage(String status) {
        if (TextUtils.isEmpty(status)) {
            return R.mipmap.car_type6;
        }

        switch (status) {
            case "0":
                return R.mipmap.car_type1;
            case "1":
                return R.mipmap.car_type2;
            case "2":
                return R.mipmap.car_type3;
            case "3":
                return R.mipmap.car_type6;
            case "4":
                return R.mipmap.car_type4;
            case "5":
                return R.mipmap.car_type5;
            default:
                return R.mipmap.car_type6;
        }
    }


    /**
     * "20" and "21" fall through to the same icon, and "1" has its own. Everything else, including
     * empty, gets car_type_3.
     */
    public static int setCarTypeImage(String carStatus) {
        if (TextUtils.isEmpty(carStatus)) {
            return R.mipmap.car_type_3;
        }
        switch (carStatus) {
            case "20":
            case "21":
                return R.mipmap.car_type_2;
            case "1":
                return R.mipmap.car_type_1;
            default:
                return R.mipmap.car_type_3;
        }
    }

    /**
     * Oval counterpart of GetDrawableCarState with the same code-to-colour choices, falling back
     * to violet.
     */
    public static int GetOvalDrawableCarState(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.drawable.oval_circle_violet_shape;
        }

        switch (type) {
            case "0":
                return R.drawable.oval_circle_red_shape;
            case "1":
                return R.drawable.oval_circle_green_shape;
            case "2":
                return R.drawable.oval_circle_yellow_shape;
            case "3":
                return R.drawable.oval_circle_pink_shape;
            case "21":
                return R.drawable.oval_circle_blue_shape;
            case "99":
                return R.drawable.oval_circle_gray_shape;
            default:
                return R.drawable.oval_circle_violet_shape;
        }
    }

    /**
     * Solid oval counterpart with the same colours: "21" is blue, "99" gray, and empty or unknown
     * codes violet.
     */
    public static int ovalCarSolidState(String type) {

        if (TextUtils.isEmpty(type)) {
            return R.drawable.oval_solid_violet_shape;
        }

        switch (type) {
            case "0":
                return R.drawable.oval_solid_red_shape;
            case "1":
                return R.drawable.oval_solid_green_shape;
            case "2":
                return R.drawable.oval_solid_yellow_shape;
            case "3":
                return R.drawable.oval_solid_pink_shape;
            case "21":
                return R.drawable.oval_solid_blue_shape;
            case "99":
                return R.drawable.oval_solid_gray_shape;
            default:
                return R.drawable.oval_solid_violet_shape;
        }
    }

    /**
     * Only "0" means unloading inside the site; null and any other value mean outside.
     */
    public static String unloadType(String type) {

        return "0".equals(type) ? "工地内卸料" : "工地外卸料";
    }


    /**
     * Area fill color id for codes "0" to "2"; empty and all other codes use building_color3.
     */
    public static int GetColorArea(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.color.building_color3;
        }

        switch (type) {
            case "0":
                return R.color.building_color0;
            case "1":
                return R.color.building_color1;
            case "2":
                return R.color.building_color2;
            default:
                return R.color.building_color3;
        }
    }

    /**
     * Stroke color id with explicit cases "0", "1" and "3". Code "2", empty and unknown codes
     * share building_stroke_color2.
     */
    public static int GetStrokeColorArea(String type) {
        if (TextUtils.isEmpty(type)) {
            return R.color.building_stroke_color2;
        }

        switch (type) {
            case "0":
                return R.color.building_stroke_color0;
            case "1":
                return R.color.building_stroke_color1;
            case "3":
                return R.color.building_stroke_color3;
            default:
                return R.color.building_stroke_color2;
        }
    }

}
