/*
 * Keeps one shared instance that stores the listeners a game registers, and routes numeric result
 * codes with a JSON or plain-string payload to them. handlerResult is the single entry point: it
 * switches on the code, parses the payload with fastjson, sometimes records an event through GDAD
 * static methods, clears a matching pending-call flag on GDApiCallUtil, and then calls whichever
 * listener is set. Requests toward the ad side go the other way, as Messages posted to the handler
 * that initAD obtains. currentContext is used to start activities, send broadcasts and read user
 * and role info, so setCurrentContext or gamedreamerSaveRoleInfo must run before codes that use it
 * arrive.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.dto.GDLoginInfo;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDTip;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.activity.GdWPActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerGetPicUrlListener;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerLoginListenerV2;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerObjectListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every handler reads the listener fields of this one object, so a listener set through
 * getInstance() is the one handlerResult sees.
 */
public class GDController  {
	private static final String TAG = "IXBEVEL";
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static GDController instance = null;
	/**
	 * Set by setCurrentContext and by gamedreamerSaveRoleInfo; the last caller wins, and it stays
	 * null until one of them runs.
	 */
	private Context currentContext; // 当前运行的上下文
	/**
	 * Null until initAD runs; while it is null both handlerAD overloads log an error and drop the
	 * request.
	 */
	private Handler handlerAD; // 广告对象的handler
	private GDAD objAD;
	private GamedreamerLoginListener gamedreamerLoginListener;// sdk登录 监听器
	/**
	 * Consulted only when gamedreamerLoginListener is null, and it receives the user without the
	 * server.
	 */
	private GamedreamerLoginListenerV2 gamedreamerLoginListenerV2;
	private GamedreamerPayListener gamedreamerPayListener;// sdk付款 监听器
	private GamedreamerMemberListener gamedreamerMemberListener;// 获取sdk
																// 会员、
	private GamedreamerMemberBindListener gamedreamerMemberBindListener; // 获取
																			// 绑定
																			// 监听器
	
	
	private GamedreamerCheckServerListener gamedreamerCheckServerListener;
	private GamedreamerServerListListener gamedreamerServerListListener; // 获取服务器列表
																			// 监听器
	private GamedreamerStartListener gamedreamerStartListener;
	private GamedreamerObjectListener gamedreamerObjectListener;
	private GamedreamerLocalInfoListener gamedreamerLocalInfoListener;
	private GamedreamerFacebookShareListener gamedreamerFacebookShareListener;
	private GamedreamerBindListener gamedreamerBindListener; // 设置
																// 登陆页面 中
																// 用户
																// 中心
																// 监听器
	
	private boolean mIsInit = false;

	private GDNotificationPermissionRequestListener mNotificationPermissionRequestListener;
	
	
	/**
	 * Takes precedence over gamedreamerPayListener for pay results, and also receives onFinish for
	 * result code 30.
	 */
	private GamedreamerPayResultAndFinishListener mPayResultAndFinishListener;
	
	private FacebookAppInviteListener facebookAppInviteListener;
	
	private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;//通过bean获App邀请
	
	private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;//通过code获App优惠详情
	
	private GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener;//获取可邀请好友
	
	private GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener;//邀请好友
	
	private GamedreamerGetPicUrlListener gamedreamerGetPicUrlListener;//获取好友图片

	/**
	 * Used instead of gamedreamerCheckServerListener when the check-server payload contains the
	 * isControByGame key.
	 */
	private GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener;

	private GDController() {
	}

	private Context getCurrentContext() {
		return currentContext;
	}

	/**
	 * No locking, so the first call decides which object every later caller shares.
	 */
	public static GDController getInstance() {
		if (instance == null) {
			instance = new GDController();
		}
		return instance;
	}

	public void setGDNotificationPermissionRequestListener(GDNotificationPermissionRequestListener listener) {
		mNotificationPermissionRequestListener = listener;
	}

	public GDNotificationPermissionRequestListener getGDNotificationPermissionRequestListener() {
		return mNotificationPermissionRequestListener;
	}
	
	/**
	 * Later calls return at once, even when they pass a different context.
	 */
	public void initPlugin(Context context) {
		if (mIsInit) {
			return;
		}
		mIsInit = true;
		GDApp.init(context);
	}

	public void Logout(Context activity) {
		GDApp.logoutSdk(activity);
	}





	public void setGamedreamerLoginListener(
			GamedreamerLoginListener gamedreamerLoginListener) {
		this.gamedreamerLoginListener = gamedreamerLoginListener;
	}

	public void setGamedreamerLoginListenerV2(
			GamedreamerLoginListenerV2 gamedreamerLoginListenerV2) {
		this.gamedreamerLoginListenerV2 = gamedreamerLoginListenerV2;
	}

	public GamedreamerLoginListener getGamedreamerLoginListener() {
		return gamedreamerLoginListener;
	}

	public GamedreamerLoginListenerV2 getGamedreamerLoginListenerV2() {
		return gamedreamerLoginListenerV2;
	}

	public void setCurrentContext(Context currentContext) {
		this.currentContext = currentContext;
	}

	public void setGamedreamerMemberListener(
			GamedreamerMemberListener gamedreamerMemberListener) {
		this.gamedreamerMemberListener = gamedreamerMemberListener;
	}

	public GamedreamerMemberListener getGamedreamerMemberListener() {
		return gamedreamerMemberListener;
	}

	public void setGamedreamerMemberBindListener(
			GamedreamerMemberBindListener listener) {
		this.gamedreamerMemberBindListener = listener;
	}

	public GamedreamerMemberBindListener getGamedreamerMemberBindListener() {
		return gamedreamerMemberBindListener;
	}

	public void setGamedreamerCheckServerControByGameListener(
			GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener) {
		this.gamedreamerCheckServerControByGameListener = gamedreamerCheckServerControByGameListener;
	}

	public void setGamedreamerCheckServerListener(
			GamedreamerCheckServerListener gamedreamerCheckServerListener) {
		this.gamedreamerCheckServerListener = gamedreamerCheckServerListener;
	}

	public GamedreamerCheckServerListener getGamedreamerCheckServerListener() {
		return gamedreamerCheckServerListener;
	}

	public void setGamedreamerServerListListener(
			GamedreamerServerListListener gamedreamerServerListListener) {
		this.gamedreamerServerListListener = gamedreamerServerListListener;
	}

	public GamedreamerServerListListener getGamedreamerServerListListener() {
		return gamedreamerServerListListener;
	}

	public void setGamedreamerStartListener(
			GamedreamerStartListener gamedreamerStartListener) {
		this.gamedreamerStartListener = gamedreamerStartListener;
	}

	public GamedreamerStartListener getGamedreamerStartListener() {
		return gamedreamerStartListener;
	}

	public void setGamedreamerObjectListener(
			GamedreamerObjectListener gamedreamerObjectListener) {
		this.gamedreamerObjectListener = gamedreamerObjectListener;
	}

	public GamedreamerObjectListener getGamedreamerObjectListener() {
		return this.gamedreamerObjectListener;
	}

	public void setGamedreamerLocalInfoListener(GamedreamerLocalInfoListener gamedreamerLocalInfoListener) {
		this.gamedreamerLocalInfoListener=gamedreamerLocalInfoListener;

	}

	public GamedreamerLocalInfoListener getGamedreamerLocalInfoListener() {
		return this.gamedreamerLocalInfoListener;
	}
   
	public void setGamedreamerFacebookShareListener(GamedreamerFacebookShareListener gamedreamerFacebookShareListener) {
		this.gamedreamerFacebookShareListener=gamedreamerFacebookShareListener;
	}

    public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
        return gamedreamerFacebookShareListener;
    }
        
	public void setGamedreamerBindListener(
			GamedreamerBindListener gamedreamerBindListener) {
		this.gamedreamerBindListener = gamedreamerBindListener;
	}

	public GamedreamerBindListener getGamedreamerBindListener() {
		return gamedreamerBindListener;
	}

	/**
	 * Replaces any earlier GDAD object and its handler, so messages sent after a repeat call go to
	 * the new handler.
	 */
	public void initAD(Activity activity) {
		objAD=new GDAD(activity);
		handlerAD = objAD.getHandlerAD();

	}
	
	/**
	 * Sends only when both the handler and the map exist; the map travels as the message obj and
	 * what selects the request.
	 */
	public void handlerAD(int what, Map<String, Object> map) {
		if (handlerAD != null && map != null) {
			Message msg = handlerAD.obtainMessage(what, map);
			handlerAD.sendMessage(msg);
		} else {
			Log.e(TAG, "handlerAD||map is null");
		}
	}

	@SuppressWarnings("unchecked")
	public void handlerAD(Activity activity, int what, Map<String, Object> map) {
		// When map is null the activity travels as the message obj instead, so the receiver must
		// tell the two apart by what.
		if (handlerAD != null) {
			Message msg = null;
			if (map != null) {
				msg = handlerAD.obtainMessage(what, map);
			} else {
				msg = handlerAD.obtainMessage(what, activity);
			}
			
			handlerAD.sendMessage(msg);
		} else {
			Log.e(TAG, "handlerAD is null");
		}
	}

	/**
	 * Example: type 3 with {"state":true,"point":100} goes to handlerPay; a code with no case is
	 * only written to the debug log and nothing else happens.
	 */
	public void handlerResult(int type, String json) {
		GDDebug.debug(currentContext,"GDController handlerResult code:" + type + "  json:" + json);
		switch (type) {
		case 1:// 登录
			handlerLogin(json);
			break;

		case 3:// 付款
			handlerPay(json);
			break;

		case 2:// 获取服务器列表
			handlerServerList(json);
			break;

		case 18:// 注册账号
			
			handlerRegNewAccount(json);
			break;
		case 25:
			handlerPayLocalInfo(json);
			break;

		case 12:// 退出
			onExitCallBack();
			break;

		case 8:
			handlerCheckServerStatus(json);
			break;

		case 21:
			handlerMemberBind(json);

			break;

		case 22:
			handlerBind(json);

			break;
		case 7:
			handlerMemberCenterBind(json);
			break;
		case 19:
			handlerWebPay(json);
			break;
		case 10:
			// Code 10 passes the raw payload to the object listener without parsing it.
			getInstance().getGamedreamerObjectListener().onObject(json);
			break;
		case 9:
		// Codes 9 and 17 share one handler whose payload is a plain integer string, not JSON.
		case 17:
		    handlerFacebookShareResults(json);
		    break;
        case 11:
			// Code 11 ignores its payload.
			handlerSessionIdInvalid();
		    break;
		case 15:
			handlerFacebookAppInvite(json);
			break;
		case 16:
			handlerFacebookAppRequests(json);
			break;
		case 14:
			handlerFacebookInviteFriend(json);
			break;

		case 13:
			handlerFacebookGetFriends(json);
			break;
		case 20:
			handlerADLoginEvent(json);
			break;
		case 24:
			handlerClickLoginEvent(json);
			break;
		case 26:
			handlerOpenLoginViewEvent(json);
			break;
		case 27:
			handlerStartLoginEvent(json);
			break;

		case 28:
		// Codes 28 and 29 both open the web activity with the payload as itemInfo and the
		// interface name WebViewApp; code 23 below passes the payload as URL instead.
		case 29:
			Intent intent = new Intent(currentContext, GdWPActivity.class);
			intent.putExtra("itemInfo", json);
			intent.putExtra("jsInterface", "WebViewApp");
			currentContext.startActivity(intent);
			break;

		case 30:
			if (getInstance().getPayResultAndFinishListener() != null) {
				getInstance().getPayResultAndFinishListener().onFinish();
			}
			break;

        case 31:
        	handlerGetFbPicUr(json);
            break;
		case 23:
			Intent i = new Intent(currentContext, GdWPActivity.class);
			i.putExtra("URL", json);
			currentContext.startActivity(i);
			break;
		}
	}



	/**
	 * Reads nick_name and picture_url; the listener receives the picture URL first and the
	 * nickname second, and either is null when its key is missing.
	 */
	private void handlerGetFbPicUr(String json) {
		JSONObject jo = JSON.parseObject(json);
		String nick_name = jo.getString("nick_name");
		String picture_url = jo.getString("picture_url");
		if(gamedreamerGetPicUrlListener!=null) {
			getInstance().getGamedreamerGetPicUrlListener().onResult(picture_url, nick_name);
		}
	}

	/**
	 * Looks up the logged-in user through currentContext, so it needs setCurrentContext to have
	 * run.
	 */
	private String getUserId(){
		return GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();
	}



    private void handlerFacebookShareResults(String str) {
        // The payload is a bare number such as "1"; a non-numeric payload makes parseInt throw
        // before any listener is called.
        int code = Integer.parseInt(str);
        // Only code 1 records a share event with the stored role of the current user; the listener
        // receives every code.
        if(code == 1){
        	String userid = getUserId();
			GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(getCurrentContext(),userid);
			String roleId =roleInfo.getRoleId();
			String roleName =roleInfo.getRoleName();
			GDAD.adFacebookShareEvent(getCurrentContext(), roleId,roleName);
        }
        if(gamedreamerFacebookShareListener != null){
            getInstance().getGamedreamerFacebookShareListener().onFacebookShare(code);
        }
    }

    /**
     * Fields are forwarded as strings; a missing key reaches GDAD as null.
     */
    private void handlerOpenLoginViewEvent(String json) {
		JSONObject jo = JSON.parseObject(json);
		String isFirst = jo.getString("isFirst");
		String loginViewType = jo.getString("loginViewType");
		GDAD.openLoginView(getCurrentContext(),isFirst,loginViewType);
	}


	private void handlerClickLoginEvent(String json) {
		JSONObject jo = JSON.parseObject(json);
		String loginType = jo.getString("loginType");
		GDAD.clickLoginEvent(getCurrentContext(),loginType);
	}


	/**
	 * Copies four fields of the payload into the login event unchanged.
	 */
	private void handlerADLoginEvent(String json) {
		JSONObject jo = JSON.parseObject(json);
		String isFirst = jo.getString("isFirst");
		String user_id = jo.getString("user_id");
		String login_type = jo.getString("login_type");
		String loginViewType = jo.getString("loginViewType");
		GDAD.adLoginEvent(getCurrentContext(),isFirst,user_id,login_type,loginViewType);
	}

	private void handlerStartLoginEvent(String json) {
		JSONObject jo = JSON.parseObject(json);
		String isFirst = jo.getString("isFirst");
		String loginType = jo.getString("loginType");
        String loginViewType = jo.getString("loginViewType");
		GDAD.startLogin(getCurrentContext(),isFirst,loginType,loginViewType);
	}


	/**
	 * 获取服务器列表
	 * 
	 * @param json
	 */
	private void handlerServerList(String json) {
		// The payload is parsed into a Server even when no listener is set.
		Server serializableServer = JSON.parseObject(json, Server.class);
		if (gamedreamerServerListListener != null) {
			getInstance().getGamedreamerServerListListener().onServerList(
					serializableServer);
		}
	}

	/**
	 * 注册账号 回调
	 * 
	 * @param json
	 */
	private void handlerRegNewAccount(String json) {
		// The role lookup sits in a try so a failure keeps the "unknown" placeholders, and the
		// event is still sent with the payload parsed as an int account code.
		String userid = getUserId();
		String roleId = "unknown";
		String roleName = "unknown";
		try {
			GDRoleIdInfo roleInfo = GDAppInfo.getInstance().getRoleInfo(getCurrentContext(),userid);
			roleId =roleInfo.getRoleId();
			roleName =roleInfo.getRoleName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GDAD.adRegNewAccountEvent(getCurrentContext(), Integer.parseInt(json), roleId,roleName);
	}
	private void handlerPayLocalInfo(String json){
		// Any payload containing "Fail", case-sensitive, goes raw to onFail; everything else is
		// parsed as a JSON object.
		if (json.contains("Fail") ) {
			if (gamedreamerLocalInfoListener != null) {
				getInstance().getGamedreamerLocalInfoListener().onFail( json);
			}
		} else {
			// The cast relies on the parsed object's inner map being a HashMap; the listener
			// receives that map itself, with its values as fastjson left them.
			HashMap<String, Object> mapLocal = (HashMap<String, Object>) JSON.parseObject(json).getInnerMap(); 
			if (gamedreamerLocalInfoListener != null) {
				getInstance().getGamedreamerLocalInfoListener().onLocalInfo( mapLocal);
			}
		}
	}
	

	/**
	 * 付款 回调
	 * 
	 * @param json
	 */
	private void handlerPay(String json) {
		JSONObject jo = JSON.parseObject(json);
		// state is unboxed from getBoolean, so the payload must carry it; point falls back to 0
		// when missing.
		boolean state = jo.getBoolean("state");
		int point = jo.getIntValue("point");
		if(state){
			String ad_currency=null;
			String ad_amount=null;
			String gdOrderId=null;
			String gdItemId=null;
			try {
				ad_currency=jo.getString("ad_currency");
				ad_amount=jo.getString("ad_amount");
				gdOrderId=jo.getString("gdOrderId");
				gdItemId=jo.getString("gdItemId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both currency and amount are needed for the amount-based purchase event; otherwise
			// the point-based one is used, e.g. {"state":true,"point":100} gives
			// adPurchaseEvent(context, 100, null, null).
			if(ad_currency!=null&&ad_amount!=null) {
				GDAD.adPurchaseEvent(getCurrentContext(),gdOrderId,ad_currency,ad_amount,gdItemId);
			}else {
				GDAD.adPurchaseEvent(getCurrentContext(), point,gdOrderId,gdItemId);
			}

		}
		// Only one listener is told: the pay-and-finish listener when set, else the plain pay
		// listener.
		if (mPayResultAndFinishListener != null) {
			mPayResultAndFinishListener.onPayResult(state, point);
		} else if (gamedreamerPayListener != null) {
			gamedreamerPayListener.onPayResult(state, point);
		}
	}

	/**
	 * Same result routing as handlerPay, but no purchase event is recorded.
	 */
	private void handlerWebPay(String json) {
		JSONObject jo = JSON.parseObject(json);
		boolean state = jo.getBoolean("state");
		int point = jo.getIntValue("point");
		if (mPayResultAndFinishListener != null) {
			mPayResultAndFinishListener.onPayResult(state, point);
		} else if (gamedreamerPayListener != null) {
			gamedreamerPayListener.onPayResult(state, point);
		}
	}

	private void handlerMemberBind(String json) {
		// Only bindType is copied into the map the listener receives.
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject jo = JSON.parseObject(json);

		String bindType = jo.getString("bindType");
		map.put("bindType", bindType);

		if (gamedreamerMemberBindListener != null) {
			getInstance().getGamedreamerMemberBindListener().onBind(map);
		}

	}

	private void handlerBind(String json) {
		// The flag is cleared before the listener runs, so a listener that starts a new bind call
		// sees it false.
		GDApiCallUtil.getInstance().isBindCall=false;
		// The literal "close" signals the bind page was closed; any other payload must be JSON
		// with bindType and status.
		if(json.equals("close")){
			if (gamedreamerBindListener != null) {
				getInstance().getGamedreamerBindListener().onClose();
			}
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();

			String bindType = JSON.parseObject(json).getString("bindType");
			String status = JSON.parseObject(json).getString("status");

			map.put("bindType", bindType);
			map.put("status", status);

			if (gamedreamerBindListener != null) {
				getInstance().getGamedreamerBindListener().onBindResult(map);
			}
		}
	}

	private void handlerMemberCenterBind(String json) {
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind json:" + json);
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind gamedreamerMemberBindListener:" + gamedreamerMemberBindListener);
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind gamedreamerMemberListener:" + gamedreamerMemberListener);
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind GDController.getInstance():" + GDController.getInstance());
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind GDController.getInstance().getGamedreamerMemberBindListener():" + GDController.getInstance().getGamedreamerMemberBindListener());
		GDDebug.debug(currentContext,"GDController handlerMemberCenterBind GDController.getInstance().getGamedreamerMemberListener():" + GDController.getInstance().getGamedreamerMemberListener());
		
		
		// Only "close" and "logout" trigger a callback; other payloads are only logged above.
		if (json.equals("close")) {
			if (gamedreamerMemberBindListener != null) {
				getInstance().getGamedreamerMemberBindListener().onClose();
			}
		} else if (json.equals("logout")) {
			// Logout prefers the member listener and falls back to the bind listener, so just one
			// of them hears it.
			if (gamedreamerMemberListener != null) {
				getInstance().getGamedreamerMemberListener().onLogout();
			} else if(gamedreamerMemberBindListener!=null){
				getInstance().getGamedreamerMemberBindListener().onLogout();
			}
		}

	}

	/**
	 * 查询 检查服务器切换状态的返回结果
	 * 
	 * @param json
	 */
	private void handlerCheckServerStatus(String json) {
		// Cleared before parsing, so the flag resets even if parsing later throws.
		GDApiCallUtil.getInstance().isCheckServerCall=false;

		// The mere presence of isControByGame, whatever its value, picks the game-controlled path;
		// isSuccess must then be present because it is unboxed.
		if(JSON.parseObject(json).containsKey("isControByGame")){
			if (JSON.parseObject(json).getBoolean("isSuccess")) {
				// The server arrives as a nested JSON string and is stored in the IXBEVEL static
				// fields before the listener is called.
				Server server = JSON.parseObject(JSON.parseObject(json).getString("server"), Server.class);
				IXBEVEL.sServerCode = server.getServercode();
				IXBEVEL.sServerName = server.getServername();
				if (gamedreamerCheckServerControByGameListener != null) {

					getInstance().gamedreamerCheckServerControByGameListener.onCheckServerSuccess(server);
				}
			}else{
				String failMsg = JSON.parseObject(json).getString("failMsg");
				if (gamedreamerCheckServerControByGameListener != null) {
					getInstance().gamedreamerCheckServerControByGameListener.onCheckServerFail(failMsg);

				}
			}
		}else{
			// On this path the IXBEVEL server fields are only updated when a listener is set.
			if (gamedreamerCheckServerListener != null) {
				Server serializableServer = JSON.parseObject(json, Server.class);
				IXBEVEL.sServerCode = serializableServer.getServercode();
				IXBEVEL.sServerName = serializableServer.getServername();
				getInstance().gamedreamerCheckServerListener.onCheckServer(serializableServer);
			}
		}

	}

	private void onExitCallBack(){
		// Clears the pending start flag before telling the start listener about the exit.
		GDApiCallUtil.getInstance().isStartCall=false;
		getInstance().getGamedreamerStartListener().onExit();
	}

	

	/**
	 * 登录 回调
	 * 
	 * @param json
	 */
	private void handlerLogin(String json) {
		// Clears the pending login flag first, then parses the payload into user and server.
		GDApiCallUtil.getInstance().isLoginCall=false;
		GDLoginInfo loginInfo = JSON.parseObject(json, GDLoginInfo.class);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("context",getCurrentContext());
	    // The first listener gets user and server, V2 gets only the user; with neither, a toast is
	    // shown and request 13 is posted to the ad handler with the context in the map.
	    if (gamedreamerLoginListener != null) {
			getInstance().getGamedreamerLoginListener().onLogin(loginInfo.getUser(), loginInfo.getServer());
		}else if(gamedreamerLoginListenerV2 != null){
			getInstance().getGamedreamerLoginListenerV2().onLogin(loginInfo.getUser());
		}else{
			GDToast.showFastToast(getCurrentContext(), "gd_login_error");
			getInstance().handlerAD(null, 13, map);
		}

	}

	/**
	 * Sends the broadcast action "com.gd.session.action" with a fixed message; returns after
	 * logging when no context has been set.
	 */
	public void handlerSessionIdInvalid(){
        if(currentContext == null){
            Log.e(TAG, "currentContext is null");
            return;
        }
		Intent intent = new Intent();
		intent.setAction("com.gd.session.action");
		intent.putExtra("msg","session id invalid");
		currentContext.sendBroadcast(intent);
	}



	@SuppressWarnings("unchecked")
	public void gamedreamerSaveRoleInfo(Activity activity, String roleId, String roleName, String roleLevel, int requestID) {

        // The call is recorded in the debug preferences before any check, so rejected calls are
        // recorded too.
        String gd_select_role_function_name = GDDebugSharedPreferences.GD_SELECT_ROLE;
        String explain = GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN;
        String params = "{roleId:"+roleId+", roleName:"+roleName+", roleLevel:"+roleLevel+"}";
        new GDDebugSharedPreferences(activity).addRequiredMethod(gd_select_role_function_name, explain, params);

		// The activity becomes the context later result codes use.
		GDController.getInstance().setCurrentContext(activity);

		// Checks stop at the first empty value; its tip's ok button runs onExitCallBack, and
		// nothing is saved or sent.
		if (TextUtils.isEmpty(roleId)) {
			new GDTip(activity).setMessageStr("roleId is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
                    GDController.this.onExitCallBack();
				}
			}).show();
			return;
		}
		if (TextUtils.isEmpty(roleName)) {
			new GDTip(activity).setMessageStr("roleName is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
                    GDController.this.onExitCallBack();
				}
			}).show();
			return;
		}
		if (TextUtils.isEmpty(roleLevel)) {
			new GDTip(activity).setMessageStr("roleLevel is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
                    GDController.this.onExitCallBack();
				}
			}).show();
			return;
		}

		// The role is saved under the current user id, the same id handlerFacebookShareResults and
		// handlerRegNewAccount use to read it back.
		String userid =  GDLib.getInstance().getUserInfo(activity).getUserid();
		GDRoleIdInfo roleInfo = new GDRoleIdInfo();
		roleInfo.setUserId(userid);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleName(roleName);
		roleInfo.setLevel(roleLevel);
		GDAppInfo.getInstance().saveRoleInfo(activity,roleInfo);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activity", activity);
		map.put("roleid", roleId);
		map.put("rolename", roleName);
		map.put("rolelevel", roleLevel);
		map.put("userid", userid);
		// requestID becomes the message what; the map is never null here, so the map, not the
		// activity, is the message obj.
		getInstance().handlerAD(activity, requestID, map);

	}




	public void setGamedreamerPayListener(
			GamedreamerPayListener gamedreamerPayListener) {
		this.gamedreamerPayListener = gamedreamerPayListener;

	}

	public void setPayResultAndFinishListener(
			GamedreamerPayResultAndFinishListener listener) {
		this.mPayResultAndFinishListener = listener;
	}

	public GamedreamerPayResultAndFinishListener getPayResultAndFinishListener() {
		return mPayResultAndFinishListener;
	}

	public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
		this.facebookAppInviteListener = facebookAppInviteListener;
	}

	public FacebookAppInviteListener getFacebookAppInviteListener() {
		return facebookAppInviteListener;
	}
	
	public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}
	
	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
		return facebookGetAppRequestsFromBeanListener;
	}
	
	
	public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
		this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
	}
	
	public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
		return facebookGetPromotionDetailsCodeListener;
	}

	/**
	 * 处理获取邀请好友回调
	 * @param json
     */
	private void handlerFacebookGetFriends(String json){
		// Matches lowercase "fail", unlike the "Fail" test for local info; other payloads are
		// parsed as a JSON array of GDFBFriend.
		if(json.contains("fail")){
			getInstance().getGamedreamerFacebookGetInvitableFriListener().onFail(json);
		}else{
			List<GDFBFriend> result = JSON.parseObject(json,new TypeReference<List<GDFBFriend>>(){});
			getInstance().getGamedreamerFacebookGetInvitableFriListener().onResult(result);
		}
	}

	/**
	 * 可以邀请好友
	 * @param listener
     */
	public void setGamedreamerFacebookGetInvitableFriListener(GamedreamerFacebookGetInvitableFriListener listener){
		gamedreamerFacebookGetInvitableFriListener = listener;
	}

	public GamedreamerFacebookGetInvitableFriListener getGamedreamerFacebookGetInvitableFriListener(){
		return gamedreamerFacebookGetInvitableFriListener;
	}

	/**
	 * 处理实际邀请好友的回调
	 * @param json
     */
	private void handlerFacebookInviteFriend(String json){
		// The whole payload is parsed into one result object for the invite listener.
		GDFaceBookInviteFrisResult result = JSON.parseObject(json,GDFaceBookInviteFrisResult.class);
		getInstance().getGamedreamerFacebookInviteFriendsListener().onFaceBookInviteFriendResult(result);
	}

	/**
	 * 邀请好友的回调
	 * @param listener
     */
	public void setGamedreamerFacebookInviteFriendsListener(GamedreamerFacebookInviteFriendsListener listener){
		gamedreamerFacebookInviteFriendsListener = listener;
	}

	public GamedreamerFacebookInviteFriendsListener getGamedreamerFacebookInviteFriendsListener(){
		return gamedreamerFacebookInviteFriendsListener;
	}

	/**
	 * 处理App邀请回调
	  * @param str
	 */
	private void handlerFacebookAppInvite(String str) {
		// code is unboxed from getInteger, so the payload must carry it; msg may be null.
		int code = JSON.parseObject(str).getInteger("code");
		String desc = JSON.parseObject(str).getString("msg");
        getInstance().getFacebookAppInviteListener().onResult(code, desc);
	}

	/**
	 * 处理通过Bean App邀请回调
	 * @param str
	 */
	private void handlerFacebookAppRequests(String str) {
		// The payload maps straight onto the result type given to the bean listener.
		GDFaceBookGetAppRequestsResult fbResult = JSON.parseObject(str, GDFaceBookGetAppRequestsResult.class);
		getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(fbResult);
	}
	
	public GamedreamerGetPicUrlListener getGamedreamerGetPicUrlListener() {
		return gamedreamerGetPicUrlListener;
	}

	public void setGamedreamerGetPicUrlListener(GamedreamerGetPicUrlListener listener) {
		gamedreamerGetPicUrlListener = listener;
	}

}
