package com.taltavik.platform;

import java.util.Vector;

/**
 * Synchronized list with the Vector method names the game uses (addElement, elementAt,
 * removeElementAt, removeAllElements). Not java.util.ArrayList.
 */
public class ArrayList extends Vector<Object> {
}
