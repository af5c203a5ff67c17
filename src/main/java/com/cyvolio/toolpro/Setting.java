package com.cyvolio.toolpro;

public class Setting {
    private static final String[] charTable = {
            "",
    };

    private static final String[] blankSlots = {
            "",
            "",
            "",
            "",
            "",
    };





}
