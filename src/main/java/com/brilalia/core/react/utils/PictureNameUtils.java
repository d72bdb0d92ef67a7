package com.brilalia.core.react.utils;

import com.welvevio.libs.utils.StringUtils;

import java.util.UUID;

public class PictureNameUtils {

    public static final String SUFFIX = ".png";
    public static final String SYMBOL = "_";
    public static final String SYMBOL_FILE = "/";
    public static final String VOICE_SUFFIX = ".aac";
    public static final String VIDEO_SUFFIX = ".mp4";

    /**
     *
     * @param pictureType 图片的类型
     * @param taskCode 任务单号
     * @param formId formId
     * @return 组装 文件名
     */
    public static String getPictureName(int pictureType, int taskCode, int formId) {
        String UUID_STRING = UUID.randomUUID().toString();
        // Strips the dashes, leaving 32 hex characters that keep each name unique.
        UUID_STRING = UUID_STRING.replaceAll("-", "");
        // picute type _ taskCode _formId_NNNN
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(pictureType).append(SYMBOL).append(taskCode)
                .append(SYMBOL).append(formId).append(SYMBOL)
                .append(UUID_STRING);
        // Example: type 1, task 20, form 3 gives "1_20_3_" plus 32 uppercase hex characters plus
        // ".png". The suffix is appended after toUpperCase, so it stays lowercase.
        return stringBuffer.toString().toUpperCase() + SUFFIX;
    }

    /**
     *
     * @param pictureType 视频
     * @param taskCode 任务单号
     * @param formId formId
     * @return 组装 文件名
     */
    public static String getVideoName(int pictureType, int taskCode, int formId) {
        String UUID_STRING = UUID.randomUUID().toString();
        UUID_STRING = UUID_STRING.replaceAll("-", "");
        // picute type _ taskCode _formId_NNNN
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(pictureType).append(SYMBOL).append(taskCode)
                .append(SYMBOL).append(formId).append(SYMBOL)
                .append(UUID_STRING);
        return stringBuffer.toString().toUpperCase() + VIDEO_SUFFIX;
    }
    /**
     *
     * @param pictureType 音频
     * @param taskCode 任务单号
     * @param formId formId
     * @return 组装 文件名
     */
    public static String getVoiceName(int pictureType, int taskCode, int formId) {
        String UUID_STRING = UUID.randomUUID().toString();
        UUID_STRING = UUID_STRING.replaceAll("-", "");
        // voice type _ taskCode _formId_NNNN
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(pictureType).append(SYMBOL).append(taskCode)
                .append(SYMBOL).append(formId).append(SYMBOL)
                .append(UUID_STRING);
        return stringBuffer.toString().toUpperCase() + VOICE_SUFFIX;
    }
    /**
     *
     * @param fileName 文件名称
     * @param pictureType 图片类型
     * @param taskCode 任务单号
     * @param formId formId
     * @return 是否符合阿里云服务器的文件名
     */
    public static boolean isAliPictureNameFormat(String fileName,
                                                 int pictureType, int taskCode, int formId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(pictureType).append(SYMBOL).append(taskCode)
                .append(SYMBOL).append(formId).append(SYMBOL);
        // The trailing "_" keeps prefixes exact. For 1, 2, 3 the prefix "1_2_3_" matches
        // "1_2_3_AB...png" but not "1_2_30_...". Any suffix is accepted.
        return fileName.startsWith(stringBuffer.toString().toUpperCase());
    }
    /**
     *
     * @param fileName 文件名称
     * @return 转换为ali 的文件路径
     */
    public static String getPictureName(String fileName) {
        // Every "//" becomes "/_", e.g. "a//b.png" becomes "a/_b.png". Null, empty or single-slash
        // names are returned unchanged.
        if(!StringUtils.isEmpty(fileName)&& fileName.contains("//")){
            fileName = fileName.replaceAll("//", "/_");
        }
        return fileName;
    }

    /**
     * 获取拍照数据文件名称
     * @param pictureType 文件类型
     * @return 拍照数据文件名称
     */
    public static String getPictureBugName(int pictureType){
        String UUID_STRING = UUID.randomUUID().toString();
        UUID_STRING = UUID_STRING.replaceAll("-", "");
        // type _ fileNameCode _NNNN
        StringBuffer stringBuffer = new StringBuffer();
        // Format: type, code and UUID joined by "_", uppercased, then ".png".
        stringBuffer.append(pictureType).append(SYMBOL)
                .append(getFileNameCode())
                .append(SYMBOL)
                .append(UUID_STRING);
        return stringBuffer.toString().toUpperCase() + SUFFIX;
    }

    /**
     * 获取文件名编码
     * @return  获取文件名编码
     */
    public static String getFileNameCode(){
        return "";
    }


    /**
     * 上传图片的名称格式
     * @param pictureType 图片类型
     * @param userId 用户id
     * @return 上传的图片全名称路径
     */
    public static String getUploadPictureName(int pictureType, int userId) {
        String UUID_STRING = UUID.randomUUID().toString();
        UUID_STRING = UUID_STRING.replaceAll("-", "");
        StringBuffer stringBuffer = new StringBuffer();
        // Example: type 2, user 15 gives "2_15_" plus 32 uppercase hex characters plus ".png".
        stringBuffer.append(pictureType).append(SYMBOL)
                .append(userId).append(SYMBOL)
                .append(UUID_STRING);
        return stringBuffer.toString().toUpperCase() + SUFFIX;
    }
}
