package com.brilalia.core.react.reactpackage;

/**
 * 图片选择: no module code in the first commit, so it registers none.
 */
public class ImagePickerPackage extends NoModulePackage {
}
