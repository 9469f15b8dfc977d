/*
 * Two parallel 11-entry byte tables: one falls from 110 to 10 in steps of 10, the other rises from
 * 0 to 125, inside the byte maximum of 127.
 */
package jp.co.norlavex.comica;

public class BrightnessTable {
    public static final byte brightnessValues[] = {110,100,90,80,70,60,50,40,30,20,10};
    public static final byte brightnessLevels[] = {0,15,25,40,55,60,70,85,100,115,125};

}
