/*
 * Turns a JSON array of picture entries into TaskFileVO objects that point at local files, which
 * RequestHandleManager then passes to its upload task.
 */
package com.brilalia.core.react.utils;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;
import com.brilalia.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件相关操作
 */
public class ImageTypeUtils {
    public static final String SYMBOL_FILE = "/";
    public static final String SYMBOL = "_";
    /**
     * 获取图片列表
     * jsonString 参数json 图片列表
     * @return 内容
     */
    public static List<TaskFileVO> getPictureList(String jsonString) {
        // The list is created before parsing, so a JSONException part-way through returns the
        // entries already collected rather than an empty list.
        List<TaskFileVO> pictureInfoList=new ArrayList<TaskFileVO>();
        if(!StringUtils.isEmpty(jsonString)){
            try {
                JSONArray jsonArray=new JSONArray(jsonString);
                String photoFilePath= FileUtils.getSDPath(Constant.PHOTO_MENU);
                for (int i = 0,len=jsonArray.length(); i < len; i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    TaskFileVO picInfoVo=new TaskFileVO();
                    if(jsonObject.has("formId")){
                        picInfoVo.setType(jsonObject.getInt("formId"));
                    }
                    if(jsonObject.has("content")){
                        String filePath=jsonObject.getString("content");
                        if(!StringUtils.isEmpty(filePath)){
                            picInfoVo.setKey(filePath);
                            // The key keeps the original content while the local path flattens it:
                            // content "a/b.png" becomes photoFilePath + "a_b.png", with no
                            // separator added between the two parts.
                            filePath=photoFilePath+filePath.replaceAll(SYMBOL_FILE,SYMBOL);
                            picInfoVo.setFilePath(filePath);
                        }
                    }
                    // Entries whose content is missing or empty never get a file path and are
                    // dropped, even if they carried a formId.
                    if(!StringUtils.isEmpty(picInfoVo.getFilePath())){
                        pictureInfoList.add(picInfoVo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return pictureInfoList;
    }

}
