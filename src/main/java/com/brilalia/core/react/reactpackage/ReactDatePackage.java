package com.brilalia.core.react.reactpackage;

/**
 * 日期选择: no module code in the first commit, so it registers none.
 */
public class ReactDatePackage extends NoModulePackage {
}
