package com.ta.tfg.utils;

/**
 * Custom Utils Class.
 */
public class Utils {

}
