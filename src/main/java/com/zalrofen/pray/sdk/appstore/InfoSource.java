/*
 * Wraps every request this app makes to its backend. Each public method checks connectivity, packs
 * its arguments into xUtils RequestParams, POSTs them to a fixed endpoint through one shared
 * HttpUtils, parses the JSON reply into an entry class with JsonUtil, and forwards the four xUtils
 * callbacks to the caller's RequestListener. Callers reach the methods only through getInstance,
 * which stores the context and resolves the no-network text once. A few methods do more than
 * forward: the message lists attach images to their records, getContacts mirrors contacts into the
 * local database, and basicNum hands the parsed counts to initBasicNum. Results always arrive
 * through the listener; no method returns a value.
 */
package com.zalrofen.pray.sdk.appstore;

import android.content.Context;

import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.ActivityCommentList;
import com.zalrofen.pray.entry.ActivityInfo;
import com.zalrofen.pray.entry.ApplicationNotes;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.BasicNum;
import com.zalrofen.pray.entry.BecomeAttachedTo;
import com.zalrofen.pray.entry.BecomeAttachedToInfo;
import com.zalrofen.pray.entry.Bed;
import com.zalrofen.pray.entry.BookContent;
import com.zalrofen.pray.entry.BookList;
import com.zalrofen.pray.entry.CareList;
import com.zalrofen.pray.entry.Contact;
import com.zalrofen.pray.entry.Contacts;
import com.zalrofen.pray.entry.ContentBook;
import com.zalrofen.pray.entry.DojoInfo;
import com.zalrofen.pray.entry.DojoList;
import com.zalrofen.pray.entry.Maidan;
import com.zalrofen.pray.entry.MoreFczsList;
import com.zalrofen.pray.entry.MsgDynamic;
import com.zalrofen.pray.entry.MsgInfo;
import com.zalrofen.pray.entry.MyMessageList;
import com.zalrofen.pray.entry.MyMsgCommedList;
import com.zalrofen.pray.entry.PayInfo;
import com.zalrofen.pray.entry.PhoneCode;
import com.zalrofen.pray.entry.PleaseCureList;
import com.zalrofen.pray.entry.PrivateLetterList;
import com.zalrofen.pray.entry.PrivateLetterLists;
import com.zalrofen.pray.entry.ShareMsg;
import com.zalrofen.pray.entry.TabletRegisterList;
import com.zalrofen.pray.entry.UploadImage;
import com.zalrofen.pray.entry.UserAppointmentList;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.util.MyDBUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.myutils.DateUtil;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.testutils.ListUtils;
import com.lidroid.xutils.util.JsonUtil;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.Date;

/**
 * A process-wide singleton. Its only state is the first caller's context, the cached no-network
 * text and the static HTTP client. getInstance sets all three once, and every request method reads
 * them.
 */
public class InfoSource {
    /**
     * Created lazily in getInstance and never reset by any shown code, so the whole process shares
     * one instance.
     */
    private static InfoSource infoSource;
    /**
     * Kept from the first getInstance call. Every method except getContacts uses it for the
     * connectivity check. It also supplies the push device token in both logins, the current user
     * in getBooks and basicNum, and the argument to initBasicNum.
     */
    private Context context;
    /**
     * Text of R.string.no_network, read once at creation. It is passed as the message whenever a
     * method fails fast without a connection.
     */
    private String NO_NETWORK;
    /**
     * Static and created together with the singleton. Every request goes through this one client,
     * so any setting applied to it affects every endpoint below.
     */
    private static HttpUtils http;

    /**
     * Private, so getInstance is the only way to build the object. The fields are filled there
     * rather than here.
     */
    private InfoSource() {}

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building an
     * instance. Only the first call's context is stored, and later context arguments are ignored.
     * For example, if an activity calls first and a service calls later, both get the object that
     * holds the activity's context.
     */
    public static InfoSource getInstance(Context context) {
        if (infoSource == null) {
            synchronized (InfoSource.class) {
                if (infoSource == null) {
                    infoSource = new InfoSource();
                    // Assigned right after construction and before the string lookup, because the
                    // lookup below reads resources from this same context.
                    infoSource.context = context;
                    // Looked up once, so the message stays as it was in the locale active at first
                    // use, even if the configuration changes later.
                    infoSource.NO_NETWORK = context.getResources().getString(R.string.no_network);
                    // Only this path creates the client, and it runs once, so every request shares
                    // the same HttpUtils.
                    http = new HttpUtils();
                }
            }
        }
        // Returns the existing instance unchanged on every later call, whatever context is passed.
        return infoSource;
    }

    /**
     * Sends user_id, user_name, user_sign and image_url as form fields and reports the server's
     * BaseEntry. Almost every method below follows this shape. When the connectivity check fails,
     * onFailure gets a null HttpException and the cached message, and nothing is sent, so
     * listeners must accept a null error. Otherwise the library's onStart, onLoading, onSuccess
     * and onFailure are forwarded one to one.
     */
    public void perfectData(String user_id, String user_name, String user_sign, String image_url, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            // No onStart is delivered on this path. A listener that shows a spinner in onStart and
            // hides it in onFailure still gets a matching hide call, because only the hide
            // arrives.
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/baseInfo.do";
            // The url string exists only for logging. Each addBodyParameter result is appended to
            // it, while the request itself goes to the literal endpoint with params as the form
            // body.
            url += "?" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("user_name", user_name);
            url += "&" + params.addBodyParameter("user_sign", user_sign);
            url += "&" + params.addBodyParameter("image_url", image_url);
            LogUtils.e(url);
            // params travels as the POST body. The query-style string built above is never sent.
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/baseInfo.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // The parsed object goes straight to the listener. If the body does not parse,
                    // whatever jsonToObj yields is passed on without a check.
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // error is dereferenced here. Only the library reaches this callback, so the
                    // null error used for the no-network case never comes through this path.
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }
            });
        }
    }

    /**
     * Fetches one item by id and parses the reply as BecomeAttachedToInfo. Unlike most methods, it
     * logs the endpoint before the connectivity check, so that log line appears even when nothing
     * is sent.
     */
    public void getBecomeAttachedToInfo(String id, final RequestListener<BecomeAttachedToInfo> listener) {
        LogUtils.e("http://203.0.113.10:8080/cgy/appCgy/jypInfo.do");
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/jypInfo.do";
            // Logging and adding the id field happen in one statement. If this log call is
            // removed, the addBodyParameter call must stay before send, or the request goes out
            // with an empty body.
            LogUtils.e(url += "?" + params.addBodyParameter("id", id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/jypInfo.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    BecomeAttachedToInfo data = JsonUtil.jsonToObj(responseInfo.result, BecomeAttachedToInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Takes no arguments and uses the send overload without RequestParams, so the POST carries no
     * form fields. The reply is parsed as BecomeAttachedTo.
     */
    public void getBecomeAttachedTo(final RequestListener<BecomeAttachedTo> listener) {
        LogUtils.e("http://203.0.113.10:8080/cgy/appCgy/bizJyp.do");
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            // There is no params object here. Adding a field later means switching to the
            // four-argument send that the other methods use.
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/bizJyp.do", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // Same unchecked parse-and-forward as the other methods. A reply that does not
                    // parse still reaches onSuccess.
                    BecomeAttachedTo data = JsonUtil.jsonToObj(responseInfo.result, BecomeAttachedTo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Posts biz_jy_id, tbr, address and phone for one purchase or gift request and reports the
     * BaseEntry reply. All four values go into the logged string, including the phone number and
     * address.
     */
    public void buyOrGiveBecomeAttachedTo(String biz_jy_id, String tbr, String address, String phone, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/buyJyp.do";
            url += "?" + params.addBodyParameter("biz_jy_id", biz_jy_id);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            // The last field is added inside the log call, so this one statement both completes
            // the body and writes the log.
            LogUtils.e(url += "&" + params.addBodyParameter("phone", phone));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/buyJyp.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }
            });
        }
    }

    /**
     * Requests a verification code. The phone argument is sent under the key user_id, not phone,
     * together with reg, and the reply is parsed as PhoneCode.
     */
    public void getMsgCode(String phone, String reg, final RequestListener<PhoneCode> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/getValiCode.do";
            // The key differs from the parameter name, so the server receives the phone number as
            // user_id. Renaming the key would change what the server reads.
            url += "?" + params.addBodyParameter("user_id", phone);
            // reg is passed through as given. Its meaning is set by the callers and the server,
            // not by this code.
            LogUtils.e(url += "&" + params.addBodyParameter("reg", reg));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/getValiCode.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    PhoneCode data = JsonUtil.jsonToObj(responseInfo.result, PhoneCode.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 注册用户
     *
     * @param user_id
     * @param password
     * @param listener
     */
    public void registerUser(String user_id, String password, final RequestListener<BaseEntry> listener) {
        // Registration follows the common shape: a connectivity check first, then a body holding
        // user_id and passwd.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/register.do";
            // The logged string is built from user_id alone, so it stops after this field even
            // though the body carries one more value.
            url += "?" + params.addBodyParameter("user_id", user_id);
            // 密码不写入日志
            params.addBodyParameter("passwd", password);
            LogUtils.e(url);
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/register.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // Only the generic BaseEntry comes back. This method stores no user data, so
                    // any login state has to come from the listener or a later call.
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 修改密码
     *
     * @param user_id
     * @param password
     * @param listener
     */
    public void updatePassword(String user_id, String password, final RequestListener<BaseEntry> listener) {
        // Same request shape as registerUser, with user_id and passwd and a BaseEntry reply. Only
        // the endpoint differs.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/modifyPwd.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // 密码不写入日志
            params.addBodyParameter("passwd", password);
            LogUtils.e(url);
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/modifyPwd.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // The listener receives just the server's BaseEntry. This code keeps no local
                    // copy of the new password.
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 用户登录
     *
     * @param user_id
     * @param password
     * @param listener
     */
    public void userLogin(String user_id, String password, final RequestListener<UserInfo> listener) {
        // Password login. The request also carries the device's push registration id, so the
        // server receives the current token with every login.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/login.do";
            // user_id is the first field, so it takes the ? separator in the logged string.
            url += "?" + params.addBodyParameter("user_id", user_id);
            // 密码不写入日志
            params.addBodyParameter("passwd", password);
            // The UmengRegistrar id is read at call time and sent as device_token. If registration
            // has not finished yet, whatever value it returns at that moment is sent.
            LogUtils.e(url += "&" + params.addBodyParameter("device_token", UmengRegistrar.getRegistrationId(context)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/login.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    // The UserInfo is only parsed and handed on. Nothing here saves it as the
                    // current user, so that is left to the listener.
                    UserInfo data = JsonUtil.jsonToObj(responseInfo.result, UserInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 用户免登录验证
     *
     * @param token
     * @param listener
     */
    public void userLogin(String token, final RequestListener<UserInfo> listener) {
        // Token login. This overload authenticates with a saved token instead of user_id and
        // passwd, and it returns the same UserInfo shape as the password overload.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/twologin.do";
            // token不写入日志
            params.addBodyParameter("token", token);
            // device_token is the first field in the logged string, so it takes the ? separator,
            // while the token itself goes only into the body.
            LogUtils.e(url += "?" + params.addBodyParameter("device_token", UmengRegistrar.getRegistrationId(context)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/twologin.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    // Parsed into the same type as the password login, so one listener type can
                    // handle both overloads.
                    UserInfo data = JsonUtil.jsonToObj(responseInfo.result, UserInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * 获取我的收藏
     *
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void getMyFavorites(String user_id, int pageNum, final RequestListener<MsgDynamic> listener) {
        // Loads one page of the user's favourites into MsgDynamic. Before reaching the listener,
        // the reply goes through the same image-attachment pass as getMsgs, so favourite records
        // come out shaped like feed records.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/favoritesList";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is turned into text with String.valueOf, so page 1 is sent as "1". No range
            // check is made, so 0 or a negative page is sent as given.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/favoritesList", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MsgDynamic data = JsonUtil.jsonToObj(responseInfo.result, MsgDynamic.class);
                    // The top-level xxImage is copied into the message object, and then each
                    // record gets its image list from the images map, keyed by the record's id.
                    // This gives adapters everything they need on the message and its records.
                    if (data != null && data.getMessage() != null) {
                        data.getMessage().setXxImage(data.getXxImage());
                        if (data.getMessage().getRecord() != null) {
                            // Example: records with ids 7 and 9 and an images map holding only key
                            // 7. Record 7 gets that list through setImgs, and record 9 keeps
                            // whatever imgs it had after parsing.
                            for (int i = 0; i < data.getMessage().getRecord().size(); i++) {
                                // Null records are skipped before getId is called. The map from
                                // getImages is looked up for every non-null record, so this pass
                                // expects the reply to include it whenever records are present.
                                if (data.getMessage().getRecord().get(i) != null
                                        && data.getMessage().getImages().get(data.getMessage().getRecord().get(i).getId()) != null) {
                                    data.getMessage().getRecord().get(i).setImgs(data.getMessage().getImages().get(data.getMessage().getRecord().get(i).getId()));
                                }
                            }
                        }
                    }
                    // The listener is always called, even with null data or data that has no
                    // message. In those cases the image pass above simply does not run.
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 添加我的收藏
     *
     * @param user_id
     * @param msg_id
     * @param type
     * @param listener
     */
    public void getAddFavorite(String user_id, String msg_id, String type, final RequestListener<BaseEntry> listener) {
        // Adds msg_id to the user's favourites with the given type and reports BaseEntry. type is
        // sent as the caller passes it. This code defines no values for it.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/favorites.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("msg_id", msg_id);
            // The final field is added inside the log call. Keep the addBodyParameter call if this
            // log line is ever removed.
            LogUtils.e(url += "&" + params.addBodyParameter("type", type));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/favorites.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Fetches a list that takes no input fields, using the send overload without params. The reply
     * is parsed as Maidan.
     */
    public void getMaidans(final RequestListener<Maidan> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            // Here the endpoint is logged after the connectivity check, so nothing is logged when
            // there is no connection.
            LogUtils.e("http://203.0.113.10:8080/cgy/appAction/getHdgc.do");
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/getHdgc.do", new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    Maidan data = JsonUtil.jsonToObj(responseInfo.result, Maidan.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Sends actionId under the key action_id and parses the reply as ActivityInfo.
     */
    public void getActivityInfo(String actionId, final RequestListener<ActivityInfo> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/getActionXq.do";
            // There is one field, so the log string holds just the ? separator and that field.
            LogUtils.e(url += "?" + params.addBodyParameter("action_id", actionId));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/getActionXq.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    ActivityInfo data = JsonUtil.jsonToObj(responseInfo.result, ActivityInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Registers for an activity with tbr, phone, address and remarke. Keys are sent exactly as
     * spelled, remarke included, so any rename must match what the server reads.
     */
    public void getActivityRegistration(String actionId, String tbr, String phone, String address, String remarke, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/actionBm.do";
            url += "?" + params.addBodyParameter("action_id", actionId);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("phone", phone);
            url += "&" + params.addBodyParameter("address", address);
            // The last of five fields, added inside the log statement. Removing this log line
            // would drop remarke from the body.
            LogUtils.e(url += "&" + params.addBodyParameter("remarke", remarke));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/actionBm.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Posts a comment on an activity. The text parameter content is sent under the key context,
     * and releaseMsg, msgComment, report and LongRrange_ZTLC use the same mapping.
     */
    public void activityComment(String actionId, String user_id, String content, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/actionPl.do";
            url += "?" + params.addBodyParameter("action_id", actionId);
            url += "&" + params.addBodyParameter("user_id", user_id);
            // The comment body is written to the log in full, together with action_id and user_id.
            LogUtils.e(url += "&" + params.addBodyParameter("context", content));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/actionPl.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Takes its own Context, which shadows the singleton's field. Both the connectivity check and
     * the database writes therefore use the caller's context. The callback reads pageNum to decide
     * whether stored contacts are cleared first.
     */
    public void getContacts(final Context context, String user_id, int pageNum, final RequestListener<Contacts> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/cylxrList.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/cylxrList.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    Contacts data = JsonUtil.jsonToObj(responseInfo.result, Contacts.class);
                    // An empty or missing record list skips the database entirely, so an empty
                    // first page leaves previously stored contacts in place.
                    if (data != null && !ListUtils.isEmpty(data.getRecord())) {
                        // The first page replaces the stored contacts; later pages add to them.
                        if (pageNum == 1) {
                            MyDBUtils.deleteAll(context, Contact.class);
                        }
                        // Each page's records go to saveOrUpdate as one batch after any clearing
                        // above. The delete must stay before this call, or the new first page
                        // would be wiped too.
                        MyDBUtils.saveOrUpdate(context, data.getRecord());
                    }
                    // The listener is notified only after the database calls have returned.
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Deletes one contact on the server by id. The local Contact table filled by getContacts is
     * not touched here; it is only replaced when getContacts next loads a non-empty first page.
     */
    public void delContacts(String id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/delCylxr.do";
            // The single id field is added inside the log call.
            LogUtils.e(url += "?" + params.addBodyParameter("id", id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/delCylxr.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Sends the twelve contact fields and reports BaseEntry. This changes nothing locally; the
     * stored list updates only on the next getContacts call.
     */
    public void addContacts(String user_id, String lx_name, String lx_age, String lx_sex, String lx_id, String id_address, String now_address, String phone, String lx_email, String other_name, String other_phone, String other_address, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/addCylxr.do";
            // now_address and id_address are added before user_id, which is the order the log
            // shows. Each key is added once, so no field repeats in the body.
            url += "?" + params.addBodyParameter("now_address", now_address);
            url += "&" + params.addBodyParameter("id_address", id_address);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("lx_name", lx_name);
            url += "&" + params.addBodyParameter("lx_age", lx_age);
            url += "&" + params.addBodyParameter("lx_id", lx_id);
            url += "&" + params.addBodyParameter("lx_sex", lx_sex);
            url += "&" + params.addBodyParameter("phone", phone);
            url += "&" + params.addBodyParameter("lx_email", lx_email);
            url += "&" + params.addBodyParameter("other_name", other_name);
            url += "&" + params.addBodyParameter("other_phone", other_phone);
            // other_address is added inside the log statement, so it is the last key in both the
            // body and the log.
            LogUtils.e(url += "&" + params.addBodyParameter("other_address", other_address));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/addCylxr.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Publishes a message with msg_id, user_id, the text sent as context, and xx_type. Images are
     * sent separately through uploadImage, which posts under the same msg_id key.
     */
    public void releaseMsg(String msg_id, String user_id, String content, String xx_type, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/releaseMsg.do";
            url += "?" + params.addBodyParameter("msg_id", msg_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("context", content);
            // xx_type is passed through as a string. Its allowed values are set by the callers.
            LogUtils.e(url += "&" + params.addBodyParameter("xx_type", xx_type));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/releaseMsg.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * The LongRrange_ methods share one layout. sm_id and user_id come first, then the
     * form-specific fields, then is_jy, tbr, address, phone and jy_id, all posted as strings with
     * a BaseEntry reply. This one adds qf_xm, qf_sex, qf_age, qf_address, qf_phone and sick_name.
     */
    public void LongRrange_QFZB(String sm_id, String user_id, String qf_xm, String qf_sex, String qf_age, String qf_address, String qf_phone, String sick_name, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveQfzb.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("qf_xm", qf_xm);
            url += "&" + params.addBodyParameter("qf_sex", qf_sex);
            url += "&" + params.addBodyParameter("qf_age", qf_age);
            url += "&" + params.addBodyParameter("qf_address", qf_address);
            url += "&" + params.addBodyParameter("qf_phone", qf_phone);
            url += "&" + params.addBodyParameter("sick_name", sick_name);
            // is_jy starts the block of five keys that every LongRrange_ method except
            // LongRrange_DCYY ends with. These values are sent as given, with no check here.
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // jy_id is added inside the log call. This method builds the body and the log in a
            // single pass, so the two cannot be split without keeping every addBodyParameter call.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveQfzb.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Same layout as LongRrange_QFZB, with life_name and life_tbr as the form fields.
     */
    public void LongRrange_ZGJZ(String sm_id, String user_id, String life_name, String life_tbr, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveZgjz.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("life_name", life_name);
            url += "&" + params.addBodyParameter("life_tbr", life_tbr);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // Ends with the shared is_jy, tbr, address, phone and jy_id block. jy_id is added
            // inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveZgjz.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Same layout, with hz_name, hz_address and ts_tbr as the form fields. ts_tbr and the shared
     * tbr are separate keys in the same body.
     */
    public void LongRrange_TSJB(String sm_id, String user_id, String hz_name, String hz_address, String ts_tbr, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveTsjb.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("hz_name", hz_name);
            url += "&" + params.addBodyParameter("hz_address", hz_address);
            url += "&" + params.addBodyParameter("ts_tbr", ts_tbr);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // jy_id completes the body inside the log statement, as in the other methods of this
            // group.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveTsjb.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * user_id comes after die_name, sale_address and save_name in this argument list. Callers must
     * follow this method's own order rather than that of the methods above, where user_id is
     * second.
     */
    public void LongRrange_TSHY(String sm_id, String die_name, String sale_address, String save_name, String user_id, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveTsxy.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("die_name", die_name);
            url += "&" + params.addBodyParameter("sale_address", sale_address);
            url += "&" + params.addBodyParameter("save_name", save_name);
            // user_id is added fifth, matching its place in the argument list.
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveTsxy.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Same argument order and the same keys as LongRrange_TSHY. Only the endpoint differs, so a
     * call can switch between the two without changing its arguments.
     */
    public void LongRrange_PTWSLW(String sm_id, String die_name, String sale_address, String save_name, String user_id, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/savePtwslw.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("die_name", die_name);
            url += "&" + params.addBodyParameter("sale_address", sale_address);
            url += "&" + params.addBodyParameter("save_name", save_name);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // jy_id again completes the body inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/savePtwslw.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * user_id is back in second place, followed by die_name, die_address and save_name. This
     * method sends die_address where the two methods above send sale_address.
     */
    public void LongRrange_FZCSW(String sm_id, String user_id, String die_name, String die_address, String save_name, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveFzcsw.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("die_name", die_name);
            url += "&" + params.addBodyParameter("die_address", die_address);
            url += "&" + params.addBodyParameter("save_name", save_name);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // The shared five-key block ends here, with jy_id added inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveFzcsw.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Form fields are fu_name, qi_name, the text sent under the key context, zt_address and
     * zt_tbr, followed by the shared block.
     */
    public void LongRrange_ZTLC(String sm_id, String user_id, String fu_name, String qi_name, String content, String zt_address, String zt_tbr, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveZtlz.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("fu_name", fu_name);
            url += "&" + params.addBodyParameter("qi_name", qi_name);
            // content goes out under the key context, the same mapping used by the comment and
            // message methods.
            url += "&" + params.addBodyParameter("context", content);
            url += "&" + params.addBodyParameter("zt_address", zt_address);
            url += "&" + params.addBodyParameter("zt_tbr", zt_tbr);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveZtlz.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * name, sex, age and sqsx use unprefixed keys, so they sit next to the shared address and
     * phone keys in the same body.
     */
    public void LongRrange_JTHM(String sm_id, String user_id, String name, String sex, String age, String sqsx, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveJthm.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("name", name);
            url += "&" + params.addBodyParameter("sex", sex);
            url += "&" + params.addBodyParameter("age", age);
            url += "&" + params.addBodyParameter("sqsx", sqsx);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // jy_id is added inside the log call, completing the body.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveJthm.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Form fields are yang_name, yang_address and tbr_name. tbr_name is a separate key from the
     * shared tbr that follows.
     */
    public void LongRrange_YQZZ(String sm_id, String user_id, String yang_name, String yang_address, String tbr_name, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveYqzz.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("yang_name", yang_name);
            url += "&" + params.addBodyParameter("yang_address", yang_address);
            url += "&" + params.addBodyParameter("tbr_name", tbr_name);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // The final shared key is added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveYqzz.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Only yy_name and sex precede the shared block, so this is the shortest body among the
     * LongRrange_ methods.
     */
    public void LongRrange_CSLW(String sm_id, String user_id, String yy_name, String sex, String is_jy, String tbr, String address, String phone, String jy_id, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveCslw.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("yy_name", yy_name);
            url += "&" + params.addBodyParameter("sex", sex);
            url += "&" + params.addBodyParameter("is_jy", is_jy);
            url += "&" + params.addBodyParameter("tbr", tbr);
            url += "&" + params.addBodyParameter("address", address);
            url += "&" + params.addBodyParameter("phone", phone);
            // jy_id completes the body here, as in the rest of the group.
            LogUtils.e(url += "&" + params.addBodyParameter("jy_id", jy_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveCslw.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Unlike the other LongRrange_ methods, this one has no is_jy, tbr, address, phone and jy_id
     * block. It sends yy_ personal fields, the two addresses, the js_ fields, health, and
     * come_time and go_time as the caller formats them.
     */
    public void LongRrange_DCYY(String sm_id, String user_id, String yy_name, String yy_sex, String yy_age, String yy_id, String id_address, String now_address, String yy_phone, String yy_email, String js_name, String js_phone, String js_address, String health, String come_time, String go_time, final RequestListener<BaseEntry> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveYuDing.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("yy_name", yy_name);
            url += "&" + params.addBodyParameter("yy_sex", yy_sex);
            url += "&" + params.addBodyParameter("yy_age", yy_age);
            url += "&" + params.addBodyParameter("yy_id", yy_id);
            url += "&" + params.addBodyParameter("id_address", id_address);
            url += "&" + params.addBodyParameter("now_address", now_address);
            url += "&" + params.addBodyParameter("yy_phone", yy_phone);
            url += "&" + params.addBodyParameter("yy_email", yy_email);
            url += "&" + params.addBodyParameter("js_name", js_name);
            url += "&" + params.addBodyParameter("js_phone", js_phone);
            url += "&" + params.addBodyParameter("js_address", js_address);
            url += "&" + params.addBodyParameter("health", health);
            // come_time and go_time are sent as plain strings. This code does not parse them or
            // check that one comes before the other.
            url += "&" + params.addBodyParameter("come_time", come_time);
            // go_time is added inside the log call, and it is the last of sixteen fields.
            LogUtils.e(url += "&" + params.addBodyParameter("go_time", go_time));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveYuDing.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * 获取道场列表
     *
     * @param user_id
     * @param listener
     */
    public void getDojos(String user_id, final RequestListener<DojoList> listener) {
        // Only user_id is sent. The reply is parsed as DojoList and handed over unchanged.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/getSmList.do";
            // The one field is added inside the log call.
            LogUtils.e(url += "?" + params.addBodyParameter("user_id", user_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/getSmList.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    DojoList data = JsonUtil.jsonToObj(responseInfo.result, DojoList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取道场详情
     *
     * @param sm_id
     * @param user_id
     * @param listener
     */
    public void getDojoInfo(String sm_id, String user_id, final RequestListener<DojoInfo> listener) {
        // Sends sm_id together with user_id, and the reply is parsed as DojoInfo.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/getTopAction.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            // user_id is added within the log statement, so it is the second and last field.
            LogUtils.e(url += "&" + params.addBodyParameter("user_id", user_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/getTopAction.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    DojoInfo data = JsonUtil.jsonToObj(responseInfo.result, DojoInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Sends only sm_id. The reply is parsed as Bed and forwarded without post-processing.
     */
    public void getBedNum(String sm_id, final RequestListener<Bed> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/getBakNum.do";
            LogUtils.e(url += "?" + params.addBodyParameter("sm_id", sm_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/getBakNum.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    Bed data = JsonUtil.jsonToObj(responseInfo.result, Bed.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }

            });
        }
    }


    /**
     * 获取全部动态列表
     *
     * @param user_id
     * @param curr_user
     * @param xx_type
     * @param pageNum    页码
     * @param listener
     */
    public void getMsgs(String user_id, String curr_user, String xx_type, int pageNum, final RequestListener<MsgDynamic> listener) {
        // Loads one page of the message feed. user_id and curr_user are separate fields, so the
        // owner of the list and the viewing user can be different users. The reply goes through
        // the same image-attachment pass as getMyFavorites.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/appListMsg.do";
            // pageNum comes first here, so it takes the ? separator in the log. It is sent as text
            // with no range check.
            url += "?" + params.addBodyParameter("pageNum", String.valueOf(pageNum));
            url += "&" + params.addBodyParameter("xx_type", xx_type);
            url += "&" + params.addBodyParameter("user_id", user_id);
            LogUtils.e(url += "&" + params.addBodyParameter("curr_user", curr_user));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/appListMsg.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MsgDynamic data = JsonUtil.jsonToObj(responseInfo.result, MsgDynamic.class);
                    // The same enrichment as getMyFavorites: xxImage is copied into the message,
                    // and each non-null record is matched to its image list by id. Changes to one
                    // of the two passes usually belong in both.
                    if (data != null && data.getMessage() != null) {
                        data.getMessage().setXxImage(data.getXxImage());
                        if (data.getMessage().getRecord() != null) {
                            for (int i = 0; i < data.getMessage().getRecord().size(); i++) {
                                // A record whose id is missing from the images map keeps its
                                // parsed imgs. Example: a map with key 3 only leaves a record with
                                // id 5 unchanged.
                                if (data.getMessage().getRecord().get(i) != null && data.getMessage().getImages().get(data.getMessage().getRecord().get(i).getId()) != null) {
                                    data.getMessage().getRecord().get(i).setImgs(data.getMessage().getImages().get(data.getMessage().getRecord().get(i).getId()));
                                }
                            }
                        }
                    }
                    // The listener is called whether or not the enrichment ran.
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取经典列表
     *
     * @param sm_id
     * @param pageNum
     * @param listener
     */
    public void getBooks(String sm_id, int pageNum, final RequestListener<BookList> listener) {
        // user_id is not a parameter here. It is read from the stored current user at call time,
        // so a current UserInfo must exist, because getUser_id is called on the result with no
        // null check.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/listdownBook.do";
            url += "?" + params.addBodyParameter("sm_id", sm_id);
            // This read happens before send. A user change after the call does not affect a
            // request already built.
            url += "&" + params.addBodyParameter("user_id", UserInfo.getCurrentUserInfo(context).getUser_id());
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/listdownBook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BookList data = JsonUtil.jsonToObj(responseInfo.result, BookList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 添加经典
     *
     * @param user_id
     * @param down_id
     * @param listener
     */
    public void getAddBook(String user_id, String down_id, final RequestListener<BaseEntry> listener) {
        // Adds the item down_id to user_id's list and reports BaseEntry.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/addBook.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // down_id is added inside the log call as the second field.
            LogUtils.e(url += "&" + params.addBodyParameter("down_id", down_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/addBook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 取消添加经典
     *
     * @param user_id
     * @param down_id
     * @param listener
     */
    public void getUnAddBook(String user_id, String down_id, final RequestListener<BaseEntry> listener) {
        // Undoes getAddBook with the same two fields, user_id and down_id. Only the endpoint
        // differs.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/cancelDownBook.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // The same field order as getAddBook, so the logged strings of the two calls differ
            // only in their endpoint.
            LogUtils.e(url += "&" + params.addBodyParameter("down_id", down_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/cancelDownBook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取我的经典列表
     *
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void getMyBooks(String user_id, int pageNum, final RequestListener<BookList> listener) {
        // Loads one page of the user's own list into BookList, the same type getBooks returns.
        // Unlike getBooks, it takes user_id as an argument instead of reading the current user.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/mydownBook.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is converted to text and added inside the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/mydownBook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BookList data = JsonUtil.jsonToObj(responseInfo.result, BookList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 查看经典内容
     *
     * @param id
     * @param listener
     */
    public void lookBook(String id, final RequestListener<ContentBook> listener) {
        // Fetches one entry by id into ContentBook. bookRead also takes an id, but it calls a
        // different endpoint and parses BookContent.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/bookfindById.do";
            LogUtils.e(url += "?" + params.addBodyParameter("id", id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/bookfindById.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    ContentBook data = JsonUtil.jsonToObj(responseInfo.result, ContentBook.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 关注
     *
     * @param gz_user
     * @param bei_gz_user
     * @param listener
     */
    public void addFocus(String gz_user, String bei_gz_user, final RequestListener<BaseEntry> listener) {
        // gz_user is the follower and bei_gz_user the followed user. getICares queries by gz_user
        // and getCareMes by bei_gz_user, matching these roles.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/addOwnLook.do";
            url += "?" + params.addBodyParameter("gz_user", gz_user);
            // The followed user is added inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("bei_gz_user", bei_gz_user));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/addOwnLook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 关注道场
     *
     * @param user_id
     * @param sm_id
     * @param listener
     */
    public void addDojoFocus(String user_id, String sm_id, final RequestListener<BaseEntry> listener) {
        // Follows an sm_id for user_id and reports BaseEntry.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/gzsm.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // sm_id is added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("sm_id", sm_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/gzsm.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 取消关注道场
     *
     * @param user_id
     * @param sm_id
     * @param listener
     */
    public void cancelDojoFocus(String user_id, String sm_id, final RequestListener<BaseEntry> listener) {
        // Undoes addDojoFocus with the same user_id and sm_id fields in the same order.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/cancelGzsm.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // sm_id completes the body inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("sm_id", sm_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/cancelGzsm.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 列出我关注的人
     *
     * @param gz_user
     * @param pageNum
     * @param listener
     */
    public void getICares(String gz_user, int pageNum, final RequestListener<CareList> listener) {
        // Lists the users that gz_user follows, one page at a time, as a CareList.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/ownLook.do";
            url += "?" + params.addBodyParameter("gz_user", gz_user);
            // pageNum is sent as text together with gz_user.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/ownLook.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    CareList data = JsonUtil.jsonToObj(responseInfo.result, CareList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 列出关注我的人
     *
     * @param bei_gz_user
     * @param pageNum
     * @param listener
     */
    public void getCareMes(String bei_gz_user, int pageNum, final RequestListener<CareList> listener) {
        // Lists the users who follow bei_gz_user, in the same CareList type as getICares, so one
        // adapter type fits both.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/lookOwn.do";
            url += "?" + params.addBodyParameter("bei_gz_user", bei_gz_user);
            // pageNum is sent as text together with bei_gz_user.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/lookOwn.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    CareList data = JsonUtil.jsonToObj(responseInfo.result, CareList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 取消关注
     *
     * @param bei_gz_user
     * @param gz_user
     * @param listener
     */
    public void cancelCare(String bei_gz_user, String gz_user, final RequestListener<BaseEntry> listener) {
        // Takes bei_gz_user first and gz_user second, the reverse of addFocus. Code that calls
        // both must swap the arguments accordingly.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/cancelGz.do";
            url += "?" + params.addBodyParameter("bei_gz_user", bei_gz_user);
            // gz_user is added inside the log call as the second field.
            LogUtils.e(url += "&" + params.addBodyParameter("gz_user", gz_user));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/cancelGz.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * 评论
     *
     * @param user_id
     * @param msg_id
     * @param content
     * @param listener
     */
    public void msgComment(String user_id, String msg_id, String content, final RequestListener<MsgInfo.PlInfo> listener) {
        // Comments on a message. The reply is parsed as MsgInfo.PlInfo, the nested comment type,
        // so the listener receives a comment object rather than a BaseEntry.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/massegPl.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("msg_id", msg_id);
            // The text goes out under the key context and is logged in full.
            LogUtils.e(url += "&" + params.addBodyParameter("context", content));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/massegPl.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    // Parsed straight into the nested type. Any wrapper fields the reply might
                    // carry are not read here.
                    MsgInfo.PlInfo data = JsonUtil.jsonToObj(responseInfo.result, MsgInfo.PlInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Loads one page of comments for action_id into ActivityCommentList.
     */
    public void getActivityCommentList(String action_id, int pageNum, final RequestListener<ActivityCommentList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/actionPlList.do";
            url += "?" + params.addBodyParameter("action_id", action_id);
            // pageNum is converted to text and added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/actionPlList.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    ActivityCommentList data = JsonUtil.jsonToObj(responseInfo.result, ActivityCommentList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Sends sm_id only. The reply is parsed as ApplicationNotes.
     */
    public void applicationNotes(String sm_id, final RequestListener<ApplicationNotes> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/bmxz.do";
            // The single field is added inside the log call.
            LogUtils.e(url += "?" + params.addBodyParameter("sm_id", sm_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/bmxz.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    ApplicationNotes data = JsonUtil.jsonToObj(responseInfo.result, ApplicationNotes.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取动态详情
     *
     * @param msg_id
     * @param user_id
     * @param listener
     */
    public void getMsgInfo(String msg_id, String user_id, final RequestListener<MsgInfo> listener) {
        // Fetches one message by msg_id, also sending user_id, and parses MsgInfo. Unlike getMsgs,
        // no image-attachment pass runs on this reply.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/appMsgInfo.do";
            url += "?" + params.addBodyParameter("msg_id", msg_id);
            // user_id is added inside the log call as the second field.
            LogUtils.e(url += "&" + params.addBodyParameter("user_id", user_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/appMsgInfo.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MsgInfo data = JsonUtil.jsonToObj(responseInfo.result, MsgInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 修改联系人
     * id
     * user_id
     * lx_name
     * lx_age
     * lx_sex
     * lx_id
     * id_address
     * now_address
     * phone
     * lx_email
     * other_name
     * other_phone
     * other_address
     *
     * @param listener
     */
    public void updateContact(String id, String user_id, String lx_name, String lx_age, String lx_sex, String lx_id, String id_address, String now_address, String phone, String lx_email, String other_name, String other_phone, String other_address, final RequestListener<BaseEntry> listener) {
        // Sends the same twelve fields as addContacts with the contact's id first, and reports to
        // a BaseEntry listener. Like addContacts, it leaves the local Contact table alone.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/modifyCylxr.do";
            // id is the first key, so the server can tell which stored contact the other fields
            // belong to.
            url += "?" + params.addBodyParameter("id", id);
            url += "&" + params.addBodyParameter("now_address", now_address);
            url += "&" + params.addBodyParameter("id_address", id_address);
            url += "&" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("lx_name", lx_name);
            url += "&" + params.addBodyParameter("lx_age", lx_age);
            url += "&" + params.addBodyParameter("lx_id", lx_id);
            url += "&" + params.addBodyParameter("lx_sex", lx_sex);
            url += "&" + params.addBodyParameter("phone", phone);
            url += "&" + params.addBodyParameter("lx_email", lx_email);
            url += "&" + params.addBodyParameter("other_name", other_name);
            url += "&" + params.addBodyParameter("other_phone", other_phone);
            LogUtils.e(url += "&" + params.addBodyParameter("other_address", other_address));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/modifyCylxr.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    // The body is parsed as UserAppointmentList rather than BaseEntry before it
                    // goes to the BaseEntry listener.
                    UserAppointmentList data = JsonUtil.jsonToObj(responseInfo.result, UserAppointmentList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 举报
     *
     * @param user_id
     * @param msg_id
     * @param content
     * @param bjb_user_id 被举报用户ID
     * @param listener
     */
    public void report(String user_id, String msg_id, String content, String bjb_user_id, final RequestListener<BaseEntry> listener) {
        // Sends user_id, the reported user bjb_user_id, msg_id and the text as context, and
        // reports BaseEntry.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/jubao.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            url += "&" + params.addBodyParameter("bjb_user_id", bjb_user_id);
            url += "&" + params.addBodyParameter("msg_id", msg_id);
            // The report text is logged in full as the last field.
            LogUtils.e(url += "&" + params.addBodyParameter("context", content));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/jubao.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 我的预约
     *
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void userAppointments(String user_id, int pageNum, final RequestListener<UserAppointmentList> listener) {
        // Loads one page of the user's appointments into UserAppointmentList.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/yyHfAlllist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is converted to text inside the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/yyHfAlllist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    UserAppointmentList data = JsonUtil.jsonToObj(responseInfo.result, UserAppointmentList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 我的预约通过消息
     *
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void userAppointmentOks(String user_id, int pageNum, final RequestListener<UserAppointmentList> listener) {
        // Same fields and result type as userAppointments. Only the endpoint differs, so the two
        // lists can share one adapter.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/yyHflist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is sent as text and added within the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/yyHflist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    UserAppointmentList data = JsonUtil.jsonToObj(responseInfo.result, UserAppointmentList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Loads one page into TabletRegisterList, using the same user_id and pageNum fields as
     * tabletRegisters with a different endpoint.
     */
    public void tabletRegisterIngs(String user_id, int pageNum, final RequestListener<TabletRegisterList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/paiHflist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is added inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/paiHflist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    TabletRegisterList data = JsonUtil.jsonToObj(responseInfo.result, TabletRegisterList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 牌位
     *
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void tabletRegisters(String user_id, int pageNum, final RequestListener<TabletRegisterList> listener) {
        // The counterpart of tabletRegisterIngs, with the same fields and result type.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/paiHfAlllist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is converted to text and added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/paiHfAlllist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    TabletRegisterList data = JsonUtil.jsonToObj(responseInfo.result, TabletRegisterList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Loads one page into PleaseCureList. pleaseCureImg sends the same user_id and pageNum to a
     * different endpoint.
     */
    public void pleaseCureAll(String user_id, int pageNum, final RequestListener<PleaseCureList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/qfzbHfAlllist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is added inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/qfzbHfAlllist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    PleaseCureList data = JsonUtil.jsonToObj(responseInfo.result, PleaseCureList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Same fields and result type as pleaseCureAll.
     */
    public void pleaseCureImg(String user_id, int pageNum, final RequestListener<PleaseCureList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/qfzbHflist.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is added inside the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/qfzbHflist.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    PleaseCureList data = JsonUtil.jsonToObj(responseInfo.result, PleaseCureList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Sends pay_money, message and user_id as strings and parses PayInfo. The amount is not parsed
     * or checked here, and this method only fetches the order data; it does not start a payment
     * itself.
     */
    public void getPayInfo(String user_id, String pay_money, String message, final RequestListener<PayInfo> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appOrderInfo/alipay.do";
            url += "?" + params.addBodyParameter("pay_money", pay_money);
            url += "&" + params.addBodyParameter("message", message);
            // user_id is added last, inside the log call, so the logged string shows the amount
            // and message first.
            LogUtils.e(url += "&" + params.addBodyParameter("user_id", user_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appOrderInfo/alipay.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    PayInfo data = JsonUtil.jsonToObj(responseInfo.result, PayInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 新增一条回复
     *
     * @param id
     * @param insm
     * @param hf_result  回复内容
     * @param listener
     */
    public void setxVisit(String id, String insm, String hf_result, final RequestListener<BaseEntry> listener) {
        // Adds a reply record with id, insm and hf_result. hf_date is not a parameter: it is the
        // device's current time, formatted by DateUtil.dateToString1 when the call is made.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/saveQfzbHf.do";
            url += "?" + params.addBodyParameter("id", id);
            url += "&" + params.addBodyParameter("insm", insm);
            url += "&" + params.addBodyParameter("hf_result", hf_result);
            // The date follows the phone's clock at call time, so a request sent later, or from a
            // device with a wrong clock, carries that moment's value.
            LogUtils.e(url += "&" + params.addBodyParameter("hf_date", DateUtil.dateToString1(new Date())));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/saveQfzbHf.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 发送私信
     *
     * @param send_user_id
     * @param receive_user_id
     * @param content
     * @param listener
     */
    public void sendPrivateLetter(String send_user_id, String receive_user_id, String content, final RequestListener<PrivateLetterList> listener) {
        // Sends a private message from send_user_id to receive_user_id. The reply is parsed as
        // PrivateLetterList rather than BaseEntry, so the listener receives list-shaped data after
        // sending.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/sendMessage.do";
            url += "?" + params.addBodyParameter("send_user_id", send_user_id);
            url += "&" + params.addBodyParameter("receive_user_id", receive_user_id);
            // Unlike the comment methods, this one sends its text under the key content.
            LogUtils.e(url += "&" + params.addBodyParameter("content", content));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/sendMessage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    PrivateLetterList data = JsonUtil.jsonToObj(responseInfo.result, PrivateLetterList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取私信列表
     *
     * @param current_user_id
     * @param user_id
     * @param pageNum
     * @param listener
     */
    public void getPrivateLetterList(String current_user_id, String user_id, int pageNum, final RequestListener<PrivateLetterLists> listener) {
        // Loads one page of private messages into PrivateLetterLists. current_user_id and user_id
        // are both sent, and the caller decides which side of the conversation each one is.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/getAllMessage.do";
            url += "?" + params.addBodyParameter("current_user_id", current_user_id);
            url += "&" + params.addBodyParameter("user_id", user_id);
            // pageNum is converted to text and added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/getAllMessage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    PrivateLetterLists data = JsonUtil.jsonToObj(responseInfo.result, PrivateLetterLists.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 分享动态
     *
     * @param msg_id
     * @param listener
     */
    public void shareMsg(String msg_id, final RequestListener<ShareMsg> listener) {
        // Sends msg_id and parses ShareMsg. The actual sharing is up to the listener; nothing here
        // opens a share screen.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/shareMsg.do";
            // The single field is added inside the log call.
            LogUtils.e(url += "?" + params.addBodyParameter("msg_id", msg_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/shareMsg.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    ShareMsg data = JsonUtil.jsonToObj(responseInfo.result, ShareMsg.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 下载经典
     *
     * @param id
     * @param listener
     */
    public void bookRead(String id, final RequestListener<BookContent> listener) {
        // Fetches an entry by id into BookContent. The response body arrives as one String, so the
        // whole parsed content is held in memory before the listener sees it.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgy/getDownLoad.do";
            // id is added within the log statement.
            LogUtils.e(url += "?" + params.addBodyParameter("id", id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgy/getDownLoad.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BookContent data = JsonUtil.jsonToObj(responseInfo.result, BookContent.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * Sends sm_id and parses MoreFczsList.
     */
    public void getMoreFczsList(String sm_id, final RequestListener<MoreFczsList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appAction/getMoreFczsList.do";
            // The single field is added inside the log call.
            LogUtils.e(url += "?" + params.addBodyParameter("sm_id", sm_id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appAction/getMoreFczsList.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MoreFczsList data = JsonUtil.jsonToObj(responseInfo.result, MoreFczsList.class);
                    listener.onSuccess(data);

                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 取消预约
     *
     * @param id
     * @param listener
     */
    public void cancelAppointment(String id, final RequestListener<BaseEntry> listener) {
        // Cancels one appointment by id and reports BaseEntry. Lists already loaded through
        // userAppointments are not changed here.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appRemoteServ/UnYYEdit.do";
            // id is added within the log statement.
            LogUtils.e(url += "?" + params.addBodyParameter("id", id));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appRemoteServ/UnYYEdit.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    BaseEntry data = JsonUtil.jsonToObj(responseInfo.result, BaseEntry.class);
                    listener.onSuccess(data);

                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * The method shares its name with the entry class MyMsgCommedList. In the generic type and the
     * parse call, that simple name still means the class. Loads one page for user_id.
     */
    public void MyMsgCommedList(String user_id, int pageNum, final RequestListener<MyMsgCommedList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/getPlMessage.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is converted to text inside the log call.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/getPlMessage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MyMsgCommedList data = JsonUtil.jsonToObj(responseInfo.result, MyMsgCommedList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }


    /**
     * Also named after its result class MyMessageList. It sends the same user_id and pageNum
     * fields as MyMsgCommedList to a different endpoint.
     */
    public void MyMessageList(String user_id, int pageNum, final RequestListener<MyMessageList> listener) {
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/getMyMessage.do";
            url += "?" + params.addBodyParameter("user_id", user_id);
            // pageNum is added within the log statement.
            LogUtils.e(url += "&" + params.addBodyParameter("pageNum", String.valueOf(pageNum)));
            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/getMyMessage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e(responseInfo.result);
                    MyMessageList data = JsonUtil.jsonToObj(responseInfo.result, MyMessageList.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }
            });
        }
    }

    /**
     * 获取基础数据数量，未登录时不请求
     *
     * @param listener
     */
    public void basicNum(final RequestListener<BasicNum> listener) {
        // Takes no user argument. It reads the stored current user, and after parsing it hands the
        // counts to initBasicNum before the listener is called.
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/countNum.do";
            UserInfo info = UserInfo.getCurrentUserInfo(context);
            // With no current user, the method returns without calling the listener at all (no
            // onStart, onSuccess or onFailure), so callers must not wait for a callback in that
            // case.
            if (info != null) {
                // user_id comes from the stored user, not from a parameter, so this call always
                // counts for whoever is logged in at that moment.
                LogUtils.e(url += "?" + params.addBodyParameter("user_id", info.getUser_id()));
                http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/countNum.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.e(responseInfo.result);
                        BasicNum data = JsonUtil.jsonToObj(responseInfo.result, BasicNum.class);
                        if (data != null) {
                            // initBasicNum gets the singleton's stored context, not the caller's.
                            // It runs before onSuccess, so the listener is notified only after it
                            // returns.
                            data.initBasicNum(context);
                        }
                        // The listener still gets null data when parsing yields nothing;
                        // initBasicNum is skipped in that case.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                        listener.onFailure(error, msg);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        listener.onLoading(total, current, isUploading);
                    }
                });
            }
        }
    }


    /**
     * 上传头像
     *
     * @param path
     * @param user_id
     * @param listener
     */
    public void uploadPortrait(String path, String user_id, final RequestListener<UserInfo> listener) {
        // The File is built and its existence logged before the network check. The request is sent
        // whether or not the file exists; the check only changes what is logged.
        File file = new File(path);
        LogUtils.e(file.exists() ? path : "file = null");
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appUserInfo/saveImage.do";
            // user_id is the only text field that goes into the log with its key and value.
            url += "?" + params.addBodyParameter("user_id", user_id);

            // The file goes into the body as a File rather than a string, so the upload carries
            // the file itself. onLoading is forwarded as in every method, so callers can show
            // progress from it.
            params.addBodyParameter("file", file);
            // The log shows the local path, not the file's contents.
            LogUtils.e(url += "&file=" + path);

            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appUserInfo/saveImage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // The reply is parsed as UserInfo, the same type the logins return. Replacing
                    // the stored current user is left to the listener.
                    UserInfo data = JsonUtil.jsonToObj(responseInfo.result, UserInfo.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }
            });
        }
    }

    /**
     * 上传图片
     *
     * @param path
     * @param msg_id
     * @param listener
     */
    public void uploadImage(String path, String msg_id, final RequestListener<UploadImage> listener) {
        // Same flow as uploadPortrait, keyed by msg_id, the key releaseMsg also sends. The reply
        // is parsed as UploadImage.
        File file = new File(path);
        // As in uploadPortrait, a missing file only changes the log text; the request still goes
        // out.
        LogUtils.e(file.exists() ? path : "file = null");
        if (!PhoneUtil.isNetworkAvailable(context)) {
            listener.onFailure(null, NO_NETWORK);
        } else {
            RequestParams params = new RequestParams();
            String url = "http://203.0.113.10:8080/cgy/appCgyMeg/saveImage.do";
            url += "?" + params.addBodyParameter("msg_id", msg_id);

            // The image is added as a File, so the body carries the file data next to msg_id.
            params.addBodyParameter("file", file);
            LogUtils.e(url += "&file=" + path);

            http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/cgy/appCgyMeg/saveImage.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.e("onSuccess");
                    LogUtils.e(responseInfo.result);
                    // The parsed UploadImage is forwarded unchecked, like every other reply in
                    // this class.
                    UploadImage data = JsonUtil.jsonToObj(responseInfo.result, UploadImage.class);
                    listener.onSuccess(data);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.e("onFailure:errorCode=" + error.getExceptionCode() + ";msg=" + msg);
                    listener.onFailure(error, msg);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    listener.onLoading(total, current, isUploading);
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }
            });
        }
    }

}
