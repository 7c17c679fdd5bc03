/*
 * Declares the presenter contract for the main screen: showing a loading page, removing it, and
 * copying text. copyText takes a nullable String, so implementations must handle a null argument.
 */
package com.pellalix.contract

/**
 * MainContract接口定义了与主界面相关的契约。
 * 它包含一个内部接口Presenter，用于定义与主界面展示逻辑相关的操作。
 */
interface MainContract {

    interface Presenter {

        /**
         * 显示加载界面的操作。
         *
         * 此方法用于展示一个加载指示器或页面，通常在开始执行一些耗时的操作或准备显示内容时调用。
         * 例如，在用户界面上显示一个加载动画，以提供反馈，告知用户系统正在处理请求。
         */
        fun showLoading()
        /**
         * 移除加载页。
         *
         * 此抽象方法负责移除页面上的加载页面。当加载过程完成或不再需要加载页面时，应当调用此方法来清除页面上的加载状态。
         */
        fun removeLoadPage()

        /**
         * 用于复制文本到剪贴板的功能函数。
         *
         * @param text 要复制的文本字符串。
         */
        fun copyText(text:String?)
    }
}
