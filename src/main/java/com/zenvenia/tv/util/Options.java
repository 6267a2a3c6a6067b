/*
 * Fixed string arrays offered as option lists: interface language codes, audio language codes,
 * aspect ratios and on/off choices.
 */
package com.zenvenia.tv.util;

public class Options {
    public static String[] languageCodes = {"tr","en", "ar", "fr", "ru", "de"};
    public static final String[] audioLanguageCodes = {"tr", "eng", "ar", "fr","pe","kr", "ru", "de"};
    public static final String[] aspectRatios =  {"Full Preview", "4:3", "16:9"};
    public static final String[] onOffStates = {"ON", "OFF"};
    public static final String[] onOffOptions = {"ON", "OFF"};
}
