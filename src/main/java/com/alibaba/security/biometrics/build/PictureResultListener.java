package com.alibaba.security.biometrics.build;

/**
 * Receives the JPEG bytes of a picture taken through CameraMgr.takePicture.
 */
public interface PictureResultListener {

    void onPictureTaken(byte[] data);
}
