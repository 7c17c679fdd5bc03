package com.pellalix.event

import androidx.annotation.Keep
import com.pellalix.ui.MainActivity

/**
 * @Desc 描述:一个简单的数据类，用于创建事件。
 */
@Keep
class CreateEvent(var activity: MainActivity) {
}
