package com.alibaba.security.biometrics.face.auth.result;

import java.util.ArrayList;
import java.util.List;

/**
 * What a liveness run collected: the wrong actions met so far.
 */
public class LivenessResult {

    private final List<Mine> ms = new ArrayList<Mine>();

    public List<Mine> getMs() {
        return ms;
    }
}
