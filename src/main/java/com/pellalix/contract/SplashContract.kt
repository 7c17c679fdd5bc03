package com.pellalix.contract

/**
 * 开启启动页的核心逻辑契约定义
 *
 * 该接口定义了Presenter与View以及Model之间的交互方式
 */
interface SplashContract {

    /**
     * Presenter接口，负责处理启动页面的业务逻辑
     */
    interface Presenter {
        /**
         * 启动延迟导航功能
         *
         * 该方法用于在应用启动时延迟一定时间后进行导航，通常用于展示启动画面
         */
        fun startDelayedNavigation()
    }


    /**
     * View接口，负责与用户的交互
     *
     * 定义了View应该实现的功能，如导航到主页面
     */
    interface View {
        /**
         * 导航到主页面
         *
         * 定义了完成启动页面后应该执行的操作，即导航到主页面
         */
        fun navigateToMain()
    }


    /**
     * Model接口，负责处理数据和延迟操作
     *
     * 定义了Model应该实现的功能，如启动延迟和处理延迟完成的回调
     */
    interface Model {
        /**
         * 启动延迟并提供延迟完成的回调
         *
         * @param delay 延迟时间，单位为毫秒
         * @param listener 延迟完成后的回调监听器
         */
        fun startDelay(delay: Long, listener: OnDelayFinishedListener)
        /**
         * 当对象销毁时调用此方法
         *
         * 通常，此方法会在不需要某个对象时调用，以释放资源或进行清理工作。
         */
        fun onDestroy()
        /**
         * 定义一个当延迟操作完成时的回调接口
         *
         * 这个接口用于定义了当一个延迟操作完成时需要执行的回调方法。
         */
        interface OnDelayFinishedListener {
            /**
             * 此方法用于当某个操作或状态完成后调用的抽象方法
             *
             * 当某个操作完成时，这个方法将被调用，以完成一些后续的操作或回调
             *
             * 注意：由于该方法为抽象方法，无返回值
             */
            fun onFinished()
        }
    }
}
