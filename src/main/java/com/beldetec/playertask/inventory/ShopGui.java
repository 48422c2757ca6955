/*
 * Builds the paged shop inventory for one player. createGui starts at page 0, and setInventoryDate
 * fills in the paging bar first and the goods after it. Each shop entry on the current page goes
 * into the slot equal to its index in the page list. Its configured lore lines have their ${...}
 * placeholders filled from the entry and the player's coin balance. The handler map is filled at
 * the same time with slot to shop id, so a click on a slot can be traced back to its entry.
 */
package com.beldetec.playertask.inventory;

import com.google.common.collect.Maps;
import com.beldetec.playertask.constants.GuiTypeEnum;
import com.beldetec.playertask.constants.ShopTypeEnum;
import com.beldetec.playertask.entity.TaskCoin;
import com.beldetec.playertask.entity.TaskShop;
import com.beldetec.playertask.lib.core.CollUtil;
import com.beldetec.playertask.lib.inventory.HandyInventory;
import com.beldetec.playertask.lib.inventory.HandyInventoryUtil;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.lib.util.ItemStackUtil;
import com.beldetec.playertask.service.TaskCoinService;
import com.beldetec.playertask.service.TaskShopService;
import com.beldetec.playertask.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ShopGui {
    private ShopGui() {

    }

    /**
     * Created eagerly with the class; the private constructor keeps it the only instance.
     */
    private final static ShopGui INSTANCE = new ShopGui();

    public static ShopGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.SHOP.getType(), GuiTypeEnum.SHOP.getTitle());
        //设置当前页码
        handyInventory.setPageNum(0);
        handyInventory.setPlayer(player);
        //设置数据
        setInventoryDate(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * Can be called again on an existing HandyInventory to redraw it, for example after its page
     * number changes.
     */
    public void setInventoryDate(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.SHOP.getType());
        handyInventory.setSearchType(handyInventory.getSearchType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        setFunctionMenu(handyInventory);
        setDate(handyInventory);
    }

    public void setDate(HandyInventory handyInventory) {
        Map<Integer, Long> map = handyInventory.getMap();
        Inventory inv = handyInventory.getInventory();
        Integer pageNum = handyInventory.getPageNum();
        Player player = handyInventory.getPlayer();
        // Only the entries for pageNum are loaded; an empty page adds no goods and puts nothing in
        // the map.
        List<TaskShop> taskShops = TaskShopService.getInstance().selectPage(pageNum);
        if (CollUtil.isEmpty(taskShops)) {
            return;
        }
        TaskCoin taskCoin = TaskCoinService.getInstance().findByPlayerName(player.getName());
        // A player without a coin record is shown and compared as having 0; intValue drops any
        // fractional part of the amount.
        Integer playerMoney = taskCoin != null ? taskCoin.getAmount().intValue() : 0;
        for (int i = 0; i < taskShops.size(); i++) {
            TaskShop taskShop = taskShops.get(i);
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(taskShop.getItemStack());
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            List<String> loreList = new ArrayList<>();
            if (CollUtil.isNotEmpty(itemMeta.getLore())) {
                loreList.addAll(itemMeta.getLore());
            }
            List<String> shopLoreList = ConfigUtil.langConfig.getStringList("shop.lores");
            Map<String, String> loreMap = getMap(playerMoney, taskShop);
            for (String lore : shopLoreList) {
                for (String str : loreMap.keySet()) {
                    // Every placeholder key is tried on every line, so a line without any ${key}
                    // passes through unchanged.
                    lore = lore.replace("${" + str + "}", loreMap.get(str));
                }
                //转化颜色代码
                loreList.add(BaseUtil.replaceChatColor(lore));
            }
            itemMeta.setLore(loreList);
            itemStack.setItemMeta(itemMeta);
            inv.setItem(i, itemStack);
            // Records which shop id sits in slot i; for example, the third entry of the page goes
            // to slot 2.
            map.put(i, taskShop.getId());
        }
    }

    /**
     * 设置功能菜单
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        //设置翻页区
        HandyInventoryUtil.setPage(ConfigUtil.materialConfig, handyInventory, (int) Math.ceil(TaskShopService.getInstance().findCount().intValue() / 45d));
        //查看任务
        String name = ConfigUtil.langConfig.getString("guiType.open");
        // setPage receives the entry count divided by 45 and rounded up, so 46 entries give 2
        // pages and 0 entries give 0; slot 49 then gets the map item named from guiType.open.
        ItemStack itemStack = ItemStackUtil.getItemStack(Material.MAP, BaseUtil.replaceChatColor(name), null);
        handyInventory.getInventory().setItem(49, itemStack);
    }

    private static Map<String, String> getMap(Integer playerMoney, TaskShop taskShop) {
        // buyButton uses the buy text when balance >= price, so a balance of 80 and a price of 100
        // give the no-balance text; num carries the shop type's name.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
        //商品id
        map.put("id", taskShop.getId().toString());
        //售价
        map.put("price", taskShop.getAmount().toString());
        //玩家余额
        map.put("playerMoney", playerMoney.toString());
        //按钮样式
        map.put("buyButton", playerMoney.intValue() >= taskShop.getAmount().intValue() ? BaseUtil.getLangMsg("shop.itemStackBuyButton") : BaseUtil.getLangMsg("shop.itemStackNoBalanceButton"));
        //类型名称
        map.put("num", ShopTypeEnum.getEnum(taskShop.getType()).getTypeName());
        return map;
    }
}
