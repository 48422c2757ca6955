/*
 * Turns an enchantment string of the form "TYPE:LEVEL" into a Chinese display label when the
 * configured language is zh_CN. Each constant holds the key to match and its Chinese name, and
 * getTypeName scans the constants to find the matching key.
 */
package com.beldetec.playertask.constants;

import com.beldetec.playertask.lib.constants.BaseConstants;
import com.beldetec.playertask.lib.constants.VersionCheckEnum;
import com.beldetec.playertask.lib.util.BaseUtil;
import com.beldetec.playertask.util.ConfigUtil;

/**
 * @Description 任务附魔枚举
 */
public enum TaskEnchantmentEnum {
    /**
     * Each constant pairs the key that getTypeName compares, ignoring case, with the Chinese name
     * used in the label.
     */
    ARROW_DAMAGE("ARROW_DAMAGE","力量"),
    ARROW_FIRE("ARROW_FIRE","火矢"),
    ARROW_INFINITE("ARROW_INFINITE","无限"),
    ARROW_KNOCKBACK("ARROW_KNOCKBACK","冲击"),
    BINDING_CURSE("BINDING_CURSE","绑定诅咒"),
    CHANNELING("CHANNELING","引雷"),
    DAMAGE_ALL("DAMAGE_ALL","锋利"),
    DAMAGE_ARTHROPODS("DAMAGE_ARTHROPODS","节肢杀手"),
    DAMAGE_UNDEAD("DAMAGE_UNDEAD","亡灵杀手"),
    DEPTH_STRIDER("DEPTH_STRIDER","深海探索者"),
    DIG_SPEED("DIG_SPEED","效率"),
    DURABILITY("DURABILITY","耐久"),
    FIRE_ASPECT("FIRE_ASPECT","火焰附加"),
    FROST_WALKER("FROST_WALKER","冰霜行者"),
    IMPALING("IMPALING","穿刺"),
    KNOCKBACK("KNOCKBACK","击退"),
    LOOT_BONUS_BLOCKS("LOOT_BONUS_BLOCKS","时运"),
    LOOT_BONUS_MOBS("LOOT_BONUS_MOBS","抢夺"),
    LOYALTY("LOYALTY","忠诚"),
    LUCK("LUCK","海之眷顾"),
    LURE("LURE","饵钓"),
    MENDING("MENDING","经验修补"),
    MULTISHOT("MULTISHOT","多重射击"),
    OXYGEN("OXYGEN","水下呼吸"),
    PIERCING("PIERCING","穿透"),
    PROTECTION_ENVIRONMENTAL("PROTECTION_ENVIRONMENTAL","保护"),
    PROTECTION_EXPLOSIONS("PROTECTION_EXPLOSIONS","爆炸保护"),
    PROTECTION_FALL("PROTECTION_FALL","摔落保护"),
    PROTECTION_FIRE("PROTECTION_FIRE","火焰保护"),
    PROTECTION_PROJECTILE("PROTECTION_PROJECTILE","弹射物保护"),
    QUICK_CHARGE("QUICK_CHARGE","快速装填"),
    RIPTIDE("RIPTIDE","激流"),
    SILK_TOUCH("SILK_TOUCH","精准采集"),
    SOUL_SPEED("SOUL_SPEED","灵魂疾行"),
    SWEEPING_EDGE("SWEEPING_EDGE","横扫之刃"),
    THORNS("THORNS","荆棘"),
    VANISHING_CURSE("VANISHING_CURSE","消失诅咒"),
    WATER_WORKER("WATER_WORKER","水下速掘"),
    ;


    public static String getTypeName(String type) {
        // For any language other than zh_CN, the input comes back unchanged.
        if(!"zh_CN".equals(ConfigUtil.config.getString("language"))){
            return type;
        }
        // The input must contain a colon, with the type before it and the level after it.
        String[] split = type.split(":");
        String enchantmentType = split[0];
        String enchantmentLevel = split[1];

        // On versions after 1.12, the level passes through BaseUtil.getEnchantmentLevel before it
        // is joined to the name.
        if (BaseConstants.VERSION_ID > VersionCheckEnum.V_1_12.getVersionId()) {
            enchantmentLevel = BaseUtil.getEnchantmentLevel(enchantmentLevel);
        }

        // For example, "damage_all:3" matches DAMAGE_ALL; on 1.12 or older this gives "锋利 3".
        for (TaskEnchantmentEnum taskEnchantmentEnum : TaskEnchantmentEnum.values()) {
            if (taskEnchantmentEnum.getType().equalsIgnoreCase(enchantmentType)) {
                return taskEnchantmentEnum.getName() + " " + enchantmentLevel;
            }
        }
        // An unknown type returns the original input, level included.
        return type;
    }

    /**
     * 类型
     */
    private final String type;
    public String getType(){
        return type;
    }

    /**
     * 名称
     */
    private final String name;
    public String getName() {
        return name;
    }

    TaskEnchantmentEnum(String type, String name){
        this.type = type;
        this.name = name;
    }
}
