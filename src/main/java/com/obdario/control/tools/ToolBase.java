package com.obdario.control.tools;

/**
 * 工具类的基类
 */
public class ToolBase {
}
