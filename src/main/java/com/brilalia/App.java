/*
 * The Application class starts the native SDKs, tracks device location, configures push and share,
 * and hosts the React Native runtime. onCreate runs these steps in a fixed order: bundle version
 * handling, speech setup, root warning, lifecycle callbacks, logging, map SDK, location, push and
 * share. Each valid fix that arrives in onReceiveLocation is stored in the shared static
 * Constant.bdLocation. The lifecycle callbacks read that value to POST the device position to
 * /user/addLocationLog. This happens when the app returns to the foreground, or when an activity
 * is opened with the "NavBar" model extra that switchActivity sets from a push payload. initConfig
 * fills AppConstant and ReactConstant from config.properties, with values saved in preferences
 * taking priority.
 */
package com.brilalia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.welvevio.common.umeng.message.PushMessageManager;
import com.welvevio.common.umeng.vo.ThirdKeyVO;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.DeviceUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.welvevio.reactnativelibs.update.react.ReactUpdatePackage;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.iflytek.cloud.SpeechUtility;
import com.brilalia.core.react.reactpackage.DiDiSDKPackage;
import com.brilalia.core.react.reactpackage.GestureViewPackage;
import com.brilalia.core.react.reactpackage.ImagePickerPackage;
import com.brilalia.core.react.reactpackage.ProviderPackage;
import com.brilalia.core.react.reactpackage.ReactDatePackage;
import com.brilalia.core.react.reactpackage.VoicePackage;
import com.brilalia.map.ReactMapPackage;
import com.brilalia.utils.RNFetchBlob.RNFetchBlobPackage;
import com.brilalia.utils.map.LocationUtils;
import com.brilalia.utils.map.MapListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MapListener lets LocationUtils deliver fixes to onReceiveLocation, and implementing
 * ReactApplication lets the React runtime obtain mReactNativeHost.
 */
public class App extends BaseApplication implements MapListener,ReactApplication{
    /**
     * Created lazily and only once by startLocation, so it stays null until then; updateLocation
     * does nothing and getLocationUtils returns null while it is null.
     */
    private LocationUtils locationUtils;

    //程序进入前后台标志位
    private int count=0;
    /**
     * Only one listener is kept; setting a new one replaces the old one.
     */
    private LocationListener locationListener;
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows AppConstant.IS_DEBUG, which initConfig may take from
            // preferences or from config.properties.
            return AppConstant.IS_DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Every native module and view package the JS bundle can call must be in this list.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new ProviderPackage(),
                    new ReactDatePackage(),
                    new ImagePickerPackage(),
                    new ReactMapPackage(),
                    new ReactUpdatePackage(),
                    new RNFetchBlobPackage(),
                    new DiDiSDKPackage(),
                    new GestureViewPackage(),
                    new PickerViewPackage(),
                    new VoicePackage()
            );
        }

        // The empty body means a call to clear() skips the superclass's clearing logic entirely.
        @Override
        public void clear() {

        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // A downloaded bundle under ReactUpdateManager.getReactPath wins; for example, if
            // <reactPath>/index.android.bundle exists, its absolute path is used, otherwise the
            // superclass default is returned.
            File file = FileUtils.createFile(ReactUpdateManager.getReactPath(getApplicationContext()), "index.android.bundle");
            return file.exists() ? file.getAbsolutePath() : super.getJSBundleFile();
        }

    };


    /**
     * Name of the assets properties file that initConfig reads.
     */
    private final static String CONFIG_FILE_NAME = "config.properties";// 新建的文件名
    /**
     * 判断文件是否可执行
     * @param filePath
     * @return
     */
    private boolean isExecutable(String filePath) {
        // Runs "ls -l" on the path and reads the fourth character of the first output line, which
        // is the owner-execute slot of the permission string. For example, "-rwsr-xr-x" has 's' at
        // index 3, so the result is true. No output, output under four characters, or an
        // IOException gives false.
        Process p = null;

        try {
            String cmd = "ls -l " + filePath;
            p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String str = in.readLine();
            // The length check keeps charAt(3) inside the string.
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                // The child process is destroyed on every path, including after an early return
                // true.
                p.destroy();
            }
        }
        return false;
    }
    /**
     * 初始化生命周期
     */
    private void initActivityLifecycle(){
        // Registered once in onCreate, before any activity starts, so count begins at zero and
        // equals the number of started but not yet stopped activities.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Defaults to an empty string; because equals is called on the literal below, a
                // null value from getString simply fails the "NavBar" check.
                String model="";
                if(activity.getIntent().getExtras()!=null) {
                    model = activity.getIntent().getExtras().getString("model");
                }
                // Needs both a known location and the "NavBar" model, for example a MainActivity
                // started by switchActivity from a push payload whose model is "NavBar".
                if(Constant.bdLocation!=null && "NavBar".equals(model)){
                    LogUtils.d("onActivityStarted","启动程序");
                    String url=AppConstant.SERVER_URL_ROOT+"/user/addLocationLog";
                    LogUtils.d("url=="+url);
                    // The session cookie comes from the COOKIE_SY preference; when it is absent,
                    // the empty default is still passed to the request.
                    String cookie=SharedPreferencesData.getInstance().getString("COOKIE_SY","" );
                    if(!StringUtils.isEmpty(cookie)){
                        LogUtils.d("cookie is set");
                    }
                    // Coordinates are sent as strings, and the device id identifies the sender.
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("deviceId",DeviceUtils.getDeviceId());
                        jsonObject.put("longitude",String.valueOf(Constant.bdLocation.getLongitude()));
                        jsonObject.put("latitude",String.valueOf(Constant.bdLocation.getLatitude()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each listener override only calls super, so the response, error code and
                    // timeout are not acted on here.
                    VolleyTools.sendRequest(Request.Method.POST,url,cookie, jsonObject,new VolleyTools.NetworkListener() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            super.onResponse(jsonObject);
                        }

                        @Override
                        public void onError(int error) {
                            super.onError(error);
                        }

                        @Override
                        public void onTimeout() {
                            super.onTimeout();
                        }
                    });
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A rise from 0 to 1 marks the move to the foreground; this includes the very
                // first activity of a cold start.
                count++;
                LogUtils.e("onActivityStarted",count+"");
                if(count==1){
                    // On a cold start the first fix has usually not arrived yet, so nothing is
                    // posted until a later return to the foreground.
                    if(Constant.bdLocation!=null){
                        LogUtils.d("onActivityStarted","后台回到了前台");
                        String url=AppConstant.SERVER_URL_ROOT+"/user/addLocationLog";
                        LogUtils.d("url=="+url);
                        String cookie=SharedPreferencesData.getInstance().getString("COOKIE_SY","" );
                        if(!StringUtils.isEmpty(cookie)){
                            LogUtils.d("cookie is set");
                        }
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("deviceId",DeviceUtils.getDeviceId());
                            jsonObject.put("longitude",String.valueOf(Constant.bdLocation.getLongitude()));
                            jsonObject.put("latitude",String.valueOf(Constant.bdLocation.getLatitude()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VolleyTools.sendRequest(Request.Method.POST,url,cookie, jsonObject,new VolleyTools.NetworkListener() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                super.onResponse(jsonObject);
                            }

                            @Override
                            public void onError(int error) {
                                super.onError(error);
                            }

                            @Override
                            public void onTimeout() {
                                super.onTimeout();
                            }
                        });
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Falling back to 0 means every activity is stopped; this branch only logs.
                count--;
                LogUtils.i("onActivityStopped",count+"");
                if(count==0){
                    LogUtils.d("onActivityStopped","前台回到了后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
    /**
     * 判断设备是否root
     * @return
     */
    public boolean isRoot() {
        // Returns true if either su binary exists and its ls output shows an owner execute or
        // setuid bit.
        String binPath = "/system/bin/su";
        String xBinPath = "/system/xbin/su";
        if (new File(binPath).exists() && isExecutable(binPath))
            return true;
        if (new File(xBinPath).exists() && isExecutable(xBinPath))
            return true;
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReactUpdateManager.handleVersion(getApplicationContext());
        // 设置你申请的应用appid
        SpeechUtility.createUtility(App.this, "appid=YOUR_IFLYTEK_APP_ID");
        // Only a long toast is shown; startup continues either way.
        if(isRoot()){
            Toast.makeText(getApplicationContext(),"系统已被root存在信息被窃取风险，请谨慎使用!",Toast.LENGTH_LONG).show();
        }
        initActivityLifecycle();

        //开启日志
        LogUtils.setLogModel(true);
        LogUtils.d("this is app");
        Log.d("","this is app------------");
        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        //开启定位

        startLocation();
        //初始化推送消息
        initPushMessage();
        //umengShare相关
        UMShareAPI.get(this);
        // The share platforms are configured after UMShareAPI.get has run.
        initUmengShare();
    }

    /**
     * 友盟初始化
     */
    private void initUmengShare(){
        // Reads umengShare.json from assets; an empty file or a null parse result leaves WeChat,
        // QQ Zone and Weibo unconfigured.
        String result=FileUtils.getAssetsJsonFile(this,"umengShare.json");
        if(!StringUtils.isEmpty(result)){
            ThirdKeyVO thirdKeyVO= GsonTools.getObject(result,ThirdKeyVO.class);
            if(thirdKeyVO!=null){
                PlatformConfig.setWeixin(thirdKeyVO.getWXAppId(), thirdKeyVO.getWXAppSecret());
                PlatformConfig.setQQZone(thirdKeyVO.getQQAppId(), thirdKeyVO.getQQAppKey());
                PlatformConfig.setSinaWeibo(thirdKeyVO.getSinaWeiboKey(), thirdKeyVO.getSinaWeiboSecret(), thirdKeyVO.getRedirectUrl());
            }
        }
    }
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
    /**
     * 友盟推送消息处理
     */
    private void initPushMessage(){
        //初始化推送消息管理类
        PushMessageManager pushMessageManager=PushMessageManager.getInstance();
        // The manager is initialized before the callback is attached, so the callback handles only
        // messages dispatched after this point.
        pushMessageManager.initPushMessage(getApplicationContext());
        pushMessageManager.setMessageCallBack(new PushMessageManager.MessageCallBack() {
            @Override
            public void addMessage(Context context) {

            }

            @Override
            public void handleMessage(Context context,String intent) {
                //打开应用走了这个方法
                if(!StringUtils.isEmpty(intent)){
                    // The payload string is JSON, parsed into a map whose "model" and "params"
                    // keys switchActivity reads.
                    HashMap redirectParam= GsonTools.getObject(intent,HashMap.class);
                    switchActivity(context,redirectParam);
                }
            }
        });
    }


    /**
     * 根据获取的信息跳转页面
     * @param context
     * @param redirectParam
     */
    private void switchActivity(Context context, HashMap redirectParam){
        //后台返回的跳转参数
        String model=String.valueOf(redirectParam.get("model"));//处理方式
        // String.valueOf turns a missing "model" key into the text "null", while params, whatever
        // its type, is re-serialized to a JSON string before it goes into the bundle.
        Object params=redirectParam.get("params");//路由

        String paramStr=GsonTools.getJsonString(params);
        Bundle bundle = new Bundle();
        bundle.putString("params", paramStr);
        bundle.putString("model",model );
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The model is passed both as an intent extra and through the static
        // MainActivity.modelName.
        MainActivity.modelName=model;

        intent.setClassName(context, "com.brilalia.MainActivity");
        // FLAG_ACTIVITY_NEW_TASK is needed because the push callback's context may not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run after super.attachBaseContext and before onCreate touches
        // classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * The null check makes repeated calls a no-op, so only one LocationUtils is ever started and
     * this object is its only listener.
     */
    private void startLocation(){
        //发起定位
        if(null==locationUtils){
            locationUtils=new LocationUtils(getApplicationContext());
            locationUtils.init();
            locationUtils.setMapListener(this);
            locationUtils.start();
        }
    }

    /**
     * 若已经获取到位置信息，再次调用时获取位置信息
     */
    public void updateLocation(){
        if(null!=locationUtils){
            locationUtils.updateLocation();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes that are null, or whose latitude or longitude equals Double.MIN_VALUE, are ignored
        // and keep the previous Constant.bdLocation.
        if(bdLocation!=null && bdLocation.getLatitude()!=Double.MIN_VALUE && bdLocation.getLongitude()!=Double.MIN_VALUE){
            Constant.bdLocation=bdLocation;
            // The address is rebuilt only when a street number is present, as country + province +
            // city + district + street + streetNumber + "号".
            if(!StringUtils.isEmptyOrNull(bdLocation.getAddress().streetNumber)){
                StringBuilder builder=new StringBuilder(bdLocation.getAddress().country);
                builder.append(bdLocation.getAddress().province)
                        .append(bdLocation.getAddress().city)
                        .append(bdLocation.getAddress().district)
                        .append(bdLocation.getAddress().street)
                        .append(bdLocation.getAddress().streetNumber)
                        .append("号");
                Constant.bdLocation.setAddrStr(builder.toString());
            }
            LogUtils.d("longitude="+bdLocation.getLongitude()+" latitude="+bdLocation.getLatitude()+" address="+bdLocation.getAddrStr()+" city="+bdLocation.getCity());
            // Serialized only so it can be logged.
            String locationJsonString=GsonTools.class2String(bdLocation);
            LogUtils.d("locationJsonString=="+locationJsonString);
        }
        // The listener runs after every callback, including rejected fixes, so it should read
        // Constant.bdLocation, which may still hold an earlier fix or null.
        if(null!=locationListener){
            locationListener.getLocationInfo();
        }
    }

    /**
     * Single-method hook through which other code learns that a location callback has arrived.
     */
    public interface LocationListener{
        void getLocationInfo();
    }

    public LocationUtils getLocationUtils() {
        return locationUtils;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }


    /**
     * 初始化配置信息
     */
    @Override
    protected void initConfig() {
        //获取配置属性
        Properties properties=FileUtils.getFromAssets(this,CONFIG_FILE_NAME);
        // A null or empty result triggers one more read of the same asset; only a null second
        // result returns early, leaving every AppConstant and ReactConstant field unchanged.
        if(properties==null||properties.isEmpty()){
            properties=FileUtils.getFromAssets(this,CONFIG_FILE_NAME);
            if(properties==null){
                return;
            }
        }
        //初始化日志输出
        AppConstant.IS_SHOW_LOG = Boolean.parseBoolean(properties.getProperty("isLog"));
        // Logs AppConstant.APP_ID, which this method does not set.
        LogUtils.d("appId is==================================" + AppConstant.APP_ID);
        //初始化老服务器还是测试服务器
        if(SharedPreferencesData.getInstance().contains(Constant.IS_DEBUG_KEY)){
            // Once the IS_DEBUG_KEY preference exists, it overrides isDebug from the file; a
            // stored value of false keeps the debug flag off even if the file says true.
            AppConstant.IS_DEBUG=SharedPreferencesData.getInstance().getBoolean(Constant.IS_DEBUG_KEY,false );
        }else{
            AppConstant.IS_DEBUG = Boolean.parseBoolean(properties.getProperty("isDebug"));
        }
        //初始化项目名称
        AppConstant.PROJECT_NAME=properties.getProperty("fileCatalog");
        // The preference key is the current AppConstant.SERVER_URL_ROOT value itself; a non-empty
        // string saved under it replaces the root, otherwise the "url" property is used.
        String url=SharedPreferencesData.getInstance().getString(AppConstant.SERVER_URL_ROOT,"");
        if(!StringUtils.isEmpty(url)){
            AppConstant.SERVER_URL_ROOT=url;
        }else{
            //读取文件初始化服网络地址
            AppConstant.SERVER_URL_ROOT = properties.getProperty("url");
        }
        //REACT更新URL
        ReactConstant.REACT_UPDATE_URL = properties.getProperty("reactUpdateUrl");
        //文件下载地址
        ReactConstant.REACT_DOWNLOAD_FILE_URL = properties.getProperty("reactZipDownloadUrl");
        //React启动下一个Activity的名字
        ReactConstant.REACT_NEXT_ACTIVITY_NAME = properties.getProperty("reactNextActivityName");



    }
}
