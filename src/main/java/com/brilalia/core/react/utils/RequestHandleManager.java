/*
 * Turns a request description from React Native into an upload and hands the response back through
 * the JavaScript callback. sendRequest reads the address, cookie and parameter keys from the map,
 * converts the picInfo part of the parameters into file entries through ImageTypeUtils, and passes
 * them with the wrap value to UploadAsyncTask while a loading dialog is shown.
 */
package com.brilalia.core.react.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.task.UploadAsyncTask;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brilalia.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestHandleManager {

    /**
     * 请求网络，请求地址
     */
    public static final String REQUEST_URL = "REQUEST_URL";
    /**
     * 请求网络，cookie
     */
    public static final String REQUEST_COOKIES = "REQUEST_COOKIES";
    /**
     * 请求网络，参数
     */
    public static final String REQUEST_PARAMS = "REQUEST_PARAMS";

    public static void sendRequest(Activity context, ReadableMap readableMap, Callback callback){
        // A null map or callback makes the call do nothing.
        if(readableMap != null && callback != null){
            String url= null;
            String cookie = null;
            String formInfo = null;
            List<TaskFileVO> picsVOs = new ArrayList<>();
            String preuploadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+Constant.PHOTO_SMALL;
            if(readableMap.hasKey(REQUEST_URL)){
                url = readableMap.getString(REQUEST_URL);
            }
            if(readableMap.hasKey(REQUEST_COOKIES)){
                cookie = readableMap.getString(REQUEST_COOKIES);
            }
            if(readableMap.hasKey(REQUEST_PARAMS)){
                String params = readableMap.getString(REQUEST_PARAMS);
                //解析参数为实体类，用于上传
                if(!StringUtils.isEmpty(params)){
                    // If params is not valid JSON the error is logged and the request is still
                    // sent, with no files and no wrap field.
                    try {
                        JSONObject jsonObject=new JSONObject(params);
                        if(jsonObject.has("picInfo")){
                            String pictureInfo=jsonObject.getString("picInfo");
                            if(!StringUtils.isEmpty(pictureInfo)){
                                picsVOs = ImageTypeUtils.getPictureList(pictureInfo);
                            }
                        }
                        if(jsonObject.has("wrap")){
                            formInfo=jsonObject.getString("wrap");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            HashMap<String,String> requestParams = new HashMap<>();
            // wrap is forwarded only when non-empty; otherwise the request carries no form
            // parameters.
            if(!StringUtils.isEmpty(formInfo)){
                requestParams.put("wrap",formInfo);
            }
            // With an empty or missing REQUEST_URL nothing is sent and the callback is never
            // invoked.
            if(!StringUtils.isEmpty(url)){
                // This is the library's LoadingDialogUtils, not the one in this package.
                final com.welvevio.libs.utils.LoadingDialogUtils loadingDialogUtils= com.welvevio.libs.utils.LoadingDialogUtils.getInstance(context);
                UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(context,
                        false,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                loadingDialogUtils.dismiss();
                                String response = (String) msg.obj;
                                // An empty response only closes the dialog and the callback never
                                // fires; otherwise JavaScript receives a map whose result field
                                // holds the raw response string.
                                if(!StringUtils.isEmpty(response)){
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("result",response);
                                    if(callback != null){
                                        callback.invoke(writableMap);
                                    }
                                }

                            }
                        },url, requestParams, picsVOs, preuploadPath,cookie);
                uploadAsyncTask.execute(new JSONObject[0]);
                loadingDialogUtils.show();
            }
        }


    }
}
