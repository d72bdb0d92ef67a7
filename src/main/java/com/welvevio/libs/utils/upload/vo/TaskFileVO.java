/*
 * Holder for one upload entry. The upload task reads only key, used as the form field name, and
 * filePath. type is only set here.
 */
package com.welvevio.libs.utils.upload.vo;

/**
 * 待上传的文件：类型（formId）、表单里的名字（key）和本地路径。
 */
public class TaskFileVO {

    private int type;
    private String key;
    private String filePath;

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
