/*
 * Reads single fields out of the JSON text of a message or response. Each public method parses the
 * string afresh, logs any parse error instead of throwing, and returns false, 0 or null when the
 * input is empty, the key is absent or the JSON is invalid. ShowMessageHandleManager calls several
 * of these on one string, so a message is parsed once per field it needs.
 */
package com.brilalia.core.react.utils;

import com.welvevio.libs.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseUtils {

    /**
     * 请求结果编码
     */
    public static final String REQUEST_CODE = "code";

    /**
     * A response counts as successful only when its code field equals this value.
     */
    public static final int REQUEST_CODE_SUCCESS = 0;

    /**
     * Keys of a message object: dialogType picks how ShowMessageHandleManager shows it,
     * dialogTitle and msg fill the text, and result holds a nested object whose buttons array
     * lists entries keyed by name and index.
     */
    public static final String WELVEVIO_MESSAGE_TYPE="dialogType";
    public static final String WELVEVIO_MESSAGE_TITLE="dialogTitle";
    public static final String WELVEVIO_MESSAGE_CONTENT="msg";
    public static final String WELVEVIO_MESSAGE_RESULT="result";
    public static final String AUDAQE_MESSAGE_BUTTONS="buttons";
    public static final String WELVEVIO_MESSAGE_BUTTON_NAME="name";
    public static final String WELVEVIO_MESSAGE_BUTTON_INDEX="index";

    /**
     * 解析返回结果是否是成功
     * @param jsonString 参数json
     * @return 是否成功
     */
    public static boolean isSuccess(String jsonString) {
        boolean success=false;
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject=new JSONObject(jsonString);
                // A missing code yields false, the same as a non-zero code or unparseable text.
                if(jsonObject.has(REQUEST_CODE)){
                    int code=jsonObject.getInt(REQUEST_CODE);
                    success=code==REQUEST_CODE_SUCCESS;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

      return success;
    }

    /**
     * 获取消息类型
     * @param jsonString json
     * @return 消息类型
     */
    public static int getType(String jsonString) {
        // 0 is the fallback for empty input, a missing key or invalid JSON, so callers cannot tell
        // those cases from an explicit type of 0.
        int type= 0;
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject=new JSONObject(jsonString);
                if(jsonObject.has(WELVEVIO_MESSAGE_TYPE)){
                    type=jsonObject.getInt(WELVEVIO_MESSAGE_TYPE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    public static String getTitle(String jsonString) {
        String title=null;
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject=new JSONObject(jsonString);
                if(jsonObject.has(WELVEVIO_MESSAGE_TITLE)){
                    title=jsonObject.getString(WELVEVIO_MESSAGE_TITLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    public static String getContent(String jsonString) {
        String content=null;
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject=new JSONObject(jsonString);
                if(jsonObject.has(WELVEVIO_MESSAGE_CONTENT)){
                    content=jsonObject.getString(WELVEVIO_MESSAGE_CONTENT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static JSONArray getButtonArray(String jsonString){
        JSONArray jsonArray=null;
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject=new JSONObject(jsonString);
                if(jsonObject.has(WELVEVIO_MESSAGE_RESULT)){
                    // result and then buttons are each read with getString and parsed again, so
                    // result must give the text of a JSON object and buttons the text of a JSON
                    // array; an empty result returns null.
                    String result=jsonObject.getString(WELVEVIO_MESSAGE_RESULT);
                    if(!StringUtils.isEmpty(result)){
                        JSONObject resultJSONObject=new JSONObject(result);
                        if(resultJSONObject.has(AUDAQE_MESSAGE_BUTTONS)){
                            String buttons=resultJSONObject.getString(AUDAQE_MESSAGE_BUTTONS);
                            jsonArray=new JSONArray(buttons);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
