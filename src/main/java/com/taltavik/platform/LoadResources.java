/*
 * Every loader reads the whole file through loadArrayFromFile_returnByte, which turns libGDX's
 * unchecked read failure into an IOException, so callers catch a single checked type; the other
 * methods only decode the bytes it returns.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads internal asset files. A leading "/" is dropped. Shorts are stored big-endian; a 2D map is
 * maxTilesY rows of maxTilesX shorts, row after row.
 */
public class LoadResources {

    public static String loadFileAsString(String path) throws IOException {
        return new String(loadArrayFromFile_returnByte(path), "UTF-8");
    }

    public static byte[] loadArrayFromFile_returnByte(String path) throws IOException {
        // Only one slash is removed: "/Fonts/a" becomes "Fonts/a".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            return Gdx.files.internal(path).readBytes();
        } catch (GdxRuntimeException e) {
            throw new IOException(e);
        }
    }

    public static short[] loadArrayFromFile_returnShort(String path) throws IOException {
        byte[] bytes = loadArrayFromFile_returnByte(path);
        // An odd trailing byte is ignored: a 7-byte file gives 3 shorts.
        short[] array = new short[bytes.length / 2];
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        for (int i = 0; i < array.length; i++) {
            array[i] = in.readShort();
        }
        return array;
    }

    public static short[][] load2DArrayFromFile_returnShort(String path, int maxTilesX, int maxTilesY) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(loadArrayFromFile_returnByte(path)));
        // Indexed [row][col], that is [y][x]. Exactly maxTilesY times maxTilesX shorts are read: a
        // 3 by 2 map needs 12 bytes, extra bytes are ignored, and a shorter file makes readShort
        // throw EOFException.
        short[][] array = new short[maxTilesY][maxTilesX];
        for (int row = 0; row < maxTilesY; row++) {
            for (int col = 0; col < maxTilesX; col++) {
                array[row][col] = in.readShort();
            }
        }
        return array;
    }
}
