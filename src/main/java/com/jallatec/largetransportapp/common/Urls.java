/*
 * Central table of server roots and endpoint paths. BASE_GENERAL gives both the HTTPS API root
 * and, with its port replaced, a tcp address. CONTRACT serves two separate HTTPS paths. Endpoints
 * are plain concatenations onto HOST_GENERAL, grouped by backend service name, and those ending in
 * a slash get a path segment appended by the caller. Also holds the logging switch, a log tag, a
 * user name and password pair, and the page size.
 */
package com.jallatec.largetransportapp.common;

public interface Urls {


    /**
     * Host and port together. Changing the port here alters only the HTTPS addresses, because
     * HOST_SERVICE keeps just the host.
     */
    String BASE_GENERAL = "api.fleet.example:9545";
    String CONTRACT = "api.fleet.example:8560";

    /**
     * Logger copies this as its on/off switch; while false, every Logger method is silent.
     */
    boolean LOG_ENABLE = false;

    String HOST_SERVICE = "tcp://" + BASE_GENERAL.split(":")[0] + ":18883";

    /**
     * Ends in "/api/", so each endpoint below appends a path with no leading slash. Being a
     * compile-time constant, it is inlined, so readers must be recompiled when it changes.
     */
    String HOST_GENERAL = "https://" + BASE_GENERAL + "/api/";
    /**
     * The image and version roots stand alone, with their own ports, and are not under
     * HOST_GENERAL.
     */
    String IMAGE = "https://images.fleet.example:8001";

    /**
     * Same text as Logger's private default tag.
     */
    String TAG = "lyt";

    String VERSION = "https://update.fleet.example:9095";
    /**
     * base-service operator endpoints for login, password changes, verification codes, logout,
     * user info and the login log. GET_LOGIN_CODE and GET_CODE end in "/" so a segment is
     * appended.
     */
    String LOGIN = HOST_GENERAL + "base-service/app/operator/appLogin";
    String CHANGE_PASS_WORD = HOST_GENERAL + "base-service/app/operator/appUpdatePassWord";
    String CHANGE_MOBILE_PASS_WORD = HOST_GENERAL + "base-service/app/operator/updatePassWordByMobile";
    String GET_LOGIN_CODE = HOST_GENERAL + "base-service/app/operator/loginSendVerify/";
    String GET_CODE = HOST_GENERAL + "base-service/app/operator/updatePasswdSendVerify/";
    String LOGIN_OUT = HOST_GENERAL + "base-service/app/operator/appLoginOut";
    String USER_INFO = HOST_GENERAL + "base-service/app/operator/appLoginUserInfo";
    /**
     * The version check sits under gps-service, not base-service.
     */
    String VERSION_APP = HOST_GENERAL + "gps-service/app/version/android";
    String LOGIN_LOG = HOST_GENERAL + "base-service/loginLog/save";

    /**
     * Notice endpoints; the info and reading paths end in "/" so an id segment is appended.
     */
    String GET_MESSAGE_NOTICE = HOST_GENERAL + "base-service/notice/info/";
    String GET_MY_MESSAGE_NOTICE = HOST_GENERAL + "base-service/notice/new/message";
    String READ_MESSAGE = HOST_GENERAL + "base-service/notice/reading/";

    /**
     * Waybill and pass-record endpoints under monitoring-service. The info, travelPoint,
     * travelVoucher and passRecord info paths take an appended segment.
     */
    String WAY_BILL_LIST = HOST_GENERAL + "monitoring-service/bill/list";
    String WAY_BILL_DETAILS = HOST_GENERAL + "monitoring-service/bill/info/";
    String ONLINE_PASS = HOST_GENERAL + "monitoring-service/bill/travelPoint/";
    String MONITORING_RECORDS_LIST = HOST_GENERAL + "monitoring-service/bill/travelVoucher/";
    String WAY_BILL_ESCORT_SETTING_CAR = HOST_GENERAL + "monitoring-service/bill/convoy";
    String PASSPORT_LIST = HOST_GENERAL + "monitoring-service/passRecord/list";
    String PASSPORT_DETAILS = HOST_GENERAL + "monitoring-service/passRecord/info/";
    String PASS_ESCORT_SETTING_CAR = HOST_GENERAL + "monitoring-service/passRecord/updateCertidByIdForApp";

    /**
     * alarm-service endpoints. notRemind, count and the param list path end in "/" for an appended
     * segment.
     */
    String ALARM_TYPE_LIST = HOST_GENERAL + "alarm-service/app/alarm/source/list";
    String ALARM_TYPE_NO_TIPS = HOST_GENERAL + "alarm-service/app/alarm/notRemind/";
    String ALARM_LIST = HOST_GENERAL + "alarm-service/app/alarm/list";
    String ALARM_DETAILS = HOST_GENERAL + "alarm-service/app/alarm/info";
    String HANDLE_ALARM = HOST_GENERAL + "alarm-service/app/alarm/deal";
    String ALARM_COUNT = HOST_GENERAL + "alarm-service/app/alarm/count/";
    String SETTING_ALARM = HOST_GENERAL + "alarm-service/app/alarm/param/switch";
    String SETTING_LIST = HOST_GENERAL + "alarm-service/app/alarm/param/list/";


    String EVENT_LIST = HOST_GENERAL + "monitoring-service/appBillVoucher/eventReportingList";
    String EVENT_DETAILS = HOST_GENERAL + "monitoring-service/appBillVoucher/eventReportingInfo/";

    String CAR_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/car/info/";

    String GET_USER_GROUP_LIST = HOST_GENERAL + "base-service/groupinfo/loadAllChildGroupTree";

    String CAR_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/home/car/list";
    String STATION_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/groupInfo/list";
    /**
     * Three station-area variants with distinct paths: by child groups, by group id (both take an
     * appended segment), and a base-service building list.
     */
    String STATION_AREA = HOST_GENERAL + "monitoring-service/app/monitoring/getBuildingListOfGroupIdChild/";
    String STATION_AREA_ = HOST_GENERAL + "monitoring-service/app/monitoring/getBuildingListByGroupId/";
    String STATION_AREA__ = HOST_GENERAL + "base-service/building/listBuildingSuperior";
    String STATION_CAR_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/car/page";



    /**
     * List and detail pairs for mileage, trip-count and unload summaries. NOT_DISCHARGE_LIST
     * points at an unload-timeout detail path, not a list path.
     */
    String MILEAGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarTotalMileSummary/list";
    String MILEAGE_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarTotalMileSummary/detail";
    String TRANSPORT_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarCountSummary/list";
    String TRANSPORT_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarCountSummary/detail";
    String DISCHARGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadSummary/list";
    String DISCHARGE_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadSummary/detail";
    String NOT_DISCHARGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadTimeout/detail";
    String OIL_MONITOR_INFO = HOST_GENERAL + "monitoring-service/app/monitoring/findResistanceOliList";
    String TEMP_MONITOR_INFO = HOST_GENERAL + "monitoring-service/app/monitoring/findTempByPostrack";

    /**
     * Track playback and the alarm-related track query, both under monitoring-service posTrack.
     */
    String TRACK_PLAY = HOST_GENERAL + "monitoring-service/app/posTrack/list";
    String ALARM_TRACK_LIST = HOST_GENERAL + "monitoring-service/app/posTrack/alarm/frontback";

    String SEND_VIDEO_SEARCH = HOST_GENERAL + "gpsp-service/sendVideo/sendVideoFindMessage";

    String SCHEDULE_LIST = HOST_GENERAL + "schedule-service/app/schedule/building/detail/list";


    //历史视频文件列表
    String SELECT_ALL = HOST_GENERAL + "monitoring-service/videoIndex/list";


    //更新上传历史视频状态
    String SEARCH_UPLOAD_VIDEO = HOST_GENERAL + "monitoring-service/videoIndex/queryStatusByVideoIds";

    /**
     * Historical playback, playback control and FTP upload commands all go through gpsp-service.
     */
    String HISTORICAL_VIDEO_PLAY = HOST_GENERAL + "gpsp-service/sendVideo/remoteVideoPlayback";
    String HISTORICAL_VIDEO_CONTROL = HOST_GENERAL + "gpsp-service/sendVideo/remoteVideoPlaybackControl";
    String UPLOAD_VIDEO_TO_FTP = HOST_GENERAL + "gpsp-service/sendVideo/uploadVideoToFTP";



    //远程视频
    String VIDEO_PLAY = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioTransmissionMessage";
    String VIDEO_STOP = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioControlMessage";
    String VIDEO_RESTART = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioKeepMessage";

    /**
     * Unlike the rest, these two are built on CONTRACT and sit outside the /api/ root.
     */
    String VIDEO1 = "https://" + CONTRACT + "/hdhnt";
    String VIDEO2 = "https://" + CONTRACT + "/hdgps";


    String PASS_DEPART_CAR = HOST_GENERAL + "monitoring-service/bill/departCar";

    /**
     * schedule-service endpoints; SCHEDULE_DETAILS ends in "/" for an appended segment.
     */
    String PRODUCTION_LIST = HOST_GENERAL + "schedule-service/app/schedule/producesList";
    String DISPATCH_CAR_LIST = HOST_GENERAL + "schedule-service/app/schedule/car/list";
    String SCHEDULE_DETAILS = HOST_GENERAL + "schedule-service/app/schedule/car/info/";
    String IN_OUT_STATION_LIST = HOST_GENERAL + "schedule-service/app/schedule/getCarInOutStationList";
    String QUEUE_UP_LIST = HOST_GENERAL + "schedule-service/app/schedule/getWaitLineList";

    /**
     * Message dispatch and car-position calls go through gpsp-service, while common-phrase info,
     * save and delete live in base-service.
     */
    String MESSAGE_DISTRIBUTION_COMMON_WORDS = HOST_GENERAL + "gpsp-service/sendCar/sendCarMessage";
    String COMMON_WORDS_INFO = HOST_GENERAL + "base-service/phrase/info";
    String COMMON_WORDS_SAVE = HOST_GENERAL + "base-service/phrase/save";
    String COMMON_WORDS_DELETE = HOST_GENERAL + "base-service/phrase/delete";

    String CAR_POSITION = HOST_GENERAL + "gpsp-service/sendCar/sendCallCarMessage";

    /**
     * Read and write the per-user parameter settings under base-service.
     */
    String GET_SETTING_PRODUCTION = HOST_GENERAL + "base-service/app/operator/getUserParameterSettings";
    String SET_SETTING_PRODUCTION = HOST_GENERAL + "base-service/app/operator/addUserParameterSettings";


    /**
     * Plain compile-time constants, so their text is inlined into each class that reads them.
     */
    String MQ_USER_NAME = "appUser";
    String MQ_PASS_WORD = "YOUR_MQ_PASSWORD";

    /**
     * One shared page size of 30 for paged requests to agree on.
     */
    int PAGE_SIZE = 30;





}
