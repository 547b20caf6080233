/*
 * Loads images into ImageViews through xUtils BitmapUtils, caching them under
 * AppConfig.CACHE_PATH_IMG and showing the given placeholder both while loading and on failure.
 * Strings that are not absolute URLs or external-storage paths are treated as relative names and
 * prefixed with a fixed image-server base. An instance reuses one BitmapUtils and, optionally, one
 * callback that rescales results. The static helpers build a fresh BitmapUtils on each call and
 * attach a blurring or corner-rounding callback, and every callback ends with a 250 ms
 * TransitionDrawable.
 */
package com.zalrofen.pray.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.zalrofen.pray.AppConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.myutils.ImageBlur;
import com.lidroid.xutils.myutils.ImageUtil;
import com.lidroid.xutils.myutils.StringUtil;

/**
 * 图片加载
 */
public class ImageLoaderUtil {
    /**
     * Configured once in the constructor and shared by every display call on this instance.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Stays null unless a positive width was passed; when set, display routes every load through
     * it.
     */
    private DefaultBitmapLoadCallBack<ImageView> callBack;
    public ImageLoaderUtil(Context context,int defaultImg,int... imgWidth){
        bitmapUtils=new BitmapUtils(context.getApplicationContext(), AppConfig.CACHE_PATH_IMG);
        bitmapUtils.configDefaultLoadingImage(defaultImg);
        bitmapUtils.configDefaultLoadFailedImage(defaultImg);
        // RGB_565 uses two bytes per pixel and has no alpha, so it needs half the memory of
        // ARGB_8888, and transparent areas lose their transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // Only the first varargs value counts. With no value, or a value of 0 or less, no callback
        // is created and the library's default display is used. Passing 200 sends 200 as both
        // target sides to the zoom step.
        int tempImgWidth=imgWidth!=null&&imgWidth.length!=0?imgWidth[0]:0;
        if (tempImgWidth>0){
            initCallBack(tempImgWidth);
        }
    }
    public DefaultBitmapLoadCallBack<ImageView> getCallBack(){
        return callBack;
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }
    public void display(ImageView imgView,String url){
        // A null or empty url leaves the view untouched; not even the placeholder is shown.
        if (!StringUtil.isNullOrEmpty(url)){
            // These prefixes are used as given. Any other string, such as "avatar/1.jpg", becomes
            // the base URL followed by that name.
            if (url.startsWith("http://")||url.startsWith("https://")||url.startsWith("http://203.0.113.10:8080/imgfile/")||url.startsWith(Environment.getExternalStorageDirectory().getPath())){
                if (callBack==null){
                    bitmapUtils.display(imgView,url);
                }else {
                    bitmapUtils.display(imgView, url, callBack);
                }
            }else {
                if (callBack==null){
                    bitmapUtils.display(imgView,"http://203.0.113.10:8080/imgfile/" + url);
                }else {
                    bitmapUtils.display(imgView, "http://203.0.113.10:8080/imgfile/" + url, callBack);
                }
            }
        }
    }
    /**
     * 加载高斯模糊图片
     */
    public static void displayToBlur(ImageView imgView,String url,int defaultImg,int... imgWidth){
        if (!StringUtil.isNullOrEmpty(url)){
            // A new BitmapUtils is built on each call, so the settings here never affect instances
            // of this class.
            BitmapUtils bitmapUtils=new BitmapUtils(imgView.getContext().getApplicationContext(),AppConfig.CACHE_PATH_IMG);
            bitmapUtils.configDefaultLoadingImage(defaultImg);
            bitmapUtils.configDefaultLoadFailedImage(defaultImg);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            // Absolute URLs and files under external storage load as given; every other string
            // gets the server base prefix, as in display.
            if (url.startsWith("http://")||url.startsWith("https://")||url.startsWith("http://203.0.113.10:8080/imgfile/")){
                bitmapUtils.display(imgView, url,initBlurCallBack(imgWidth));
            }else if (url.startsWith(Environment.getExternalStorageDirectory().getPath())){
                bitmapUtils.display(imgView, url, initBlurCallBack(imgWidth));
            }else {
                bitmapUtils.display(imgView, "http://203.0.113.10:8080/imgfile/" + url, initBlurCallBack(imgWidth));
            }
        }
    }
    /**
     * 图片变成圆角
     * @param roundPx 圆角的弧度
     */
    public static void displayToRounded(ImageView imgView,String url,int defaultImg,float roundPx){
        if (!StringUtil.isNullOrEmpty(url)){
            BitmapUtils bitmapUtils=new BitmapUtils(imgView.getContext().getApplicationContext(),AppConfig.CACHE_PATH_IMG);
            bitmapUtils.configDefaultLoadingImage(defaultImg);
            bitmapUtils.configDefaultLoadFailedImage(defaultImg);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            if (url.startsWith("http://") || url.startsWith("http://203.0.113.10:8080/imgfile/")) {
                bitmapUtils.display(imgView, url,initRoundedCallBack(roundPx));
            }else if (url.startsWith(Environment.getExternalStorageDirectory().getPath())){
                bitmapUtils.display(imgView, url,initRoundedCallBack(roundPx));
            }else
                bitmapUtils.display(imgView, "http://203.0.113.10:8080/imgfile/" + url, initRoundedCallBack(roundPx));
        }

    }
    private void initCallBack(final int imgWidth){
        callBack=  new DefaultBitmapLoadCallBack<ImageView>(){
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            // Passes the constructor width to ImageUtil.zoomBitmap as both the target width and
            // the target height.
            bitmap= ImageUtil.zoomBitmap(bitmap,imgWidth,imgWidth);
            // Both layers hold the same scaled bitmap, and the transition runs for 250 ms.
            final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                    new BitmapDrawable(container.getResources(),bitmap),
                    new BitmapDrawable(container.getResources(),bitmap)
            });
            container.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(250);
        }
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            // Failure keeps the library's default handling of the failed placeholder.
            super.onLoadFailed(container, uri, drawable);
        }
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

        }
    };

    }
    /**
     * callback模糊图片
     * @param imgWidth 宽度 高度一样
     */
    static public DefaultBitmapLoadCallBack<ImageView> initBlurCallBack(int... imgWidth){
        // An empty varargs array is turned into null so the next line falls back to a width of 0;
        // only the first value is used.
        imgWidth=imgWidth!=null&&imgWidth.length!=0?imgWidth:null;
        final int width=imgWidth!=null?imgWidth[0]:0;
        return new DefaultBitmapLoadCallBack<ImageView>(){
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                //图片高斯
                Drawable dw= ImageBlur.blurToDrawable(bitmap, 50, container.getContext());//图片模糊后赋值的
                //图片缩放
                dw=ImageUtil.zoomDrawable(dw,width,width);
                //过渡动画
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                        new BitmapDrawable(container.getResources(),bitmap),
                        dw
                });
                // The first layer is the sharp original and the second is the blurred copy,
                // rescaled by ImageUtil.zoomDrawable with width as both sides. The 250 ms
                // transition therefore shows the image clear first and then fades it to blurred.
                container.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(250);
            }
            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                //图片高斯
                drawable=ImageBlur.blurToDrawable(ImageUtil.drawableToBitmap(drawable), 50, container.getContext());
                // The failed placeholder is blurred too before the default handling, so a failed
                // load looks like the blurred results.
                super.onLoadFailed(container, uri, drawable);
            }
            @Override
            public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

            }
        };
    }
    /**
     * callback圆角图片
     */
    static public DefaultBitmapLoadCallBack<ImageView> initRoundedCallBack(final float roundPx){
        return new DefaultBitmapLoadCallBack<ImageView>(){
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                //图片圆角
                Bitmap roundedCornerBitmap=ImageUtil.getRoundedCornerBitmap(bitmap,roundPx);
                // Both transition layers wrap the same rounded bitmap.
                Drawable dw=ImageUtil.bitmapToDrawable(roundedCornerBitmap);
                //过渡动画
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                        new BitmapDrawable(container.getResources(),roundedCornerBitmap),
                        dw
                });
                container.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(250);
            }
            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                //图片圆角

                Bitmap roundedCornerBitmap=ImageUtil.getRoundedCornerBitmap(ImageUtil.drawableToBitmap(drawable), roundPx);
                drawable=ImageUtil.bitmapToDrawable(roundedCornerBitmap);
                // The placeholder is rounded with the same radius, so a failed load has the same
                // shape as a successful one.
                super.onLoadFailed(container, uri, drawable);
            }
            @Override
            public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

            }
        };
    }
}
