package com.brilalia.core.react.reactpackage;

/**
 * 语音: no module code in the first commit, so it registers none.
 */
public class VoicePackage extends NoModulePackage {
}
