package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

/** The framework's name for the string helpers of utils.StringUtils. */
public class StringUtil extends StringUtils {
}
