/*
 * Nested response shape with public fields: a top-level code and message, and a data part that
 * groups several sections. Its login section carries the session details, display fields and the
 * list of bound accounts, all as Strings apart from that list.
 */
package com.gd.platform.dto;

import java.util.List;

/**
 * sdk新游客登录的dto
 */
public class GDFreeLoginNew {

    public DataBean data;
    public String code;
    public String message;

    public static class DataBean {

        public LgBean lg;
        public RfctBean rfct;
        public StsBean sts;
        public SvrBean svr;

        public static class LgBean {

            public String currentType;
            public String sessionid;
            public String token;
            public String userid;
            public String showname;
            public String showid;
            public String randomPwd;
            public String isAdmin;
            public String code;
            public String message;
            public List<com.gd.platform.dto.GDBindingUserAccountInfo> data;
        }
    }
}
