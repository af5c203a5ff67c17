package com.cyvolio.toolpro;

public class Setting {
    private static final String[] charTable = {
            "",
    };

    private static final String[] indexTable = {
            "",
            "",
            "",
            "",
            "",
    };

    // Two blank characters for each index up to 273, one past the highest index called, so that
    // every string comes out empty.
    private static final String[] offsetTable = {"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"};

    // Looks up the string at the given index: the offset table gives the start and end positions
    // in the index table, whose entries point into the character table.
    public static String decodeString(int what) {
        final int block = what / 4096;
        final int offset = what % 4096;
        what += 1;
        final int nextBlock = what / 4096;
        final int nextOffset = what % 4096;
        char start = (char) (offsetTable[block].charAt(offset * 2) | offsetTable[block].charAt(offset * 2 + 1) << 16);
        int end = offsetTable[nextBlock].charAt(nextOffset * 2) | offsetTable[nextBlock].charAt(nextOffset * 2 + 1) << 16;
        char[] chars = new char[end - start];
        for (int index = 0; index < chars.length; ++index) {
            char id = indexTable[(start + index) / 8192].charAt((start + index) % 8192);
            chars[index] = charTable[id / 8192].charAt(id % 8192);
        }
        return new String(chars);
    }
}
