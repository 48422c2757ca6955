package com.beldetec.playertask.lib.api;

/**
 * 物品中文名
 */
public class ItemStackZhCnApi {

    /**
     * 未打包中文名映射, 物品名称退回材质名 (BaseUtil.getDisplayName)
     */
    public static void initZhCn() {
    }
}
