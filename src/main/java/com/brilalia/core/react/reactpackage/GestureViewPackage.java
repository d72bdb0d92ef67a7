package com.brilalia.core.react.reactpackage;

/**
 * 手势: registers no native modules.
 */
public class GestureViewPackage extends NoModulePackage {
}
