/*
 * Supplies the accepted shear target names, the mushroom cow's stew plus one wool name per dye
 * color, for tab completion and for validating typed input.
 */
package com.beldetec.playertask.constants;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;

public enum ShearTypeEnum {

    SHEEP("wool"),
    MUSHROOM_COW("mushroom_stew");

    /**
     * Builds a new list on every call: mushroom_stew first, then one entry per DyeColor in
     * declaration order, so WHITE yields white_wool.
     */
    public static List<String> getTabEnum() {
        List<String> enumList = new ArrayList<>();
        enumList.add(MUSHROOM_COW.type);
        for (DyeColor dyeColor : DyeColor.values()) {
            enumList.add(dyeColor.name().toLowerCase() + "_" + SHEEP.type);
        }
        return enumList;
    }


    /**
     * Rebuilds the list each time and compares case-sensitively, so White_Wool is rejected.
     */
    public static boolean isExist(String type) {
        return getTabEnum().contains(type);
    }


    private final String type;

    public String getType() {
        return type;
    }

    ShearTypeEnum(String type) {
        this.type = type;
    }
}
