// Stand-in for an obfuscated FCM internal (m_2), a background job with result d(); used by dead code only.
package com.google.firebase.messaging;

public class m_2 {
    public Object d() throws Exception {
        return null;
    }
}
