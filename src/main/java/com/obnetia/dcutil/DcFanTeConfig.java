/*
 * Loads SDK settings from two JSON files into PlatformConfig, then copies chosen keys into public
 * static fields with fallback defaults. loadConfig drives this: it reads the SDK file, then the
 * channel file, then resolves the channel id against the one stored by DcHttp using the install
 * flag that a successful init clears. getLinkFromXG rebuilds a target URL from the query
 * parameters of an incoming link. getConfig and setConfig read and write single keys in the same
 * PlatformConfig store; instances come from a double-checked singleton.
 */
package com.obnetia.dcutil;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obnetia.dchttp.sdkhttp.DcHttp;
import com.obnetia.dchttp.sdkhttp.DcLogUtil;

import java.util.Map;

import org.json.JSONObject;

public class DcFanTeConfig {
    public static final String AES_KEY = "YOUR_AES_KEY_16B";//aes 密钥
    public static final String AES_IV = "YOUR_AES_IV_16BT";//aes iv 16 byte
    public static String JYSL_URL = "";
    public static String JYSL_CTYPE = "";
    public static String JYSL_GAMEID = "";
    public static String JYSL_PARTNERID = "";
    public static String JYSL_GAMENAME = "";
    public static boolean JYSL_DEBUG = false;
    public static String JYSL_CHANNEL_ID = "";//渠道id

    public static String JYSL_SUB_CHANNELID = "";

    public static String JYSL_PLUG_HuaweiPush_OPEN = "0";
    
    
    public static String JYSL_PLUG_APPID_XiaoMi = "";
    public static String JYSL_PLUG_APPKEY_XiaoMi = "";

    public static boolean JYSL_PLUG_XiaoMi_PUSH__OPEN = false;
    public static String  JYSL_EXITGAMETIPS = "";//是否退出游戏？
    public static String  JYSL_GAME_PKG = "";//游戏包名

    public static String JYSL_SEXISTUSER = "-1";
    public static String JYSL_GAME_ORIENTATION = ""; //游戏方向
	
    private static DcFanTeConfig instance;
    private DcFanTeConfig() {
    }

    private static byte[] lock = new byte[0];

    public static DcFanTeConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DcFanTeConfig();
                }
            }
        }
        return instance;
    }

    //配置文件名
    private final String ConfigFile="sdk9130_Config.json";

    //渠道配置文件名
    private  final  String ChannelFile="sdk9130_Channel.json";
    /**
     * 加载SDK配置
     *
     * @param context context
     */
    public void loadSdkConfig(Context context) {

        //从默认的config文件中读取数据
         String str = FileUtil.readFileToString(context, ConfigFile);

        DcLogUtil.d("开始解析配置文件数据");

        // A parse failure leaves j null and it is still passed on; the second try catches whatever
        // that causes, so a bad file only logs and never aborts loading.
        JSONObject j = null;
        try {
            j = new JSONObject(str);
            DcLogUtil.d("loadSdkConfig: 解析配置文件成功，获取到" + j.toString());
        } catch (Exception e) {
            DcLogUtil.d("loadSdkConfig: 解析配置文件数据出错，catch it");
            e.printStackTrace();
        }

        try {
            Map<String, String> map = StringUtil.jsonToMap(j);
            PlatformConfig.getInstance().setMap(map);

        } catch (Exception e) {
            DcLogUtil.d("loadSdkConfig: 设置初始化参数失败");
            e.printStackTrace();
        }
    }

    /*加载渠道配置*/
    public void  loadChannelConfig(Context context) {
        //从默认的Channel文件中读取数据
        String str = FileUtil.readFileToString(context,ChannelFile);

        JSONObject j = null;
        try {
            j = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, String> map = StringUtil.jsonToMap(j);
            PlatformConfig.getInstance().setMap(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载配置
     * @param context
     */
    public void loadConfig(Context context) {

        // Both loaders call setMap, so the channel file is applied after the SDK file.
        loadSdkConfig(context);
        loadChannelConfig(context);
        JYSL_GAMEID = PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
        JYSL_PARTNERID = PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
        JYSL_CTYPE = PlatformConfig.getInstance().getData("JYSL_CTYPE", "");
        JYSL_URL = PlatformConfig.getInstance().getData("JYSL_URL", "");
        // Only the exact lowercase string "true" enables debug; "TRUE" or a missing key gives
        // false.
        JYSL_DEBUG = PlatformConfig.getInstance().getData("JYSL_DEBUG", "false").equals("true");
        JYSL_GAMENAME = PlatformConfig.getInstance().getData("JYSL_GAMENAME", "0");
        JYSL_CHANNEL_ID  = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "0");

        // Example: file gives "A", stored id is "B". If the install flag is still "1" (init never
        // succeeded), "A" is stored; once init has set it to "0", "B" is kept and used. Equal ids
        // are simply stored again.
        if(!JYSL_CHANNEL_ID.equals(DcHttp.getChannelId(context)))
        {
            String dcfanteInstall = SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE
                    , "DcFanTeData", "DcfanteInstall", "1");
            if(dcfanteInstall.equals("1"))//第一次保存渠道号到本地以后获取
            {
                DcHttp.setChannelId(context,JYSL_CHANNEL_ID);
            }else//使用保存的获取的本地渠道号发送给h5
            {
                JYSL_CHANNEL_ID = DcHttp.getChannelId(context);
            }

        }else{//渠道号一致
            DcHttp.setChannelId(context,JYSL_CHANNEL_ID);
        }

        JYSL_EXITGAMETIPS = PlatformConfig.getInstance().getData("JYSL_EXITGAMETIPS", "是否退出游戏？");
        JYSL_GAME_PKG = PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
        JYSL_GAME_ORIENTATION = PlatformConfig.getInstance().getData("orientation", "0");

        JYSL_PLUG_APPID_XiaoMi = PlatformConfig.getInstance().getData("JYSL_PLUG_APPID_XiaoMi", "");
        JYSL_PLUG_APPKEY_XiaoMi = PlatformConfig.getInstance().getData("JYSL_PLUG_APPKEY_XiaoMi", "");
        // Only the app id decides the flag: a non-empty id turns push on even when the app key is
        // empty.
        if(JYSL_PLUG_APPID_XiaoMi.equals(""))
        {
            JYSL_PLUG_XiaoMi_PUSH__OPEN = false;
        }else {
            JYSL_PLUG_XiaoMi_PUSH__OPEN = true;
        }
        JYSL_PLUG_HuaweiPush_OPEN = PlatformConfig.getInstance().getData("JYSL_PLUG_HuaweiPush_OPEN", "0");
    }
    /**
     * 获取配置
     *
     * @param key key
     */
    public String getConfig(String key) {
        // A missing key returns an empty string rather than null.
        return PlatformConfig.getInstance().getData(key, "");
    }

    /**
     * 设置配置
     *
     * @param key key
     * @param val val
     */
    public void setConfig(String key, String val) {
    	PlatformConfig.getInstance().setData(key, val);
    }


    //从信鸽链接的参数中拼接出目标link
    public  static  String  getLinkFromXG(Uri  xgLink)
    {
        if (xgLink == null) {
            return null;
        }
        // Each missing control parameter comes back null, and StringBuilder appends a null scheme
        // or host as the text "null".
        String scheme = xgLink.getQueryParameter("scheme");
        String host = xgLink.getQueryParameter("host");
        String path = xgLink.getQueryParameter("path");
        String fragment = xgLink.getQueryParameter("fragment");
        StringBuilder  newUri=new StringBuilder();
        newUri.append(scheme).append("://");
        newUri.append(host);
        if (!TextUtils.isEmpty(path)) {
            newUri.append(path);
        }
        // 拼接参数
        boolean queryStarted = false;
        // The four control parameters are skipped. All others are copied, encoded again.
        for (String name : xgLink.getQueryParameterNames()) {
            if (TextUtils.equals(name, "scheme")
                    || TextUtils.equals(name, "host")
                    || TextUtils.equals(name, "path")
                    || TextUtils.equals(name, "fragment")) {
                // 忽略
                continue;
            }
            if (!queryStarted) {
                newUri.append("?");
                queryStarted = true;
            }
            // For a repeated name this takes only the first value, and the name set holds each
            // name once, so later values are dropped.
            String value = xgLink.getQueryParameter(name);
            newUri.append(Uri.encode(name)).append("=").append(Uri.encode(value)).append("&");
        }

        // Removes the separator left by the last copied parameter; with no copied parameters none
        // was added.
        int index = newUri.lastIndexOf("&");
        if (index > 0) {
            newUri.deleteCharAt(index);
        }
        // fragment
        if (!TextUtils.isEmpty(fragment)) {
            newUri.append("#").append(fragment);
        }
        return newUri.toString();


    }

    public String  getAesIv()
    {
        return  AES_IV;
    }

    public String  getAesKey()
    {
        return  AES_KEY;
    }
}
