/*
 * Opens a local document as soon as the object is constructed. For office and text extensions it
 * checks whether a specific office viewer package is installed. If it is, that app's start
 * activity is launched with the file URI. If it is not, the viewer's installer is downloaded to
 * local storage behind a progress dialog, and the system package installer is opened when the
 * download completes. Other files go to any app that views text/plain. The dialog is built first
 * so the download path can show it, and cancelling or dismissing it stops the download through the
 * shared handle.
 */
package com.zalrofen.pray.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;

import com.zalrofen.pray.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.myutils.MyToast;
import com.lidroid.xutils.myutils.StringUtil;

import java.io.File;
import java.util.List;

/**
 * 预览文档
 */
public class LookBookUtil {
    private File file;
    private ProgressDialog progress;
    private Context context;
    /**
     * Set by isInstall(), which must run before initData() reads it.
     */
    private boolean isInstall;
    private static final String downUrl="http://kad.www.wps.cn/wps/download/android/kingsoftoffice_2052/moffice_2052_wpscn.apk";
    private static final String savePath=AppConfig.PATH_LOCAL+"moffice_2052_wpscn.apk";
    /**
     * Handle of the running download. It is assigned when the download starts, and the dialog
     * listeners use it to stop the download.
     */
    private HttpHandler<File> down;
    public LookBookUtil(File file,Context context){
        this.file=file;
        this.context=context;
        initUI();
        if (isOpen()){
            isInstall();
            initData();
        }else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Needed because the Context passed in may not be an Activity, and starting an
            // activity from outside an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            // Every extension not listed in isOpen is offered to other apps as plain text.
            intent.setDataAndType(uri, "text/plain");
            context.startActivity(intent);
        }
    }

    private boolean isOpen() {
        String end=file.getAbsolutePath();
        // Takes everything after the last dot of the full path, so "/sdcard/a.PDF" gives "PDF",
        // which matches case-insensitively. A path with no dot yields the whole path, and
        // "/sdcard/x.d/readme" yields "d/readme"; neither matches any extension.
        end=end.substring(end.lastIndexOf(".")+1);
        return end.equalsIgnoreCase("doc")
                ||end.equalsIgnoreCase("docx")
                ||end.equalsIgnoreCase("pdf")
                ||end.equalsIgnoreCase("txt")
                ||end.equalsIgnoreCase("xls")
                ||end.equalsIgnoreCase("xlsx")
                ||end.equalsIgnoreCase("ppt")
                ||end.equalsIgnoreCase("pptx")
                ||end.equalsIgnoreCase("log")
                ||end.equalsIgnoreCase("xml")
                ||end.equalsIgnoreCase("lrc")
                ||end.equalsIgnoreCase("java");
    }

    private void initUI(){
        //创建等待ProgressDialog
        progress = new ProgressDialog(context);
        //设置ProgressDialog样式
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置显示的最大进度
        progress.setMax(100);
        // Both a cancel (such as the back button) and any dismissal pause and cancel the download.
        // Dismissals include the dismiss calls made after success or failure.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                down.pause();
                down.cancel();
            }
        });
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                down.pause();
                down.cancel();
            }
        });
    }
    private void initData(){
        if (isInstall){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            String packageName = "cn.wps.moffice_eng";
            String className = "cn.wps.moffice.documentmanager.PreStartActivity";
            // Targets the viewer's activity by explicit class name instead of letting the system
            // choose an app.
            intent.setClassName(packageName, className);

            //打开文件路径
            Uri uri = Uri.fromFile(file);

            intent.setData(uri);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e ) {
                e.printStackTrace();
            }
        }else {
            File saveFile=new File(savePath);
            if (saveFile.exists()){
                // Removing any earlier copy means the download starts from zero even though
                // resuming is enabled.
                saveFile.delete();
            }
            // 在新线程下载
            HttpUtils http = new HttpUtils();
            progress.show();
             // The first true enables resuming a partial download, and the second lets the library
             // rename the file from the response.
             down = http.download(downUrl,
                    savePath,// 保存路径
                    true,
                    true,// 如果从请求返回信息中获取到文件名，是否使用该文件名
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            MyToast.showToast(context, "下载成功");
                            // Uses the file the library reports, which can differ from savePath
                            // when a name from the server is applied.
                            File file=responseInfo.result;
                            Intent intent=new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package-archive MIME type hands the downloaded file to the
                            // system installer.
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                            progress.dismiss();
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Code 0 is shown as a network error with the message appended. Other
                            // failures show the message only when it is not empty.
                            if (error.getExceptionCode()==0){
                                MyToast.showToast(context, "网络异常"+msg);
                            }else {
                                if (!StringUtil.isNullOrEmpty(msg)){
                                    MyToast.showToast(context, msg);
                                }
                            }
                            progress.dismiss();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (!isUploading) {
                                // Converts progress to a whole percent for the 0 to 100 bar. For
                                // example, 3,000,000 of 12,000,000 bytes gives 0.25, which becomes
                                // progress 25.
                                double pro=current*1.0/total;
                                progress.setProgress((int) (pro*100));
                            }else {
                                // An upload-progress report closes the dialog instead, and the
                                // dismiss listener then cancels the transfer.
                                progress.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 判断本软件安装了wps
     */
    public void isInstall() {
        // Reset first so each call reflects the packages that are installed at that moment.
        isInstall=false;
        final int flags = PackageManager.GET_PERMISSIONS;
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(flags);
        StringBuilder sb = new StringBuilder();
        for (PackageInfo pi : list) {
            sb.append("package name:" + pi.packageName + "\n");
            ApplicationInfo ai = pi.applicationInfo;

            sb.append("应用名称:" + ai.loadLabel(context.getPackageManager()) + "\n");
            if (pi.permissions != null) {
                int length = pi.permissions.length;
                for (int i = 0; i < length ; i++) {
                    PermissionInfo pms = pi.permissions[i];
                    sb.append("权限包括:" + pms.name + "\n");
                }
            }
            sb.append("\n");
            // The scan stops at the first installed package whose name equals the viewer package.
            if ("cn.wps.moffice_eng".equals(pi.packageName)){
                isInstall=true;
                break;
            }
        }
    }
}
