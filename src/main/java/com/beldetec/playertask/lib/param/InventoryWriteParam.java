/*
 * Carries the settings for writing one item into an inventory slot: an enabled flag, the slot
 * index, material, display name, lore lines, an index value, a custom model data id and an enchant
 * flag. An instance is filled either all at once through the full constructor or field by field
 * through setters on an empty instance.
 */
package com.beldetec.playertask.lib.param;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 库存写入参数
 **/
public class InventoryWriteParam implements Serializable {

	private static final long serialVersionUID = -3271824563389644704L;

	/**
	 * 启用
	 */
	private Boolean isUse;

	/**
	 * 索引
	 */
	private Integer index;

	/**
	 * 材质
	 */
	private String material;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 描述集合
	 */
	private List<String> loreList;

	/**
	 * 索引值
	 */
	private Long indexValue;

	/**
	 * 定制模型id
	 */
	private int customModelDataId;

	/**
	 * 附魔
	 */
	private Boolean enchant;


	public Boolean getIsUse() {
		return isUse;
	}

	public Integer getIndex() {
		return index;
	}

	public String getMaterial() {
		return material;
	}

	public String getName() {
		return name;
	}

	public List<String> getLoreList() {
		return loreList;
	}

	public Long getIndexValue() {
		return indexValue;
	}

	/**
	 * Unlike the other fields this one is a primitive, so an unset id reads as 0 rather than null.
	 */
	public int getCustomModelDataId() {
		return customModelDataId;
	}

	public Boolean getEnchant() {
		return enchant;
	}

	public void setIsUse(Boolean isUse) {
		this.isUse = isUse;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLoreList(List<String> loreList) {
		this.loreList = loreList;
	}

	public void setIndexValue(Long indexValue) {
		this.indexValue = indexValue;
	}

	public void setCustomModelDataId(int customModelDataId) {
		this.customModelDataId = customModelDataId;
	}

	public void setEnchant(Boolean enchant) {
		this.enchant = enchant;
	}

	/**
	 * Keeps the lore list reference as passed, so later changes to that list show through
	 * getLoreList.
	 */
	public InventoryWriteParam(Boolean isUse, Integer index, String material, String name, List<String> loreList,
							   Long indexValue, int customModelDataId, Boolean enchant) {
		this.isUse = isUse;
		this.index = index;
		this.material = material;
		this.name = name;
		this.loreList = loreList;
		this.indexValue = indexValue;
		this.customModelDataId = customModelDataId;
		this.enchant = enchant;
	}

	/**
	 * Leaves every object field null and customModelDataId at 0 until the setters fill them.
	 */
	public InventoryWriteParam() {
	}
}
