/*
 * Console logging filtered by category bits: each constant is one distinct bit, and print writes a
 * bracketed prefix plus the message only when its category bit is set in currentFilter.
 * currentFilter starts at 0, which prints nothing until initStatics enables all eight bits with
 * 255.
 */
package com.taltavik.platform;

public class Debug {

    public static final short INFO = (short) (1 << 0);
    /**
     * The value 2 equals 1 << 1, so the eight categories use bits 0 through 7.
     */
    public static final short WARNING = (short) (2);
    public static final short ERROR = (short) (1 << 2);
    public static final short GAME = (short) (1 << 3);
    public static final short USER_B = (short) (1 << 4);
    public static final short USER_C = (short) (1 << 5);
    public static final short USER_D = (short) (1 << 6);
    public static final short AD_MANAGER = (short) (1 << 7);
    public static final short NONE = 0;
    public static short currentFilter;

    public static void initStatics() {
        currentFilter = (short) (255);
    }

    public static void print(String s, short filterType) {
        // Combined flags such as INFO | ERROR (5) pass the filter, but getFilterString has no case
        // for them and returns null, so the prefix prints as "null".
        if ((currentFilter & filterType) == NONE) {
            return;
        }
        System.out.println(getFilterString(filterType) + s);
    }

    private static String getFilterString(short filterType) {
        String s = null;
        switch (filterType) {
            case INFO:
                s = "[INFO] ";
                break;
            case WARNING:
                s = "[WARNING] ";
                break;
            case ERROR:
                s = "[ERROR] ";
                break;
            case GAME:
                s = "[GAME] ";
                break;
            case USER_B:
                s = "[USER_B] ";
                break;
            case USER_C:
                s = "[USER_C] ";
                break;
            case USER_D:
                s = "[USER_D] ";
                break;
            case AD_MANAGER:
                s = "[AD_MANAGER] ";
                break;
        }
        return s;
    }

    public static void print(int s, short filterType) {
        // Numbers and objects are turned into text by string concatenation, so a null object
        // prints as "null".
        print(s + "", filterType);
    }

    public static void print(float s, short filterType) {
        print(s + "", filterType);
    }

    public static void print(double s, short filterType) {
        print(s + "", filterType);
    }

    public static void print(Object s, short filterType) {
        print(s + "", filterType);
    }

    public static void print(Object s) {
        // Messages without a category are logged as GAME.
        print(s + "", GAME);
    }

    public static void printException(String tag, Exception ex) {
        print("=========================Exception==============================", Debug.ERROR);
        print("TAG:\t" + tag, Debug.ERROR);
        print("EXCEPTION:\t" + ex, Debug.ERROR);
        print("STACK_TRACE:\t", Debug.ERROR);
        // The banner lines pass through the ERROR filter, but the stack trace goes straight to
        // standard error even when ERROR is filtered out.
        ex.printStackTrace();
        print("====================================================================", Debug.ERROR);
    }
}
