package com.alibaba.security.biometrics.facerecognition;

/**
 * Face recognizer that an integrating app may attach to an AuthContext. The SDK calls none of its
 * members.
 */
public interface IFaceRecognizer {
}
