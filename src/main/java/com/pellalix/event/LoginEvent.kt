package com.pellalix.event

import androidx.annotation.Keep

/**
 * @Desc 描述:一个简单的数据类，用于登录事件。
 */
@Keep
class LoginEvent {
}
