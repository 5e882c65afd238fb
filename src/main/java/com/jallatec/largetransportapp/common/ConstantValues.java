/*
 * Shared constants for response codes, stored-value keys, status strings and activity request
 * codes. As interface fields each one is implicitly public, static and final, and compile-time
 * constants like these are inlined into the classes that read them.
 */
package com.jallatec.largetransportapp.common;

public interface ConstantValues {

    /**
     * These three hold the standard HTTP status values for OK, Unauthorized and Bad Request.
     */
    int RESPONSE_CODE = 200;
    int RESPONSE_CODE1 = 401;
    int RESPONSE_CODE2 = 400;
    int STATUS_ONLINE = 1;
    int NET_STATE0 = 0;
    int NET_STATE1 = 1;
    String STRING_0 = "0";


    String ADD_IMAGE_ADDRESS = "file:///android_asset/addimg.png";

    String SAVE_NAME = "hdypt.apk";


    /**
     * Names of stored values. Renaming a key leaves data saved under the old name unreachable
     * through the new one.
     */
    String KEY_ACCOUNT = "key_account_id";
    String KEY_MOBILE = "key_mobile";
    String KEY_TOKEN = "key_token";
    String KEY_USERNAME = "key_userName";
    String KEY_OPER_ID = "key_operId";
    String KEY_URL = "key_url";
    String KEY_STATION_POSITION = "key_station_position";
    String KEY_STATION = "key_station";
    String KEY_VERSION_URL = "key_version_url";
    String KEY_VERSIONCODE = "key_versioncode";
    String KEY_VERSIONDESC = "key_versionDesc";
    String KEY_IS_FORCE = "key_is_force";
    String KEY_TIPS1 = "key_tips1";
    String KEY_TIPS2 = "key_tips2";
    String KEY_APP_GROUP_SUBSCRIBE = "appGroupSubscribe";
    String KEY_APP_USER_SUBSCRIBE = "appUserSubscribe";
    String KEY_GROUP_ID = "key_group_id";
    String KEY_IS_READ_DEFAULT = "key_isRead_default";
    String KEY_IS_READ_DIALOG_DEFAULT = "key_isRead_privacy_policy";

    String R_ERROR_MESSAGE = "errMessage";
    String R_SUCCESS = "success";


    String FUN_CODE = "funCode";


    /**
     * Position statuses are the strings "0" to "7", so they are compared as text, not as numbers.
     */
    String POSITION_STATUS_0 = "0";
    String POSITION_STATUS_1 = "1";
    String POSITION_STATUS_2 = "2";
    String POSITION_STATUS_3 = "3";
    String POSITION_STATUS_4 = "4";
    String POSITION_STATUS_5 = "5";
    String POSITION_STATUS_6 = "6";
    String POSITION_STATUS_7 = "7";


    int NO_DOUBLE_CLICK_TIME = 500;

    /**
     * The literal four-character text, not a Java null reference.
     */
    String NULL = "null";


    /**
     * Five distinct request codes, 1001 through 1005, so results returned to an activity can be
     * told apart.
     */
    public static final int REQUEST_CODE1 = 1001;
    public static final int REQUEST_CODE2 = 1002;
    public static final int REQUEST_CODE3 = 1003;
    public static final int REQUEST_CODE4 = 1004;
    public static final int REQUEST_CODE5 = 1005;


}
