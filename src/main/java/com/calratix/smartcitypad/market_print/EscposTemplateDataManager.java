/*
 * Supplies the list of ESC/POS placeholder items for each section of a receipt template and caches
 * one list per EscposTemplateType. getGroupMenu reads the section lists from a module's JSON
 * style. When it has no module, it builds built-in defaults through createDataByType.
 * createDataByType uses the createEntity overloads to set each item's label, render type and
 * visibility. The cache lives as long as the manager, so each later call for a type returns the
 * same mutable list instance.
 */
package com.calratix.smartcitypad.market_print;

import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketPrintModuleEntity;
import com.calratix.smartcitypad.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EscposTemplateDataManager {

    /**
     * Filled lazily by getGroupMenu, one entry per section, and never cleared here.
     */
    private final Map<EscposTemplateType, List<MarketEscposEntity>> dataMaps = new HashMap<>();

    /**
     * Returns the cached list when one exists; otherwise it loads the list once and caches it. The
     * cache is keyed only by type, so on later calls for an already loaded type the entity
     * argument is not consulted.
     */
    public List<MarketEscposEntity> getGroupMenu(MarketPrintModuleEntity entity, EscposTemplateType type) {
        List<MarketEscposEntity> list = dataMaps.get(type);
        if (list == null) {
            if (entity != null) {
                EscMarketStyleEntity escMarketStyleEntity = (EscMarketStyleEntity) GsonUtils.jsonToBean(entity.labelParmaJson, EscMarketStyleEntity.class);
                // Any type other than HEAD, GOODS or FOOTER falls through to the customer list.
                list = type == EscposTemplateType.HEAD ? escMarketStyleEntity.style.head
                        : type == EscposTemplateType.GOODS ? escMarketStyleEntity.style.goods
                        : type == EscposTemplateType.FOOTER ? escMarketStyleEntity.style.footer
                        : escMarketStyleEntity.style.customer;
            } else list = createDataByType(type);
            // JSON-sourced lists are cached too, so any caller that edits the returned list
            // changes what later calls return.
            dataMaps.put(type, list);
        }
        return list;
    }

    /**
     * Each value is a #{...} placeholder and each name is the label shown for it. A type that
     * matches no branch yields an empty list.
     */
    private List<MarketEscposEntity> createDataByType(EscposTemplateType type) {
        List<MarketEscposEntity> list = new ArrayList<>();
        if (type == EscposTemplateType.HEAD) {
            list.add(createEntity("#{shopName}", "美好生活全平台"));
            list.add(createEntity("#{orderNum}", "订单号"));
            list.add(createEntity("#{phone}", "手机号"));
            list.add(createEntity("#{userName}", "姓名"));
        } else if (type == EscposTemplateType.GOODS) {
            list.add(createEntity("#{goodsName}", "商品"));
            list.add(createEntity("#{unitPrice}", "单价"));
            list.add(createEntity("#{goodsNum}", "数量"));
            list.add(createEntity("#{goodsAmount}", "总价"));
        } else if (type == EscposTemplateType.FOOTER) {
            list.add(createEntity("#{orderRemark}", "备注"));
            list.add(createEntity("#{payType}", "支付方式"));
            list.add(createEntity("#{saleUserName}", "销售人员"));
            list.add(createEntity("#{platformDiscount}", "平台折扣"));
            list.add(createEntity("#{orderDiscount}", "整单优惠"));
            list.add(createEntity("#{shouldPay}", "原价"));
            list.add(createEntity("#{realPay}", "实付"));
            list.add(createEntity("#{balance}", "剩余商品套餐价值"));
            list.add(createEntity("#{createTime}", "开单时间"));
            list.add(createEntity("#{printTime}", "打印时间"));
        } else if (type == EscposTemplateType.CUSTOMER) {
            MarketEscposEntity entity = createEntity("#{scanTip}", "微信扫一扫 打开小程序");
            // Only the scan tip gets textAlign 1; every other default item keeps whatever the
            // MarketEscposEntity constructor sets.
            entity.textAlign = 1;
            list.add(entity);
            // The QR code items use the shop_img and bd_img render types instead of txt. The list
            // adapter keys on these types to substitute the module's account URLs.
            list.add(createEntity("#{shopQrCode}", "云店小程序码", "shop_img"));
            entity = createEntity("#{bdQrCode}", "商圈小程序码", "bd_img");
            // The second QR code item starts hidden, while every other default item is visible.
            entity.visible = false;
            list.add(entity);
            list.add(createEntity("#{field1}", "欢迎下次光临"));
        }
        return list;
    }

    /**
     * Plain text items default to render type txt and visible.
     */
    private MarketEscposEntity createEntity(String value, String name) {
        return createEntity(value, name, "txt");
    }

    private MarketEscposEntity createEntity(String value, String name, String type) {
        return createEntity(value, name, type, true);
    }

    /**
     * Every other overload ends here: the placeholder goes to the constructor and the remaining
     * arguments go into fields.
     */
    private MarketEscposEntity createEntity(String value, String name, String type, boolean visible) {
        MarketEscposEntity entity = new MarketEscposEntity(value);
        entity.originName = name;
        entity.type = type;
        entity.visible = visible;
        return entity;
    }
}
