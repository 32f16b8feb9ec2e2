package com.alibaba.security.biometrics.build;

/**
 * Receives phase changes of the detection flow and its end.
 */
public interface PhaseListener {

    /**
     * 阶段切换
     *
     * @param phase 当前阶段
     */
    void onPhaseChanged(int phase);

    /**
     * 流程结束
     */
    void onFinished();
}
