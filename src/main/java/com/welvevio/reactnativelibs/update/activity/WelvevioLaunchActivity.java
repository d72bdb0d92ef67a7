/*
 * A splash activity that shows a full-screen image while it fetches update metadata from
 * ReactConstant.REACT_UPDATE_URL. Missing network, an empty URL, an error, a timeout or unusable
 * data all lead straight to goMainActivity. A forced update starts the update service and waits
 * for its local broadcasts about download and unzip before moving on. A non-forced update starts
 * the service and moves on at once. The receiver is registered in onCreate before the request
 * starts and unregistered in onDestroy.
 */
package com.welvevio.reactnativelibs.update.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.libs.ui.activity.BaseNavigationBarActivity;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;

/**
 * Splash screen: shows a full-screen image, asks the server whether a React bundle update exists,
 * then moves on to the activity named by ReactConstant.REACT_NEXT_ACTIVITY_NAME.
 */
public class WelvevioLaunchActivity extends BaseNavigationBarActivity {

    /**
     * Created in code and used as the whole content view, with no layout resource.
     */
    private ImageView imageView;

    /**
     * Delay in milliseconds before goMainActivity starts the next activity.
     */
    private static final int TIME = 1000;//延迟跳转的时间

    /**
     * Only the local broadcast manager delivers broadcasts to this receiver.
     */
    private ReactUpdateBroadcastReceiver reactUpdateBroadcastReceiver;


    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private static final String IMAGE_NAME="react_launch_bg";
    /**
     * 版本更新广播接收者
     */
    private class ReactUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one registered in registerReceiver and sent by the update
            // service.
            if (intent.getAction().equals("com.welvevio.react.update")) {
                String status=intent.getStringExtra("REACT_UPDATE_SATUS");
                // A failed download moves on at once, a successful download only logs and waits
                // for the unzip broadcast, and either unzip result moves on.
                switch (status){
                    case "UPDATE_DOWNLOAD_STATUS"://下载返回跳转
                        if(intent.getBooleanExtra("UPDATE_DOWNLOAD_STATUS",false)){
                            LogUtils.d("file download success=================");
                        }else{
                            goMainActivity();
                        }

                        break;
                    case "UPDATE_UNZIP_STATUS"://解压返回查询跳转
                        if(intent.getBooleanExtra("UPDATE_UNZIP_STATUS",false)){
                            LogUtils.d("file unzip success=================");
                            goMainActivity();
                        }else{
                            goMainActivity();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void beforeSetContentViewSetting() {
        // requestWindowFeature must be called before setContentView, which is why this runs in the
        // pre-content hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        initImageView();
        setContentView(imageView);
        // The receiver is registered before requestVersion, so broadcasts from an update service
        // started by the response are not missed.
        registerReceiver();
        requestVersion();
    }
    /**
     * 注册广播
     */
    private void registerReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        reactUpdateBroadcastReceiver = new ReactUpdateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvevio.react.update");
        mLocalBroadcastManager.registerReceiver(reactUpdateBroadcastReceiver, intentFilter);
    }
    private void initImageView(){
        showNavigationBar(false);
        imageView=new ImageView(mContext);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A result of 0 means no drawable named react_launch_bg was found; the view is then left
        // blank.
        int resourceId= ResourceIdUtils.getDrawableId(mContext,IMAGE_NAME);
        if(resourceId!=0){
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * 请求网络获取版本号
     */
    private void requestVersion(){
        // Every branch either starts the update service or calls goMainActivity, so the splash
        // screen does not wait on a failed request.
        if(NetWorkUtils.isConnectNetWork(mContext)){
            LogUtils.d("url=========="+ReactConstant.REACT_UPDATE_URL);
            if(!StringUtils.isEmpty(ReactConstant.REACT_UPDATE_URL)){
                VolleyTools.sendStringRequest(Request.Method.GET, ReactConstant.REACT_UPDATE_URL, new VolleyTools.StringNetworkListener() {

                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        if(!StringUtils.isEmpty(result)){
                            LogUtils.d("updateInfo==================="+result);
                            // A null result from handleVersionInfo means the response held no
                            // usable version data, so the app moves on.
                            VersionInfo versionInfo= ReactUpdateManager.handleVersionInfo(mContext,result);
                            if(versionInfo!=null){
                                ReactInfo reactInfo=ReactUpdateManager.getReactVersionInfoFromALiYun(mContext,result);
                                if(reactInfo!=null){
                                    // In the forced case the next activity waits for the broadcast
                                    // receiver; otherwise the download runs in the background and
                                    // the app moves on.
                                    if(reactInfo.isForceUpdate()){
                                        startUpdateService(reactInfo);
                                    }else{
                                        startUpdateService(reactInfo);
                                        goMainActivity();
                                    }
                                }else{
                                    goMainActivity();
                                }
                            }else{
                                goMainActivity();
                            }
                        }else{
                            goMainActivity();
                        }
                    }
                    @Override
                    public void onError(int error) {
                        super.onError(error);
                        LogUtils.d("onError");
                        goMainActivity();
                    }
                    @Override
                    public void onTimeout() {
                        super.onTimeout();
                        LogUtils.d("onTimeout");
                        goMainActivity();
                    }
                });
            }else{
                goMainActivity();
            }

        }else{
            goMainActivity();
        }
    }

    /**
     * 跳转主界面
     */
    protected void goMainActivity(){
        // 利用handler延迟TIME毫秒后执行转到主页面操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is a launcher intent for REACT_NEXT_ACTIVITY_NAME in this package; if
                // no activity resolves, nothing starts and the splash screen stays.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(AppInfoUtils.getPackageName(mContext),
                        ReactConstant.REACT_NEXT_ACTIVITY_NAME);
                intent.setComponent(cn);
                if (AppInfoUtils.isIntentAvailable(mContext, intent)) {
                   startActivity(intent);
                   // finish is called only after a successful start, so Back does not return to
                   // the splash screen.
                   finish();
                }
            }
        }, TIME);
    }

    /**
     * 启动下载更新包服务
     * @param reactInfo
     */
    private void startUpdateService(ReactInfo reactInfo){
        // ReactUpdateManager reports progress through the "com.welvevio.react.update" broadcast
        // that the receiver above handles.
        ReactUpdateManager.startUpdateService(mContext,reactInfo);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters only if onCreate did not reach registerReceiver.
        if(reactUpdateBroadcastReceiver!=null){
            mLocalBroadcastManager.unregisterReceiver(reactUpdateBroadcastReceiver);
        }
    }
}
