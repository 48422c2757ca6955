/*
 * Holds the result of an inventory check: a pass flag and the inventory it was checked against,
 * both set and read through plain accessors.
 */
package com.beldetec.playertask.lib.param;

import com.beldetec.playertask.lib.inventory.HandyInventory;

import java.io.Serializable;

/**
 * @description: 库存校验参数
 **/
public class InventoryCheckParam implements Serializable {

	private static final long serialVersionUID = 1923067195869748007L;

	/**
	 * 是否通过
	 */
	private boolean check;

	/**
	 * handy库存
	 */
	private HandyInventory handyInventory;

	/**
	 * @return 是否通过
	 */
	public boolean isCheck() {
		// Defaults to false until setCheck is called, so an unset result reads as not passed.
		return check;
	}

	public HandyInventory getHandyInventory() {
		return handyInventory;
	}

	/**
	 * @param check 是否通过
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setHandyInventory(HandyInventory handyInventory) {
		this.handyInventory = handyInventory;
	}
}
