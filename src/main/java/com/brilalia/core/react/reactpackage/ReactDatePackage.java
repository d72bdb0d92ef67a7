package com.brilalia.core.react.reactpackage;

/**
 * 日期选择: registers no native modules.
 */
public class ReactDatePackage extends NoModulePackage {
}
