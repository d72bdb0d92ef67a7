package com.brilalia.core.react.reactpackage;

/**
 * 滴滴出行: registers no native modules.
 */
public class DiDiSDKPackage extends NoModulePackage {
}
