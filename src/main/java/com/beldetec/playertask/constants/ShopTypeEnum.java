/*
 * Lists the two ways a shop item is stocked, once and infinite, each with a key string, a
 * language-file name and an id of 1 or 2. The helpers follow the pattern of the reward and demand
 * type enums. getEnum ignores case and throws on an unknown key, the name and id lookups match
 * exactly and return null, and the list form returns both keys.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote 商店进货类型
 */
public enum ShopTypeEnum {

    /**
     * 一次类型
     */
    ONCE("once", BaseUtil.getLangMsg("shop.once"), 1L),

    /**
     * 无限
     */
    INFINITE("infinite", BaseUtil.getLangMsg("shop.infinite"), 2L),
    ;

    private final String type;
    private final String typeName;
    private final Long typeId;

    /**
     * For example, "Once" returns ONCE, while an unknown or null key throws a RuntimeException.
     */
    public static ShopTypeEnum getEnum(String type) {
        for (ShopTypeEnum shopTypeEnum : ShopTypeEnum.values()) {
            if (shopTypeEnum.getType().equalsIgnoreCase(type)) {
                return shopTypeEnum;
            }
        }
        throw new RuntimeException("错误的购买类型(error Shop Type)");
    }

    public static List<String> getEnum() {
        List<String> enumList = new ArrayList<>();
        for (ShopTypeEnum shopTypeEnum : ShopTypeEnum.values()) {
            enumList.add(shopTypeEnum.getType());
        }
        return enumList;
    }

    /**
     * The match is exact, so "ONCE" gives null here even though getEnum accepts it.
     */
    public static String getTypeName(String type) {
        for (ShopTypeEnum shopTypeEnum : ShopTypeEnum.values()) {
            if (shopTypeEnum.getType().equals(type)) {
                return shopTypeEnum.getTypeName();
            }
        }
        return null;
    }

    /**
     * Gives 1 for "once" and 2 for "infinite", and null for any other key.
     */
    public static Long getTypeId(String type) {
        for (ShopTypeEnum shopTypeEnum : ShopTypeEnum.values()) {
            if (shopTypeEnum.getType().equals(type)) {
                return shopTypeEnum.getTypeId();
            }
        }
        return null;
    }

    /**
     * Maps 1 to "once" and 2 to "infinite"; any other id, or null, gives null.
     */
    public static String getType(Long typeId) {
        for (ShopTypeEnum shopTypeEnum : ShopTypeEnum.values()) {
            if (shopTypeEnum.getTypeId().equals(typeId)) {
                return shopTypeEnum.getType();
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Long getTypeId() {
        return typeId;
    }

    ShopTypeEnum(String type, String typeName, Long typeId) {
        this.type = type;
        this.typeName = typeName;
        this.typeId = typeId;
    }
}
