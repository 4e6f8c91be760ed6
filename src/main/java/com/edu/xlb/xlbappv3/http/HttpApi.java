/*
 * Builds and sends each HTTP request this client makes to its backend, with one static method per
 * server operation. Each method takes the same path: ApiInt.getUrl turns a numeric operation code
 * into the URL string, and a new RequestParams is created for that URL. The caller's arguments are
 * then attached as named fields, plus files in a multipart body for uploads, and x.http().get or
 * x.http().post starts the request with the caller's callback. The class has no fields, so calls
 * share no state and need no order among themselves. xUtils runs requests asynchronously, so
 * results and errors reach the caller only through the callback, which may be a
 * Callback.CommonCallback<String>, XHttpCallback or StringCallback handed straight to x.http(). No
 * method hands back the Cancelable the library returns.
 */
package com.edu.xlb.xlbappv3.http;

import android.text.TextUtils;

import com.edu.xlb.xlbappv3.entity.DataCamera;
import com.edu.xlb.xlbappv3.entity.GiveFlowerReqBean;
import com.edu.xlb.xlbappv3.entity.QueryFlowerReqBean;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 接口封装
 */
public class HttpApi {

    /**
     * 相册上传
     */
    public static void PhotoUpAlbum(String sJson, XHttpCallback callback) {
        // No file part is attached here. The whole payload is the single sJson text field, and the
        // request goes out as GET to operation code 10202.
        String url = ApiInt.getUrl(10202);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        // The method returns as soon as the request is started, and the Cancelable from get is
        // discarded. To stop the call, the caller has to act through its callback.
        x.http().get(params, callback);
    }

    /*****************queryFlower********************/
    public static void QueryFlower(QueryFlowerReqBean queryFlowerReqBean,XHttpCallback callback){
        String url = ApiInt.getUrl(10303);
        RequestParams params = new RequestParams(url);
        // Each field is read from a getter on the request bean and turned into text with
        // String.valueOf, so the bean must not be null. The keys userId, userType, pubId and
        // target are the same four that GiveFlower sends, without qty.
        params.addBodyParameter("userId",String.valueOf(queryFlowerReqBean.getUserId()));
        params.addBodyParameter("userType",String.valueOf(queryFlowerReqBean.getUserType()));
        params.addBodyParameter("pubId",String.valueOf(queryFlowerReqBean.getPubId()));
        params.addBodyParameter("target",String.valueOf(queryFlowerReqBean.getTarget()));
        // The query is a POST to code 10303, unlike most of the lookups in this class, which use
        // GET.
        x.http().post(params,callback);
    }

    /*****************giveFlower********************/
    public static void GiveFlower(GiveFlowerReqBean giveFlowerReqBean,XHttpCallback callback){
            // Sends the same four fields as QueryFlower plus qty, posted to code 10404.
            // SendFlowers further down posts the same five keys, from plain strings, to code
            // 10107. Check which code the server expects before swapping one method for the other.
            String url = ApiInt.getUrl(10404);
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("userId",String.valueOf(giveFlowerReqBean.getUserId()));
            params.addBodyParameter("userType",String.valueOf(giveFlowerReqBean.getUserType()));
            params.addBodyParameter("pubId",String.valueOf(giveFlowerReqBean.getPubId()));
            params.addBodyParameter("target",String.valueOf(giveFlowerReqBean.getTarget()));
            params.addBodyParameter("qty",String.valueOf(giveFlowerReqBean.getQty()));
            x.http().post(params,callback);
    }

    /**
     * 发布日志
     *
     * @param callback
     * @param sJson
     * @param type
     * @param photos
     */
    public static void publishHomework(Callback.CommonCallback<String> callback, String sJson, String type, List<File> photos) {
        // publishFood below posts to the same code 20001 with the same sJson, type and
        // uploadPhotoN fields. The two differ only in callback type and in whether the callback
        // comes first or last.
        String url = ApiInt.getUrl(20001);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("type", type);
        // Multipart mode sends the File values added below as file parts, next to the sJson and
        // type text fields, in one POST body.
        params.setMultipart(true);
        // Files are numbered from 1 in list order, so a list of three becomes uploadPhoto1,
        // uploadPhoto2 and uploadPhoto3. An empty list sends only sJson and type. A null list
        // throws NullPointerException at photos.size() before any request starts.
        for (int i = 0; i < photos.size(); i++) {
            params.addBodyParameter("uploadPhoto" + (i + 1), photos.get(i));
        }
        x.http().post(params, callback);
    }

    /**
     * 发布食谱
     *
     * @param sJson
     * @param type
     * @param photos
     * @param callback
     */
    public static void publishFood(String sJson, String type, List<File> photos, XHttpCallback callback) {
        // Builds the same request as publishHomework: code 20001, sJson, type, and files numbered
        // uploadPhoto1 upward in list order. A null list fails at photos.size().
        String url = ApiInt.getUrl(20001);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("type", type);
        params.setMultipart(true);
        for (int i = 0; i < photos.size(); i++) {
            params.addBodyParameter("uploadPhoto" + (i + 1), photos.get(i));
        }
        x.http().post(params, callback);
    }

    /**
     * 发布风采
     */
    public static void publishPhoto(Callback.CommonCallback<String> callback, String sJson, String SchoolId, List<File> photos) {
        // Uses the same uploadPhotoN numbering as publishHomework but posts to 20009. The school
        // id goes under the key SchoolId with a capital S, and no type field is sent.
        String url = ApiInt.getUrl(20009);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("SchoolId", SchoolId);
        params.setMultipart(true);
        for (int i = 0; i < photos.size(); i++) {
            params.addBodyParameter("uploadPhoto" + (i + 1), photos.get(i));
        }
        x.http().post(params, callback);
    }

    /**
     *
     * @param callback
     * @param sJson
     * @param type
     * @param role 1 老师<br>
     *            2 学校<br>
     *            3 用户<br>
     *            4 家长<br>
     *            5 学生
     * @param photo
     */
    public static void EditUserInfo(Callback.CommonCallback<String> callback, String sJson, String type, String role, File photo) {
        // EditUserInfo and addFamily post to the same code 40233 with the same sJson, type and
        // role fields. Here the photo is always attached as uploadPhoto1 and no child field is
        // sent, whereas addFamily leaves the photo out when it is null.
        String url = ApiInt.getUrl(40233);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("type", type);
        params.addBodyParameter("role", role);
        params.addBodyParameter("uploadPhoto1", photo);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 老师修改用户信息
     *
     * @param callback
     * @param token
     * @param sJson
     * @param files
     */
    public static void EditTeacherInfo(Callback.CommonCallback<String> callback, String token, String sJson, File files) {
        // type and role are fixed to "UserImg" and "1". By the role list documented on
        // EditUserInfo, 1 is the teacher value. The caller supplies only token, sJson and the
        // image file.
        String url = ApiInt.getUrl(40234);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", "UserImg");
        params.addBodyParameter("role", "1");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sJson", sJson);
        // files is dereferenced for exists(), so it must not be null. When the path does not exist
        // on disk, the request still goes out without a files part, so the server receives only
        // the four text fields.
        if (files.exists()) {
            params.addBodyParameter("files", files);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 相册删除
     *
     * @param callback
     * @param token
     * @param id
     */
    public static void DeletePhotoAlbum(Callback.CommonCallback<String> callback, String token, String id) {
        // Multipart is switched on although no file is attached. The token and id therefore travel
        // as multipart text parts of a POST to code 10089.
        String url = ApiInt.getUrl(10089);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 相册修改
     *
     * @param callback
     * @param token
     * @param id
     * @param name
     * @param descri
     * @param classId
     * @param modifiedBy
     * @param coverImg
     */
    public static void UpdatePhotoAlbum(Callback.CommonCallback<String> callback, String token, String id, String name, String descri, String classId, String modifiedBy, String coverImg) {
        String url = ApiInt.getUrl(10090);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        // token and id are always sent. name, descri, classId and coverImg are added only when
        // TextUtils.isEmpty is false, meaning non-null and non-empty. Passing null or "" for any
        // of them leaves that key out of the request entirely instead of sending an empty value.
        params.addBodyParameter("id", id);
        if (!TextUtils.isEmpty(name))
            params.addBodyParameter("name", name);
        if (!TextUtils.isEmpty(descri))
            params.addBodyParameter("descri", descri);
        if (!TextUtils.isEmpty(classId))
            params.addBodyParameter("classId", classId);
        // modifiedBy skips the emptiness check the optional fields get, so it is sent whatever
        // value the caller passes.
        params.addBodyParameter("modifiedBy", modifiedBy);
        if (!TextUtils.isEmpty(coverImg))
            params.addBodyParameter("coverImg", coverImg);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 上传头像
     *
     * @param callback
     * @param sJson
     * @param files
     */
    public static void UploadBabyImg(Callback.CommonCallback<String> callback, String sJson, File files) {
        // Uses the same exists() guard as EditTeacherInfo. A file that is missing on disk is
        // skipped and only sJson is posted to code 40236, while a null file reference fails at the
        // exists() call.
        String url = ApiInt.getUrl(40236);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        if (files.exists()) {
            params.addBodyParameter("files", files);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * Sends only the token, under the capitalized key Token, as a multipart POST to code 10088.
     */
    public static void StudentAlNames(Callback.CommonCallback<String> callback, String token) {
        String url = ApiInt.getUrl(10088);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("Token", token);
        params.setMultipart(true);
        x.http().post(params, callback);
    }


    /**
     * 添加新家庭成员
     */
    public static void addFamily(Callback.CommonCallback<String> callback, String sJson, String type, String role, String child, File photo) {
        // Shares code 40233 and the sJson, type and role fields with EditUserInfo. Here the photo
        // and the child field are both optional.
        String url = ApiInt.getUrl(40233);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);

        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("type", type);
        params.addBodyParameter("role", role);
        // A null photo is skipped rather than attached. child is sent only when non-null and
        // non-empty, so a request carrying neither has just the three text fields in its multipart
        // body.
        if (photo != null)
            params.addBodyParameter("uploadPhoto1", photo);
        if (!TextUtils.isEmpty(child))
            params.addBodyParameter("child", child);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 修改密码
     */
    public static void ChangeUserPW(Callback.CommonCallback<String> callback, String mobile, String opw, String pw) {
        // The three values go out as given under the keys mobile, opw and pw in a GET to code
        // 40333. This method makes no local checks on them.
        String url = ApiInt.getUrl(40333);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("opw", opw);
        params.addBodyParameter("pw", pw);
        x.http().get(params, callback);
    }

    /**
     * 删除食谱
     */
    public static void Delete_Food(Callback.CommonCallback<String> callback, String ID) {
        String url = ApiInt.getUrl(10007);
        RequestParams params = new RequestParams(url);
        // The JSON is built by string concatenation with ID inserted unquoted, so ID "12" produces
        // {"ID":12}. The caller must pass text that is valid as a bare JSON value.
        params.addBodyParameter("sJson", "{\"ID\":" + ID + "}");
        x.http().get(params, callback);
    }

    public static void GetFamilyStudentMap(Callback.CommonCallback<String> callback, String familyInfoID) {
        String url = ApiInt.getUrl(40235);
        RequestParams params = new RequestParams(url);
        // The argument familyInfoID is sent under the key FamilyID, by GET to code 40235.
        params.addBodyParameter("FamilyID", familyInfoID);
        x.http().get(params, callback);
    }

    /**
     * 同步用户信息
     *
     * @param callback
     */
    public static void GetFamilyAlNameList(Callback.CommonCallback<String> callback) {
        // No parameters are added at all, so this is a multipart POST to code 40237 with an empty
        // body.
        String url = ApiInt.getUrl(40237);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);

        x.http().post(params, callback);
    }

    public static void GetClassInfo(Callback.CommonCallback<String> callback,
                                    String sJson) {
        // Uses the common read shape: the caller's sJson string is passed through unchanged as the
        // only field of a GET, here to code 41955.
        String url = ApiInt.getUrl(41955);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetAttRange(Callback.CommonCallback<String> callback,
                                   String sJson) {
        // Same single-sJson GET shape, sent to code 100101.
        String url = ApiInt.getUrl(100101);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void appLogin(Callback.CommonCallback<String> callback, String Mobile, String LoginPW) {
        // The mobile number and login password are sent unchanged as the Mobile and LoginPW fields
        // of a GET to code 10001.
        String url = ApiInt.getUrl(10001);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("Mobile", Mobile);
        params.addBodyParameter("LoginPW", LoginPW);
        x.http().get(params, callback);
    }


    public static void uploadVideo(Callback.CommonCallback<String> callback,
                                   String schoolID, String userID, File[] files) {
        // The fields are userID, schoolID and a fixed type of Chat, plus the files, posted as
        // multipart to code 10016.
        String url = ApiInt.getUrl(10016);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // Unlike the uploadPhotoN methods, files here are numbered from 0, so an array of two
        // becomes file0 and file1. An empty array adds no file parts, and a null array throws at
        // files.length.
        for (int i = 0; i < files.length; i++) {
            params.addBodyParameter("file" + i, files[i]);
        }
        params.addBodyParameter("userID", userID);
        params.addBodyParameter("schoolID", schoolID);
        params.addBodyParameter("type", "Chat");
        x.http().post(params, callback);
    }


    public static void getHomeworkList(Callback.CommonCallback<String> callback, String sJson, String pageNum) {
        // getHomeworkList and GetHomeworkList below build the identical request: code 20002, with
        // sJson and pageNum sent by GET. They differ only in callback type and argument order.
        String url = ApiInt.getUrl(20002);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    /**
     * 老师更新日志与获取更新班级日志列表
     **/
    public static void GetHomeworkList(String sJson, String pageNum, XHttpCallback callback) {
        // This is the XHttpCallback-last twin of getHomeworkList, and it sends exactly the same
        // keys to the same code.
        String url = ApiInt.getUrl(20002);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    public static void getHomeworkWeek(String sJson, String pageNum, XHttpCallback callback) {
        // getHomeworkWeek and getCourseList both send sJson and pageNum by GET to the same code
        // 10005.
        String url = ApiInt.getUrl(10005);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    public static void InsertFeedBack(Callback.CommonCallback<String> callback, String sJson) {
        // Feedback content travels only inside sJson, by GET to code 44255.
        String url = ApiInt.getUrl(44255);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }


    public static void getCourseList(Callback.CommonCallback<String> callback, String sJson, String pageNum) {
        // Builds the same request as getHomeworkWeek, except that the callback comes first and is
        // typed Callback.CommonCallback<String>.
        String url = ApiInt.getUrl(10005);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    public static String getPitcure(Callback.CommonCallback<String> callback, String sJson) {
        // Sends sJson by GET to code 20006.
        String url = ApiInt.getUrl(20006);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
        // The resolved URL string is returned right after the request is started, before any
        // response. The return value therefore says nothing about whether the call succeeded.
        return url;
    }

    /**
     * Returns the URL string immediately, as getPitcure does, while the response arrives later
     * through the callback.
     */
    public static String GetVideoList(Callback.CommonCallback<String> callback, int schoolId, int userId, int userType, int studentId) {
        String url = ApiInt.getUrl(60100);
        RequestParams params = new RequestParams(url);
        // The four ints are converted with String.valueOf, so 0 is sent as the text "0" rather
        // than being left out. All four keys are always present in the POST to code 60100.
        params.addBodyParameter("schoolId", String.valueOf(schoolId));
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("userType", String.valueOf(userType));
        params.addBodyParameter("studentId", String.valueOf(studentId));
        x.http().post(params, callback);
        return url;
    }

    //老师今日考勤统计
    public static void GetHeadAttToday(Callback.CommonCallback<String> callback, String schoolID, String flag) {
        // schoolID and flag are sent as separate fields rather than inside sJson, by GET to code
        // 60200.
        String url = ApiInt.getUrl(60200);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolID", schoolID);
        params.addBodyParameter("flag", flag);
        x.http().get(params, callback);
    }

    public static void GetServerConfig(Callback.CommonCallback<String> callback, String sJson) {
        // Sends only sJson, by GET to code 40222.
        String url = ApiInt.getUrl(40222);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 学校主页获取请假条列表
     *
     * @param callback
     * @param sJson
     */
    public static void GetRequestLeaveList(Callback.CommonCallback<String> callback, String sJson) {
        // The leave-list query is only the caller's sJson, sent by GET to code 30003.
        String url = ApiInt.getUrl(30003);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetNewsList(Callback.CommonCallback<String> callback, String sJson) {
        // GetNewsList and GetNews each send only sJson by GET, to codes 10011 and 10013
        // respectively.
        String url = ApiInt.getUrl(10011);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetStatusRecord(Callback.CommonCallback<String> callback,
                                       String schoolId, String userId, String userType,
                                       String deviceToken, String iactive,
                                       String mobile, String appType,
                                       String iBus, String appVer) {
        // All nine arguments are sent as given, each always present. Note that iactive goes under
        // the key iActive with a capital A. The request is a POST to code 10087.
        String url = ApiInt.getUrl(10087);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("deviceToken", deviceToken);
        params.addBodyParameter("iActive", iactive);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("appType", appType);
        params.addBodyParameter("iBus", iBus);
        params.addBodyParameter("appVer", appVer);
        x.http().post(params, callback);
    }

    public static void GetNews(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(10013);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    //老师今日考勤统计 40001
    public static void GetTeaAttToday(Callback.CommonCallback<String> callback, String sJson) {
        // Sends sJson by GET to code 40001, the number also noted in the comment above.
        String url = ApiInt.getUrl(40001);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 获得当月考勤统计列表 40002
     *
     * @param callback
     * @param sJson    #{ StudentID : integer #学生ID# ;YearMonth : string #考勤月份#}@###${ }@*
     */
    public static void GetAttenHistoryCurMonth(Callback.CommonCallback<String> callback, String sJson) {
        // The method does not check the string against the key layout described in the @param text
        // and passes it through unchanged.
        String url = ApiInt.getUrl(40002);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 按日期筛选查看考勤 40003
     *
     * @param callback
     * @param sJson    #{ StudentID : integer#学生ID# ;Day : string#日期# }@###${}@*
     */
    public static void GetAttenHistoryByDay(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(40003);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    //Keys = #LeaveDate#:string#请假日期#,#SchoolID#:integer#学校ID#, #StudentID#:integer#学生ID#,#LeaveReason#:string#请假原因#@##${}@*
    public static void RequestLeave(Callback.CommonCallback<String> callback, String sJson) {
        // The leave request fields listed above must already be encoded inside sJson by the
        // caller. Only that one field is sent, by GET to code 30001.
        String url = ApiInt.getUrl(30001);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }
//  sJson = #SchoolID#:integer#学校ID# ,#ClassID#:integer#班级ID#,#CardHand#:string#见面签名#,#Allograph#:string#个性签名#,#ThreadLogo#:string#头像#,#DimenLogo#:string#头像尺寸245*245#
    public static void allograph(Callback.CommonCallback<String> callback, String sJson,String flag) {
        // Alongside sJson, flag is sent under the capitalized key Flag, by GET to code 80202.
        String url = ApiInt.getUrl(80202);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Flag", flag);
        x.http().get(params, callback);
    }

    public static void SaveRequestComments(Callback.CommonCallback<String> callback, String sJson) {
        // Sends sJson by GET to code 30002.
        String url = ApiInt.getUrl(30002);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetSubjectList(Callback.CommonCallback<String> callback, String sJson) {
        // GetSubjectList and GetClassList use the same single-sJson GET shape, to codes 20003 and
        // 20005.
        String url = ApiInt.getUrl(20003);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetClassList(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(20005);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetAlbAndPhoInfo(String sJson, String Token, XHttpCallback callback) {
        // GetAlbAndPhoInfo and GetAlbAndPhoInfoByID both send sJson and a capitalized Token, but
        // to different codes, 20007 and 10006.
        String url = ApiInt.getUrl(20007);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", Token);
        x.http().get(params, callback);
    }

    public static void GetAlbAndPhoInfoByID(Callback.CommonCallback<String> callback, String sJson, String Token) {
        String url = ApiInt.getUrl(10006);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", Token);
        x.http().get(params, callback);
    }

    public static void GetAlbAndList(String sJson, String token, int rowNum, XHttpCallback callback) {
        String url = ApiInt.getUrl(10003);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("token", token);
        // rowNum arrives as an int and is converted with String.valueOf, whereas GetPhotos_Limit
        // takes it as a String already. The token key here is lowercase.
        params.addBodyParameter("rowNum", String.valueOf(rowNum));
        x.http().get(params, callback);
    }

    /**
     * 查询公共相册列表接口
     *
     * @param sJson
     * @param token
     * @param pageNum
     * @param callback
     */
    public static void GetMyPhoto(String sJson, String token, int pageNum, XHttpCallback callback) {
        String url = ApiInt.getUrl(101111);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("token", token);
        // pageNum is an int converted with String.valueOf, so page 1 is sent as "1". The request
        // is a GET to code 101111 with a lowercase token key.
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().get(params, callback);
    }

    public static void GetPhotos_Limit(Callback.CommonCallback<String> callback, String sJson, String rowNum) {
        // rowNum is passed through as the caller's string, by GET to code 10004.
        String url = ApiInt.getUrl(10004);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("rowNum", rowNum);
        x.http().get(params, callback);
    }

    public static void SaveAlbum(Callback.CommonCallback<String> callback, String sJson) {
        // The album to save is described entirely by sJson, sent by GET to code 20008.
        String url = ApiInt.getUrl(20008);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void authLogin(StringCallback callback, String Mobile, String Token) {
        String url = ApiInt.getUrl(50002);
        RequestParams params = new RequestParams(url);
        // The Mobile argument is sent under the key LoginID, next to Token, by GET to code 50002.
        params.addBodyParameter("LoginID", Mobile);
        params.addBodyParameter("Token", Token);
        x.http().get(params, callback);
    }

    public static void getTimeStamp(StringCallback callback, String LoginID, String LoginType) {
        String url = ApiInt.getUrl(50001);
        RequestParams params = new RequestParams(url);
        // LoginID and LoginType are sent as given, by GET to code 50001.
        params.addBodyParameter("LoginID", LoginID);
        params.addBodyParameter("LoginType", LoginType);
        x.http().get(params, callback);
    }

    public static void getVerifyCode(String sJson, StringCallback callback) {
        String url = ApiInt.getUrl(50003);
        RequestParams params = new RequestParams(url);
        // Uses addQueryStringParameter instead of addBodyParameter, so sJson is explicitly placed
        // in the URL query string. getCheck below does the same for code 50004.
        params.addQueryStringParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void getCheck(String sJson, StringCallback callback) {
        String url = ApiInt.getUrl(50004);
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetPointInfo(Callback.CommonCallback<String> callback, int line_ID) {
        String url = ApiInt.getUrl(70023);
        RequestParams params = new RequestParams(url);
        // The int is concatenated into the JSON text, so a line_ID of 5 yields {"line_ID":5}.
        String sJson = "{\"line_ID\":" + line_ID + "}";
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetChildLocationList(Callback.CommonCallback<String> callback, int StudentID) {
        String url = ApiInt.getUrl(70034);
        RequestParams params = new RequestParams(url);
        // The student id is joined into the JSON as a bare number, so StudentID 8 gives
        // {"StudentID":8}. The request goes by GET to code 70034.
        String sJson = "{\"StudentID\":" + StudentID + "}";
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }


    public static void RefChildLocationList(Callback.CommonCallback<String> callback, int StudentID, int ID) {
        String url = ApiInt.getUrl(70045);
        RequestParams params = new RequestParams(url);
        // Both ints are joined into one object, so StudentID 7 and ID 3 give
        // {"StudentID":7,"ID":3}.
        String sJson = "{\"StudentID\":" + StudentID + ",\"ID\":" + ID + "}";
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    public static void GetStudentSchoolInfo(Callback.CommonCallback<String> callback, int iStudentID) {
        String url = ApiInt.getUrl(70056);
        RequestParams params = new RequestParams(url);
        // The id is turned into text by concatenation with "". token is the fixed string "1"
        // rather than a value the caller supplies.
        params.addBodyParameter("iStudentID", "" + iStudentID);
        params.addBodyParameter("token", "1");
        x.http().get(params, callback);
    }

    public static void getWhatsUp(Callback.CommonCallback<String> callback, String sJson, String token) {
        String url = ApiInt.getUrl(10520);
        RequestParams params = new RequestParams(url);
        // sJson and a capitalized Token are sent by GET to code 10520.
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", token);
        x.http().get(params, callback);
    }

    public static void Dynamic(Callback.CommonCallback<String> callback, String sJson, String token, String pageNum) {
        String url = ApiInt.getUrl(10112);
        RequestParams params = new RequestParams(url);
        // Pagination uses pageNum passed as a string, together with sJson and Token, in a GET to
        // code 10112.
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", token);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    public static void GetBusRoleLine(Callback.CommonCallback<String> callback, int userid, int schoolid, int usertype, String Token) {
        String url = ApiInt.getUrl(70067);
        RequestParams params = new RequestParams(url);
        // Concatenating with "" turns each int into decimal text. A null Token becomes the text
        // null rather than being dropped.
        params.addBodyParameter("userid", "" + userid);
        params.addBodyParameter("schoolid", "" + schoolid);
        params.addBodyParameter("usertype", "" + usertype);
        params.addBodyParameter("Token", "" + Token);
        x.http().post(params, callback);
    }

    /**
     * 实时查询公交状态的接口-发送登陆家长
     */
    public static void GetBusState(Callback.CommonCallback<String> callback, String devid, int lineId, int userId, int userType, String beginTime, String Token) {
        String url = ApiInt.getUrl(70078);
        RequestParams params = new RequestParams(url);
        // devid, beginTime and Token are passed through untouched, while the ints are concatenated
        // into text. The request is a POST to code 70078.
        params.addBodyParameter("devid", devid);
        params.addBodyParameter("lineId", "" + lineId);
        params.addBodyParameter("userId", "" + userId);
        params.addBodyParameter("userType", "" + userType);
        params.addBodyParameter("beginTime", beginTime);
        params.addBodyParameter("Token", Token);
        x.http().post(params, callback);

    }

    /**
     * 学生签到列表
     */
    public static void GetStudentRegisterList(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(80100);
        RequestParams params = new RequestParams(url);
        // The sign-in list query is only sJson, sent by GET to code 80100.
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 批量设置签到状态
     */
    public static void SetStuRegisterST(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(80101);
        RequestParams params = new RequestParams(url);
        // Each percent sign in sJson is replaced with a space before sending, so {"note":"5%"}
        // goes out as {"note":"5 "}. A payload that needs a literal % cannot be sent through this
        // method.
        params.addBodyParameter("sJson", sJson.replace("%", " "));
        x.http().get(params, callback);
    }

    /**
     * 根据学校用户ID获取该学校用户列表
     */
    public static void GetUserBySchoolID(Callback.CommonCallback<String> callback, String sJson, String token, String pageNum) {
        String url = ApiInt.getUrl(80102);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", token);
        // pageNum is already a String, so String.valueOf returns it unchanged, except that a null
        // reference becomes the text null.
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().get(params, callback);
    }

    /**
     * 老师信息下载（XMPP)
     */
    public static void GetTeacherForXmpp(Callback.CommonCallback<String> callback, String mobile) {
        // GetTeacherForXmpp, GetTeacherForXmppByFid, GetMyColleagues and GetFamilyForXmppByTid all
        // send only mobile by GET, to codes 92101, 92111, 92104 and 92102. GetMyBuddiesForXMPP
        // (92103) adds Token.
        String url = ApiInt.getUrl(92101);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().get(params, callback);
    }

    /**
     * 家长根据学生标识下载老师信息(XMPP)
     */
    public static void GetTeacherForXmppByFid(Callback.CommonCallback<String> callback, String mobile) {
        String url = ApiInt.getUrl(92111);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().get(params, callback);
    }

    /**
     * 老师根据班级信息下载我的同事(XMPP)
     */
    public static void GetMyColleagues(Callback.CommonCallback<String> callback, String mobile) {
        String url = ApiInt.getUrl(92104);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().get(params, callback);
    }

    /**
     * 老师或学生根据标识下载家长列表（XMPP)
     */
    public static void GetFamilyForXmppByTid(Callback.CommonCallback<String> callback, String mobile) {
        String url = ApiInt.getUrl(92102);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().get(params, callback);
    }

    /**
     * 获取我的好友列表(XMPP)
     */
    public static void GetMyBuddiesForXMPP(Callback.CommonCallback<String> callback, String mobile, String token) {
        String url = ApiInt.getUrl(92103);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        // This is the only one of the XMPP lookups here that also sends a token, under the
        // capitalized key Token.
        params.addBodyParameter("Token", token);
        x.http().get(params, callback);
    }


    /**
     * 获取某班级考勤汇总（教学质量递交中某班级某月的饼状图）
     */
    public static void GetClassSumy(Callback.CommonCallback<String> callback, String sJson) {
        // GetClassSumy, GetStudentThisMonthSumy and GetSchoolAttSum each send only sJson by GET,
        // to codes 80201, 80200 and 80302.
        String url = ApiInt.getUrl(80201);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 获取某生某月考勤汇总(获取考勤详情)
     */
    public static void GetStudentThisMonthSumy(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(80200);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 按照日期,学校，生成饼状图
     */
    public static void GetSchoolAttSum(Callback.CommonCallback<String> callback, String sJson) {
        String url = ApiInt.getUrl(80302);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        x.http().get(params, callback);
    }

    /**
     * 检查版本升级接口
     */
    public static void CheckXLBAppUpdate(Callback.CommonCallback<String> callback, String ver) {
        // The version string is sent as ver by GET to code 10086. Interpreting the answer is left
        // to the callback.
        String url = ApiInt.getUrl(10086);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("ver", ver);
        x.http().get(params, callback);
    }

    /**
     * 发布新闻接口
     */
    public static void ReleaseNews(Callback.CommonCallback<String> callback, String token, String title, String content, String schoolId, String schoolName, String author, String type, String bEnable, String userid, String usertype, String classId, List<File> files) {
        String url = ApiInt.getUrl(10014);
        RequestParams params = new RequestParams(url);
        // All eleven text fields are always sent under their own keys, whatever their values,
        // before any file is added.
        params.addBodyParameter("token", token);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("author", author);
        params.addBodyParameter("type", type);
        params.addBodyParameter("bEnable", bEnable);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("usertype", usertype);
        params.addBodyParameter("classId", classId);
        params.setMultipart(true);
        // Each file is sent under the same key, files, repeated once per list item, unlike the
        // numbered uploadPhotoN scheme. An empty list sends no file parts, and a null list throws
        // at files.size().
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("files", files.get(i));
        }
        x.http().post(params, callback);
    }

    /**
     * 出勤签到接口
     */
    public static void getAtten_Pics(Callback.CommonCallback<String> callback, String token, String id) {
        String url = ApiInt.getUrl(80303);
        RequestParams params = new RequestParams(url);
        // Only token and id are posted, to code 80303. No file or picture is uploaded by this
        // call.
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        x.http().post(params, callback);
    }

    /**
     * 注册接车码-电子围栏
     */
    public static void RegistStuDock(Callback.CommonCallback<String> callback, String token, String userId, String dpId, String studentId) {
        String url = ApiInt.getUrl(70089);
        RequestParams params = new RequestParams(url);
        // The four identifiers are posted as given to code 70089.
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("dpId", dpId);
        params.addBodyParameter("studentId", studentId);
        x.http().post(params, callback);
    }

    /**
     * 查询线路上下车点
     */
    public static void GetLineList(Callback.CommonCallback<String> callback, String token, String schoolId) {
        String url = ApiInt.getUrl(70090);
        RequestParams params = new RequestParams(url);
        // Posts token and schoolId to code 70090.
        params.addBodyParameter("token", token);
        params.addBodyParameter("schoolId", schoolId);
        x.http().post(params, callback);
    }

    /**
     * 查询学生负责线路,上下车站点
     */
    public static void GetStudentLine(Callback.CommonCallback<String> callback, String array, String studentIds) {
        String url = ApiInt.getUrl(70088);
        RequestParams params = new RequestParams(url);
        // The parameter named array is sent under the key type. studentIds travels as one string,
        // so any list must already be joined by the caller.
        params.addBodyParameter("type", array);
        params.addBodyParameter("studentIds", studentIds);
        x.http().post(params, callback);
    }

    //	查询当前收藏、点赞数、是否收藏、是否点赞
    public static void GetCollectionOrCommend(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String pubId, String target) {
        String url = ApiInt.getUrl(10091);
        RequestParams params = new RequestParams(url);
        // GetCollectionOrCommend, CollectionOrCommendIntegral, GetLikes and Likes send the same
        // five keys and differ only in code: 10091, 10092, 10093 and 10094. Calling the wrong one
        // sends identical data to a different operation.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        x.http().post(params, callback);
    }

    //	收藏或取消收藏
    public static void CollectionOrCommendIntegral(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String pubId, String target) {
        String url = ApiInt.getUrl(10092);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        x.http().post(params, callback);
    }

    //	获取收藏列表
    public static void GetCollectsList(Callback.CommonCallback<String> callback, String userId, String userType, String pageNumber, String pageSize) {
        String url = ApiInt.getUrl(10096);
        RequestParams params = new RequestParams(url);
        // Paging here uses the keys pageNumber and pageSize, not the pageNum key used by the GET
        // methods above.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pageNumber", pageNumber);
        params.addBodyParameter("pageSize", pageSize);
        x.http().post(params, callback);
    }

    //	获取点赞列表
    public static void GetLikes(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String pubId, String target) {
        String url = ApiInt.getUrl(10093);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        x.http().post(params, callback);
    }

    //	点赞
    public static void Likes(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String pubId, String target) {
        String url = ApiInt.getUrl(10094);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        x.http().post(params, callback);
    }

    //	标记已读/已经提交此活动
    public static void Mark(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String studentId, String pubId, String target) {
        String url = ApiInt.getUrl(10095);
        RequestParams params = new RequestParams(url);
        // Same keys as the like and collect calls plus studentId, posted to code 10095.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("studentId", studentId);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        x.http().post(params, callback);
    }

    //	取消型收藏
    public static void CollectsCancel(Callback.CommonCallback<String> callback, String userId, String userType, String ids) {
        String url = ApiInt.getUrl(10097);
        RequestParams params = new RequestParams(url);
        // ids is a single string, so several ids must already be combined by the caller. The
        // request is a POST to code 10097.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("ids", ids);
        x.http().post(params, callback);
    }

    //	获取宝宝作品列表
    public static void GetChildrenWorksList(Callback.CommonCallback<String> callback, String userId, String userType, String schoolId, String classId, String workType, String pageNumber, String pageSize) {
        String url = ApiInt.getUrl(10098);
        RequestParams params = new RequestParams(url);
        // The seven filter and paging fields are always posted, to code 10098.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classId", classId);
        params.addBodyParameter("workType", workType);
        params.addBodyParameter("pageNumber", pageNumber);
        params.addBodyParameter("pageSize", pageSize);
        x.http().post(params, callback);
    }

    //	保存宝宝作品
    public static void SaveChildrenWorks(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String classId, String className, String workType, String workTypeDesc, String title, String authorJson, String workdesc, String counselorID, String counselor, List<File> files) {
        String url = ApiInt.getUrl(10099);
        RequestParams params = new RequestParams(url);
        // SaveChildrenWorks and EditChildrenWorks post to the same code, 10099. This one sends
        // className and classId and no id, while the edit variant sends id and neither class
        // field. That is the only field difference between them.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("className", className);
        params.addBodyParameter("classId", classId);
        params.addBodyParameter("workType", workType);
        params.addBodyParameter("workTypeDesc", workTypeDesc);
        params.addBodyParameter("title", title);
        params.addBodyParameter("authorJson", authorJson);
        // workdesc is left out when null or empty. Every other text field is sent whatever its
        // value.
        if (!TextUtils.isEmpty(workdesc))
            params.addBodyParameter("workdesc", workdesc);
        // The argument counselorID is sent under the key counselorId, with a lowercase d.
        params.addBodyParameter("counselorId", counselorID);
        params.addBodyParameter("counselor", counselor);
        // The null and size guard lets callers pass null or an empty list to save a work without
        // pictures. When files are present, each one is sent under the repeated key files.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter("files", files.get(i));
            }
        }
        // Multipart is set even when no file was added, so a save without pictures is still a
        // multipart POST.
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    //	编辑保存宝宝作品
    public static void EditChildrenWorks(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String id, String workType, String workTypeDesc, String title, String authorJson, String workdesc, String counselorID, String counselor, List<File> files) {
        String url = ApiInt.getUrl(10099);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        // id identifies the work being edited. classId and className are not sent by this variant.
        params.addBodyParameter("id", id);
        params.addBodyParameter("workType", workType);
        params.addBodyParameter("workTypeDesc", workTypeDesc);
        params.addBodyParameter("title", title);
        params.addBodyParameter("authorJson", authorJson);
        // Same rule as in SaveChildrenWorks: an empty or null workdesc is omitted, not sent as an
        // empty value.
        if (!TextUtils.isEmpty(workdesc))
            params.addBodyParameter("workdesc", workdesc);
        params.addBodyParameter("counselorId", counselorID);
        params.addBodyParameter("counselor", counselor);
        // A null or empty list skips the file loop, so an edit can change text fields without
        // uploading pictures.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter("files", files.get(i));
            }
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }


    //	删除照片
    public static void deleteChildrenPics(Callback.CommonCallback<String> callback, String userId, String userType, String ids) {
        // deleteChildrenPics and deleteChildren send the same three keys, with ids as one string,
        // to codes 10116 and 10117.
        String url = ApiInt.getUrl(10116);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("ids", ids);
        x.http().post(params, callback);
    }

    //	删除作品
    public static void deleteChildren(Callback.CommonCallback<String> callback, String userId, String userType, String ids) {
        String url = ApiInt.getUrl(10117);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("ids", ids);
        x.http().post(params, callback);
    }

    //	获取学生列表(发送需要查询的班级ID即可)
    public static void StudentList(Callback.CommonCallback<String> callback, String classId) {
        // StudentList and TeacherList send only classId, to codes 10101 and 10102.
        String url = ApiInt.getUrl(10101);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("classId", classId);
        x.http().post(params, callback);
    }

    //	获取辅导员列表(发送需要查询的班级ID即可)
    public static void TeacherList(Callback.CommonCallback<String> callback, String classId) {
        String url = ApiInt.getUrl(10102);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("classId", classId);
        x.http().post(params, callback);
    }

    //	作品展示
    public static void ChildrenWorksShow(Callback.CommonCallback<String> callback, String userId, String userType, String id) {
        String url = ApiInt.getUrl(10103);
        RequestParams params = new RequestParams(url);
        // Posts userId, userType and id to code 10103.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("id", id);
        x.http().post(params, callback);
    }

    //A1 - 获取之星列表
    public static void ClassStarList(Callback.CommonCallback<String> callback, String schoolId, String classId, String userId, String userType, String id, String pageNumber, String pageSize) {
        String url = ApiInt.getUrl(10104);
        RequestParams params = new RequestParams(url);
        // Paging uses pageNumber and pageSize. The request also sends id alongside the school,
        // class and user fields, all posted to code 10104.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classId", classId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("id", id);
        params.addBodyParameter("pageNumber", pageNumber);
        params.addBodyParameter("pageSize", pageSize);
        x.http().post(params, callback);
    }

    //	A2 - 保存之星列表（由发送者创建一条之星记录）
    public static void ClassStarSaveList(Callback.CommonCallback<String> callback, String schoolId, String classId, String userId, String userType, String title, String note) {
        String url = ApiInt.getUrl(10105);
        RequestParams params = new RequestParams(url);
        // Six fields, each always present, are posted to code 10105.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classId", classId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("title", title);
        params.addBodyParameter("note", note);
        x.http().post(params, callback);
    }

    //	A3- 保存之星（为之星生成详细记录）
    public static void ClassStarSave(Callback.CommonCallback<String> callback, String schoolId, String classId, String pid, String id, String studentId, String studentName, String item1, String item2, String item3, String item4, String item5, String total) {
        String url = ApiInt.getUrl(10106);
        RequestParams params = new RequestParams(url);
        // item1 through item5 and total are passed through as text exactly as given. Nothing here
        // checks that total matches the five items.
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classId", classId);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("id", id);
        params.addBodyParameter("studentId", studentId);
        params.addBodyParameter("studentName", studentName);
        params.addBodyParameter("item1", item1);
        params.addBodyParameter("item2", item2);
        params.addBodyParameter("item3", item3);
        params.addBodyParameter("item4", item4);
        params.addBodyParameter("item5", item5);
        params.addBodyParameter("total", total);
        x.http().post(params, callback);
    }

    //	A4-送花
    public static void SendFlowers(Callback.CommonCallback<String> callback, String userId, String userType, String pubId, String target, String qty) {
        String url = ApiInt.getUrl(10107);
        RequestParams params = new RequestParams(url);
        // Same five keys as GiveFlower, but built from plain strings and posted to code 10107.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("pubId", pubId);
        params.addBodyParameter("target", target);
        params.addBodyParameter("qty", qty);
        x.http().post(params, callback);
    }

    //	A5- 自动保存获得的之星
    public static void SaveClassStar(Callback.CommonCallback<String> callback, String id) {
        String url = ApiInt.getUrl(10108);
        RequestParams params = new RequestParams(url);
        // Only id is posted, to code 10108.
        params.addBodyParameter("id", id);
        x.http().post(params, callback);
    }

    //	B1-获取储备的花朵和金币
    public static void getscore(Callback.CommonCallback<String> callback, String userId, String userType) {
        String url = ApiInt.getUrl(10109);
        RequestParams params = new RequestParams(url);
        // Posts userId and userType to code 10109.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        x.http().post(params, callback);
    }

    //	B2-获取学生收到的花朵
    public static void getstuflowers(Callback.CommonCallback<String> callback, String studentId) {
        String url = ApiInt.getUrl(10110);
        RequestParams params = new RequestParams(url);
        // Only studentId is posted, to code 10110.
        params.addBodyParameter("studentId", studentId);
        x.http().post(params, callback);
    }

    //	B3-时间轴
    public static void Timeline(Callback.CommonCallback<String> callback, String userId, String userType, String studentId, String pageNumber, String pageSize) {
        String url = ApiInt.getUrl(10111);
        RequestParams params = new RequestParams(url);
        // Paging again uses pageNumber and pageSize, together with userId, userType and studentId,
        // posted to code 10111.
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("studentId", studentId);
        params.addBodyParameter("pageNumber", pageNumber);
        params.addBodyParameter("pageSize", pageSize);
        x.http().post(params, callback);
    }

    public static void getRadioTime(Callback.CommonCallback<String> callback, int schoolId) {
        String url = ApiInt.getUrl(10022);
        RequestParams params = new RequestParams(url);
        // schoolId is an int converted with String.valueOf before being posted to code 10022.
        params.addBodyParameter("schoolId", String.valueOf(schoolId));
        x.http().post(params, callback);
    }

    public static void RefreshVideoChannel(StringCallback callback, DataCamera camera) {
        String url = ApiInt.getUrl(10100);
        RequestParams params = new RequestParams(url);
        // The three values are read from the DataCamera getters when the method is called, so
        // camera must not be null.
        params.addBodyParameter("device", camera.getDevice());
        params.addBodyParameter("channel", camera.getChannel());
        params.addBodyParameter("protocol", camera.getProtocol());
        x.http().post(params, callback);
    }

    public static void getMsgUnreadList(String token, String userId, String userType, String mobile, Callback.CommonCallback<String> callback) {
        // The callback comes last here, unlike most methods in this class. token, userId, userType
        // and mobile are posted to code 10113.
        String url = ApiInt.getUrl(10113);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("mobile", mobile);
        x.http().post(params, callback);
    }

    public static void getMsgUnreadClear(String token, String userId, String userType, String mobile, String msgType, Callback.CommonCallback<String> callback) {
        // Sends the same four identity fields as getMsgUnreadList plus msgType, posted to code
        // 10114.
        String url = ApiInt.getUrl(10114);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("msgType", msgType);
        x.http().post(params, callback);
    }

    /**删除图片*/
    public static void getDeletePicture(Callback.CommonCallback<String> callback, String id) {
        // Only id is posted, to code 10115.
        String url = ApiInt.getUrl(10115);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", id);
        x.http().post(params, callback);
    }
}
