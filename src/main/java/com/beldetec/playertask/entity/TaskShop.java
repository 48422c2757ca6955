/*
 * Shop listing filled by AddShopCommand: type holds a ShopTypeEnum type, amount the price, and
 * itemStack the serialised item.
 */
package com.beldetec.playertask.entity;

import lombok.Data;

/**
 * 任务币商店 (task_shop)
 */
@Data
public class TaskShop {

    private Long id;

    /**
     * 类型
     */
    private String type;

    /**
     * 价格
     */
    private Integer amount;

    /**
     * 物品
     */
    private String itemStack;
}
