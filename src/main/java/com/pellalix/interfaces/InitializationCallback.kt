package com.pellalix.interfaces

/**
 * 定义一个初始化回调接口，用于检查初始化是否完成。
 */
interface InitializationCallback {

    // 初始化是否完成
    /**
     * 本函数用于检查初始化操作是否已完成。
     *
     * @return 如果初始化操作已完成，则返回true；否则返回false。
     *
     * 注意：此函数依赖于实现该接口的类中的具体方法逻辑，以确定初始化是否已完成。
     */
    fun isInitialized(): Boolean

}
