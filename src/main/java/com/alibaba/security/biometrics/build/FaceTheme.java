/*
 * Applies themed images and text colors to Android views. loadImage tries sources in a fixed
 * order: a PNG at the assets root under facetheme, a packaged drawable chosen by getResourceId, a
 * PNG in the current theme's assets subfolder, and last a file under the app's files directory
 * that is described in resourceIndex and fetched with FileDownloader when its size check fails.
 * Each step swallows its own errors and falls through to the next, so a view can be left
 * unchanged. Text colors come from themeConfig, which getThemeConfig loads once from assets and
 * caches; applyTextColor reads only that cached field.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题部分元素
 */
public class FaceTheme {

    /**
     * Shared instance created lazily by getInstance; callers still need setContext before loading
     * anything, since every asset and file lookup reads context.
     */
    private static FaceTheme instance;

    public static FaceTheme getInstance() {
        if (instance == null) {
            instance = new FaceTheme();
        }
        return instance;
    }

    public static String themeOrange = "orange";
    public static String themeBlue = "blue";

    // 结果未通过图标背景
    public static String resultIconFailBg = "face_result_icon_fail_bg";
    // 结果通过图标背景
    public static String resultIconOkBg = "face_result_icon_ok_bg";
    // 结果未通过图标
    public static String resultIconFail = "face_result_icon_fail";
    // 结果通过图标
    public static String resultIconOk = "face_result_icon_ok";
    // 动作检测过程中动画效果
    public static String actionMask = "face_action_mask";
    // 动作检测过程中动画效果
    public static String actionMaskCenter = "face_action_mask_center";
    // 检测之前的头顶logo
    public static String guideBg = "face_guide_bg";
    // 检测之前的标题下按钮背景
    public static String navButton = "face_nav_button";
    // 检测过程logo/检测之前的logo
    public static String startIcon = "face_start_icon";
    // 检测过程logo/检测之前的logo
    public static String startCircleHalf = "face_start_circle_half";
    // 检测过程logo圈/检测之前的logo圈
    public static String startCircleRadius = "face_start_circle_radius";
    // 检测过程logo圈/检测之前的logo圈
    public static String startCircleInner = "face_start_circle_inner";
    // 等待动画
    public static String waiting = "face_waiting";
    public static String circleInnerBg = "face_circle_inner_bg";
    // 检测中间圆环(活体检测中中心图标和提示文字)
    public static String circleInnerDetected = "face_circle_inner_detected";
    // 检测中间圆环(活体检测中中心图标和提示文字)
    public static String circleInnerProcessing = "face_circle_inner_processing";
    // 检测中间圆环错误和超时
    public static String circleInnerFail = "face_circle_inner_fail";
    public static String circleInnerOk = "face_circle_inner_ok";
    public static String circleOuterBg = "face_circle_outer_bg";
    public static String circleOuterDetected = "face_circle_outer_detected";

    public static String topBack = "face_top_back";
    public static String topSoundOff = "face_top_sound_off";
    public static String topSoundOn = "face_top_sound_on";
    public static String warningBg = "face_warning_bg";

    /** 错误信息文字颜色 */
    public static String colorErrorText = "color_error_text";
    /** 按钮文字颜色 */
    public static String colorButtonText = "color_button_text";
    /** 提示文字颜色 */
    public static String colorPromptText = "color_prompt_text";
    /** 底部提示文字颜色 */
    public static String colorTipText = "color_tip_text";
    /** 导航栏文字颜色 */
    public static String colorNavText = "color_nav_text";


    /**
     * Set through setContext; loadImage, getThemeConfig and the path helpers all dereference it.
     */
    protected Context context;
    /**
     * Cached result of getThemeConfig; stays null until that call succeeds.
     */
    protected JSONObject themeConfig;
    /**
     * Picks the assets subfolder and files-directory subfolder that loadImage searches, and
     * decides whether getResourceId returns the default-theme drawables.
     */
    protected String theme = Setting.DEFAULT_THEME;
    /**
     * Expected to hold a files array whose entries have name, type, size, md5 and url; only
     * findFileInfo reads it.
     */
    protected JSONObject resourceIndex;

    public FaceTheme() {
        LogUtil.d("FaceTheme()");
    }

    /**
     * Copies one index entry into a Bundle, filling missing keys with defaults: type png, size -1
     * (which makes checkFile skip the size test), md5 and url empty, and name empty when absent.
     */
    protected Bundle parseFileInfo(JSONObject jsonObject) {
        Bundle fileInfo = new Bundle();
        fileInfo.putString("name", jsonObject.optString("name"));
        fileInfo.putString("type", jsonObject.optString("type", "png"));
        fileInfo.putInt("size", jsonObject.optInt("size", -1));
        fileInfo.putString("md5", jsonObject.optString("md5", ""));
        fileInfo.putString("url", jsonObject.optString("url", ""));
        return fileInfo;
    }

    /**
     * Linear search of the files array by exact name, where the first match wins. A null
     * resourceIndex, a missing files array or a malformed entry throws inside the try and yields
     * null, as does no match.
     */
    protected Bundle findFileInfo(String filename) {
        try {
            JSONArray array = resourceIndex.getJSONArray("files");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.optString("name", "").equals(filename)) {
                    return parseFileInfo(jsonObject);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public FaceTheme setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * ImageViews get the bitmap as content; other views get it as background, but only on Jelly
     * Bean or newer, so on older devices they are left unchanged.
     */
    protected void showBitmap(View view, Bitmap bitmap) {
        try {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(new BitmapDrawable(bitmap));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stops at the first source that yields an image; a failure in one source is printed and the
     * next source is tried.
     */
    public void loadImage(final View view, final String name) {

        // 以下实现从 assets 根目录读取图片资源
        try {
            // Root-level override: facetheme/NAME.png in assets wins over everything else,
            // including the theme folder.
            byte[] bd = FileUtil.getAssetsData(context,
                    "facetheme/" + name + ".png");
            if (bd != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bd, 0,
                        bd.length);
                if (bitmap != null) {
                    showBitmap(view, bitmap);
                    return;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 以下实现从应用资源读取图片
        try {
            // A positive id means a packaged drawable exists for this name under the current
            // theme; -1 falls through to the theme assets.
            int id = getResourceId(name);
            if (id > 0) {

                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(id);
                } else {
                    view.setBackgroundResource(id);
                }
                return;
            }

            // 以下实现从主题包中读取图片资源
            if (isAssetAvailable(name)) {
                try {
                    // Theme-specific asset, for example facetheme/blue/face_top_back.png when
                    // theme is blue.
                    byte[] bd = FileUtil.getAssetsData(context, "facetheme/"
                            + theme + "/" + name + ".png");
                    if (bd != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bd, 0,
                                bd.length);
                        if (bitmap != null) {
                            showBitmap(view, bitmap);
                            return;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            // 以下实现异步加载背景图片
            Bundle fileInfo = findFileInfo(name);
            if (fileInfo != null) {
                // Builds the local cache path: name face_top_back and type png under theme blue
                // give FILESDIR/blue/face_top_back.png.
                String fileName = fileInfo.getString("name") + "."
                        + fileInfo.getString("type");
                String url = fileInfo.getString("url");
                final String thisFilePath = getThemeDirPath(theme) + fileName;
                int fileSize = fileInfo.getInt("size", -1);
                // When the index gives no size (-1), checkFile reports success without opening the
                // file, so this path is decoded directly.
                int checkStatus = FileDownloader.checkFile(thisFilePath, fileSize);
                if (checkStatus == FileDownloader.STATUS_SUCCESS) {
                    showBitmap(view, BitmapFactory.decodeFile(thisFilePath));
                    return;
                } else {
                    // Each call builds a new FileDownloader, so each download gets its own
                    // HandlerThread. onSuccess runs on that thread and hands the image to the
                    // view's UI thread.
                    FileDownloader fileDownloader = new FileDownloader(context);
                    fileDownloader.download(url, thisFilePath, fileSize, null,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onSuccess(String url, String dstPath,
                                                      int size) {
                                    // Decoding runs on the download thread; only showBitmap is
                                    // posted to the view.
                                    final Bitmap bitmap = BitmapFactory.decodeFile(dstPath);
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showBitmap(view, bitmap);
                                        }
                                    });
                                }

                                // A failed download leaves the view as it was.
                                @Override
                                public void onError(int reason, String url,
                                                    String dstPath, int size) {
                                }
                            });
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private boolean isAssetAvailable(String name) {
        return true;
    }

    /**
     * Maps a name to a packaged drawable. The two result icons resolve under any theme; every
     * other listed name resolves only when theme is the default theme. waiting is excluded from
     * the first check and has no entry below, so it gets -1, as does any unlisted name. Example:
     * theme blue with name face_top_back returns -1.
     */
    private int getResourceId(String name) {
        if (!waiting.equals(name)) {
            if (resultIconOk.equals(name)) {
                return R.drawable.face_result_icon_ok;
            }
            if (resultIconFail.equals(name)) {
                return R.drawable.face_result_icon_fail;
            }
        }
        // 以下为默认主题资源

        if (!Setting.DEFAULT_THEME.equals(theme)) {
            return -1;
        }

        if (circleInnerBg.equals(name)) {
            return R.drawable.face_circle_inner_bg;
        }

        if (guideBg.equals(name)) {
            return R.drawable.face_guide_bg;
        }

        if (navButton.equals(name)) {
            return R.drawable.face_nav_button;
        }

        if (circleInnerDetected.equals(name)) {
            return R.drawable.face_circle_inner_detected;
        }
        if (circleOuterBg.equals(name)) {
            return R.drawable.face_circle_outer_bg;
        }

        if (circleOuterDetected.equals(name)) {
            return R.drawable.face_circle_outer_detected;
        }

        if (resultIconOkBg.equals(name)) {
            return R.drawable.face_result_icon_ok_bg;
        }

        if (resultIconFailBg.equals(name)) {
            return R.drawable.face_result_icon_fail_bg;
        }

        if (topBack.equals(name)) {
            return R.drawable.face_top_back;
        }

        if (topSoundOff.equals(name)) {
            return R.drawable.face_top_sound_off;
        }

        if (topSoundOn.equals(name)) {
            return R.drawable.face_top_sound_on;
        }

        return -1;
    }

    /**
     * Returns the app files directory with a trailing separator, so callers can append names
     * directly.
     */
    public String getFilesDirPath() {
        String path = context.getFilesDir().getAbsolutePath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /**
     * Appends the theme name and a separator, so blue gives FILESDIR/blue/.
     */
    public String getThemeDirPath(String themeName) {
        String path = getFilesDirPath();
        path += themeName;
        path += File.separator;
        return path;
    }

    /**
     * Loads facetheme/theme.json from assets once and caches it. If reading or parsing fails,
     * including a null byte array, themeConfig stays null and the next call tries again. Bytes are
     * decoded with the platform default charset.
     */
    public JSONObject getThemeConfig() {
        if (themeConfig != null) {
            return themeConfig;
        }
        try {
            String configName = "theme.json";
            byte[] bd = FileUtil.getAssetsData(context, "facetheme/"
                    + configName);
            String json = new String(bd);
            themeConfig = new JSONObject(json);
        } catch (Throwable ignored) {

        }
        return themeConfig;
    }

    /**
     * Views that are not TextViews are ignored.
     */
    public void setTextColor2(View textView, int colorValue) {
        if (textView instanceof TextView) {
            ((TextView) textView).setTextColor(colorValue);
        }
    }

    /**
     * Uses only the cached themeConfig, so getThemeConfig must have run first or nothing is
     * applied. The value must read as an int color; anything else throws, is printed, and leaves
     * the color unchanged.
     */
    public void applyTextColor(View textView, String colorName) {
        try {
            if (themeConfig != null && themeConfig.has(colorName)) {
                setTextColor2(textView, themeConfig.getInt(colorName));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
