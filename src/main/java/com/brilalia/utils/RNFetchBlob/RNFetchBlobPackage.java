package com.brilalia.utils.RNFetchBlob;

import com.brilalia.core.react.reactpackage.NoModulePackage;

/**
 * 文件下载上传: no module code in the first commit, so it registers none.
 */
public class RNFetchBlobPackage extends NoModulePackage {
}
