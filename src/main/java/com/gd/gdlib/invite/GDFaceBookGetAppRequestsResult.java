/*
 * Holds an int code, a message, a Facebook user id string and a set of DataBean.FromBean entries,
 * with no logic of its own. Values arrive through the four-argument constructor or the setters,
 * and nothing here checks or copies them.
 */
package com.gd.gdlib.invite;

import com.gd.gdlib.dto.DataBean;

import java.util.Set;

public class GDFaceBookGetAppRequestsResult {

    private int code;
    private String message;
    private String fbUserId;
    /**
     * As a Set, it keeps each element at most once, as judged by DataBean.FromBean's equals and
     * hashCode.
     */
    private Set<DataBean.FromBean> fromBeanSet;

    public GDFaceBookGetAppRequestsResult() {
    }

    public int getCode() {
        return code;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public Set<DataBean.FromBean> getFromBeanSet() {
        return fromBeanSet;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public void setFromBeanSet(Set<DataBean.FromBean> fromBeanSet) {
        this.fromBeanSet = fromBeanSet;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GDFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> fromBeanSet) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        this.fromBeanSet = fromBeanSet;
    }



}
