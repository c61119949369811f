package com.obdario.control.util;

/**
 * 工具类的基类
 */
public class BaseUtil {
}
