/*
 * Wraps each server endpoint the app calls in a static method that builds an xUtils RequestParams
 * and starts the request. Each method turns an integer code, nearly always an ApiInt constant,
 * into a URL with ApiInt.getUrl. It then adds the arguments as named text fields, or as file parts
 * when multipart is set, and sends the request through x.http() by GET or POST. The response
 * reaches the caller only through the callback it passes in. The class holds no state of its own,
 * so calls can be made in any order. Some methods hand back the Cancelable that x.http() returns
 * so the caller can abort the request; the rest drop it.
 */
package com.edu.xlb.xlbappv3.util.http;

import android.text.TextUtils;

import com.edu.xlb.xlbappv3.entity.GiveFlowerReqBean;
import com.edu.xlb.xlbappv3.entity.QueryFlowerReqBean;
import com.edu.xlb.xlbappv3.entity.VideoBean;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpApi {


    /**
     * 相册专用
     */
    public static void PhotoUpAlbum(String json, XHttpCallback CommonCallback) {
        // The integer code picks the endpoint, and ApiInt.getUrl turns it into the address handed
        // to RequestParams; almost every method below opens with these same two steps.
        int apiInt = ApiInt.PHOTO_UP_ALBUM;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // The whole request is one JSON string in the sJson field, built by the caller; nothing
        // here checks or parses it.
        params.addBodyParameter("sJson", json);
        // Sent as GET. The Cancelable that get returns is dropped, so the caller cannot abort this
        // upload and learns the outcome only through the callback.
        x.http().get(params, CommonCallback);
    }

    /**
     * 发送通用接口加载 queryflower 鲜花数量
     */
    public static void QueryFlower(QueryFlowerReqBean queryFlowerReqBean, XHttpCallback CommonCallback) {
        int apiInt = ApiInt.QUERY_FLOWER;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // String.valueOf turns each getter result into text, so a numeric userId of 42 goes out as
        // "42". A null bean throws NullPointerException here, before anything is sent.
        params.addBodyParameter("userId", String.valueOf(queryFlowerReqBean.getUserId()));//用户id
        params.addBodyParameter("userType", String.valueOf(queryFlowerReqBean.getUserType()));//用户类型 0：老师 1：家长
        params.addBodyParameter("pubId", String.valueOf(queryFlowerReqBean.getPubId()));//文章id
        params.addBodyParameter("target", String.valueOf(queryFlowerReqBean.getTarget()));//评论或朋友圈ID
        // POST, unlike the album call above, with the same four identifying fields that GiveFlower
        // sends.
        x.http().post(params, CommonCallback);
    }

    /**
     * 赠送鲜花
     */
    public static void GiveFlower(GiveFlowerReqBean giveFlowerReqBean, XHttpCallback CommonCallback) {
        int apiInt = ApiInt.GIVE_FLOWER;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // The bean is read field by field in the same way as in QueryFlower; a null bean throws
        // NullPointerException before the request starts.
        params.addBodyParameter("userId", String.valueOf(giveFlowerReqBean.getUserId()));//用户id
        params.addBodyParameter("userType", String.valueOf(giveFlowerReqBean.getUserType()));//用户类型 0：老师 1：家长
        params.addBodyParameter("pubId", String.valueOf(giveFlowerReqBean.getPubId()));//文章id
        params.addBodyParameter("target", String.valueOf(giveFlowerReqBean.getTarget()));//评论或朋友圈ID
        // qty is the only field beyond the four QueryFlower sends, and the server receives it as
        // decimal text.
        params.addBodyParameter("qty", String.valueOf(giveFlowerReqBean.getQty()));//数量
        x.http().post(params, CommonCallback);
    }


    /**
     * 老师发表作业
     *
     * @param callback
     */
    public static void publishHomework(Callback.CommonCallback<String> callback, String bodyString,
                                       String Stuid, List<File> list) {
        // Builds a multipart POST of two text fields plus one part per picture; the callback is
        // the first argument here, unlike publishFood.
        int apiInt = ApiInt.Homework;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", bodyString);
        // The value passed as Stuid is sent under the field name type.
        params.addBodyParameter("type", Stuid);
        // Multipart mode lets the File values travel as file parts next to the text fields.
        params.setMultipart(true);
        // Part names are numbered from 1, so a list of three files becomes uploadPhoto1,
        // uploadPhoto2 and uploadPhoto3. An empty list sends only the two text fields; a null list
        // throws NullPointerException at size().
        for (int position = 0; position < list.size(); position++) {
            params.addBodyParameter("uploadPhoto" + (position + 1), list.get(position));
        }
        x.http().post(params, callback);

    }

    /**
     * 发表食谱
     */
    public static void publishFood(String bodyString,
                                   String Stuid, List<File> list, XHttpCallback callback) {
        // Builds exactly the request publishHomework builds, against the same ApiInt.Homework
        // code; only the argument order and the callback type differ.
        int apiInt = ApiInt.Homework;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", bodyString);
        params.addBodyParameter("type", Stuid);
        params.setMultipart(true);
        // Same numbering as publishHomework: the first file is uploadPhoto1, and a null list
        // throws NullPointerException.
        for (int position = 0; position < list.size(); position++) {
            params.addBodyParameter("uploadPhoto" + (position + 1), list.get(position));
        }
        x.http().post(params, callback);

    }

    /**
     * 老师发表相片
     *
     * @param callback
     */
    public static void publishPhoto(Callback.CommonCallback<String> callback, String bodyString,
                                    String Stuid, List<File> list) {
        // Same multipart shape as publishHomework, but against ApiInt.Photo_list, and the second
        // text field is named SchoolId rather than type.
        int apiInt = ApiInt.Photo_list;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", bodyString);
        params.addBodyParameter("SchoolId", Stuid);
        params.setMultipart(true);
        // Two files become uploadPhoto1 and uploadPhoto2; an empty list posts only sJson and
        // SchoolId.
        for (int position = 0; position < list.size(); position++) {
            params.addBodyParameter("uploadPhoto" + (position + 1), list.get(position));
        }
        x.http().post(params, callback);

    }

    /**
     * 修改用户信息
     */
    public static void EditUserInfo(Callback.CommonCallback<String> callback, String filename, String action, String role, File file) {
        // Posts one user-profile change with a single attached picture as multipart form data.
        int apiInt = ApiInt.Edit_User_Info;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // The filename argument is sent in the sJson field and action in the type field.
        params.addBodyParameter("sJson", filename);
        params.addBodyParameter("type", action);
        params.addBodyParameter("role", role);
        // The single file always goes out as uploadPhoto1, with no existence or null check, unlike
        // EditTeacherInfo and addFamily.
        params.addBodyParameter("uploadPhoto1", file);
        params.setMultipart(true);
        x.http().post(params, callback);

    }

    /**
     * 老师编辑资料
     *
     * @param token    用户ID
     * @param filename 上传的名称
     * @param files    上传的文件
     */
    public static void EditTeacherInfo(Callback.CommonCallback<String> callback, String token, String filename, File files) {
        // Posts a teacher's picture change as multipart, with the token identifying the user.
        int apiInt = ApiInt.Edit_Teacher_Info;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // type and role are fixed to UserImg and 1, so only the token, the name and the file
        // change from call to call.
        params.addBodyParameter("type", "UserImg");
        params.addBodyParameter("role", "1");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sJson", filename);
        // The file part is added only when the file exists on disk, so a missing file still sends
        // the four text fields. A null files argument throws NullPointerException at exists().
        if (files.exists()) {
            // The part is named files here, not uploadPhoto1 as in EditUserInfo.
            params.addBodyParameter("files", files);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 删除相册
     */
    public static void DeletePhotoAlbum(Callback.CommonCallback<String> callback, String token, String Id) {
        // Deletes an album by id. Multipart is set even though no file is attached, so the two
        // fields go out as multipart form data.
        int apiInt = ApiInt.DeletePhotoAlbum;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", Id);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 修改相册 putAlbum
     */
    public static void UpdatePhotoAlbum(Callback.CommonCallback<String> callback, String token, String id, String name, String describe, String classId, String modifyBy, String coverImg) {
        // Posts an album update in which the token, the id and modifiedBy are always present and
        // four fields are optional.
        int apiInt = ApiInt.UpdatePhotoAlbum;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        // Optional fields are left out when null or empty, since TextUtils.isEmpty is true for
        // both. A caller changing only the name passes null for describe, classId and coverImg,
        // and those three fields are then absent from the body.
        if (!TextUtils.isEmpty(name)) {
            params.addBodyParameter("name", name);
        }
        if (!TextUtils.isEmpty(describe)) {
            // describe is sent under the shorter field name descri.
            params.addBodyParameter("descri", describe);
        }
        if (!TextUtils.isEmpty(classId)) {
            params.addBodyParameter("classId", classId);
        }
        // modifiedBy is added whatever its value, unlike the optional fields around it.
        params.addBodyParameter("modifiedBy", modifyBy);
        if (!TextUtils.isEmpty(coverImg)) {
            params.addBodyParameter("coverImg", coverImg);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 孩子上传头像 PostStudImg
     */
    public static void UploadBabyImg(Callback.CommonCallback<String> callback, String filename, File files) {
        // Uploads a child's picture by multipart POST, with the file name in sJson.
        int apiInt = ApiInt.Upload_Baby_Img;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", filename);
        // As in EditTeacherInfo, the files part is added only if the file exists, and a null
        // argument throws NullPointerException at exists().
        if (files.exists()) {
            params.addBodyParameter("files", files);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 获得家长的孩子列表
     */
    public static void StudentAlNames(Callback.CommonCallback<String> callback, String Token) {
        // Sends only the Token field, spelled with a capital T, as a multipart POST.
        int apiInt = ApiInt.StudentAlNames;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("Token", Token);
        params.setMultipart(true);
        x.http().post(params, callback);

    }

    /**
     * 家长添加亲友
     */
    public static void addFamily(Callback.CommonCallback<String> callback, String sJson, String action, String role, String child, File file) {
        // Uses the same ApiInt.Edit_User_Info code and the same three text fields as EditUserInfo,
        // with two optional extras.
        int apiInt = ApiInt.Edit_User_Info;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("type", action);
        params.addBodyParameter("role", role);
        // Unlike EditUserInfo, a null file is accepted: the uploadPhoto1 part is then left out and
        // only text fields are posted.
        if (file != null) {
            params.addBodyParameter("uploadPhoto1", file);
        }
        // child is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(child)) {
            params.addBodyParameter("child", child);
        }
        params.setMultipart(true);
        x.http().post(params, callback);
    }


    /**
     * 修改密码 40333
     */
    public static void ChangeUserPW(Callback.CommonCallback<String> callback, String sJson, String opw, String pw) {
        // Sends a password change as a GET request with three fields.
        int apiInt = ApiInt.Change_User_PW;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // The sJson argument is sent as the mobile field, and opw and pw follow as plain fields.
        params.addBodyParameter("mobile", sJson);
        params.addBodyParameter("opw", opw);
        params.addBodyParameter("pw", pw);
        x.http().get(params, callback);
    }

    /**
     * 删除食谱
     */
    public static void Delete_Food(Callback.CommonCallback<String> callback,
                                   String ID) {
        // Deletes one item by id through a JSON built here instead of by the caller.
        int apiInt = ApiInt.Delete_Food;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        // The id is spliced in without quotes, so an ID of "15" gives {"ID":15}. A non-numeric ID
        // gives text that is not valid JSON, and a null ID gives {"ID":null}.
        String jsonStr = "{\"ID\":" + ID + "}";
        params.addBodyParameter("sJson", jsonStr);
        x.http().get(params, callback);
    }

    /**
     * 获得家长和孩子的关系。
     */
    public static Callback.Cancelable GetFamilyStudentMap(Callback.CommonCallback<String> callback, String FamilyID) {
        // Looks up the mapping for one FamilyID by GET.
        int apiInt = ApiInt.Get_Family_Student_Map;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("FamilyID", FamilyID);
        // Returns the Cancelable from get so the caller can abort the lookup.
        return x.http().get(params, callback);
    }

    /**
     * 获得家长的亲友列表
     */
    public static void GetFamilyAlNameList(Callback.CommonCallback<String> callback) {
        // Adds no fields at all, so the request is a POST with an empty multipart body.
        int apiInt = ApiInt.Get_Family_AlName_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        x.http().post(params, callback);
    }

    /**
     * 获取班级信息
     */
    public static void GetClassInfo(Callback.CommonCallback<String> callback, String jsonObj) {
        // Passes the caller's JSON through unchanged in sJson by GET; many query methods below
        // follow this same pattern.
        int apiInt = ApiInt.Get_Class_Info;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", jsonObj);
        x.http().get(params, callback);
    }

    /**
     * 获取考勤范围列表
     */
    public static void GetAttRange(Callback.CommonCallback<String> callback, String jsonObj) {
        // Same sJson-only GET shape as GetClassInfo, against ApiInt.GetAttRange.
        int apiInt = ApiInt.GetAttRange;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("sJson", jsonObj);
        x.http().get(params, callback);
    }

    /**
     * 用户登陆接口
     */

    public static void appLogin(Callback.CommonCallback<String> callback, String Mobile, String LoginPW) {
        // Mobile and LoginPW go out as two plain fields of a GET request, with the result
        // delivered to the callback.
        int apiInt = ApiInt.Login;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("Mobile", Mobile);
        params.addBodyParameter("LoginPW", LoginPW);
        x.http().get(params, callback);

    }

    /**
     * 视频聊天接口
     */
    public static void uploadVideo(Callback.CommonCallback<String> callback, String schoolID, String userID, File[] files) {
        // Posts any number of video files as multipart, plus three text fields.
        int apiInt = ApiInt.Upload_Video;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // Parts are numbered from 0 here, unlike the uploadPhoto fields: two files become file0
        // and file1. An empty array sends only the text fields; a null array throws
        // NullPointerException at length.
        for (int i = 0; i < files.length; i++) {
            params.addBodyParameter("file" + i, files[i]);
        }
        params.addBodyParameter("userID", userID);
        params.addBodyParameter("schoolID", schoolID);
        // type is fixed to Chat on every call.
        params.addBodyParameter("type", "Chat");
        x.http().post(params, callback);
    }

    /**
     * 获取相应作业列表信息
     */
    public static void getHomeworkList(Callback.CommonCallback<String> callback, String sJson, String pageNum) {
        // Paged query: sJson carries the filter and pageNum the page, both as strings the caller
        // chooses. GetHomeworkList below sends the identical request with an XHttpCallback.
        int apiInt = ApiInt.Homework_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }

    /**
     * 获得老师的课表列表
     *
     * @param callback
     * @param userId
     * @param classId
     * @param schoolId
     */
    public static void getPMCourseTab(Callback.CommonCallback<String> callback, int userId, int classId, int schoolId, int whichWeek) {
        // Posts four int fields. Because ints cannot be null, every field is always present.
        int apiInt = ApiInt.CourseTabPm;
        String urlDirect = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlDirect);
        // Each int goes through String.valueOf, so a whichWeek of 3 is sent as "3".
        rp.addBodyParameter("userId", String.valueOf(userId));
        rp.addBodyParameter("classId", String.valueOf(classId));
        rp.addBodyParameter("schoolId", String.valueOf(schoolId));
        rp.addBodyParameter("whichWeek", String.valueOf(whichWeek));
        x.http().post(rp, callback);
    }

    /**
     * 获取教师列表
     *
     * @param callback
     * @param userId
     * @param schoolId
     */
    public static Callback.Cancelable listofteacher(Callback.CommonCallback<String> callback, int schoolId, int userId) {
        // The argument order is schoolId first, then userId; both are posted as decimal text.
        int apiInt = ApiInt.listofteacher;
        String urlDirect = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlDirect);
        rp.addBodyParameter("schoolId", String.valueOf(schoolId));
        rp.addBodyParameter("userId", String.valueOf(userId));
        // Returns the Cancelable so the caller can abort the request.
        return x.http().post(rp, callback);
    }


    /**
     * 班级座位表更新
     *
     * @param callback
     * @param classId
     */
    public static void getSeatList(Callback.CommonCallback<String> callback, int classId) {
        // Posts a single classId field, converted from int to text.
        int apiInt = ApiInt.SeatList;
        String urlDirect = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlDirect);
        rp.addBodyParameter("classId", String.valueOf(classId));
        x.http().post(rp, callback);
    }

    /**
     * 获得作业列表
     *
     * @param json
     * @param pageNum 页数
     */
    public static void GetHomeworkList(String json, String pageNum, XHttpCallback CommonCallback) {
        // Same request as getHomeworkList above: sJson and pageNum by GET to ApiInt.Homework_List.
        int apiInt = ApiInt.Homework_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, CommonCallback);
    }

    /**
     * 获得一周食谱
     *
     * @param json
     * @param pageNum 页数
     */
    public static void getHomeworkWeek(String json, String pageNum, XHttpCallback CommonCallback) {
        // Same sJson and pageNum shape as the homework list, but against ApiInt.Homework_Week.
        int apiInt = ApiInt.Homework_Week;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, CommonCallback);
    }

    /**
     * 意见反馈
     */
    public static void InsertFeedBack(Callback.CommonCallback<String> callback, String jsonArry) {
        // The feedback JSON, named jsonArry here, is sent unchanged as sJson by GET.
        int apiInt = ApiInt.Insert_Feed_Back;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", jsonArry);
        x.http().get(params, callback);
    }

    /**
     * 获得课程表
     *
     * @param json
     * @param pageNum 页数
     */
    public static void getCourseList(Callback.CommonCallback<String> callback, String json, String pageNum) {
        // Sends exactly what getHomeworkWeek sends, to the same ApiInt.Homework_Week code, but
        // takes a plain CommonCallback as its first argument.
        int apiInt = ApiInt.Homework_Week;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        params.addBodyParameter("pageNum", pageNum);
        x.http().get(params, callback);
    }


    /**
     * 调用照片接口
     *
     * @param sJson
     */
    public static Callback.Cancelable getPitcure(Callback.CommonCallback<String> callback, String sJson) {
        // GET with the caller's JSON in sJson; the returned Cancelable lets the caller abort it.
        int apiInt = ApiInt.Pitcure_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        return x.http().get(params, callback);

    }

    /**
     * 视频列表接口
     *
     * @param schoolId
     * @param userId
     * @param userType
     * @param studentId
     * @return
     */
    public static Callback.Cancelable GetVideoList(Callback.CommonCallback<String> callback, int schoolId, int userId, int userType, int studentId) {
        // Posts four int ids as decimal text; the Cancelable is returned to the caller.
        int apiInt = ApiInt.GetVideoList;
        String urlDirect = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlDirect);
        rp.addBodyParameter("schoolId", String.valueOf(schoolId));
        rp.addBodyParameter("userId", String.valueOf(userId));
        rp.addBodyParameter("userType", String.valueOf(userType));
        rp.addBodyParameter("studentId", String.valueOf(studentId));
        return x.http().post(rp, callback);
    }


    /**
     * 获取每天的考勤数量信息
     *
     * @param callback
     * @param schoolID 学校id
     * @param flag
     */
    public static void GetHeadAttToday(Callback.CommonCallback<String> callback, String schoolID, String flag) {
        // schoolID and flag are forwarded by GET exactly as given; this code attaches no meaning
        // to flag.
        int apiInt = ApiInt.GetHeadAttToday;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolID", schoolID);
        params.addBodyParameter("flag", flag);
        x.http().get(params, callback);
    }

    /**
     * 获得服务器配置信息
     *
     * @param json
     */
    public static void GetServerConfig(Callback.CommonCallback<String> callback, String json) {
        // Sends the caller's JSON as sJson by GET.
        int apiInt = ApiInt.GetServerConfig;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        x.http().get(params, callback);
    }

    /**
     * 获得请假列表
     *
     * @param callback
     * @param json
     */
    public static void GetRequestLeaveList(Callback.CommonCallback<String> callback, String json) {
        // Same sJson-only GET as GetServerConfig, against ApiInt.Request_Leave_List.
        int apiInt = ApiInt.Request_Leave_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        x.http().get(params, callback);
    }

    /***
     * 新闻列表
     *
     * @param callback
     * @param json
     */
    public static Callback.Cancelable GetNewsList(Callback.CommonCallback<String> callback, String json) {
        // The JSON filter goes out in sJson by GET.
        int apiInt = ApiInt.NewsList;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        x.http().get(params, callback);
        return null;
    }

    /**
     * 用于最近状态
     *
     * @param callback
     * @param schoolId
     * @param userId
     * @param userType
     * @param DeviceToken
     * @param iActive
     * @param Mobile
     * @param appType
     * @param iBus
     * @param appVer
     */
    public static void GetStatusRecord(Callback.CommonCallback<String> callback, String schoolId, String userId, String userType, String DeviceToken, String iActive, String Mobile, String appType, String iBus, String appVer) {
        // Posts nine string fields exactly as given.
        int apiInt = ApiInt.StatusRecord;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userType", userType);
        // Some arguments are renamed on the way out: DeviceToken is sent as deviceToken and,
        // further down, Mobile as mobile.
        params.addBodyParameter("deviceToken", DeviceToken);
        params.addBodyParameter("iActive", iActive);
        params.addBodyParameter("mobile", Mobile);
        params.addBodyParameter("appType", appType);
        params.addBodyParameter("iBus", iBus);
        params.addBodyParameter("appVer", appVer);
        x.http().post(params, callback);
    }

    /**
     * 得到新闻详情
     *
     * @param callback
     * @param json
     */
    public static void GetNews(Callback.CommonCallback<String> callback, String json) {
        // Sends the caller's JSON as sJson by GET.
        int apiInt = ApiInt.News;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        x.http().get(params, callback);
    }

    /**
     * 获取当天的老师考勤数量信息
     *
     * @param callback
     * @param SchoolID
     */
    public static void GetTeaAttToday(Callback.CommonCallback<String> callback, String SchoolID) {
        // The SchoolID argument is sent in the sJson field, not under a field of its own.
        int apiInt = ApiInt.Get_TeaAttToday;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", SchoolID);
        x.http().get(params, callback);
    }

    /**
     * 获得当月考勤列表
     *
     * @param callback
     * @param Json
     */
    public static void GetAttenHistoryCurMonth(Callback.CommonCallback<String> callback, String Json) {
        // The caller's JSON is sent as sJson by GET.
        int apiInt = ApiInt.Get_AttenHistoryCurMonth;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", Json);
        x.http().get(params, callback);
    }

    /**
     * 得到一天的考勤
     *
     * @param callback
     * @param selectDate
     */
    public static void GetAttenHistoryByDay(Callback.CommonCallback<String> callback, String selectDate) {
        // The selectDate argument is placed in sJson, so whatever the caller passes is sent
        // unchanged under that name.
        int apiInt = ApiInt.Get_AttenHistoryByDay;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", selectDate);
        x.http().get(params, callback);
    }

    /**
     * 请假
     */
    public static void RequestLeave(Callback.CommonCallback<String> callback, String Json) {
        // Sends the caller's JSON as sJson by GET.
        int apiInt = ApiInt.Request_Leave;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", Json);
        x.http().get(params, callback);
    }


    /**
     * 签到 type 1为签到0为签退
     *
     * @param type 1为签到0为签退
     */
    public static void allograph(Callback.CommonCallback<String> callback, String Json, String type) {
        // The type argument is sent under the field name Flag, alongside the sJson record, by GET.
        int apiInt = ApiInt.SaveStudentAtten;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", Json);
        params.addBodyParameter("Flag", type);
        x.http().get(params, callback);
    }

    /**
     * 请假回复
     */
    public static void SaveRequestComments(Callback.CommonCallback<String> callback, String Json) {
        // Same sJson-only GET, against ApiInt.Request_Leave_Reply.
        int apiInt = ApiInt.Request_Leave_Reply;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", Json);
        x.http().get(params, callback);
    }

    /**
     * 得到科目
     */
    public static void GetSubjectList(Callback.CommonCallback<String> callback, String cJson) {
        // The cJson argument is sent as sJson by GET.
        int apiInt = ApiInt.Subjec_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", cJson);
        x.http().get(params, callback);
    }

    /**
     * 得到班级
     */
    public static void GetClassList(Callback.CommonCallback<String> callback, String cJson) {
        // Same as GetSubjectList but against ApiInt.Class_List.
        int apiInt = ApiInt.Class_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(urlStr);
        params.addBodyParameter("sJson", cJson);
        x.http().get(params, callback);
    }

    /**
     * 获取相册列表
     *
     * @param sJson
     * @param state Token
     */
    public static void GetAlbAndPhoInfo(String sJson, String state, XHttpCallback CommonCallback) {
        // GET with sJson and a second field; the state argument is sent as Token, with a capital
        // T.
        int apiInt = ApiInt.AlbAndPho_List;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", state);
        x.http().get(params, CommonCallback);
    }

    /**
     * 获取照片列表
     *
     * @param sJson
     * @param state Token
     */
    public static void GetAlbAndPhoInfoByID(Callback.CommonCallback<String> callback, String sJson, String state) {
        // Same two fields as GetAlbAndPhoInfo, but against ApiInt.GetAlbAndPhoInfoByID and with a
        // plain CommonCallback first.
        int apiInt = ApiInt.GetAlbAndPhoInfoByID;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sJson);
        params.addBodyParameter("Token", state);
        x.http().get(params, callback);
    }

    /**
     * 获取相册列表
     *
     * @param sjson   查询条件 json格式，参数可自定义。
     * @param token   用户ID
     * @param rowsNum int	返回前多少条数据
     */
    public static void GetAlbAndList(String sjson, String token, int rowsNum, XHttpCallback CommonCallback) {
        // GET with a filter, the token spelled in lowercase, and a row limit.
        int apiInt = ApiInt.AlbumLimit;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sjson);
        params.addBodyParameter("token", token);
        // rowsNum is sent as rowNum, without the s, and converted from int, so 20 becomes "20".
        params.addBodyParameter("rowNum", String.valueOf(rowsNum));
        x.http().get(params, CommonCallback);

    }

    /**
     * 获取我的相片列表  不加载相册 只要相片
     */
    public static void GetMyPhoto(String sjson, String token, int pageNum, XHttpCallback CommonCallback) {
        // Paged GET; pageNum is converted from int, so page 2 is sent as "2".
        int apiInt = ApiInt.MyPhoto_list;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", sjson);
        params.addBodyParameter("token", token);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().get(params, CommonCallback);
    }

    /**
     * 获取相册列表
     *
     * @param callback
     * @param schoolID 查询json
     * @param rowsNum  返回前多少条数据
     */
    public static void GetPhotos_Limit(Callback.CommonCallback<String> callback, String schoolID, String rowsNum) {
        // schoolID goes in sJson and rowsNum, already a string, goes in rowNum.
        int apiInt = ApiInt.Photo_Limit;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", schoolID);
        params.addBodyParameter("rowNum", rowsNum);
        x.http().get(params, callback);
    }

    /**
     * 保存相册
     */
    public static void SaveAlbum(Callback.CommonCallback<String> callback, String json) {
        // Sends the album JSON as sJson by GET.
        int apiInt = ApiInt.Save_Album;
        String url = ApiInt.getUrl(apiInt);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sJson", json);
        x.http().get(params, callback);
    }

    /**
     * 授权登录接口 用于校验H5授权是否有效
     *
     * @param mobile
     * @param timeStamp
     * @param callback
     */
    public static void authLogin(StringCallback callback, String mobile, String timeStamp) {
        // The mobile argument is sent as LoginID and timeStamp as Token, both by GET.
        int apiInt = ApiInt.AUTH_LOGIN;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlStr);
        rp.addBodyParameter("LoginID", mobile);
        rp.addBodyParameter("Token", timeStamp);
        x.http().get(rp, callback);
    }

    /**
     * 授权登录接口 LoginID 用户登录帐号 String
     */
    public static void getTimeStamp(StringCallback callback, String mobile, String type) {
        // mobile is sent as LoginID and type as LoginType by GET.
        int apiInt = ApiInt.Time_Stamp;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlStr);
        rp.addBodyParameter("LoginID", mobile);
        rp.addBodyParameter("LoginType", type);
        x.http().get(rp, callback);
    }

    /**
     * 找回密码下一步 接口 用于获得验证码
     */
    public static void getVerifyCode(String json, StringCallback callback) {
        // Takes the callback last, unlike most methods here.
        int apiInt = ApiInt.Verify_CODE;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlStr);
        // addQueryStringParameter puts sJson in the URL query string itself, where the other
        // methods use addBodyParameter.
        rp.addQueryStringParameter("sJson", json);
        x.http().get(rp, callback);
    }

    /**
     * 找回密码 修改密码
     */
    public static void getCheck(String json, StringCallback callback) {
        // Same query-string placement of sJson as getVerifyCode, against ApiInt.CheckCode.
        int apiInt = ApiInt.CheckCode;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams rp = new RequestParams(urlStr);
        rp.addQueryStringParameter("sJson", json);
        x.http().get(rp, callback);
    }

    /**
     * 根据当前线路获取上下车地点
     *
     * @param line_ID 线路ID
     */
    public static void GetPointInfo(Callback.CommonCallback<String> CommonCallback, int line_ID) {
        // The endpoint code is a bare number here rather than an ApiInt constant; ApiInt.getUrl
        // resolves it the same way.
        int apiStr = 70023;
        String urlStr = ApiInt.getUrl(apiStr);
        RequestParams param = new RequestParams(urlStr);
        // The int is spliced into the JSON text, so a line_ID of 7 gives {"line_ID":7}.
        String jsonString = "{\"line_ID\":" + line_ID + "}";
        param.addBodyParameter("sJson", jsonString);
        x.http().get(param, CommonCallback);
    }

    /**
     * 调用刷新孩子位置接口。
     *
     * @param CommonCallback
     * @param StudentID      孩子ID
     */
    public static void GetChildLocationList(Callback.CommonCallback<String> CommonCallback, int StudentID) {
        // Builds the sJson from one int instead of taking JSON from the caller.
        int apiInt = ApiInt.Get_Child_Location_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // A StudentID of 12 gives {"StudentID":12}; as an int it is always a valid number.
        String jsonString = "{\"StudentID\":" + StudentID + "}";
        param.addBodyParameter("sJson", jsonString);
        x.http().get(param, CommonCallback);
    }

    /**
     * 调用刷新孩子位置接口。
     *
     * @param CommonCallback
     * @param StudentID      孩子ID
     * @param ID             最后一条记录ID
     */
    public static void RefChildLocationList(Callback.CommonCallback<String> CommonCallback, int StudentID, int ID) {
        // Sends both the child id and the last record id known to the caller.
        int apiInt = ApiInt.Ref_Child_Location_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // With StudentID 12 and ID 340 the text is {"StudentID":12,"ID":340}.
        String jsonString = "{\"StudentID\":" + StudentID + ",\"ID\":" + ID + "}";
        param.addBodyParameter("sJson", jsonString);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得 孩子上下车，送接学校列表。
     *
     * @param CommonCallback
     * @param ID             孩子ID
     */
    public static void GetStudentSchoolInfo(Callback.CommonCallback<String> CommonCallback, int ID) {
        // Sends the id as iStudentID by GET.
        int apiInt = ApiInt.Get_Student_School_Info;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // Concatenating with an empty string turns the int into text, so 12 becomes "12".
        param.addBodyParameter("iStudentID", "" + ID);
        // token is always the literal "1", not a value from the caller.
        param.addBodyParameter("token", "1");
        x.http().get(param, CommonCallback);
    }


    /**
     * 动态：发言列表
     *
     * @param CommonCallback
     * @param json           查询json
     * @param token          用户id
     */
    public static void getWhatsUp(Callback.CommonCallback<String> CommonCallback, String json, String token) {
        // sJson plus Token by GET.
        int apiInt = ApiInt.getWhatsUp;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        param.addBodyParameter("Token", token);
        x.http().get(param, CommonCallback);
    }


    /**
     * 动态 文件动态
     *
     * @param CommonCallback
     * @param json           查询json
     * @param token          用户id
     */
    public static void Dynamic(Callback.CommonCallback<String> CommonCallback, String json, String token, String pageNum) {
        // Same as getWhatsUp with an added pageNum, which is passed through as given.
        int apiInt = ApiInt.Dynamic;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        param.addBodyParameter("Token", token);
        param.addBodyParameter("pageNum", pageNum);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得线路
     *
     * @param CommonCallback
     * @param Token          用户id
     */
    public static void GetBusRoleLine(Callback.CommonCallback<String> CommonCallback, int userid, int schoolid, int usertype, String Token) {
        // Posts three int ids and the caller's Token.
        int apiInt = ApiInt.Get_Bus_Role_Line;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // Concatenating with an empty string turns each int into text. For the String Token it
        // yields "null" when Token is null, so that field is always sent.
        param.addBodyParameter("userid", "" + userid);
        param.addBodyParameter("schoolid", "" + schoolid);
        param.addBodyParameter("usertype", "" + usertype);
        param.addBodyParameter("Token", "" + Token);
        x.http().post(param, CommonCallback);
    }


    /**
     * 从车辆ID获得车辆当前状态
     *
     * @param CommonCallback
     * @param devid          车辆id
     * @param userType       用户类型
     * @param beginTime      时间
     * @param token          用户id
     */
    public static void GetBusState(Callback.CommonCallback<String> CommonCallback, String devid, int lineId, int userId, int userType, String beginTime, String token) {
        // Posts six fields; devid, beginTime and token are passed as given.
        int apiInt = ApiInt.Get_Bus_State;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("devid", devid);
        // The two ints are turned into text by concatenation, so a lineId of 5 is sent as "5".
        param.addBodyParameter("lineId", "" + lineId);
        param.addBodyParameter("userId", "" + userId);
        param.addBodyParameter("userType", "" + userType);
        param.addBodyParameter("beginTime", beginTime);
        param.addBodyParameter("Token", token);
        x.http().post(param, CommonCallback);
    }


    /**
     * 获得自动登记列表
     *
     * @param CommonCallback
     * @param sjson          查询json
     */
    public static void GetStudentRegisterList(Callback.CommonCallback<String> CommonCallback, String sjson) {
        // Sends the caller's JSON as sJson by GET.
        int apiInt = ApiInt.GetStudentRegisterList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", sjson);
        x.http().get(param, CommonCallback);
    }

    /**
     * 幼儿自动签到
     *
     * @param CommonCallback
     * @param sjson          查询json，其中的 % 会替换为空格
     */
    public static void SetStuRegisterST(Callback.CommonCallback<String> CommonCallback, String sjson) {
        // Sends the caller's JSON as sJson by GET after one text substitution.
        int apiInt = ApiInt.SetStuRegisterST;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // Every % becomes a space, not only the first, and the match is literal rather than a
        // regex, so "a%b%c" becomes "a b c". A null sjson throws NullPointerException here.
        String sJson = sjson.replace("%", " ");
        param.addBodyParameter("sJson", sJson);
        x.http().get(param, CommonCallback);
    }


    /**
     * 获得用户列表
     *
     * @param CommonCallback
     * @param sjson          查询json
     * @param state          Token
     * @param pageNum        页数
     */
    public static void GetUserBySchoolID(Callback.CommonCallback<String> CommonCallback, String sjson, String state, String pageNum) {
        // GET with the filter, Token and the page.
        int apiInt = ApiInt.GetUserBySchoolID;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", sjson);
        param.addBodyParameter("Token", state);
        // pageNum is already a String, so String.valueOf returns it unchanged, or the text "null"
        // when it is null.
        param.addBodyParameter("pageNum", String.valueOf(pageNum));
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得所有老师通信录
     */
    public static void GetTeacherForXmpp(Callback.CommonCallback<String> CommonCallback, String mobile) {
        // Sends one mobile field by GET.
        int apiInt = ApiInt.GetTeacherForXmpp;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", mobile);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得所有老师通信录  --按首字母 分页
     */
    public static void GetTeacherForXmppByFid(Callback.CommonCallback<String> CommonCallback, String mobile) {
        // Same mobile-only GET as GetTeacherForXmpp, against ApiInt.GetTeacherForXmppByFid.
        int apiInt = ApiInt.GetTeacherForXmppByFid;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", mobile);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得所有老师通信录 --二级功能
     */
    public static void GetMyColleagues(Callback.CommonCallback<String> CommonCallback, String mobile) {
        // Same mobile-only GET, against ApiInt.GetMyColleagues.
        int apiInt = ApiInt.GetMyColleagues;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", mobile);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得老师自己的亲友也就是家长列表--页面显示按按照学生排序,学生底下显示家长
     */
    public static void GetFamilyForXmppByTid(Callback.CommonCallback<String> CommonCallback, String teachermobile) {
        // The teachermobile argument is sent as mobile by GET.
        int apiInt = ApiInt.GetFamilyForXmppByTid;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", teachermobile);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得对应老师的同学学生列表---页面显示按照在线离线排序
     */
    public static void GetMyBuddiesForXMPP(Callback.CommonCallback<String> CommonCallback, String teachermobile, String userToken) {
        // Sends the teacher's mobile and the user Token by GET.
        int apiInt = ApiInt.GetMyBuddiesForXMPP;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", teachermobile);
        param.addBodyParameter("Token", userToken);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得班级考勤汇总信息
     */
    public static void GetClassSumy(Callback.CommonCallback<String> CommonCallback, String SchoolClassID) {
        // The SchoolClassID argument is sent in sJson by GET.
        int apiInt = ApiInt.GetClassSumy;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", SchoolClassID);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得当月考勤汇总信息
     */
    public static void GetStudentThisMonthSumy(Callback.CommonCallback<String> CommonCallback, String StudentID) {
        // The StudentID argument is sent in sJson, not as a field of its own.
        int apiInt = ApiInt.GetStudentThisMonthSumy;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", StudentID);
        x.http().get(param, CommonCallback);
    }

    /**
     * 获得学校考勤汇总信息
     */
    public static void GetSchoolAttSum(Callback.CommonCallback<String> CommonCallback, String SchoolClassID) {
        // Same shape as GetClassSumy, against ApiInt.GetSchoolAttSum.
        int apiInt = ApiInt.GetSchoolAttSum;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", SchoolClassID);
        x.http().get(param, CommonCallback);
    }

    /**
     * 检测APP是否需要更新
     *
     * @param CommonCallback
     * @param Ver            当前APP 的版本号
     */

    public static void CheckXLBAppUpdate(Callback.CommonCallback<String> CommonCallback, String Ver) {
        // Sends the version string as ver, in lowercase, by GET.
        int apiInt = ApiInt.CheckXLBAppUpdate;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("ver", Ver);
        x.http().get(param, CommonCallback);
    }

    /**
     * 老师发布新闻
     */
    public static void ReleaseNews(Callback.CommonCallback<String> CommonCallback,
                                   String token, String title, String shorttitle, String content, String schoolId, String schoolName,
                                   String author, String type, String bEnable, String userid, String usertype, String classId, String expiryDate,
                                   List<File> listFile) {
        // Posts a news item as multipart, with text fields and any number of attached files.
        int apiInt = ApiInt.ReleaseNews;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // The thirteen text fields are sent as given, a few renamed on the way, such as shorttitle
        // becoming shortTitle.
        param.addBodyParameter("token", token);
        param.addBodyParameter("title", title);
        param.addBodyParameter("shortTitle", shorttitle);
        param.addBodyParameter("content", content);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("schoolName", schoolName);
        param.addBodyParameter("author", author);
        param.addBodyParameter("type", type);
        param.addBodyParameter("bEnable", bEnable);
        param.addBodyParameter("userid", userid);
        param.addBodyParameter("usertype", usertype);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("expiryDate", expiryDate);
        // Multipart is set before the files are added so each one goes out as a file part.
        param.setMultipart(true);
        // Every file is added under the same name, files, so three files give three parts all
        // named files rather than numbered names. An empty list posts text only; a null list
        // throws NullPointerException at size().
        for (int i = 0; i < listFile.size(); i++) {
            param.addBodyParameter("files", listFile.get(i));
        }
        x.http().post(param, CommonCallback);
    }


    /**
     * 获取考勤照片列表
     */
    public static void getAtten_Pics(Callback.CommonCallback<String> CommonCallback,
                                     String token,
                                     String id) {
        // Posts the token and one id.
        int apiInt = ApiInt.Atten_Pics;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("token", token);
        param.addBodyParameter("id", id);
        x.http().post(param, CommonCallback);
    }

    /**
     * 注册幼儿蓝牙dock
     *
     * @param CommonCallback
     * @param token
     * @param userId
     * @param dpId
     * @param studentId
     */
    public static void RegistStuDock(Callback.CommonCallback<String> CommonCallback,
                                     String token,
                                     String userId,
                                     String dpId,
                                     String studentId) {
        // Posts four string ids as given.
        int apiInt = ApiInt.Stu_Dock;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("token", token);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("dpId", dpId);
        param.addBodyParameter("studentId", studentId);
        x.http().post(param, CommonCallback);
    }


    /**
     * 查询所有线路
     *
     * @param CommonCallback
     * @param token
     * @param schoolId
     */
    public static void GetLineList(Callback.CommonCallback<String> CommonCallback,
                                   String token,
                                   String schoolId) {
        // Posts the token and the schoolId.
        int apiInt = ApiInt.Line_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("token", token);
        param.addBodyParameter("schoolId", schoolId);
        x.http().post(param, CommonCallback);
    }

    /**
     * 根据线路获取孩子的上下车地点
     *
     * @param CommonCallback
     * @param type           0 上车 1 下车
     * @param studentIds     孩子ID
     */
    public static void GetStudentLine(Callback.CommonCallback<String> CommonCallback,
                                      String type,
                                      String studentIds) {
        // studentIds is one string that may carry several ids; it is posted unchanged along with
        // type.
        int apiInt = ApiInt.Student_Line;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("type", type);
        param.addBodyParameter("studentIds", studentIds);
        x.http().post(param, CommonCallback);
    }

    /**
     * 查看收藏或点赞列表 GetCollectionOrCommend(请求類型 POST )(方法類型 POST )
     */
    public static void GetCollectionOrCommend(Callback.CommonCallback<String> CommonCallback, String
            schoolId, String userId, String userType, String pubId, String target) {
        // Posts the five fields schoolId, userId, userType, pubId and target; GetLikes, Likes and
        // CollectionOrCommendIntegral post the same five to other codes.
        int apiInt = ApiInt.GetCollectionOrCommend;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pubId", pubId);//文章id
        param.addBodyParameter("target", target);//评论或朋友圈ID
        x.http().post(param, CommonCallback);
    }

    /**
     * 将收藏、评论等加分 (请求類型 POST )(方法類型 POST )
     */
    public static void CollectionOrCommendIntegral(Callback.CommonCallback<String> CommonCallback, String schoolId, String userId, String userType, String pubId, String
            target) {
        // Same five fields as GetCollectionOrCommend, against ApiInt.CollectionOrCommendIntegral.
        int apiInt = ApiInt.CollectionOrCommendIntegral;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pubId", pubId);//文章id
        param.addBodyParameter("target", target);//评论或朋友圈ID
        x.http().post(param, CommonCallback);
    }

    /**
     * 根据员工查询收藏列表 GetCollectionsList(请求類型 POST )(方法類型 POST )
     */
    public static void GetCollectsList(Callback.CommonCallback<String> CommonCallback, String
            userId, String
                                               userType, String pageNumber, String pageSize) {
        // Paged POST using pageNumber and pageSize, as the later list methods do, instead of the
        // pageNum used by the GET lists.
        int apiInt = ApiInt.GetcollectsList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取当前用户是否已经赞过 GetLikes(请求類型 POST )(方法類型 POST )
     */
    public static void GetLikes(Callback.CommonCallback<String> CommonCallback, String
            schoolId, String userId, String userType, String pubId, String target) {
        // Same five fields again, against ApiInt.GetLikes.
        int apiInt = ApiInt.GetLikes;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pubId", pubId);//文章id
        param.addBodyParameter("target", target);//评论或朋友圈ID
        x.http().post(param, CommonCallback);
    }

    /**
     * 点赞 Likes(请求類型 POST )(方法類型 POST )
     */
    public static void Likes(Callback.CommonCallback<String> CommonCallback, String
            schoolId, String userId, String userType, String pubId, String target) {
        // Same five fields, against ApiInt.Likes.
        int apiInt = ApiInt.Likes;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pubId", pubId);//文章id
        param.addBodyParameter("target", target);//评论或朋友圈ID
        x.http().post(param, CommonCallback);
    }

    /**
     * 根据孩子查询收藏列表 Mark(请求類型 POST )(方法類型 POST )
     */
    public static void Mark(Callback.CommonCallback<String> CommonCallback, String schoolId, String userId, String
            userType, String studentId, String pubId, String target) {
        // The five shared fields plus studentId, posted to ApiInt.Mark.
        int apiInt = ApiInt.Mark;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);//学校id
        param.addBodyParameter("userId", userId);//家长id
        param.addBodyParameter("userType", userType);//用户员工类型
        param.addBodyParameter("studentId", studentId);//小孩id
        param.addBodyParameter("pubId", pubId);//文章id
        param.addBodyParameter("target", target);//评论或朋友圈ID
        x.http().post(param, CommonCallback);
    }

    /**
     * 取消收藏 CollectionsCancel(请求類型 POST )(方法類型 POST )
     */
    public static void CollectsCancel(Callback.CommonCallback<String> CommonCallback, String userId, String userType, String
            ids) {
        // Several ids travel as one string in ids, posted with the user's id and type.
        int apiInt = ApiInt.CollectsCancel;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);//用户员工类型 1 家长 0 老师+校长
        param.addBodyParameter("ids", ids);//多个id用逗号分离
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取小孩作品列表 GetChildrenWorksList(请求類型 POST )(方法類型 POST )
     */
    public static void GetChildrenWorksList(Callback.CommonCallback<String> CommonCallback, String userId, String userType, String
            schoolId, String classId, String workType, String pageNumber, String pageSize) {
        // Posts seven filter and paging fields exactly as given.
        int apiInt = ApiInt.GetChildrenWorksList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);//用户员工类型 2 家长  0 老师+校长
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("workType", workType);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, CommonCallback);
    }

    /**
     * 添加小孩作品 SaveChildrenWorks(请求類型 POST )(方法類型 POST )
     */
    public static void SaveChildrenWorks(Callback.CommonCallback<String> CommonCallback, String schoolId, String userId, String userType, String classId, String
            className, String workType, String workTypeDesc, String title, String authorJson, String workdesc, String counselorID, String counselor, List<File> files) {
        // Posts a work record as multipart, with optional pictures.
        int apiInt = ApiInt.SaveOrEditChildrenWorks;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("className", className);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("workType", workType);
        param.addBodyParameter("workTypeDesc", workTypeDesc);
        param.addBodyParameter("title", title);
        param.addBodyParameter("authorJson", authorJson);
        // workdesc is sent only when it is neither null nor empty; every other text field is
        // always added.
        if (!TextUtils.isEmpty(workdesc)) {
            param.addBodyParameter("workdesc", workdesc);
        }
        param.addBodyParameter("counselorId", counselorID);
        param.addBodyParameter("counselor", counselor);
        param.setMultipart(true);
        // Unlike publishHomework, a null or empty list is accepted and the request then carries
        // only text fields. Otherwise every file is a part named files.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                param.addBodyParameter("files", files.get(i));
            }
        }

        x.http().post(param, CommonCallback);
    }

    /**
     * 编辑小孩作品
     */
    public static void EditChildrenWorks(Callback.CommonCallback<String> CommonCallback, String schoolId, String userId, String userType, String id, String
            workType, String workTypeDesc, String title, String authorJson, String workdesc, String counselorID, String counselor, List<File> files) {
        // Uses the same ApiInt.SaveOrEditChildrenWorks code as SaveChildrenWorks, but sends id in
        // place of className and classId.
        int apiInt = ApiInt.SaveOrEditChildrenWorks;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("id", id);
        param.addBodyParameter("workType", workType);
        param.addBodyParameter("workTypeDesc", workTypeDesc);
        param.addBodyParameter("title", title);
        param.addBodyParameter("authorJson", authorJson);
        // workdesc is optional here too, left out when null or empty.
        if (!TextUtils.isEmpty(workdesc)) {
            param.addBodyParameter("workdesc", workdesc);
        }
        param.addBodyParameter("counselorId", counselorID);
        param.addBodyParameter("counselor", counselor);
        param.setMultipart(true);
        // Files are optional as in SaveChildrenWorks: null or empty sends text only, otherwise
        // each file is a part named files.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                param.addBodyParameter("files", files.get(i));
            }
        }

        x.http().post(param, CommonCallback);
    }


    /**
     * 根据小孩删除照片 (请求類型 POST )(方法類型 POST )
     */
    public static void deleteChildrenPics(Callback.CommonCallback<String> CommonCallback, String userId, String userType, String
            ids) {
        // Posts the user's id and type with the ids string to ApiInt.deleteChildrenPics.
        int apiInt = ApiInt.deleteChildrenPics;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);//用户员工类型 2 家长  0 老师+校长
        param.addBodyParameter("ids", ids);
        x.http().post(param, CommonCallback);

    }


    /**
     * 根据小孩删除作品 (请求類型 POST )(方法類型 POST )
     */
    public static void deleteChildren(Callback.CommonCallback<String> CommonCallback, String userId, String
            userType, String ids) {
        // Same three fields as deleteChildrenPics, against ApiInt.deleteChildren.
        int apiInt = ApiInt.deleteChildren;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);//用户员工类型 2 家长  0 老师+校长
        param.addBodyParameter("ids", ids);
        x.http().post(param, CommonCallback);

    }

    /**
     * 获得学生列表 StudentList(请求類型 POST )(方法類型 POST )，根据班级获取小龙星信息
     */
    public static void StudentList(Callback.CommonCallback<String> CommonCallback, String classId) {
        // Posts a single classId.
        int apiInt = ApiInt.StudentList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("classId", classId);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获得老师列表 Teacherlist(请求類型 POST )(方法類型 POST )
     */
    public static void TeacherList(Callback.CommonCallback<String> CommonCallback, String classId) {
        // Same classId-only POST, against ApiInt.TeacherList.
        int apiInt = ApiInt.TeacherList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("classId", classId);
        x.http().post(param, CommonCallback);
    }

    /**
     * 查看小孩作品列表 ChildrenWorksShow(请求類型 POST )(方法類型 POST )
     */
    public static void ChildrenWorksShow(Callback.CommonCallback<String> CommonCallback,
                                         String userId, String userType, String id) {
        // Posts the user's id and type with one record id.
        int apiInt = ApiInt.ChildrenWorksShow;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);//用户员工类型 2 家长  0 老师+校长
        param.addBodyParameter("id", id);
        x.http().post(param, CommonCallback);
    }

    /**
     * 课程最后，根据班级获取家长评论星信息列表接口 classStarlist(请求類型 POST )(方法類型 POST )
     */
    public static Callback.Cancelable ClassStarList(Callback.CommonCallback<String> CommonCallback,
                                                    String schoolId, String classId, String userId, String
                                                            userType, String id, String pageNumber, String pageSize) {
        // Posts seven fields, including pageNumber and pageSize for paging.
        int apiInt = ApiInt.ClassStarList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("id", id);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, CommonCallback);
        return null;
    }

    /**
     * 课程最后，根据班级获取整个班级总的家长评论星信息列表接口 classStarList(请求類型 POST )(方法類型 POST )
     */
    public static void ClassStarSaveList(Callback.CommonCallback<String> CommonCallback, String schoolId, String classId, String userId, String
            userType, String title, String note) {
        // Posts six fields; title and note are sent as given.
        int apiInt = ApiInt.ClassStarSaveList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("title", title);
        param.addBodyParameter("note", note);
        x.http().post(param, CommonCallback);
    }

    /**
     * 课程最后，根据班级获取家长评论星信息列表接口 classStarSave(请求類型 POST )(方法類型 POST )
     */
    public static void ClassStarSave(Callback.CommonCallback<String> CommonCallback, String schoolId, String classId, String pid, String id, String
            studentId, String studentName, String item1, String item2, String item3, String item4, String item5, String total) {
        // Posts twelve fields: the ids, the student, five item scores and a total, all as strings
        // the caller computes; nothing here checks that total matches the items.
        int apiInt = ApiInt.ClassStarSave;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("pid", pid);
        param.addBodyParameter("id", id);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("studentName", studentName);
        param.addBodyParameter("item1", item1);
        param.addBodyParameter("item2", item2);
        param.addBodyParameter("item3", item3);
        param.addBodyParameter("item4", item4);
        param.addBodyParameter("item5", item5);
        param.addBodyParameter("total", total);
        x.http().post(param, CommonCallback);
    }

    /**
     * 送花 (请求類型 POST )(方法類型 POST )
     */
    public static void SendFlowers(Callback.CommonCallback<String> CommonCallback, String userId, String userType, String pubId, String target, String qty) {
        // Posts the same five fields as GiveFlower, but from caller-supplied strings instead of a
        // bean, and to ApiInt.SendFlowers.
        int apiInt = ApiInt.SendFlowers;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("pubId", pubId);
        param.addBodyParameter("target", target);
        param.addBodyParameter("qty", qty);
        x.http().post(param, CommonCallback);
    }

    /**
     * 保存班级评星 (请求類型 POST )(方法類型 POST )
     */
    public static void SaveClassStar(Callback.CommonCallback<String> CommonCallback, String id) {
        // Posts one id.
        int apiInt = ApiInt.SaveClassStar;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", id);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取积分 (请求類型 POST )(方法類型 POST )
     */
    public static void getscore(Callback.CommonCallback<String> CommonCallback, String userId, String userType) {
        // Posts the user's id and type.
        int apiInt = ApiInt.getscore;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取小龙花的数量情况 Stuflowers(请求類型 POST )(方法類型 POST )
     */
    public static void getstuflowers(Callback.CommonCallback<String> CommonCallback, String studentId) {
        // Posts one studentId.
        int apiInt = ApiInt.getstuflowers;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("studentId", studentId);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取时间轴列表 (请求類型 POST )(方法類型 POST )
     */
    public static void Timeline(Callback.CommonCallback<String> CommonCallback, String userId, String userType, String studentId, String
            pageNumber, String pageSize) {
        // Paged POST with pageNumber and pageSize for one student.
        int apiInt = ApiInt.Timeline;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, CommonCallback);
    }

    /**
     * 根据学校获取当前的直播时间
     */
    public static void getRadioTime(Callback.CommonCallback<String> CommonCallback, int schoolId) {
        // The int schoolId is sent as decimal text by POST.
        int apiInt = ApiInt.RADIOTIME;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", String.valueOf(schoolId));
        x.http().post(param, CommonCallback);
    }


    /**
     * 刷新摄像头通道
     *
     * @param camera
     */
    public static Callback.Cancelable RefreshVideoChannel(StringCallback CommonCallback, VideoBean.CameraListBean camera) {
        // Posts the camera's device, channel and protocol read from the bean; the Cancelable is
        // returned to the caller.
        int apiInt = ApiInt.RefreshVideoChannel;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        // A null camera throws NullPointerException here, before the request is built.
        param.addBodyParameter("device", camera.getDevice());
        param.addBodyParameter("channel", camera.getChannel());
        param.addBodyParameter("protocol", camera.getProtocol());
        // bRTSP goes through String.valueOf, so its value is sent as text.
        param.addBodyParameter("bRTSP", String.valueOf(camera.getBRTSP()));
        return x.http().post(param, CommonCallback);
    }


    /**
     * 获取消息列表
     *
     * @param token
     * @param userId
     * @param userType
     * @param mobile
     */
    public static Callback.Cancelable getMsgUnreadList(String token,
                                                       String userId,
                                                       String userType,
                                                       String mobile,
                                                       Callback.CommonCallback<String> stringCallback) {
        // Posts the token, the user's id and type, and the mobile.
        int apiInt = ApiInt.MsgUnreadList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("token", token);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("mobile", mobile);
        x.http().post(param, stringCallback);
        return null;
    }


    /**
     * 清除消息列表
     *
     * @param token
     * @param userId
     * @param userType
     * @param mobile
     * @param msgType
     */
    public static Callback.Cancelable getMsgUnreadClear(String token,
                                                        String userId,
                                                        String userType,
                                                        String mobile,
                                                        String msgType,
                                                        Callback.CommonCallback<String> stringCallback) {
        // Same four fields as getMsgUnreadList plus msgType; the Cancelable is returned.
        int apiInt = ApiInt.MsgUnreadClear;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("token", token);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("msgType", msgType);
        return x.http().post(param, stringCallback);
    }

    /**
     * 根据小孩删除照片
     *
     * @param stringCallback
     * @param id
     */
    public static void getDeletePicture(Callback.CommonCallback<String> stringCallback,
                                        String id) {
        // Posts one id to ApiInt.deletePicture.
        int apiInt = ApiInt.deletePicture;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", id);
        x.http().post(param, stringCallback);
    }

    /**
     * 获取公告列表接口
     *
     * @param stringCallback
     * @param userId
     * @param userType
     * @param SchoolID
     * @param ClassID
     * @param Type
     * @param pageNumber
     * @param pageSize
     */
    public static Callback.Cancelable noticeList(Callback.CommonCallback<String> stringCallback,
                                                 String userId,
                                                 String userType,
                                                 String SchoolID,
                                                 String ClassID,
                                                 String Type,
                                                 String pageNumber,
                                                 String pageSize) {
        // Posts seven filter and paging fields and returns the Cancelable.
        int apiInt = ApiInt.noticeList;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userId", userId);
        param.addBodyParameter("userType", userType);
        param.addBodyParameter("SchoolID", SchoolID);
        param.addBodyParameter("ClassID", ClassID);
        param.addBodyParameter("Type", Type);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        return x.http().post(param, stringCallback);
    }

    /**
     * 公告点击以后，触发的接口，将公告表中对应公告的confirmCount值加一 confirm
     *
     * @param stringCallback
     * @param id
     */
    public static void confirm(Callback.CommonCallback<String> stringCallback,
                               String userid, String usertype, String id) {
        // Posts the user's id and type with the notice id.
        int apiInt = ApiInt.confirm;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("userid", userid);
        param.addBodyParameter("usertype", usertype);
        param.addBodyParameter("id", id);
        x.http().post(param, stringCallback);
    }

    /**
     * 查看公告点击人列表接口 noticeCheck(请求類型 POST )(方法類型 POST )
     *
     * @param stringCallback
     * @param id
     * @param schoolId
     * @param type
     * @param pageNumber
     * @param pageSize
     */
    public static void noticeCheck(Callback.CommonCallback<String> stringCallback,
                                   String id, String schoolId, String type, String pageNumber, String pageSize) {
        // Posts five fields, including pageNumber and pageSize.
        int apiInt = ApiInt.noticeCheck;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", id);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("type", type);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, stringCallback);
    }

    /**
     * 获得所有班级列表
     *
     * @param stringCallback
     * @param schoolId
     */
    public static Callback.Cancelable getAllClass(Callback.CommonCallback<String> stringCallback,
                                                  String schoolId) {
        // Posts one schoolId and returns the Cancelable.
        int apiInt = ApiInt.getAllClass;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        return x.http().post(param, stringCallback);
    }


    /**
     * 所有班级列表
     *
     * @param stringCallback
     * @param schoolId
     */
    public static Callback.Cancelable allClass(Callback.CommonCallback<String> stringCallback,
                                               String schoolId) {
        // Same schoolId-only POST as getAllClass, against ApiInt.allClass.
        int apiInt = ApiInt.allClass;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        return x.http().post(param, stringCallback);
    }


    /**
     * 获得已推送人员列表
     *
     * @param stringCallback
     * @param mobile
     * @param pageNumber
     * @param pageSize
     */
    public static void pushmsg(Callback.CommonCallback<String> stringCallback,
                               String mobile, String pageNumber, String pageSize) {
        // Paged POST keyed by mobile.
        int apiInt = ApiInt.pushmsg;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mobile", mobile);
        param.addBodyParameter("pageNumber", pageNumber);
        param.addBodyParameter("pageSize", pageSize);
        x.http().post(param, stringCallback);
    }

    /**
     * 获得家庭回馈数量
     *
     * @param stringCallback
     * @param schoolId
     * @param studentId
     * @param date           查询的日期
     */
    public static void familymonth(Callback.CommonCallback<String> stringCallback,
                                   String schoolId, String studentId, String date) {
        // The date argument is sent as selectDate, together with schoolId and studentId.
        int apiInt = ApiInt.familymonth;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("selectDate", date);
        x.http().post(param, stringCallback);
    }

    /**
     * 获得家庭反馈列表（一天）
     *
     * @param stringCallback
     * @param schoolId
     * @param studentId
     * @param date           查询的日期
     */
    public static void familyday(Callback.CommonCallback<String> stringCallback,
                                 String schoolId, String studentId, String date) {
        // Same three fields as familymonth, against ApiInt.familyday.
        int apiInt = ApiInt.familyday;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("selectDate", date);
        x.http().post(param, stringCallback);
    }

    /**
     * 获得一天的班级课程列表
     *
     * @param stringCallback
     * @param schoolId
     * @param classId
     */
    public static void classofday(Callback.CommonCallback<String> stringCallback,
                                  String schoolId, String classId) {
        // Posts schoolId and classId.
        int apiInt = ApiInt.classofday;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        x.http().post(param, stringCallback);
    }

    /**
     * 获得一个课程
     *
     * @param stringCallback
     * @param schoolId
     * @param classId
     * @param courseHistId
     */
    public static void course(Callback.CommonCallback<String> stringCallback,
                              String schoolId, String classId, String courseHistId) {
        // Posts schoolId, classId and courseHistId.
        int apiInt = ApiInt.course;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("courseHistId", courseHistId);
        x.http().post(param, stringCallback);
    }

    /**
     * 助教登记
     *
     * @param stringCallback
     * @param schoolId
     * @param classId
     * @param studentId
     * @param studentName
     * @param courseHistId
     * @param iType
     * @param authorId
     * @param timeNodeId
     */
    public static void signbyteacher(Callback.CommonCallback<String> stringCallback,
                                     String schoolId, String classId, String studentId, String studentName, String courseHistId,
                                     String iType, String authorId, String timeNodeId) {
        // Posts eight fields. Several are renamed on the way: schoolId becomes schoolID, classId
        // becomes classID and authorId becomes userID.
        int apiInt = ApiInt.signbyteacher;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolID", schoolId);
        param.addBodyParameter("classID", classId);
        param.addBodyParameter("studentId", studentId);
        param.addBodyParameter("studentName", studentName);
        param.addBodyParameter("courseHistId", courseHistId);
        param.addBodyParameter("iType", iType);
        param.addBodyParameter("userID", authorId);
        param.addBodyParameter("timeNodeId", timeNodeId);
        x.http().post(param, stringCallback);
    }

    /**
     * 根据学校获取每次课程表的分割表
     *
     * @param stringCallback
     * @param schoolId
     */
    public static void timenode(Callback.CommonCallback<String> stringCallback,
                                String schoolId) {
        // Posts one schoolId.
        int apiInt = ApiInt.timenode;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        x.http().post(param, stringCallback);
    }

    /**
     * 根据主教获取主班课程
     *
     * @param stringCallback
     * @param schoolId
     * @param classId
     * @param courseHistId
     */
    public static void coursebymaster(Callback.CommonCallback<String> stringCallback,
                                      String schoolId, String classId, String courseHistId) {
        // Same three fields as course, against ApiInt.coursebymaster.
        int apiInt = ApiInt.coursebymaster;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", schoolId);
        param.addBodyParameter("classId", classId);
        param.addBodyParameter("courseHistId", courseHistId);
        x.http().post(param, stringCallback);
    }

    /**
     * 获取调课列表
     *
     * @param stringCallback
     * @param schoolId
     * @param classId
     * @param userId
     * @param pageNumber
     * @param pageSize
     */
    public static void GetChangeCourseHis(StringCallback stringCallback,
                                          int schoolId, int classId, int userId, int pageNumber, int pageSize) {
        // Posts five ints as decimal text, so a pageSize of 10 is sent as "10".
        int apiInt = ApiInt.course_adjust_list;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", String.valueOf(schoolId));
        param.addBodyParameter("classId", String.valueOf(classId));
        param.addBodyParameter("userId", String.valueOf(userId));
        param.addBodyParameter("pageNumber", String.valueOf(pageNumber));
        param.addBodyParameter("pageSize", String.valueOf(pageSize));
        x.http().post(param, stringCallback);
    }

    /**
     * 获取调课列表
     */
    public static void adjustCourse(StringCallback stringCallback,
                                    int schoolId, int classId, int userId, int pageNumber, int pageSize) {
        // Builds exactly the request GetChangeCourseHis builds, to the same
        // ApiInt.course_adjust_list code.
        int apiInt = ApiInt.course_adjust_list;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", String.valueOf(schoolId));
        param.addBodyParameter("classId", String.valueOf(classId));
        param.addBodyParameter("userId", String.valueOf(userId));
        param.addBodyParameter("pageNumber", String.valueOf(pageNumber));
        param.addBodyParameter("pageSize", String.valueOf(pageSize));
        x.http().post(param, stringCallback);
    }

    /**
     * 获取工程进度列表
     *
     * @param stringCallback
     * @param sJson          查询json
     */
    public static Callback.Cancelable GetTaskList(StringCallback stringCallback,
                                                  String sJson) {

        // GET with the caller's JSON in sJson; the Cancelable is returned.
        int apiInt = ApiInt.Get_Task_List;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", sJson);
        return x.http().get(param, stringCallback);
    }

    /**
     * 删除任务列表
     *
     * @param stringCallback
     * @param sID
     */
    public static void Delete_Task(StringCallback stringCallback,
                                   int sID) {
        // The int sID is posted as decimal text under the same name.
        int apiInt = ApiInt.Delete_Task;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sID", String.valueOf(sID));
        x.http().post(param, stringCallback);
    }

    /**
     * 改变任务状态
     *
     * @param stringCallback
     * @param sJson
     */
    public static void ChangeTaskState(StringCallback stringCallback,
                                       String sJson) {
        // Sends the caller's JSON as sJson by GET.
        int apiInt = ApiInt.Change_Task_State;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", sJson);
        x.http().get(param, stringCallback);
    }

    /**
     * 获得班级老师
     *
     * @param stringCallback
     * @param SchoolId
     * @param ClassId
     * @param TeacherId
     * @param DayDate
     * @param ifme
     */
    public static void classteacher(StringCallback stringCallback,
                                    int SchoolId, int ClassId, int TeacherId, String DayDate, int ifme) {
        // Posts four ints as decimal text plus DayDate as given.
        int apiInt = ApiInt.classteacher;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("SchoolId", String.valueOf(SchoolId));
        param.addBodyParameter("ClassId", String.valueOf(ClassId));
        param.addBodyParameter("TeacherId", String.valueOf(TeacherId));
        param.addBodyParameter("DayDate", DayDate);
        param.addBodyParameter("ifme", String.valueOf(ifme));
        x.http().post(param, stringCallback);
    }

    /**
     * 申请调换课程
     *
     * @param stringCallback
     * @param srcCourseId
     * @param destCourseId
     */
    public static void course_adjust_add(StringCallback stringCallback,
                                         int srcCourseId, int destCourseId, int userId) {
        // srcCourseId and destCourseId are sent as srcCourseHistId and destCourseHistId, along
        // with userId.
        int apiInt = ApiInt.course_adjust_add;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("srcCourseHistId", String.valueOf(srcCourseId));
        param.addBodyParameter("destCourseHistId", String.valueOf(destCourseId));
        param.addBodyParameter("userId", String.valueOf(userId));
        x.http().post(param, stringCallback);
    }

    /**
     * 删除调课申请
     *
     * @param stringCallback
     * @param sID
     */
    public static void course_adjust_del(StringCallback stringCallback,
                                         int sID, int userId) {
        // The sID argument is sent under the name id, along with userId.
        int apiInt = ApiInt.course_adjust_del;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", String.valueOf(sID));
        param.addBodyParameter("userId", String.valueOf(userId));
        x.http().post(param, stringCallback);
    }

    /**
     * 调课确认
     *
     * @param stringCallback
     * @param id
     * @param doType
     */
    public static void course_adjust_confirm(StringCallback stringCallback,
                                             int id, int doType, int userId) {
        // Posts id, doType and userId as decimal text.
        int apiInt = ApiInt.course_adjust_confirm;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", String.valueOf(id));
        param.addBodyParameter("doType", String.valueOf(doType));
        param.addBodyParameter("userId", String.valueOf(userId));
        x.http().post(param, stringCallback);
    }

    /**
     * 获取调课详情
     *
     * @param stringCallback
     * @param id
     */
    public static void course_adjust_detail(StringCallback stringCallback,
                                            int id) {
        // Posts one id as decimal text.
        int apiInt = ApiInt.course_adjust_detail;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", String.valueOf(id));
        x.http().post(param, stringCallback);
    }


    /**
     * 发送崩溃日志
     *
     * @param CommonCallback 接口回调
     * @param msg            msg
     */

    public static void CrashLog(Callback.CommonCallback<String> CommonCallback, String msg) {
        // Posts the msg text as given.
        int apiInt = ApiInt.CrashLog;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("msg", msg);
        x.http().post(param, CommonCallback);
    }

    /**
     * 获得班级科目列表
     *
     * @param CommonCallback 接口回调
     * @param schoolID       schoolID
     * @param classID        classID
     */
    public static void getClassSubject(Callback.CommonCallback<String> CommonCallback, int schoolID, int classID) {
        // Posts two ints as schoolId and classId.
        int apiInt = ApiInt.get_class_subjcet;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", String.valueOf(schoolID));
        param.addBodyParameter("classId", String.valueOf(classID));
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取时间节点
     *
     * @param CommonCallback 接口回调
     * @param schoolID       schoolID
     */
    public static void getFoodTimeNode(Callback.CommonCallback<String> CommonCallback, int schoolID) {
        // Posts one int schoolId as decimal text.
        int apiInt = ApiInt.Food_Time_Node;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("schoolId", String.valueOf(schoolID));
        x.http().post(param, CommonCallback);
    }

    /**
     * 获取访客相关联系人
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable getVisitorContracts(XHttpCallback CommonCallback, String json) {
        // GET with the JSON in sJson; the Cancelable is returned.
        int apiInt = ApiInt.get_visitor_contracts;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        // String.valueOf on a String returns it unchanged, or the text "null" when json is null.
        param.addBodyParameter("sJson", String.valueOf(json));
        return x.http().get(param, CommonCallback);
    }


    /**
     * 人员登记
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable VisitReg(XHttpCallback CommonCallback, String json) {
        // Same String.valueOf handling of json as getVisitorContracts, but sent by POST.
        int apiInt = ApiInt.visit_register;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", String.valueOf(json));
        return x.http().post(param, CommonCallback);
    }

    /**
     * 上传访客头像
     *
     * @param CommonCallback 接口回调
     * @param schoolID       schoolId
     * @param headImg        headImg
     */
    public static Callback.Cancelable uploadVisitorImg(Callback.CommonCallback<String> CommonCallback, int schoolID, File headImg) {
        // Multipart POST of one picture and the school id; the Cancelable is returned.
        int apiInt = ApiInt.upload_visitor_img;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        // The file part is named File, with a capital F, and SchoolID is sent as decimal text.
        param.addBodyParameter("File", headImg);
        param.addBodyParameter("SchoolID", String.valueOf(schoolID));
        param.setMultipart(true);
        return x.http().post(param, CommonCallback);
    }

    /**
     * 获取来访记录
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable getVisitHistories(Callback.CommonCallback<String> CommonCallback, String json) {
        // GET with the caller's JSON in sJson; the Cancelable is returned.
        int apiInt = ApiInt.get_visitor_histories;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().get(param, CommonCallback);
    }

    /**
     * 获取家长的来访记录
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable getFamilyVisitHistories(Callback.CommonCallback<String> CommonCallback, String json) {
        // Same shape as getVisitHistories, against ApiInt.get_visitor_histories_fam.
        int apiInt = ApiInt.get_visitor_histories_fam;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().get(param, CommonCallback);
    }

    /**
     * 更新来访状态
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable updateVisitStatus(XHttpCallback CommonCallback, String json) {
        // POST with the caller's JSON in sJson; the Cancelable is returned.
        int apiInt = ApiInt.update_visitor_status;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);
    }


    /**
     * 加入名单
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable insertNameList(XHttpCallback CommonCallback, String json) {
        // Same sJson POST, against ApiInt.insert_name_list.
        int apiInt = ApiInt.insert_name_list;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);
    }

    /**
     * 申请延时
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable insertDelay(XHttpCallback CommonCallback, String json) {
        // Same sJson POST, against ApiInt.insert_visit_delay.
        int apiInt = ApiInt.insert_visit_delay;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);
    }

    /**
     * 获取一条来访记录
     *
     * @param CommonCallback 接口回调
     * @param id             id
     */
    public static Callback.Cancelable getVisitHistory(XHttpCallback CommonCallback, int id) {
        // The int id is sent as mID by GET.
        int apiInt = ApiInt.get_visitor_history;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mID", String.valueOf(id));
        return x.http().get(param, CommonCallback);
    }

    /**
     * 获取一个学校的黑名单列表
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable GetNameListBySchoolID(XHttpCallback CommonCallback, String json) {
        // GET with the caller's JSON in sJson.
        int apiInt = ApiInt.get_visitor_blacklist;
        String urlStr = ApiInt.getUrl(apiInt);

        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().get(param, CommonCallback);
    }

    /**
     * 直接移除黑名单
     *
     * @param CommonCallback 接口回调
     * @param id             urlID
     */
    public static Callback.Cancelable DeleteBlackListByID(XHttpCallback CommonCallback, int id) {
        // The int id is posted as decimal text.
        int apiInt = ApiInt.delete_visitor_blacklist;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", String.valueOf(id));
        return x.http().post(param, CommonCallback);
    }

    /**
     * 判断姓名+电话在黑名单列表吗
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable IsInNameList(XHttpCallback CommonCallback, String json) {
        // POST with the caller's JSON in sJson.
        int apiInt = ApiInt.is_in_namelist;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);
    }


    /**
     * 获取人员登记是否进行长度限制
     *
     * @param CommonCallback  接口回调
     * @param mISchoolID_POST schoolId
     */
    public static Callback.Cancelable getVisitLenLimit(XHttpCallback CommonCallback, int mISchoolID_POST) {
        // The school id is sent as iSchoolID by POST.
        int apiInt = ApiInt.get_visitor_len_limit;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("iSchoolID", String.valueOf(mISchoolID_POST));
        return x.http().post(param, CommonCallback);

    }

    /**
     * Sos接口
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable visitSos(XHttpCallback CommonCallback, String json) {
        // POST with the caller's JSON in sJson; the Cancelable is returned.
        int apiInt = ApiInt.visit_sos;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);

    }


    /**
     * 处理延时
     *
     * @param CommonCallback 接口回调
     * @param json           查询json
     */
    public static Callback.Cancelable delayDo(XHttpCallback CommonCallback, String json) {
        // Same sJson POST, against ApiInt.Delay_Do.
        int apiInt = ApiInt.Delay_Do;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("sJson", json);
        return x.http().post(param, CommonCallback);
    }

    /**
     * 获取延时时间
     *
     * @param CommonCallback 接口回调
     * @param id             id
     */
    public static Callback.Cancelable getDelayTime(XHttpCallback CommonCallback, int id) {
        // The int id is sent as mID by GET, as in getVisitHistory.
        int apiInt = ApiInt.get_delay_time;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("mID", String.valueOf(id));
        return x.http().get(param, CommonCallback);
    }

    /**
     * 获取广播列表
     *
     * @param CommonCallback 接口回调
     * @param id             唯一标识
     */
    public static Callback.Cancelable getBroadcastHistory(XHttpCallback CommonCallback, int id) {
        // The int id is sent as id by GET; the Cancelable is returned.
        int apiInt = ApiInt.get_broadcast_history;
        String urlStr = ApiInt.getUrl(apiInt);
        RequestParams param = new RequestParams(urlStr);
        param.addBodyParameter("id", String.valueOf(id));
        return x.http().get(param, CommonCallback);
    }

}
