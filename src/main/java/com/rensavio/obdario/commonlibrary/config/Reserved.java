/*
 * Empty class with no members; it holds no state or behavior.
 */
package com.rensavio.obdario.commonlibrary.config;

public class Reserved {
}
