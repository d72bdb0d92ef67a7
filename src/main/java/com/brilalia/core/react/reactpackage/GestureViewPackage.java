package com.brilalia.core.react.reactpackage;

/**
 * 手势: no module code in the first commit, so it registers none.
 */
public class GestureViewPackage extends NoModulePackage {
}
