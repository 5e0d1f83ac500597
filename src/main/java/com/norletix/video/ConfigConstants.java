/*
 * Empty configuration constants class with no members.
 */
package com.norletix.video;

public class ConfigConstants {
}
