/*
 * After login, asks the server for the user's recommended game server. It then either hands that
 * server straight to the listener or opens the server-list screen. The constructor registers this
 * object as an observer of a GDAppoitServerAction, builder starts the request, and update receives
 * the resulting GData. A listener should be bound before builder, since update and go2ServerList
 * skip it when it is null.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDAppoitServerAction;
import com.gd.platform.activity.GdServerActivity;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.util.GDUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 类描述： 用户登录成功后 获取服务器列表的接口操作<br/>
 */
public class GDLoginGetServer implements Observer {

    private final Activity context;

    private final User user;

    private GDLoginGetServerListener mGDLoginGetServerListener;

    private final GDAppoitServerAction mGDAppoitServerAction;

    public GDLoginGetServer(Activity context, User user) {
        this.context = context;
        this.user = user;
        mGDAppoitServerAction = new GDAppoitServerAction(context);
        mGDAppoitServerAction.setContext(context);
        mGDAppoitServerAction.addObserver(this);
    }

    /**
     * Factory for chaining, e.g. getServer(a, u).bindListener(l).builder().
     */
    public static GDLoginGetServer getServer(Activity context, User user) {
        return new GDLoginGetServer(context,user);
    }

    public GDLoginGetServer bindListener(GDLoginGetServerListener listener) {
        mGDLoginGetServerListener = listener;
        return this;
    }

    public void builder() {
        //请求接口获取服务器
        mGDAppoitServerAction.appoitServer();
    }


    @Override
    public void update(Observable observable, Object o) {
        GData gData = (GData) o;
        //如果为true 则直接进入游戏
        if (gData.isSuccess()) {
            // A successful response must carry an Integer under "code"; the cast unboxes it.
            int serverCode = (int) gData.getData().get("code");
            //有推荐的服务器
            if (serverCode == 1000) {//1000 只用这一种情况进游戏服
                // Only code 1000 with a non-null server goes straight to the listener. A null
                // server, any other code, or a failed response all go to the list path.
                Server server = (Server) gData.getData().get("server");
                if (server != null) {
                    if (mGDLoginGetServerListener != null) {
                        //直接进入游戏
                        mGDLoginGetServerListener.onLoginGetServer(user,server);
                    }
                } else {
                    //进入SDK服务器列表页面
                    go2ServerList();
                }
            } else {
                //进入SDK服务器列表页面
                go2ServerList();
            }
        } else {
            //默认进入SDK服务器列表页面
            go2ServerList();
        }
        // Runs on every path, after either the direct callback or the start of the list screen.
        GDApplication.getInstance().finishActivity();
    }

    /**
     * 跳转到服务器列表
     */
    private void go2ServerList() {
        // When the config turns the built-in list off, the listener gets a new empty Server
        // instead, so it must handle a Server with no fields set.
        if (GDLib.getInstance().getConfigSP(context).getIsUseOurServerList()) {
            Intent intent = new Intent(context, GdServerActivity.class);
            Bundle bundle = new Bundle();
            // The user is passed as a JSON extra under the key "user".
            bundle.putSerializable("user", GDUtil.toExtraJson("user", user));
            intent.putExtras(bundle);
            //启动服务器列表的Activity获取数据
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        } else {
            if (mGDLoginGetServerListener != null) {
                //直接进入游戏
                mGDLoginGetServerListener.onLoginGetServer(user,new Server());

            }
        }
    }
}
