package com.brilalia.map;

import com.brilalia.core.react.reactpackage.NoModulePackage;

/**
 * 地图: no module code in the first commit, so it registers none.
 */
public class ReactMapPackage extends NoModulePackage {
}
