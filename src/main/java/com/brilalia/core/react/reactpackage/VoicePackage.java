package com.brilalia.core.react.reactpackage;

/**
 * 语音: registers no native modules.
 */
public class VoicePackage extends NoModulePackage {
}
