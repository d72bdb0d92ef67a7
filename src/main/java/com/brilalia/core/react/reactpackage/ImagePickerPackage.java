package com.brilalia.core.react.reactpackage;

/**
 * 图片选择: registers no native modules.
 */
public class ImagePickerPackage extends NoModulePackage {
}
