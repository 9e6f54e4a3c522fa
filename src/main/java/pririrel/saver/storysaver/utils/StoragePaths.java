/*
 * Fixed absolute paths on primary shared storage: the save folder and the WhatsApp and WhatsApp
 * Business status folders.
 */
package pririrel.saver.storysaver.utils;

import java.io.File;

public class StoragePaths {
    /**
     * File.separator adds a second slash after "0/", which path resolution collapses.
     */
    final public static String saveDirectory = "/storage/emulated/0/" + File.separator + "StatusSaver";
    final public static File whatsAppStatusDir = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
    final public static File businessStatusDir = new File("/storage/emulated/0/WhatsApp Business/Media/.Statuses/");

}
