package com.brilalia.utils.RNFetchBlob;

import com.brilalia.core.react.reactpackage.NoModulePackage;

/**
 * 文件下载上传: registers no native modules.
 */
public class RNFetchBlobPackage extends NoModulePackage {
}
