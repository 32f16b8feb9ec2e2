/*
 * Binds the shared CameraMgr singleton to this view's surface lifecycle and forwards camera events
 * to a single optional SurfaceViewListener. When the surface is created it loads the expected size
 * from preferences, registers a phase listener, opens the camera and installs a preview-frame
 * callback. Each surface change starts the preview into this view's holder and reports the preview
 * size. Destruction stops the camera if creation marked it opened. Any Throwable during creation
 * or change is logged, reported to Analytics and passed to the listener as error code 1014.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.security.biometrics.build.Analytics;
import com.alibaba.security.biometrics.build.PhaseListener;
import com.alibaba.security.biometrics.build.PreferenceUtil;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 
 * 摄像头SurfaceView
 *
 */
public class CameraSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback {

    /**
     * Obtained from getHolder() in the constructor; surfaceChanged hands this field, not its
     * parameter, to CameraMgr.
     */
    SurfaceHolder holder;
    Context context;
    float screenRate;
    SurfaceViewListener listener = null;
    /**
     * Set before openCamera inside the try, so even when opening throws, surfaceDestroyed still
     * calls stopCamera once.
     */
    private boolean cameraOpened = false;


    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.d("CameraSurfaceView");
        this.context = context;
        screenRate = DisplayUtil.getScreenRate(this.context.getApplicationContext());
        // The measured screen rate is overridden with a fixed 4:3 ratio
        screenRate = 1.33333F;
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Push-buffer type is what camera preview surfaces use on older platforms; newer ones
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this view makes the system call the three lifecycle methods below in
        // created, changed, destroyed order.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i( "==time surfaceCreated...");
        try {
            cameraOpened = true;
            // Both preference reads default to 0 when nothing was stored.
            CameraMgr.getInstance().setExpectWidth(
                    PreferenceUtil.getInt(context, CameraMgr.KEY_EXPECTWIDTH, 0));
            CameraMgr.getInstance().setExpectHeight(
                    PreferenceUtil.getInt(context, CameraMgr.KEY_EXPECTHEIGHT, 0));
            // A phase change is forwarded as onError carrying the phase number, and onFinished
            // becomes onCameraStopped.
            CameraMgr.getInstance().setListener(new PhaseListener() {
                @Override
                public void onPhaseChanged(int nextPhase) {
                    if (listener != null) {
                        listener.onError(nextPhase);
                    }
                }

                @Override
                public void onFinished() {
                    if (listener != null) {
                        listener.onCameraStopped();
                    }
                }
            });
            // The phase listener is registered before this call, so phase changes reported while
            // opening can already reach the view's listener.
            CameraMgr.getInstance().openCamera(context);
            CameraMgr.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (listener != null) {
                        listener.onPreviewFrame2(data, camera);
                    }
                }
            });
            if (listener != null) {
                listener.onCameraOpened();
            }
        } catch (Throwable t) {
            LogUtil.e("surfaceCreated:" + t.getMessage());
            Analytics.getInstance().reportException(t);
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i( "=time surfaceChanged...," + width + ","
                + height);
        try {
            // The preview size is read only after startPreview, so it reflects whatever size that
            // call settled on.
            CameraMgr.getInstance().startPreview(this.holder, screenRate);
            if (listener != null) {
                 listener.onPreviewSizeChanged(CameraMgr.getInstance().getPreviewWidth(),
                         CameraMgr.getInstance().getPreviewHeight());
            }
        } catch (Throwable t) {
            LogUtil.e("surfaceCreated:" + t.getMessage());
            Analytics.getInstance().reportException(t);
            if (listener != null) {
                listener.onError(1014);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i( "surfaceDestroyed...");
        // The flag makes repeated destroy callbacks stop the camera only once per creation.
        if (cameraOpened) {
            CameraMgr.getInstance().stopCamera();
            cameraOpened = false;
        }
        // The listener is told even when no camera was opened here.
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.holder;
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        // Events raised while no listener is set are dropped, not queued.
        this.listener = listener;
    }

    public interface SurfaceViewListener {

        public void onError(int errorCode);

        public void onSurfaceDestroyed();

        public void onCameraStopped();

        public void onCameraOpened();

        public void onPreviewSizeChanged(int width, int height);

        public void onPreviewFrame2(byte[] data, Camera camera);
    }
}
