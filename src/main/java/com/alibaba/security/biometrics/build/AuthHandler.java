/*
 * Handlers form a singly linked chain of responsibility over one AuthContext. handle asks each
 * node in turn whether its authType equals the request's type. The first matching node runs
 * doHandle. The request passes to the next node when a node does not match or its doHandle returns
 * false. A matching node stores the request as its own context and marks it PROCESSING, and cancel
 * later walks the chain marking each node's stored context CANCELED.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.AuthContext.AuthState;
import com.alibaba.security.biometrics.AuthContext.AuthType;

/**
 * 验证类型处理抽象对象
 *
 *
 */
public abstract class AuthHandler {
    protected AuthContext.AuthType authType = AuthType.UNKNOWN;//处理类型
    protected AuthHandler next;//下一个处理对象
    protected AuthContext authContext;//共享上下文对象

    public AuthType getAuthType() {
        return authType;
    }

    public AuthHandler getNext() {
        return next;
    }
    public AuthContext getAuthContext() {
        return authContext;
    }

    public void setAuthContext(AuthContext authContext) {
        this.authContext = authContext;
    }

    /**
     * Appends at the tail rather than replacing next, so a.setNext(b) then a.setNext(c) yields
     * a→b→c; a null argument changes nothing.
     */
    public void setNext(AuthHandler next) {
        if (next != null) {//确保add到最后节点
            AuthHandler temp = this;
            while (temp.next != null) {
                temp = temp.next;
            }
            temp.next = next;
        }
    }

    /**
     * 是否类型契合
     *
     * @param request
     */
    protected boolean matchesAuthType(AuthContext request) {
        // An UNKNOWN handler never matches, even a request whose type is also UNKNOWN.
        if (getAuthType() == AuthType.UNKNOWN) {
            return false;
        }
        return authType == request.getAuthType();
    }

    public boolean handle(AuthContext request) {
        boolean isHandle = false;
        if (matchesAuthType(request)) {
            request.setAuthState(AuthState.PROCESSING);
            setAuthContext(request);
            isHandle = doHandle(request);
        }
        // When the request is passed on, this node returns the next node's result directly, so
        // PROCESS_END is set once, by whichever node ends the walk.
        if (!isHandle && getNext() != null) {//不是自己的任务，寻找下一个认证处理链
            return getNext().handle(request);
        }
        request.setAuthState(AuthState.PROCESS_END);
        return isHandle;
    }

    /**
     * 处理认证请求
     *
     * @param request
     */
    protected abstract boolean doHandle(AuthContext request);


    /**
     * 全部的都触发取消
     *
     */
    public void cancel() {
        // Uses this node's stored context, which is only assigned when handle matched this node;
        // the call then recurses down the rest of the chain.
        getAuthContext().setAuthState(AuthState.CANCELED);
        if (getNext() != null) {
            getNext().cancel();
        }
    }

}
