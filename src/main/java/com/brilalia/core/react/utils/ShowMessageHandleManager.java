/*
 * Displays a message from the JavaScript side as a toast or a dialog and reports the button the
 * user taps back through a React Native callback. The message is read field by field through
 * JSONParseUtils, which reparses the same string for every field. Dialog buttons report the index
 * value given to them, wrapped as a map with a single result entry, and only when tapped; a toast
 * never calls back.
 */
package com.brilalia.core.react.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.brilalia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a message by its dialogType: 1 shows msg as a toast, 2 shows a one-button dialog whose
 * button reports 0, and 3 builds a one- or two-button dialog from result.buttons. Any other
 * value shows nothing, including the 0 returned for a missing type or invalid JSON.
 */
public final class ShowMessageHandleManager {

    private static final int AUDAQU_DISPLAY_HINT=1;
    private static final int AUDAQU_DISPLAY_DIALOG=2;
    private static final int AUDAQU_DISPLAY_CUSTOM_DIALOG=3;

    /**
     * @param context 显示所在界面
     * @param readableJsonString 显示信息的json
     * @param callback 回调函数
     */
    public static void messageHandle(Activity context,String readableJsonString,Callback callback) {
       // Title and content are read even for a toast, which uses only the content; either is null
       // when its key is absent.
       int type= JSONParseUtils.getType(readableJsonString);
       String title=JSONParseUtils.getTitle(readableJsonString);
       String content=JSONParseUtils.getContent(readableJsonString);
       switch (type){
           case AUDAQU_DISPLAY_HINT:
               showToast(context,content);
               break;
           case AUDAQU_DISPLAY_DIALOG:
               // The button label comes from the app's ok string resource.
               showSingleDialog(context,title,content,context.getString(R.string.ok),callback,0);
               break;
           case AUDAQU_DISPLAY_CUSTOM_DIALOG:
               showCustomDialog(context,readableJsonString,callback);
               break;
       }
    }

    /**
     * 显示toast
     * @param context 显示所在界面
     * @param message 显示内容
     */
    private static void showToast(Activity context, String message){
        // Always a short toast; a null content from a missing msg key is passed straight to
        // ToastUtils.
        ToastUtils.showToast(context,message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示对话框
     * @param context 显示所在界面
     * @param title 显示标题
     * @param message 显示信息
     * @param name 显示按钮名称
     * @param callback 回调函数
     */
    public static void showSingleDialog(final Activity context, String title, String message,String name, final Callback callback, final int index){
        // The listener only reports index; it does not dismiss the dialog itself, unlike the
        // buttons in showDialog.
        SingleButtonDialog singleButtonDialog=new SingleButtonDialog(context, R.style.welvevioDialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    WritableMap writableMap = Arguments.createMap();
                    // The map carries one int field, result, set to the index supplied by the
                    // caller.
                    writableMap.putInt("result",index);
                    if(callback != null){
                        callback.invoke(writableMap);
                    }
                }
            }});
        singleButtonDialog.setTitleText(title);
        singleButtonDialog.setContentText(message);
        singleButtonDialog.setButtonText(name);
        singleButtonDialog.show();
    }

    /**
     * 显示对话框
     * @param context 显示所在界面
     * @param title 显示标题
     * @param message 显示信息
     * @param callback 回调函数
     * @param buttonsArray 回调按钮数组
     */
    public static void showDialog(final Activity context, String title, String message, final Callback callback, JSONArray buttonsArray){
        // Title and content are set before any button is read, but show is the last step in the
        // try, so a failure reading either button leaves the dialog built and never shown.
        final BaseDialog dialog= new BaseDialog(context,R.style.welvevioDialog);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        try {
            // Expects at least two entries, each with name and index; entry 0 becomes the left
            // button and entry 1 the right. For buttons
            // [{name:"Cancel",index:0},{name:"OK",index:1}], tapping OK returns result 1.
            String leftButtonName=buttonsArray.getJSONObject(0).getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
            String rightButtonName=buttonsArray.getJSONObject(1).getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
            // The indices are final locals so the listeners below can capture them.
            final int leftIndex =buttonsArray.getJSONObject(0).getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
            final int rightIndex =buttonsArray.getJSONObject(1).getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
            dialog.setLeftButton(leftButtonName, new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    // Each button closes the dialog first and then reports its own index.
                    dialog.dismiss();
                    if(callback != null){
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("result",leftIndex);
                        if(callback != null){
                            callback.invoke(writableMap);
                        }
                    }
                }
            });
            dialog.setRightButton(rightButtonName, new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    if(callback != null){
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("result",rightIndex);
                        if(callback != null){
                            callback.invoke(writableMap);
                        }
                    }
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示自定义对话框
     * @param context 显示所在界面
     * @param readableJsonString 参数字符串
     * @param callback 回调函数
     */
    public static void showCustomDialog(Activity context, String readableJsonString, Callback callback) {
        // Nothing is shown when the string is empty, when result or buttons is missing or
        // unparseable, or when the buttons array is empty.
        if(!StringUtils.isEmpty(readableJsonString)){
            JSONArray jsonArray=JSONParseUtils.getButtonArray(readableJsonString);
            if(jsonArray != null && jsonArray.length() > 0){
                int len=jsonArray.length();
                String title=JSONParseUtils.getTitle(readableJsonString);
                String content=JSONParseUtils.getContent(readableJsonString);
                // A one-button array gives a single-button dialog and a two-button array the
                // two-button dialog. Longer arrays fall to default and show nothing.
                switch (len){
                    case 1:
                        String name;
                        // index defaults to 0 when the button omits it; it is the button's own
                        // index value, not its position in the array.
                        int index=0;
                        try {
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            // A lone button without a name shows no dialog at all, and no callback
                            // is made.
                            if(jsonObject!= null && jsonObject.has(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME)){
                                name=jsonObject.getString(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_NAME);
                                if(jsonObject.has(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX)){
                                    index=jsonObject.getInt(JSONParseUtils.WELVEVIO_MESSAGE_BUTTON_INDEX);
                                }
                                // Example: buttons [{name:"Retry",index:4}] gives a single-button
                                // dialog whose tap reports result 4.
                                showSingleDialog(context,title,content,name,callback,index);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // showDialog takes the whole array and reads its first two entries itself.
                        showDialog(context,title,content,callback,jsonArray);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
