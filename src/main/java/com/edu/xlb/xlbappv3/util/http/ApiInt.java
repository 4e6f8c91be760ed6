/*
 * Looks up, for an integer request id, the two things a network call needs: the endpoint URL to
 * call and the Gson Type to decode that endpoint's JSON reply into. The three base URLs are read
 * from system properties once, when the class initializes. The static block then joins each base
 * with a service path into one table and builds a second table of parameterized types with
 * TypeToken. Callers pass the same id to getUrl and getApiType. Both are plain table lookups, so
 * an id missing from a table yields null from that table, and no shown code writes to either table
 * after initialization.
 */
package com.edu.xlb.xlbappv3.util.http;

import android.util.SparseArray;

import com.edu.xlb.xlbappv3.adapter._CourseBean;
import com.edu.xlb.xlbappv3.entity.AdjustCourse;
import com.edu.xlb.xlbappv3.entity.AlName_Result;
import com.edu.xlb.xlbappv3.entity.AlbumBean;
import com.edu.xlb.xlbappv3.entity.AttenListTemp;
import com.edu.xlb.xlbappv3.entity.AttenPicsTemp;
import com.edu.xlb.xlbappv3.entity.BlacklistBean;
import com.edu.xlb.xlbappv3.entity.BroadcastDetail;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.entity.BusLineBean;
import com.edu.xlb.xlbappv3.entity.BusRoleLine;
import com.edu.xlb.xlbappv3.entity.BusState;
import com.edu.xlb.xlbappv3.entity.ChatUploadBean;
import com.edu.xlb.xlbappv3.entity.ChildrenWorksShowBean;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ClassStarListBean;
import com.edu.xlb.xlbappv3.entity.ClassTeacher;
import com.edu.xlb.xlbappv3.entity.ContentBean;
import com.edu.xlb.xlbappv3.entity.CourseByMasterBean;
import com.edu.xlb.xlbappv3.entity.CourseInfoEntity;
import com.edu.xlb.xlbappv3.entity.CoursePMBean;
import com.edu.xlb.xlbappv3.entity.Course_adjust_detail;
import com.edu.xlb.xlbappv3.entity.DataPriClaDatils;
import com.edu.xlb.xlbappv3.entity.DynamicBean;
import com.edu.xlb.xlbappv3.entity.Edit_User_Result;
import com.edu.xlb.xlbappv3.entity.GetChildrenWorksListBean;
import com.edu.xlb.xlbappv3.entity.GetCollectionOrCommendBean;
import com.edu.xlb.xlbappv3.entity.GetCollectsListBean;
import com.edu.xlb.xlbappv3.entity.GetLikesBean;
import com.edu.xlb.xlbappv3.entity.GetStudentRegisterList;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.LeaveList;
import com.edu.xlb.xlbappv3.entity.LoginResult;
import com.edu.xlb.xlbappv3.entity.MsgUnReadBean;
import com.edu.xlb.xlbappv3.entity.MyPhotoBean;
import com.edu.xlb.xlbappv3.entity.NameList;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.NewsLineTemp;
import com.edu.xlb.xlbappv3.entity.Notice;
import com.edu.xlb.xlbappv3.entity.NoticeCheck;
import com.edu.xlb.xlbappv3.entity.PitcureEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PushHistoryBean;
import com.edu.xlb.xlbappv3.entity.RecentPhotoBean;
import com.edu.xlb.xlbappv3.entity.Return;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.SeatListBean;
import com.edu.xlb.xlbappv3.entity.SendFlowersBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.StudentListBean;
import com.edu.xlb.xlbappv3.entity.SubjectBean;
import com.edu.xlb.xlbappv3.entity.SurplusFlowerBean;
import com.edu.xlb.xlbappv3.entity.TeaAttenEntity;
import com.edu.xlb.xlbappv3.entity.TeacherListBan;
import com.edu.xlb.xlbappv3.entity.TimeNodeBean;
import com.edu.xlb.xlbappv3.entity.TimelineBean;
import com.edu.xlb.xlbappv3.entity.VideoBean;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.entity.VisitorDelay;
import com.edu.xlb.xlbappv3.entity.VisitorTargetList;
import com.edu.xlb.xlbappv3.entity.XlbDenamicList;
import com.edu.xlb.xlbappv3.entity.XlbTeacherListEntity;
import com.edu.xlb.xlbappv3.entity._SubjectBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no instance state exists. The JVM finishes the static initializer
 * before any thread can use a static member of the class, so every getUrl or getApiType call sees
 * both tables fully built.
 */
public class ApiInt {

    // The xlb.*.url system properties point the three servers elsewhere (tests: the stand-in on this machine).
    public static final String AUTH_API_URL = System.getProperty("xlb.auth.url", "http://wx.campus-app.example:87");
    /**
     * System.getProperty is evaluated during class initialization, so the property has to be set
     * before anything first touches ApiInt; a later change leaves the already-built URLs as they
     * are. These three fields are computed at run time, so unlike the int ids below they are not
     * compile-time constants and are not copied into other classes.
     */
    public static final String MAIN_API_URL = System.getProperty("xlb.main.url", "http://wx.campus-app.example:88");
    /**
     * With its default value this base ends in a path segment after the port, so every entry built
     * on it carries that segment in front of "/api/xlb/…". The other two defaults end at the port.
     */
    public static final String JAVA_API_URL = System.getProperty("xlb.java.url", "http://server.campus-app.example:8081/loippi");

    /**
     * Within this class each constant serves only as a key into the two tables built in the static
     * block. Values must stay distinct, because SparseArray.put replaces the value already stored
     * under a key, so a reused number would silently swap one endpoint for another. These are
     * static final int literals, so the compiler copies them into calling classes, and changing a
     * value means recompiling those callers.
     */
    public static final int AUTH_LOGIN = 50002;
    public static final int AlbAndPho_List = 20007;
    public static final int AlbumLimit = 10003;
    public static final int Atten_Pics = 80303;
    public static final int Change_Task_State = 10137;
    public static final int Change_User_PW = 40333;
    public static final int CheckCode = 50004;
    public static final int CheckXLBAppUpdate = 10086;
    public static final int ChildrenWorksShow = 10103;
    public static final int ClassStarList = 10104;
    public static final int ClassStarSave = 10106;
    public static final int ClassStarSaveList = 10105;
    public static final int Class_List = 20005;
    public static final int CollectionOrCommendIntegral = 10092;
    public static final int CollectsCancel = 10097;
    public static final int CourseTabPm = 10118;
    public static final int Course_List = 20004;
    public static final int CrashLog = 10138;
    /**
     * SparseArray keeps its keys sorted and binary-searches them, so ids need not be small or
     * contiguous. A six-digit id like this one costs the same as a five-digit one, and no array is
     * sized by the largest id.
     */
    public static final int Delay_Do = 100159;
    public static final int DeletePhotoAlbum = 10089;
    public static final int Delete_Food = 10007;
    public static final int Delete_Task = 10136;
    public static final int Dynamic = 10112;
    public static final int Edit_Teacher_Info = 40234;
    public static final int Edit_User_Info = 40233;
    public static final int Food_Time_Node = 100145;
    /**
     * GIVE_FLOWER and SendFlowers resolve to the same sentflowers path on the Java server, yet
     * they are decoded differently: SurplusFlowerBean for GIVE_FLOWER, SendFlowersBean for
     * SendFlowers. The id a caller picks, not the URL, decides the shape of the parsed reply.
     */
    public static final int GIVE_FLOWER = 10404;
    public static final int GetAlbAndPhoInfoByID = 10006;
    public static final int GetAttRange = 100101;
    public static final int GetChildrenWorksList = 10098;
    public static final int GetClassSumy = 80201;
    public static final int GetCollectionOrCommend = 10091;
    public static final int GetFamilyForXmppByTid = 92102;
    public static final int GetHeadAttToday = 60200;
    public static final int GetLikes = 10093;
    public static final int GetMyBuddiesForXMPP = 92103;
    public static final int GetMyColleagues = 92104;
    public static final int GetSchoolAttSum = 80302;
    public static final int GetServerConfig = 40222;
    public static final int GetStudentRegisterList = 80100;
    public static final int GetStudentThisMonthSumy = 80200;
    public static final int GetTeacherForXmpp = 92101;
    public static final int GetTeacherForXmppByFid = 92111;
    public static final int GetUserBySchoolID = 80102;
    public static final int GetVideoList = 60100;
    public static final int Get_AttenHistoryByDay = 40003;
    public static final int Get_AttenHistoryCurMonth = 40002;
    public static final int Get_Bus_Role_Line = 70067;
    public static final int Get_Bus_State = 70078;
    public static final int Get_Change_Course_His = 10134;
    public static final int Get_Child_Location_List = 70034;
    public static final int Get_Class_Info = 41955;
    public static final int Get_Family_AlName_List = 40237;
    public static final int Get_Family_Student_Map = 40235;
    public static final int Get_Point_Info = 70023;
    public static final int Get_Student_School_Info = 70056;
    public static final int Get_Task_List = 10135;
    public static final int Get_TeaAttToday = 40001;
    public static final int GetcollectsList = 10096;
    public static final int Homework = 20001;
    public static final int Homework_List = 20002;
    public static final int Homework_Week = 10005;
    public static final int Insert_Feed_Back = 44255;
    public static final int Likes = 10094;
    public static final int Line_List = 70090;
    public static final int Login = 10001;
    public static final int Mark = 10095;
    public static final int MsgUnreadClear = 10114;
    public static final int MsgUnreadList = 10113;
    public static final int MyPhoto_list = 101111;
    public static final int News = 10013;
    public static final int NewsList = 10011;
    public static final int PHOTO_UP_ALBUM = 10202;
    public static final int Photo_Limit = 10004;
    public static final int Photo_list = 20009;
    public static final int Pitcure_List = 20006;
    public static final int QUERY_FLOWER = 10303;
    public static final int RADIOTIME = 10022;
    public static final int Ref_Child_Location_List = 70045;
    public static final int RefreshVideoChannel = 10100;
    public static final int ReleaseNews = 10014;
    public static final int Request_Leave = 30001;
    public static final int Request_Leave_List = 30003;
    public static final int Request_Leave_Reply = 30002;
    public static final int SaveClassStar = 10108;
    public static final int SaveOrEditChildrenWorks = 10099;
    public static final int SaveStudentAtten = 80202;
    public static final int Save_Album = 20008;
    public static final int SeatList = 10119;
    public static final int SendFlowers = 10107;
    public static final int SetStuRegisterST = 80101;
    public static final int StatusRecord = 10087;
    public static final int Stu_Dock = 70089;
    public static final int StudentAlNames = 10088;
    public static final int StudentList = 10101;
    public static final int Student_Line = 70088;
    public static final int Subjec_List = 20003;
    public static final int TeacherList = 10102;
    public static final int Time_Stamp = 50001;
    public static final int Timeline = 10111;
    public static final int UpdatePhotoAlbum = 10090;
    public static final int Upload_Baby_Img = 40236;
    public static final int Upload_Video = 10016;
    public static final int Verify_CODE = 50003;
    public static final int allClass = 10128;
    public static final int classofday = 10129;
    public static final int classteacher = 100139;
    public static final int confirm = 10121;
    public static final int course = 10130;
    public static final int course_adjust_add = 100140;
    public static final int course_adjust_confirm = 100142;
    public static final int course_adjust_del = 100141;
    public static final int course_adjust_detail = 100143;
    public static final int course_adjust_list = 100134;
    public static final int coursebymaster = 10133;
    public static final int deleteChildren = 10117;
    public static final int deleteChildrenPics = 10116;
    public static final int deletePicture = 10115;
    public static final int delete_visitor_blacklist = 100155;
    public static final int familyday = 10127;
    public static final int familymonth = 10126;
    public static final int getAllClass = 10123;
    public static final int getWhatsUp = 10520;
    public static final int get_broadcast_history = 100161;
    public static final int get_class_subjcet = 100144;
    public static final int get_delay_time = 100160;
    public static final int get_visitor_blacklist = 100154;
    public static final int get_visitor_contracts = 100146;
    public static final int get_visitor_histories = 100149;
    public static final int get_visitor_histories_fam = 100162;
    public static final int get_visitor_history = 100153;
    public static final int get_visitor_len_limit = 100157;
    public static final int getscore = 10109;
    public static final int getstuflowers = 10110;
    public static final int insert_name_list = 100151;
    public static final int insert_visit_delay = 100152;
    public static final int is_in_namelist = 100156;
    public static final int listofteacher = 10124;
    public static final int noticeCheck = 10122;
    public static final int noticeList = 10120;
    public static final int pushmsg = 10125;
    public static final int signbyteacher = 10131;
    public static final int timenode = 10132;
    public static final int update_visitor_status = 100150;
    public static final int upload_visitor_img = 100148;
    public static final int visit_register = 100147;
    public static final int visit_sos = 100158;

    // request id -> endpoint URL
    private static SparseArray<String> mUrlMap = new SparseArray<>();
    // request id -> Gson type of the response
    private static SparseArray<Type> mClassMap = new SparseArray<>();

    static {
        // Each entry concatenates one of the three bases with a service path. Most paths end in
        // "?" so a query string can follow with no separator. Entries such as getAllClass,
        // Student_Line, deletePicture, Upload_Baby_Img, SaveStudentAtten and CrashLog end without
        // it, so a GET query built on one of those has to supply the "?" itself.
        mUrlMap.put(MyPhoto_list, MAIN_API_URL + "/Webservice/babycareWebserviceV2.asmx/GetMarkByUserID?");
        mUrlMap.put(PHOTO_UP_ALBUM, MAIN_API_URL + "/Webservice/babycareWebserviceV2.asmx/ConvertPicToPhoto?");
        // The server an id talks to is fixed only by which base its entry uses: the two flower ids
        // here use the Java server, while the photo ids just above use the main server. Moving an
        // endpoint to another server therefore means editing only this one put call.
        mUrlMap.put(QUERY_FLOWER, JAVA_API_URL + "/api/xlb/score/getflowers.json?");
        mUrlMap.put(GIVE_FLOWER, JAVA_API_URL + "/api/xlb/score/sentflowers.json?");
        // Login and AUTH_LOGIN go to different servers. Login goes to a method on the main server;
        // AUTH_LOGIN and Time_Stamp go to the auth service. Of these three, the type table below
        // registers Login as ReturnBean<LoginResult> and Time_Stamp as ReturnBean<Long>, but holds
        // nothing for AUTH_LOGIN, so getApiType(AUTH_LOGIN) returns null.
        mUrlMap.put(Login, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/Login?");
        mUrlMap.put(Time_Stamp, AUTH_API_URL + "/AuthService.asmx/GetTimestampV2?");
        mUrlMap.put(AUTH_LOGIN, AUTH_API_URL + "/AuthService.asmx/LoginV3?");
        mUrlMap.put(Upload_Video, MAIN_API_URL + "/UpHandler/UpFileAndroid.ashx?");
        // Homework, Edit_User_Info and Edit_Teacher_Info all use the same upload handler path.
        // Their replies are still decoded per id: Homework as ReturnBean<String>, the two edit ids
        // as ReturnBean<Edit_User_Result>.
        mUrlMap.put(Homework, MAIN_API_URL + "/UpLoadForApp.ashx?");
        mUrlMap.put(Photo_list, MAIN_API_URL + "/UpHandler/UploadPhotosXfj.ashx?");
        // Homework_List here and Homework_Week further down map to the identical
        // GetActivityCurWeek path and the identical type ReturnBean<List<HomeworkList>>, so both
        // lookups give the same result for either id.
        mUrlMap.put(Homework_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetActivityCurWeek?");
        mUrlMap.put(get_broadcast_history, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetTaskInfoByID?");
        mUrlMap.put(Photo_Limit, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetPhotosLimit?");
        mUrlMap.put(GetAlbAndPhoInfoByID, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetAlbAndPhoInfoByID?");
        mUrlMap.put(NewsList, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetNewsListForApp?");
        mUrlMap.put(ReleaseNews, JAVA_API_URL + "/api/xlb/news/add.json?");
        mUrlMap.put(Request_Leave_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetRequestLeaveList?");
        mUrlMap.put(Request_Leave_Reply, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/SaveRequestComments?");
        mUrlMap.put(Request_Leave, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/ParentRequestLeave?");
        mUrlMap.put(Subjec_List, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetDicCodeList?");
        mUrlMap.put(Edit_User_Info, MAIN_API_URL + "/UpLoadForApp.ashx?");
        // The visitor ids from here through get_visitor_histories_fam all sit under the V3 web
        // service of the main server. In the type table, several of them (Delay_Do,
        // update_visitor_status, the blacklist delete and insert ids, visit_sos) are decoded as a
        // raw ReturnBean.
        mUrlMap.put(upload_visitor_img, MAIN_API_URL + "/UpHandler/UserRegister.ashx?");
        mUrlMap.put(get_visitor_histories, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetRequestByRole?");
        mUrlMap.put(Delay_Do, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/DelayDo?");
        mUrlMap.put(get_delay_time, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetDelayBymID?");
        mUrlMap.put(visit_sos, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/SeekHelpInsert?");
        mUrlMap.put(is_in_namelist, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/IsInNameList?");
        mUrlMap.put(get_visitor_len_limit, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetVisitLenThreshold?");
        mUrlMap.put(get_visitor_blacklist, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetNameListBySchoolID?");
        mUrlMap.put(delete_visitor_blacklist, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/DeleteNameListByID?");
        mUrlMap.put(insert_name_list, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/InsertNameList?");
        mUrlMap.put(insert_visit_delay, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/InsertDelay?");
        mUrlMap.put(update_visitor_status, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/UpdateStatus?");
        mUrlMap.put(get_visitor_history, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetRequestByID?");
        mUrlMap.put(get_visitor_histories_fam, MAIN_API_URL + "/Webservice/BabycareWebserviceV3.asmx/GetRequestByFamilyID?");
        mUrlMap.put(Dynamic, MAIN_API_URL + "/Webservice/babycareWebserviceV2.asmx/getWhatsUpV2?");
        mUrlMap.put(GetServerConfig, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetAndroidServerConfig?");
        mUrlMap.put(Change_User_PW, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/changeUserPW?");
        mUrlMap.put(Get_Class_Info, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetClassFromCTC?");
        mUrlMap.put(Course_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetFoodInfoCurWeek?");
        mUrlMap.put(Food_Time_Node, JAVA_API_URL + "/api/xlb/food/timenodes.json?");
        mUrlMap.put(Delete_Food, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/DeleteActivityV2?");
        mUrlMap.put(Insert_Feed_Back, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/SaveFeedBack?");
        mUrlMap.put(Class_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetClassList?");
        mUrlMap.put(Pitcure_List, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetShowupPictureListAPP?");
        mUrlMap.put(News, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetNewsById?");
        mUrlMap.put(Get_AttenHistoryCurMonth, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetAttenHistoryCurMonth?");
        mUrlMap.put(Get_AttenHistoryByDay, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetAttenHistoryByDay?");
        mUrlMap.put(Get_TeaAttToday, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetTeaAttToday?");
        mUrlMap.put(AlbAndPho_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetAlbumListByID?");
        mUrlMap.put(AlbumLimit, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetRecentByUserID?");
        mUrlMap.put(Save_Album, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/SaveAlbum?");
        mUrlMap.put(Homework_Week, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetActivityCurWeek?");
        mUrlMap.put(GetVideoList, JAVA_API_URL + "/api/xlb/easydarwin/videos/v3.json?");
        mUrlMap.put(GetHeadAttToday, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetHeadAttTodayV2?");
        mUrlMap.put(Verify_CODE, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetMobileValidate?");
        mUrlMap.put(CheckCode, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/MobileCodeLogin?");
        // getAllClass and allClass call different Java paths (ipaudiolist versus list), but both
        // decode to ReturnBean<List<PrinClassBean>>. Code reading either reply handles the same
        // element class.
        mUrlMap.put(getAllClass, JAVA_API_URL + "/api/xlb/grade/ipaudiolist.json");
        mUrlMap.put(getWhatsUp, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/getWhatsUp?");
        mUrlMap.put(get_visitor_contracts, MAIN_API_URL + "/Webservice/BabyCareWebServiceV3.asmx/GetUserByCompanyIDV2?");
        mUrlMap.put(visit_register, MAIN_API_URL + "/Webservice/BabyCareWebServiceV3.asmx/InsertRequestV2?");
        mUrlMap.put(RefreshVideoChannel, JAVA_API_URL + "/api/xlb/easydarwin/start/v2.json?");
        mUrlMap.put(Get_Point_Info, MAIN_API_URL + "/Webservice/BabyCareWebService.asmx/GetPointInfoByLineID?");
        mUrlMap.put(Get_Child_Location_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetChildLocationList?");
        mUrlMap.put(Ref_Child_Location_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/RefChildLocationList?");
        mUrlMap.put(Get_Student_School_Info, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetStudentSchoolInfo?");
        mUrlMap.put(Get_Bus_Role_Line, JAVA_API_URL + "/api/xlb/busline.json?");
        mUrlMap.put(Get_Bus_State, JAVA_API_URL + "/api/xlb/busstate.json?");
        mUrlMap.put(Stu_Dock, JAVA_API_URL + "/api/xlb/studock.json?");
        mUrlMap.put(Line_List, JAVA_API_URL + "/api/xlb/linelist.json?");
        mUrlMap.put(Student_Line, JAVA_API_URL + "/api/xlb/stuline.json");
        mUrlMap.put(StatusRecord, JAVA_API_URL + "/api/xlb/app/status.json?");
        mUrlMap.put(GetCollectionOrCommend, JAVA_API_URL + "/api/xlb/score/getcollects.json?");
        mUrlMap.put(CollectionOrCommendIntegral, JAVA_API_URL + "/api/xlb/score/collects.json?");
        mUrlMap.put(Likes, JAVA_API_URL + "/api/xlb/score/likes.json?");
        mUrlMap.put(Mark, JAVA_API_URL + "/api/xlb/score/mark.json?");
        mUrlMap.put(GetLikes, JAVA_API_URL + "/api/xlb/score/getlikes.json?");
        mUrlMap.put(CollectsCancel, JAVA_API_URL + "/api/xlb/score/collectscancel.json?");
        mUrlMap.put(GetcollectsList, JAVA_API_URL + "/api/xlb/score/getcollectslist.json?");
        mUrlMap.put(GetChildrenWorksList, JAVA_API_URL + "/api/xlb/stuwork/getlist.json?");
        mUrlMap.put(SaveOrEditChildrenWorks, JAVA_API_URL + "/api/xlb/stuwork/save.json?");
        mUrlMap.put(StudentList, JAVA_API_URL + "/api/xlb/student/list.json?");
        mUrlMap.put(TeacherList, JAVA_API_URL + "/api/xlb/user/list.json?");
        mUrlMap.put(ChildrenWorksShow, JAVA_API_URL + "/api/xlb/stuwork/show.json?");
        mUrlMap.put(ClassStarList, JAVA_API_URL + "/api/xlb/stustar/getlist.json?");
        mUrlMap.put(ClassStarSaveList, JAVA_API_URL + "/api/xlb/stustar/save.json?");
        mUrlMap.put(ClassStarSave, JAVA_API_URL + "/api/xlb/stustar/savestu.json?");
        mUrlMap.put(SendFlowers, JAVA_API_URL + "/api/xlb/score/sentflowers.json?");
        mUrlMap.put(SaveClassStar, JAVA_API_URL + "/api/xlb/stustar/update.json?");
        mUrlMap.put(getscore, JAVA_API_URL + "/api/xlb/score/getscore.json?");
        mUrlMap.put(getstuflowers, JAVA_API_URL + "/api/xlb/score/getstuflowers.json?");
        mUrlMap.put(Timeline, JAVA_API_URL + "/api/xlb/timeline/list.json?");
        // Get_Family_AlName_List and StudentAlNames share the alnames path. The first is
        // registered as ReturnBean<List<String>>, the second as ReturnBean<ArrayList<String>>.
        // Gson builds an ArrayList for a declared List by default, so both produce the same
        // runtime class; only the declared generic type a caller casts the payload to differs.
        mUrlMap.put(Get_Family_AlName_List, JAVA_API_URL + "/api/xlb/student/alnames.json?");
        mUrlMap.put(Delete_Task, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/DeletePlayTask?");
        mUrlMap.put(Get_Task_List, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetTaskListV2?");
        mUrlMap.put(Change_Task_State, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/SetPlayEnable?");
        mUrlMap.put(deletePicture, JAVA_API_URL + "/api/xlb/album/delphoto.json");
        mUrlMap.put(deleteChildrenPics, JAVA_API_URL + "/api/xlb/stuwork/delpics.json?");
        mUrlMap.put(deleteChildren, JAVA_API_URL + "/api/xlb/stuwork/del.json");
        mUrlMap.put(GetAttRange, MAIN_API_URL + "/webservice/babyCareWebserviceV2.asmx/GetAttRange?");
        mUrlMap.put(StudentAlNames, JAVA_API_URL + "/api/xlb/student/alnames.json?");
        mUrlMap.put(Edit_Teacher_Info, MAIN_API_URL + "/UpLoadForApp.ashx?");
        mUrlMap.put(Upload_Baby_Img, MAIN_API_URL + "/UpHandler/UploadBabyImg.ashx");
        mUrlMap.put(SaveStudentAtten, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/SaveStudentAtten");
        mUrlMap.put(Get_Family_Student_Map, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetFamilyStudentMap?");
        mUrlMap.put(GetStudentRegisterList, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetStudentRegisterList?");
        mUrlMap.put(SetStuRegisterST, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/SetStuRegisterST?");
        mUrlMap.put(GetUserBySchoolID, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetUserBySchoolID?");
        mUrlMap.put(GetStudentThisMonthSumy, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetStudentThisMonthSumy?");
        mUrlMap.put(GetClassSumy, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetClassSumy?");
        mUrlMap.put(GetSchoolAttSum, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetSchoolAttSum?");
        mUrlMap.put(GetTeacherForXmpp, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetTeacherForXmpp?");
        mUrlMap.put(GetTeacherForXmppByFid, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetTeacherForXmppByFid?");
        mUrlMap.put(GetMyColleagues, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetMyColleagues?");
        mUrlMap.put(GetFamilyForXmppByTid, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetFamilyForXmppByTid?");
        mUrlMap.put(GetMyBuddiesForXMPP, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/GetMyBuddiesForXmpp?");
        mUrlMap.put(CheckXLBAppUpdate, MAIN_API_URL + "/Webservice/BabyCareWebServiceV2.asmx/CheckXLBAppUpdate?");
        mUrlMap.put(Atten_Pics, JAVA_API_URL + "/api/xlb/atten/pics.json?");
        mUrlMap.put(RADIOTIME, JAVA_API_URL + "/api/xlb/atten/radiotime.json?");
        mUrlMap.put(DeletePhotoAlbum, JAVA_API_URL + "/api/xlb/album/delete.json?");
        mUrlMap.put(UpdatePhotoAlbum, JAVA_API_URL + "/api/xlb/album/update.json?");
        mUrlMap.put(MsgUnreadList, JAVA_API_URL + "/api/xlb/app/unsentmsg.json");
        mUrlMap.put(MsgUnreadClear, JAVA_API_URL + "/api/xlb/app/clearmsg.json");
        mUrlMap.put(CourseTabPm, JAVA_API_URL + "/api/xlb/course/list.json?");
        mUrlMap.put(SeatList, JAVA_API_URL + "/api/xlb/seat/list.json?");
        mUrlMap.put(noticeList, JAVA_API_URL + "/api/xlb/news/list.json?");
        mUrlMap.put(confirm, JAVA_API_URL + "/api/xlb/news/confirm.json?");
        mUrlMap.put(noticeCheck, JAVA_API_URL + "/api/xlb/news/noticehist.json?");
        mUrlMap.put(familymonth, JAVA_API_URL + "/api/xlb/appatten/familymonth.json?");
        mUrlMap.put(allClass, JAVA_API_URL + "/api/xlb/grade/list.json");
        mUrlMap.put(listofteacher, JAVA_API_URL + "/api/xlb/course/listofteacher.json");
        mUrlMap.put(pushmsg, JAVA_API_URL + "/api/xlb/pushmsg/list.json");
        mUrlMap.put(familyday, JAVA_API_URL + "/api/xlb/appatten/familyday.json?");
        mUrlMap.put(classofday, JAVA_API_URL + "/api/xlb/course/classofday.json?");
        mUrlMap.put(course, JAVA_API_URL + "/api/xlb/appatten/course.json?");
        mUrlMap.put(timenode, JAVA_API_URL + "/api/xlb/course/timenode.json?");
        mUrlMap.put(coursebymaster, JAVA_API_URL + "/api/xlb/appatten/coursebymaster.json?");
        mUrlMap.put(course_adjust_list, JAVA_API_URL + "/api/xlb/course/adjust/list.json?");
        mUrlMap.put(signbyteacher, JAVA_API_URL + "/api/xlb/appatten/signbyteacher.json?");
        mUrlMap.put(course_adjust_add, JAVA_API_URL + "/api/xlb/course/adjust/add.json?");
        mUrlMap.put(course_adjust_del, JAVA_API_URL + "/api/xlb/course/adjust/del.json?");
        mUrlMap.put(course_adjust_confirm, JAVA_API_URL + "/api/xlb/course/adjust/confirm.json?");
        mUrlMap.put(course_adjust_detail, JAVA_API_URL + "/api/xlb/course/adjust/detail.json?");
        mUrlMap.put(get_class_subjcet, JAVA_API_URL + "/api/xlb/course/type.json?");
        mUrlMap.put(classteacher, JAVA_API_URL + "/api/xlb/course/classteacher.json?");
        mUrlMap.put(CrashLog, JAVA_API_URL + "/api/xlb/crash/log.json");

        // Each TypeToken is an anonymous subclass, which is why the empty braces are there.
        // Generic arguments are erased from ordinary objects, but the subclass records
        // ReturnBean<LoginResult> in its superclass signature, and getType() reads it back as a
        // full parameterized Type. Registering ReturnBean.class instead would lose the LoginResult
        // argument, and Gson would then read the payload into generic maps.
        mClassMap.put(Login, new TypeToken<ReturnBean<LoginResult>>() {
        }.getType());
        mClassMap.put(visit_register, new TypeToken<ReturnBean<VisitHistory>>() {
        }.getType());
        mClassMap.put(is_in_namelist, new TypeToken<ReturnBean<NameList>>() {
        }.getType());
        // Payloads range from scalars (Integer here, Long and String elsewhere) through single
        // beans to lists. The registered type must match the JSON the endpoint sends: Gson throws
        // a JsonSyntaxException when, for example, a JSON array arrives where a single-object type
        // was registered.
        mClassMap.put(get_visitor_len_limit, new TypeToken<ReturnBean<Integer>>() {
        }.getType());
        // A raw ReturnBean leaves its type parameter unresolved. Gson then reads whatever payload
        // it finds with its default Object mapping: objects become maps, arrays become lists, and
        // numbers become Double.
        mClassMap.put(Delay_Do, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(get_delay_time, new TypeToken<ReturnBean<VisitorDelay>>() {
        }.getType());
        mClassMap.put(update_visitor_status, new TypeToken<ReturnBean>() {
        }.getType());
        // The nested argument List<BlacklistBean> survives only because the TypeToken captures the
        // whole expression. Gson can then build each list element as a BlacklistBean rather than a
        // map.
        mClassMap.put(get_visitor_blacklist, new TypeToken<ReturnBean<List<BlacklistBean>>>() {
        }.getType());
        mClassMap.put(delete_visitor_blacklist, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(insert_name_list, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(insert_visit_delay, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(get_broadcast_history, new TypeToken<ReturnBean<BroadcastDetail>>() {
        }.getType());
        mClassMap.put(get_visitor_history, new TypeToken<ReturnBean<VisitHistory>>() {
        }.getType());
        mClassMap.put(get_visitor_histories, new TypeToken<ReturnBean<List<VisitHistory>>>() {
        }.getType());
        mClassMap.put(get_visitor_histories_fam, new TypeToken<ReturnBean<List<VisitHistory>>>() {
        }.getType());
        mClassMap.put(visit_sos, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(Upload_Video, new TypeToken<ReturnBean<List<ChatUploadBean>>>() {
        }.getType());
        // GetVideoList is decoded to a single VideoBean, not a list, so the payload in the reply
        // must be a JSON object.
        mClassMap.put(GetVideoList, new TypeToken<ReturnBean<VideoBean>>() {
        }.getType());
        mClassMap.put(Homework, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(upload_visitor_img, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Homework_List, new TypeToken<ReturnBean<List<HomeworkList>>>() {
        }.getType());
        mClassMap.put(Homework_Week, new TypeToken<ReturnBean<List<HomeworkList>>>() {
        }.getType());
        mClassMap.put(NewsList, new TypeToken<ReturnBean<List<NewsLineTemp>>>() {
        }.getType());
        mClassMap.put(AlbAndPho_List, new TypeToken<ReturnBean<List<AlbumBean>>>() {
        }.getType());
        // NewAlbumBean.PhotoListBean is a class nested in NewAlbumBean. Photo_Limit decodes to a
        // list of the nested class, while GetAlbAndPhoInfoByID just below decodes to a list of the
        // enclosing NewAlbumBean, so the two replies expose different element types.
        mClassMap.put(Photo_Limit, new TypeToken<ReturnBean<List<NewAlbumBean.PhotoListBean>>>() {
        }.getType());
        mClassMap.put(GetAlbAndPhoInfoByID, new TypeToken<ReturnBean<List<NewAlbumBean>>>() {
        }.getType());
        mClassMap.put(PHOTO_UP_ALBUM, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(QUERY_FLOWER, new TypeToken<ReturnBean<SurplusFlowerBean>>() {
        }.getType());
        mClassMap.put(GIVE_FLOWER, new TypeToken<ReturnBean<SurplusFlowerBean>>() {
        }.getType());
        mClassMap.put(AlbumLimit, new TypeToken<ReturnBean<List<RecentPhotoBean>>>() {
        }.getType());
        mClassMap.put(Subjec_List, new TypeToken<ReturnBean<List<SourceBean>>>() {
        }.getType());
        mClassMap.put(StudentAlNames, new TypeToken<ReturnBean<ArrayList<String>>>() {
        }.getType());
        mClassMap.put(Request_Leave, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(StatusRecord, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Request_Leave_List, new TypeToken<ReturnBean<List<LeaveList>>>() {
        }.getType());
        mClassMap.put(Edit_User_Info, new TypeToken<ReturnBean<Edit_User_Result>>() {
        }.getType());
        mClassMap.put(Edit_Teacher_Info, new TypeToken<ReturnBean<Edit_User_Result>>() {
        }.getType());
        mClassMap.put(Upload_Baby_Img, new TypeToken<ReturnBean<Edit_User_Result>>() {
        }.getType());
        mClassMap.put(Get_Family_Student_Map, new TypeToken<ReturnBean<List<AlName_Result>>>() {
        }.getType());
        mClassMap.put(GetServerConfig, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Change_User_PW, new TypeToken<ReturnBean<String>>() {
        }.getType());
        // Get_Class_Info and Class_List are the only ids here whose replies are registered as a
        // bare List<ClassInfoEntity>, with no ReturnBean, ReturnBeans or Return envelope. Their
        // JSON must be a top-level array, and code that unwraps an envelope for the other ids
        // cannot apply that step to these two.
        mClassMap.put(Get_Class_Info, new TypeToken<List<ClassInfoEntity>>() {
        }.getType());
        mClassMap.put(Course_List, new TypeToken<ReturnBean<List<CourseInfoEntity>>>() {
        }.getType());
        mClassMap.put(Insert_Feed_Back, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Class_List, new TypeToken<List<ClassInfoEntity>>() {
        }.getType());
        mClassMap.put(Delete_Food, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(Pitcure_List, new TypeToken<ReturnBean<List<PitcureEntity>>>() {
        }.getType());
        mClassMap.put(News, new TypeToken<ReturnBean<List<NewsLineTemp>>>() {
        }.getType());
        mClassMap.put(Get_TeaAttToday, new TypeToken<ReturnBean<List<TeaAttenEntity>>>() {
        }.getType());
        mClassMap.put(Get_AttenHistoryCurMonth, new TypeToken<ReturnBean<List<AttenListTemp>>>() {
        }.getType());
        mClassMap.put(Get_AttenHistoryByDay, new TypeToken<ReturnBean<List<AttenListTemp>>>() {
        }.getType());
        mClassMap.put(getWhatsUp, new TypeToken<ReturnBean<List<XlbDenamicList>>>() {
        }.getType());
        mClassMap.put(GetHeadAttToday, new TypeToken<ReturnBean<List<DataPriClaDatils>>>() {
        }.getType());
        mClassMap.put(Save_Album, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Photo_list, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Verify_CODE, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(CheckCode, new TypeToken<ReturnBean>() {
        }.getType());
        // Time_Stamp's payload is decoded as Long, so a timestamp beyond the int range still fits.
        // A payload that is not a whole number fails to convert to Long and raises an exception
        // from Gson.
        mClassMap.put(Time_Stamp, new TypeToken<ReturnBean<Long>>() {
        }.getType());
        mClassMap.put(Get_Bus_Role_Line, new TypeToken<ReturnBean<List<BusRoleLine>>>() {
        }.getType());
        mClassMap.put(Get_Bus_State, new TypeToken<ReturnBean<BusState>>() {
        }.getType());
        mClassMap.put(GetStudentRegisterList, new TypeToken<ReturnBean<List<GetStudentRegisterList>>>() {
        }.getType());
        // SetStuRegisterST is registered with the same type as GetStudentRegisterList above, so
        // its reply is parsed as a list of GetStudentRegisterList entries even though it calls a
        // different service method.
        mClassMap.put(SetStuRegisterST, new TypeToken<ReturnBean<List<GetStudentRegisterList>>>() {
        }.getType());
        mClassMap.put(GetUserBySchoolID, new TypeToken<ReturnBean<List<XlbTeacherListEntity>>>() {
        }.getType());
        mClassMap.put(Stu_Dock, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(Line_List, new TypeToken<ReturnBean<List<BusLineBean>>>() {
        }.getType());
        // Student_Line's payload is a list whose elements are themselves lists of ContentBean. The
        // JSON payload must therefore be an array of arrays; a flat array of objects would not
        // decode to this type.
        mClassMap.put(Student_Line, new TypeToken<ReturnBean<List<List<ContentBean>>>>() {
        }.getType());
        mClassMap.put(RefreshVideoChannel, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(GetStudentThisMonthSumy, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(GetClassSumy, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(GetSchoolAttSum, new TypeToken<ReturnBean<String>>() {
        }.getType());

        mClassMap.put(GetSchoolAttSum, new TypeToken<ReturnBean<String>>() {
        }.getType());

        // ReturnBeans is an envelope class separate from ReturnBean. Ids registered with it here
        // and below include ReleaseNews, Atten_Pics, the course and course-adjust ids, and
        // Get_Task_List, and their replies come back in the ReturnBeans shape. Moving an id
        // between the two envelopes changes the object every caller of that id receives.
        mClassMap.put(ReleaseNews, new TypeToken<ReturnBeans<String>>() {
        }.getType());

        mClassMap.put(Atten_Pics, new TypeToken<ReturnBeans<List<AttenPicsTemp>>>() {
        }.getType());
        mClassMap.put(SaveStudentAtten, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(DeletePhotoAlbum, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(UpdatePhotoAlbum, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(Get_Family_AlName_List, new TypeToken<ReturnBean<List<String>>>() {
        }.getType());
        mClassMap.put(GetAttRange, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(GetCollectionOrCommend, new TypeToken<ReturnBean<GetCollectionOrCommendBean>>() {
        }.getType());
        mClassMap.put(CollectionOrCommendIntegral, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(Likes, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(Mark, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(GetLikes, new TypeToken<ReturnBean<GetLikesBean>>() {
        }.getType());
        mClassMap.put(GetcollectsList, new TypeToken<ReturnBean<List<GetCollectsListBean>>>() {
        }.getType());
        mClassMap.put(CollectsCancel, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(GetChildrenWorksList, new TypeToken<ReturnBean<List<GetChildrenWorksListBean>>>() {
        }.getType());
        mClassMap.put(SaveOrEditChildrenWorks, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(StudentList, new TypeToken<ReturnBean<List<StudentListBean>>>() {
        }.getType());
        mClassMap.put(TeacherList, new TypeToken<ReturnBean<ArrayList<TeacherListBan>>>() {
        }.getType());
        mClassMap.put(ChildrenWorksShow, new TypeToken<ReturnBean<ChildrenWorksShowBean>>() {
        }.getType());
        mClassMap.put(ClassStarList, new TypeToken<ReturnBean<ClassStarListBean>>() {
        }.getType());
        mClassMap.put(ClassStarSaveList, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(ClassStarSave, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(SaveClassStar, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(getscore, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(getstuflowers, new TypeToken<ReturnBean<String>>() {
        }.getType());
        mClassMap.put(SendFlowers, new TypeToken<ReturnBean<SendFlowersBean>>() {
        }.getType());
        mClassMap.put(Timeline, new TypeToken<ReturnBean<List<TimelineBean>>>() {
        }.getType());
        // MsgUnreadList and MsgUnreadClear both decode to ReturnBean<MsgUnReadBean>, so the clear
        // call's reply is parsed into the same bean class as the list call's reply.
        mClassMap.put(MsgUnreadList, new TypeToken<ReturnBean<MsgUnReadBean>>() {
        }.getType());
        mClassMap.put(MsgUnreadClear, new TypeToken<ReturnBean<MsgUnReadBean>>() {
        }.getType());
        mClassMap.put(getAllClass, new TypeToken<ReturnBean<List<PrinClassBean>>>() {
        }.getType());
        mClassMap.put(allClass, new TypeToken<ReturnBean<List<PrinClassBean>>>() {
        }.getType());
        // CourseTabPm and listofteacher call different course paths but share
        // ReturnBean<CoursePMBean>, so a screen fed by either reply works with the same bean.
        mClassMap.put(CourseTabPm, new TypeToken<ReturnBean<CoursePMBean>>() {
        }.getType());
        mClassMap.put(listofteacher, new TypeToken<ReturnBean<CoursePMBean>>() {
        }.getType());
        mClassMap.put(SeatList, new TypeToken<ReturnBean<SeatListBean>>() {
        }.getType());
        mClassMap.put(MyPhoto_list, new TypeToken<ReturnBean<List<MyPhotoBean>>>() {
        }.getType());
        mClassMap.put(Dynamic, new TypeToken<ReturnBean<List<DynamicBean>>>() {
        }.getType());
        mClassMap.put(deletePicture, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(deleteChildrenPics, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(deleteChildren, new TypeToken<ReturnBean>() {
        }.getType());
        // noticeList and pushmsg use a third envelope, Return, distinct from both ReturnBean and
        // ReturnBeans. A reader of these two ids has to expect the Return shape around its list.
        mClassMap.put(noticeList, new TypeToken<Return<List<Notice>>>() {
        }.getType());
        // confirm, signbyteacher and the course-adjust add, del and confirm ids register a raw
        // ReturnBeans. As with a raw ReturnBean, the payload's type parameter is left unresolved,
        // and any payload falls back to Gson's default Object mapping.
        mClassMap.put(confirm, new TypeToken<ReturnBeans>() {
        }.getType());
        mClassMap.put(noticeCheck, new TypeToken<ReturnBeans<NoticeCheck>>() {
        }.getType());
        mClassMap.put(pushmsg, new TypeToken<Return<List<PushHistoryBean>>>() {
        }.getType());
        mClassMap.put(familymonth, new TypeToken<ReturnBean<List<AttenListTemp>>>() {
        }.getType());
        mClassMap.put(familyday, new TypeToken<ReturnBean<List<AttenListTemp>>>() {
        }.getType());
        // classofday and course decode into the underscore-prefixed _SubjectBean and _CourseBean.
        // These are different classes from the SubjectBean used by get_class_subjcet further down,
        // so the beans are not interchangeable between those ids.
        mClassMap.put(classofday, new TypeToken<ReturnBeans<List<_SubjectBean>>>() {
        }.getType());
        mClassMap.put(course, new TypeToken<ReturnBeans<_CourseBean>>() {
        }.getType());
        mClassMap.put(signbyteacher, new TypeToken<ReturnBeans>() {
        }.getType());
        mClassMap.put(timenode, new TypeToken<ReturnBeans<List<TimeNodeBean>>>() {
        }.getType());
        mClassMap.put(coursebymaster, new TypeToken<ReturnBeans<CourseByMasterBean>>() {
        }.getType());
        mClassMap.put(Get_Task_List, new TypeToken<ReturnBeans<List<BroadcastHistory>>>() {
        }.getType());
        mClassMap.put(CrashLog, new TypeToken<ReturnBean>() {
        }.getType());
        mClassMap.put(course_adjust_list, new TypeToken<ReturnBeans<AdjustCourse>>() {
        }.getType());
        mClassMap.put(classteacher, new TypeToken<ReturnBeans<List<ClassTeacher>>>() {
        }.getType());
        mClassMap.put(course_adjust_add, new TypeToken<ReturnBeans>() {
        }.getType());
        mClassMap.put(course_adjust_del, new TypeToken<ReturnBeans>() {
        }.getType());
        mClassMap.put(course_adjust_confirm, new TypeToken<ReturnBeans>() {
        }.getType());
        mClassMap.put(course_adjust_detail, new TypeToken<ReturnBeans<Course_adjust_detail>>() {
        }.getType());
        // get_class_subjcet uses ReturnBean, while classteacher and the adjust ids on the same
        // course path prefix use ReturnBeans. The envelope is chosen per id and cannot be inferred
        // from the server or path of the URL.
        mClassMap.put(get_class_subjcet, new TypeToken<ReturnBean<List<SubjectBean>>>() {
        }.getType());
        // get_visitor_contracts decodes to a single VisitorTargetList object rather than a list,
        // so its JSON payload must be an object.
        mClassMap.put(get_visitor_contracts, new TypeToken<ReturnBean<VisitorTargetList>>() {
        }.getType());
    }

    /**
     * Returns the URL string built during class initialization for this id, or null when the
     * static block stored none. SparseArray.get returns null for an unknown key and does not
     * throw. For example, getUrl(Login) gives MAIN_API_URL followed by the Login service path,
     * ending in "?" so a query string can be appended. Strings are immutable, so a caller cannot
     * alter the table through the returned value.
     */
    public static String getUrl(int apiInt) {
        return mUrlMap.get(apiInt);
    }

    /**
     * Returns the Type to pass to Gson's fromJson for this id's reply, or null when nothing was
     * registered. For example, getApiType(Login) is the parameterized ReturnBean<LoginResult>.
     * Some ids have a URL but no type, so getting a URL from getUrl does not guarantee a non-null
     * result here; a caller must check before decoding.
     */
    public static Type getApiType(int apiInt) {
        return mClassMap.get(apiInt);
    }
}
