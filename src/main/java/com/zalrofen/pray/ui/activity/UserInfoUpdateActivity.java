/*
 * Lets the signed-in user edit their own nickname, signature and portrait, and opens the
 * password-change screen. initData fills the fields from the stored UserInfo; submitUserinfo
 * copies the trimmed text into that object and sends it through InfoSource.perfectData, saving
 * locally and closing only when the server answers msg 1. A portrait change goes from the source
 * dialog to UploadImgUtil, which receives the camera or album result through onActivityResult and
 * hands the image back to onImagePath. That method uploads the file and, when an image URL is
 * returned, updates both portrait views and the stored record.
 */
package com.zalrofen.pray.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrofen.pray.AppConfig;
import com.zalrofen.pray.R;
import com.zalrofen.pray.entry.BaseEntry;
import com.zalrofen.pray.entry.UserInfo;
import com.zalrofen.pray.sdk.appstore.InfoSource;
import com.zalrofen.pray.sdk.appstore.RequestListener;
import com.zalrofen.pray.ui.view.CircleImageView;
import com.zalrofen.pray.ui.view.NameEditText;
import com.zalrofen.pray.util.ImageLoaderUtil;
import com.zalrofen.pray.util.MyDBUtils;
import com.zalrofen.pray.util.updateimg.UploadImgUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.PhoneUtil;
import com.lidroid.xutils.myutils.StringUtil;
import com.lidroid.xutils.myutils.testutils.PreferencesUtils;
import com.lidroid.xutils.myutils.testutils.StringUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 完善资料
 */
public class UserInfoUpdateActivity extends BaseActivity implements View.OnClickListener ,UploadImgUtil.ImageDataListener {
    @ViewInject(R.id.userinfo_portrait)
    private CircleImageView portrait;
    @ViewInject(R.id.userinfo_portrait_bg)
    private ImageView portraitBg;
    @ViewInject(R.id.userinfo_name)
    private NameEditText name;
    @ViewInject(R.id.userinfo_name_top)
    private TextView name_top;
    @ViewInject(R.id.userinfo_no)
    private TextView no;

    @ViewInject(R.id.userinfo_signature)
    private EditText signature;

    @ViewInject(R.id.relativeLayout1)
    private RelativeLayout layout;
    @ViewInject(R.id.bar_title)
    private TextView title;
    @ViewInject(R.id.bar_right)
    private TextView barRight;


    private ImageLoaderUtil imageUtil;
    /**
     * The signed-in user's record, shared by the text and portrait flows; edits reach it in memory
     * first and the database only on success.
     */
    private UserInfo info;

    /**
     * Built with this activity as its ImageDataListener, so picked images come back through
     * onImagePath.
     */
    private UploadImgUtil uploadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(this,R.layout.activity_userinfoupdate,R.layout.bar_default,R.color.bg_main);
        initData();

    }
    // 初始化
    private void initData() {
        imageUtil = new ImageLoaderUtil(this, R.drawable.default_portrait);
        uploadImage = UploadImgUtil.getInstance(context, AppConfig.CACHE_PATH_IMG, this);
        // The header is as tall as half the screen width, e.g. 720 px wide gives 360 px high.
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                PhoneUtil.getScreenWidth(this), PhoneUtil.getScreenWidth(this) / 2));
        info = UserInfo.getCurrentUserInfo(this);
        title.setText("完善资料");
        barRight.setText("修改密码");

        imageUtil.display(portrait, info.getImage_url());
        no.setText(info.getUser_id());
        name.setText(info.getUser_name());
        name_top.setText(info.getUser_name());
        signature.setText(info.getUser_sign());
        imageUtil.display(portrait, info.getImage_url());

        // The blurred background is only requested when there is an image URL; otherwise it is
        // left as it is.
        if (!StringUtil.isNullOrEmpty(info.getImage_url())) {
            ImageLoaderUtil.displayToBlur(portraitBg, info.getImage_url(), R.drawable.default_portrait);
        }

        name.setAutoComplete(false);
    }

    @Override
    @OnClick({ R.id.bar_back, R.id.userinfo_portrait, R.id.userinfo_submit, R.id.bar_right })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.bar_right:
                startActivity(new Intent(UserInfoUpdateActivity.this, UpdatePwdCodeActivity.class));
                break;
            case R.id.userinfo_portrait:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("图片来源");
                builder.setNegativeButton("取消", null);
                // Item index 0 starts the camera and index 1 the album; the cancel button only
                // closes the dialog.
                builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                uploadImage.selectedCamera(true);
                                break;
                            case 1:
                                uploadImage.selectedAlbum(true);
                                break;

                            default:
                                break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.userinfo_submit:
                submitUserinfo();
                break;
            default:
                break;
        }

    }

    /**
     * 提交用户信息
     */
    private void submitUserinfo() {
        String nickNameTxt = "";

        // Blank or whitespace-only input becomes an empty string, and other input is trimmed, e.g.
        // "  Tom " is sent as "Tom".
        if(!StringUtils.isEmpty(name.getText().toString().trim())){
            nickNameTxt = name.getText().toString().trim();
        }

        String signatureTxt = "";
        if(!StringUtils.isEmpty(signature.getText().toString().trim())){
            signatureTxt = signature.getText().toString().trim();
        }
        // The edits go into info before the request, so they stay in memory even if it fails,
        // while the database copy changes only in onSuccess.
        info.setUser_name(nickNameTxt);
        info.setUser_sign(signatureTxt);
        InfoSource.getInstance(context).perfectData(info.getUser_id(), info.getUser_name(),
                info.getUser_sign(), "",
                new RequestListener<BaseEntry>() {

                    @Override
                    public void onSuccess(BaseEntry data) {
                        // Success needs a body with msg 1; then the record is saved, the top name
                        // refreshed and the screen closed.
                        if (data != null && data.getMsg() == 1) {
                            MyToast.showToast(UserInfoUpdateActivity.this, "资料修改成功");
                            MyDBUtils.saveOrUpdate(context, info);
                            name_top.setText(info.getUser_name());
                            LogUtils.e(info.toString());
                            finish();
                        }else{
                            if(data != null && !StringUtil.isNullOrEmpty(data.getMsg_cfg())){
                                MyToast.showToast(UserInfoUpdateActivity.this, data.getMsg_cfg());
                            }else{
                                MyToast.showToast(UserInfoUpdateActivity.this, "资料修改失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A null error with text shows the server's text; exception code 0 means a
                        // network error, and any other failure shows the fixed failure message.
                        if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                            MyToast.showToast(context, msg);
                        }else{
                            if(error.getExceptionCode()==0){
                                MyToast.showToast(UserInfoUpdateActivity.this, "网络异常");
                            }else{
                                MyToast.showToast(UserInfoUpdateActivity.this, "资料修改失败");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to UploadImgUtil; the
        // chosen image is then reported through onImagePath.
        uploadImage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImagePath(String path) {
        // Empty paths are ignored; otherwise the stored "croppath" preference is cleared before
        // the upload starts.
        if (!StringUtil.isNullOrEmpty(path)) {
            PreferencesUtils.putString(context, "croppath", null);
            LogUtils.e("上传前的图片："+path);
            InfoSource.getInstance(context).uploadPortrait(
                    path, info.getUser_id(), new RequestListener<UserInfo>() {

                        @Override
                        public void onSuccess(UserInfo data) {
                            // Only a returned non-empty image URL counts as success; it updates
                            // the blurred background, the portrait, the in-memory record and the
                            // database.
                            if (data != null && !StringUtil.isNullOrEmpty(data.getImage_url())) {
                                ImageLoaderUtil.displayToBlur(portraitBg, data.getImage_url(), R.drawable.default_portrait);
                                imageUtil.display(portrait, data.getImage_url());
                                info.setImage_url(data.getImage_url());
                                MyDBUtils.saveOrUpdate(context, info);
                                MyToast.showToast(context, "上传成功");
                            } else {
                                MyToast.showToast(context, "上传头像失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Same error handling as the profile submit, except that for non-zero
                            // exception codes only a non-empty msg is shown.
                            if(error==null&&!StringUtil.isNullOrEmpty(msg)){
                                MyToast.showToast(context, msg);
                            }else{
                                if(error.getExceptionCode()==0){
                                    MyToast.showToast(context, "网络连接失败");
                                }else{
                                    if(!StringUtil.isNullOrEmpty(msg)){
                                        MyToast.showToast(context, msg);
                                    }
                                }
                            }

                        }
                    });
        }
    }


}
