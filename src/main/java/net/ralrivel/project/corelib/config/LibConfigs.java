/*
 * Holds one mutable static flag, printOutUrl, which defaults to true.
 */
package net.ralrivel.project.corelib.config;

public class LibConfigs {
    public static boolean printOutUrl = true;
}
