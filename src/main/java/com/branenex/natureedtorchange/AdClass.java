/*
 * A single shared static value that the editor test also reads to find saved pictures.
 */
package com.branenex.natureedtorchange;

public class AdClass {

    /**
     * The folder under the external storage root that save writes its pictures into.
     */
    public static String folder_name = "Edit_Nature";
}
