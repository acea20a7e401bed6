/*
 * Names the subfolders used for app data and the name of the resource info file.
 */
package kr.co.cyvero.dantatrading.common;

public class StorageDefine
{
    // app data path
    public static final String pathFORM = "form";
    public static final String pathTAB = "tab";
    public static final String pathIMAGES = "images";
    public static final String pathTRLAYOUT = "trlayout";
    public static final String pathCHART = "Chart";
    public static final String pathUSER = "user";

    /**
    * resource 파일명
    */
    public static final String INFO_RSC_FILE_NAME = "infoRSC";
}
