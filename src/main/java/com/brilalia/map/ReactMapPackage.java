package com.brilalia.map;

import com.brilalia.core.react.reactpackage.NoModulePackage;

/**
 * 地图: registers no native modules.
 */
public class ReactMapPackage extends NoModulePackage {
}
