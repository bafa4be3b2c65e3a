/*
 * Keeps the player's DH login session on the device and checks it against the server, using static
 * methods only. The session is stored as JSON through PlatformUtils; loadLoginResult parses it and
 * mirrors it into the SDK config's shared login result. login reloads that session and, when the
 * auto_login meta-data flag is set, refreshes an expired token before offering the history dialog;
 * checkToken instead parses session JSON supplied by the caller and validates it online. Results
 * go back through IDHSDKCallback as request 1 with status 0 or 1, the data string carrying session
 * JSON or an error text.
 */
package com.dh.platform.login;

import android.app.Activity;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHAPPUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHPluginParam;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.utils.PlatformUtils;
import com.dh.platform.widget.HistoryDialog;
import com.dh.platform.widget.HistoryDialog.HistoryDialogListener;
import com.dh.server.DHAPI;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginHelper {

  // 当前登陆信息
  private static DHPlatformLoginResult cachedResult;
  /**
   * Built by checkToken and updated from its server reply; each call replaces it, and the reply
   * handler reads the static field, so overlapping checks share whichever object was made last.
   */
  private static DHPlatformLoginResult currentLoginResult = null;
  private static final String TOKEN_STATE_KEY = "token_state";

  public static boolean isAutoLogin(Activity context) {
    return DHMetaDataUtils.getBoolean(context, "auto_login");
  }

  public static boolean isLoggedIn(Activity activity) {
    return DHSPUtils.getInstance(activity).getBool("isLogin", false);

  }

  /**
   * Clearing the flag also wipes the stored session JSON, so a later login finds no local data.
   */
  public static void setLoggedIn(Activity activity, boolean state) {
    if (!state) {
      saveLoginJson(activity, "");
    }
    DHSPUtils.getInstance(activity).setBool("isLogin", state);
  }

  public static void reset(Activity activity) {
  }

  public static void login(final Activity activity, String params, final IDHSDKCallback dhsdkCallback) {
    DHPlatformLoginResult result = loadLoginResult(activity);
    // A missing stored session, or one without a timestamp, cannot be reused; the caller gets
    // status 1 and has to run a full login.
    if (result == null || DHTextUtils.isEmpty(result.timestamp)) {
      if (dhsdkCallback != null) {
        dhsdkCallback.onDHSDKResult(1, 1, "local no data from login ");
      }
    } else {
      Log.d("loginmanager  login");
      boolean auto = isAutoLogin(activity);
      if (auto) {
        // 自动登陆
        Log.d("loginmanager  islogin  true");
        // With auto login, an expired token is refreshed first. On failure the stored session is
        // wiped; on success the refreshed or still-valid session JSON goes to the history dialog,
        // which delivers the final result.
        refreshTokenIfNeeded(activity, new IDHSDKCallback() {
          @Override
          public void onDHSDKResult(int request, int result, String data) {
            Log.d("loginmanager  refreshTokenIfNeeded  reuslt  " + data);
            if (result == 1) {
              saveLoginJson(activity, "");
              if (dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(1, 1, "刷新token失败  需要重新登陆");
              }
            } else {
              showHistoryDialog(activity, dhsdkCallback, data);
            }
          }
        });
      } else {
        Log.d("loginmanager  非自动登陆  每次主动登陆");
        if (dhsdkCallback != null) {
          dhsdkCallback.onDHSDKResult(1, 1, "no auto login ");
        }
      }

    }
  }

  public static void handleTokenState(Activity activity) {
    // token_state counts as 3 when unset; only 0 triggers the wipe, after which it is set back to
    // 3, so the wipe runs once for each 0 written.
    int state = DHSPUtils.getInstance(activity).getInt(TOKEN_STATE_KEY, 3);
    Log.d(state + "");
    // 状态为0时 删除 token 数据 并将状态改为初始状态
    if (state == 0) {
      PlatformUtils.saveLoginData(activity, "");
      DHSPUtils.getInstance(activity).setInt(TOKEN_STATE_KEY, 3);
    }
  }

  /**
   * 此方法 只检测accountid和token的有效性
   */
  public static void checkToken(Activity activity, String data, final IDHSDKCallback dhsdkCallback) {
    // account, accountid, token, sign and timestamp are read with getString, so a missing one
    // throws; the exception is only logged, and the server check still runs with the fields that
    // were set before it.
    try {
      currentLoginResult = new DHPlatformLoginResult();
      JSONObject jobj = DHJsonUtils.fromJson(data);
      currentLoginResult.account = jobj.getString("account");
      currentLoginResult.accountid = jobj.getString("accountid");
      currentLoginResult.token = jobj.getString("token");
      currentLoginResult.accountview = jobj.has("accountview") ? String.valueOf(jobj.get("accountview")) : "";
      currentLoginResult.guestid = jobj.has("guestid") ? String.valueOf(jobj.get("guestid")) : "";
      currentLoginResult.mobileinfo = jobj.has("mobileinfo") ? jobj.getString("mobileinfo") : "";
      currentLoginResult.logintype = jobj.has("logintype") ? String.valueOf(jobj.get("logintype")) : "";
      currentLoginResult.sign = jobj.getString("sign");
      currentLoginResult.timestamp = jobj.getString("timestamp");
      currentLoginResult.memo = jobj.has("memo") ? String.valueOf(jobj.get("memo")) : "";
      currentLoginResult.region = jobj.has("region") ? String.valueOf(jobj.get("region")) : "";
      // bindChannel is kept as the text of a JSON array; if it is not an array, its plain string
      // form is stored instead.
      if (jobj.has("bindChannel")) {
        try {
          currentLoginResult.bindChannel = jobj.getJSONArray("bindChannel").toString();
        } catch (Exception e) {
          currentLoginResult.bindChannel = jobj.get("bindChannel").toString();
          Log.e(e.toString());
        }
      }

    } catch (Exception e) {
      Log.e(e.toString());
    }
    if (currentLoginResult == null) {
      dhsdkCallback.onDHSDKResult(1, 1, "param isNull");
      return;
    }
    String params = null;
    // China builds send action valitoken with the region, overseas builds send checktoken with the
    // username; if neither check matches, params stays null and is passed on as is.
    if (DHAPPUtils.isChina(activity)) {
      params = DHPluginParam.Builder().put("action", "valitoken").put("userid",
          currentLoginResult.accountid).put("token", currentLoginResult.token).put("region",
          currentLoginResult.region).toString();
    } else if (DHAPPUtils.isOversea(activity)) {
      params = DHPluginParam.Builder().put("action", "checktoken").put("userid",
          currentLoginResult.accountid).put("token", currentLoginResult.token).put("username",
          currentLoginResult.account).toString();
    }
    DHAPI.tokenCheck(activity, params, new DHHttpCallBack<String>(activity, false) {

      @Override
      public void onSuccess(String t) {
        JSONObject jobj = DHJsonUtils.fromJson(t);
        if (jobj != null) {
          // Result 1 carries a fresh token, sign and timestamp that overwrite the parsed session
          // before it is reported as JSON; a missing data object or field is reported as failure
          // with the raw reply.
          if (jobj.optInt("result") == 1) {
            try {
              JSONObject data = jobj.getJSONObject("data");
              currentLoginResult.token = data.getString("token");
              currentLoginResult.sign = data.getString("sign");
              currentLoginResult.timestamp = data.getString("timestamp");
              // A userinfo that is not a JSON object makes getJSONObject throw; that exception is
              // swallowed and userinfo stays unset.
              if (data.has("userinfo")) {
                try {
                  currentLoginResult.userinfo = data.get("userinfo") == null ? "" : data.getJSONObject("userinfo")
                      .toString();
                } catch (Exception e) {
                }
              }

              if (dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(1, 0, DHJsonUtils.toJson(
                    currentLoginResult));
              }
            } catch (JSONException e) {
              if (dhsdkCallback != null) {
                dhsdkCallback.onDHSDKResult(1, 1, t);
              }
            }
          } else if (jobj.optInt("result") == 20) {
            if (dhsdkCallback != null) {
              dhsdkCallback.onDHSDKResult(1, 1,
                  "checktoken 流程不应该返回激活码状态");
            }
          } else {
            PlatformUtils.clearLoginData(activity);
            if (dhsdkCallback != null) {
              dhsdkCallback.onDHSDKResult(1, 1, t);
            }
          }
        } else {
          if (dhsdkCallback != null) {
            dhsdkCallback.onDHSDKResult(1, 1, t);
          }
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Network failures report strMsg; this path calls dhsdkCallback without a null check, so
        // callers must pass one.
        dhsdkCallback.onDHSDKResult(1, 1, strMsg);
      }
    });
  }

  /**
   * Maps a numeric login type to its label; 2, 3 and 4 all map to LoginType_Quick_Tjl, and any
   * value outside 1 to 10, such as 11, gives an empty string.
   */
  private static String getLoginTypeName(int loginType) {
    String tp = "";
    switch (loginType) {
    case 1:
      tp = "LoginType_Common";
      break;
    case 2:
      tp = "LoginType_Quick_Tjl";
      break;
    case 3:
      tp = "LoginType_Quick_Tjl";
      break;
    case 4:
      tp = "LoginType_Quick_Tjl";
      break;
    case 5:
      tp = "LoginType_Kd";
      break;
    case 6:
      tp = "LoginType_Binding";
      break;
    case 7:
      tp = "LoginType_Quick_History";
      break;
    case 8:
      tp = "LoginType_Pay_Visitor";
      break;
    case 9:
      tp = "LoginType_Reg";
      break;
    case 10:
      tp = "LoginType_Quick_Visitor";
      break;
    default:
      break;
    }
    return tp;
  }

  /**
   * Reports request 4, status 0 at once; no stored session or flag is changed here.
   */
  public static void logout(final Activity activity, final IDHSDKCallback dhsdkCallback) {
    Log.d("loginmanager  logout");
    dhsdkCallback.onDHSDKResult(4, 0,
        "login out success!");
  }

  public static int getChannelId(Activity activity) {
    return PlatformUtils.getChannelId(activity);
  }

  public static void setChannelId(Activity activity, int channelId) {
    PlatformUtils.setChannelId(activity, channelId);
  }

  public static int getLoginScheme(Activity activity) {
    return PlatformUtils.getLoginScheme(activity);
  }

  /**
   * The loginType argument is not used: the union comes from the platform_name stored in
   * preferences, and an empty name gives null.
   */
  public static IDHPlatformUnion getUnionByType(Activity activity, int loginType) {
    String channel = DHSPUtils.getInstance(activity).getString("platform_name", "");
    if (TextUtils.isEmpty(channel)) {
      return null;
    }
    return PlatformUtils.getPlatformUnion(channel);

  }

  /**
   * Without a saved platform_name, without an int stored under that name (default -2), or without
   * a matching union, the session data is reported as success at once and no dialog is shown.
   */
  public static void showHistoryDialog(final Activity activity, final IDHSDKCallback callback, final String data) {
    String loginChannel = DHSPUtils.getInstance(activity).getString("platform_name", "");
    if (TextUtils.isEmpty(loginChannel)) {
      if (callback != null) {
        callback.onDHSDKResult(1, 0, data);
      }
    } else {
      int type = DHSPUtils.getInstance(activity).getInt(loginChannel, -2);
      if (type == -2) {
        if (callback != null) {
          callback.onDHSDKResult(1, 0, data);
        }
      } else {
        IDHPlatformUnion mCurrentUnion = getUnionByType(activity, type);
        if (mCurrentUnion != null) {
          final HistoryDialog historyDialog = HistoryDialog.newInstance(type);
          historyDialog.setListener(new HistoryDialogListener() {

            // Set by the change-account button and read on dismiss, which is the only place the
            // dialog path reports a result.
            boolean changeAccount = false;
            @Override
            public void onConfirm() {
            }

            @Override
            public void onChangeAccount() {
              changeAccount = true;
            }

            @Override
            public void dismiss() {
              if (callback == null) {
                return;
              }
              // Change account reports status 1 so the caller starts a fresh login; any other way
              // of closing the dialog reports the session data as success.
              if(changeAccount) {
                callback.onDHSDKResult(1, 1, "change account ");
              } else {
                callback.onDHSDKResult(1, 0, data);
              }
            }
          });
          historyDialog.showDialog(activity, "dh_history_dialog");
        } else {
          if (callback != null) {
            callback.onDHSDKResult(1, 0, data);
          }
        }
      }

    }
  }

  /**
   * An empty string clears the stored session; setLoggedIn(false) and a failed auto login both use
   * it that way.
   */
  public static void saveLoginJson(Activity activity, String json) {
    PlatformUtils.saveLoginData(activity, json);
  }

  public static void setLoginScheme(Activity activity, int lpScheme) {
    PlatformUtils.setLoginScheme(activity, lpScheme);
  }

  private static void refreshTokenIfNeeded(final Activity activity, final IDHSDKCallback callback) {
    DHPlatformLoginResult result = loadLoginResult(activity);
    if (result == null || DHTextUtils.isEmpty(result.timestamp)) {
      callback.onDHSDKResult(1, 1, "no existslocal data ");
    } else {
      // timestamp is treated as an expiry in Unix seconds and compared with the current second.
      // For example, expiry 1000 at now 1005 gives -5, so the token is refreshed, while 1005 at
      // 1005 gives 0 and the stored token is kept. A non-numeric timestamp makes Long.valueOf
      // throw NumberFormatException out of this method.
      long expire = Long.valueOf(result.timestamp);
      long current = System.currentTimeMillis() / 1000;
      if (expire - current < 0) {
        DHAPI.refreshToken(activity, result.accountid, result.token, result.region, new DHHttpCallBack<String>(activity) {
          @Override
          public void onSuccess(String t) {
            super.onSuccess(t);
            JSONObject jobj = DHJsonUtils.fromJson(t);
            if (jobj == null) {
              callback.onDHSDKResult(1, 1, t);
              return;
            }
            if (jobj.optInt("result") == 1) {
              JSONObject data = jobj.optJSONObject("data");
              if (data != null) {
                String json = data.toString();
                DHPlatformLoginResult loginResult = DHJsonUtils.fromJson(json,
                    DHPlatformLoginResult.class);
                // The refreshed session keeps the stored region, which is saved again together
                // with the new token.
                loginResult.region = result.region;
                String resultData = DHJsonUtils.toJson(loginResult);
                PlatformUtils.saveLoginData(activity, resultData);
                callback.onDHSDKResult(1, 0, resultData);
              } else {
                callback.onDHSDKResult(1, 1, t);
              }
            } else {
              callback.onDHSDKResult(1, 1, t);
            }
          }

          @Override
          public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            callback.onDHSDKResult(1, 1, strMsg);
          }
        });
      } else {
        // An unexpired token is reported straight from storage without any network call.
        String data = DHJsonUtils.toJson(result);
        callback.onDHSDKResult(1, 0, data);
      }
    }
  }

  /**
   * When the reply is missing or its result is not 1, clears the stored session and the cached
   * result and notifies logout; network failures change nothing, and no callback is ever told.
   */
  private static void validateToken(final Activity activity, String accountid, String account, String token) {

    DHAPI.validToken(activity, accountid, account, token, new DHHttpCallBack<String>(activity) {

      @Override
      public void onSuccess(String t) {
        super.onSuccess(t);
        JSONObject jobj = DHJsonUtils.fromJson(t);
        if (jobj == null || jobj.optInt("result") != 1) {
          PlatformUtils.clearLoginData(activity);
          LoginHelper.cachedResult = null;
          DHPlatform.getInstance().getSDKCfg().notifyLogout();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
      }
    });
  }

  /**
   * Gives null when nothing is stored or the JSON does not parse; otherwise it returns the parsed
   * copy, which is a separate object from the shared one filled below.
   */
  public static DHPlatformLoginResult loadLoginResult(Activity activity) {
    DHPlatformLoginResult tmp = null;
    String json = PlatformUtils.getLoginData(activity);
    if (!DHTextUtils.isEmpty(json)) {
      tmp = DHJsonUtils.fromJson(json, DHPlatformLoginResult.class);
      if (tmp == null) {
        return null;
      }

      // Copies the stored fields into the SDK config's shared result after clear(), so code
      // reading getLoginResult sees the saved session; userinfo is not among the copied fields.
      cachedResult = DHPlatform.getInstance().getSDKCfg().getLoginResult();
      cachedResult.clear();
      cachedResult.account = tmp.account;
      cachedResult.accountid = tmp.accountid;
      cachedResult.token = tmp.token;
      cachedResult.accountview = tmp.accountview;
      cachedResult.guestid = tmp.guestid;
      cachedResult.mobileinfo = tmp.mobileinfo;
      cachedResult.logintype = tmp.logintype;
      cachedResult.sign = tmp.sign;
      cachedResult.timestamp = tmp.timestamp;
      cachedResult.memo = tmp.memo;
      cachedResult.region = tmp.region;
      cachedResult.bindChannel = tmp.bindChannel;
    }

    return tmp;
  }
}
