package com.brilalia.core.react.reactpackage;

/**
 * 滴滴出行: no module code in the first commit, so it registers none.
 */
public class DiDiSDKPackage extends NoModulePackage {
}
