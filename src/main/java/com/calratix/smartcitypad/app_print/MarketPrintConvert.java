/*
 * Fills a print template with one consumer bill's data so that an ESC command batch can be built
 * from it. convert is left to each rendering mode. setParams is the protected helper that does the
 * filling. It builds a placeholder-to-text map from the bill, writes those texts into the style's
 * head and footer entries, and fills the customer section. It also rebuilds the goods rows and
 * drops text entries whose placeholder got no value. setParams writes into the passed style entity
 * and the bill itself, so they carry the filled state afterwards.
 */
package com.calratix.smartcitypad.app_print;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.dravevex.printer.command.EscCommand2;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.ConsumerBillEntity;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;
import com.calratix.smartcitypad.market_print.module.MarketTemplateEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class MarketPrintConvert {
    private final SparseArrayCompat<String> payTypeMaps = new SparseArrayCompat<>();
    private final SparseArrayCompat<String> orderTypeMaps;

    /**
     * Fills both lookup tables. Codes not put here, such as 1 or 3 for payments, make get return
     * null, so readers fall back to defaults such as "-" or SafeObject.getString's result.
     */
    public MarketPrintConvert() {
        payTypeMaps.put(0, "商品套餐消耗");
        payTypeMaps.put(2, "现金");
        payTypeMaps.put(4, "微信");
        payTypeMaps.put(5, "支付宝");
        payTypeMaps.put(6, "信用卡");
        payTypeMaps.put(7, "储蓄卡");

        orderTypeMaps = new SparseArrayCompat<>();
        orderTypeMaps.put(1, "充值账单");
        orderTypeMaps.put(2, "销售账单");
        orderTypeMaps.put(3, "服务账单");
        orderTypeMaps.put(4, "预售转账单");
        orderTypeMaps.put(5, "退款账单");
        orderTypeMaps.put(6, "销账账单");
        orderTypeMaps.put(7, "全平台套餐");
        orderTypeMaps.put(23, "混合账单");
    }

    /**
     * Turns a template plus a bill into the command batch to send to the printer; each rendering
     * mode supplies its own.
     */
    public abstract EscCommand2 convert(MarketTemplateEntity templateEntity, ConsumerBillEntity consumerBill);

    /**
     * The shop-name entry gets the bare value, while every other entry is rendered as "label:
     * value" using SafeObject.getString(hint, originName) as the label. A placeholder missing from
     * the map therefore yields "label: null" here; removeNullValue later drops such text entries.
     */
    private void setEntityValue(List<MarketEscposEntity> entityList, Map<String, String> value) {
        for (MarketEscposEntity entity : entityList) {
            if (TextUtils.equals("#{shopName}", entity.placeholder)) {
                entity.value = value.get(entity.placeholder);
            } else {
                entity.value = SafeObject.getString(entity.hint, entity.originName) + ": " + value.get(entity.placeholder);
            }
        }
    }

    /**
     * Three outcomes: no shop-name entry in the head gives the default text "无"; syncShopName
     * takes the current shop's name from Constant; otherwise the template's own hint/originName
     * text is used.
     */
    private String parseShopName(List<MarketEscposEntity> escposEntityList) {
        MarketEscposEntity escposEntity = CollectionCompat.find(escposEntityList, entity -> TextUtils.equals(entity.placeholder, "#{shopName}"));
        if (escposEntity == null)
            return "无";
        if (escposEntity.syncShopName)
            return Constant.getShopInfo().getShopName();

        return SafeObject.getString(escposEntity.hint, escposEntity.originName);
    }

    /**
     * A null bill returns before anything is touched, leaving the style unfilled. Otherwise head,
     * footer, customer and goodsList of escMarketStyle are all overwritten.
     */
    protected void setParams(MarketTemplateEntity entity, EscMarketStyleEntity escMarketStyle, ConsumerBillEntity consumerBill) {
        if (consumerBill == null) return;

        Map<String, String> replaceTextMaps = new HashMap<>();

        // An orderStatus of 0 puts the bracketed marker in front of the shop name, so cancelled
        // bills print it in the header.
        if (consumerBill.consume.orderStatus == 0)
            replaceTextMaps.put("#{shopName}", "【已取消】" + parseShopName(escMarketStyle.style.head));
        else
            replaceTextMaps.put("#{shopName}", parseShopName(escMarketStyle.style.head));
        replaceTextMaps.put("#{orderNum}", consumerBill.consume.presaleId);
        // Without an account, or with an empty field, phone and user name fall back to fixed
        // default texts instead of null.
        replaceTextMaps.put("#{phone}", consumerBill.account == null ? "无" : SafeObject.getString(consumerBill.account.mobile, "无"));
        replaceTextMaps.put("#{userName}", consumerBill.account == null ? "散客" : SafeObject.getString(consumerBill.account.memberName, "散客"));

        // Remarks are joined with three spaces. The key is only set when operations exist, so
        // otherwise the remark text entry is removed at the end.
        if (consumerBill.operationList != null && consumerBill.operationList.size() > 0) {
            List<String> remarks = CollectionCompat.map(consumerBill.operationList, new MapExpressionAdapter<String, ConsumerBillEntity.OperationListEntity>() {
                @Override
                public String map(ConsumerBillEntity.OperationListEntity operation) {
                    return operation.content;
                }
            });
            replaceTextMaps.put("#{orderRemark}", CollectionCompat.joinToString(remarks, "   "));
        }

        ConsumerBillEntity.PayListEntity scanPayEntity = null;
        // 判断是否为单个扫码支付
        if (SafeObject.getList(consumerBill.consume.payList).size() == 1)
            scanPayEntity = CollectionCompat.find(consumerBill.consume.payList, new FilterExpressionAdapter<ConsumerBillEntity.PayListEntity>() {
                @Override
                public boolean filter(ConsumerBillEntity.PayListEntity payList) {
                    return payList.isOnlinePay == 1 && (payList.payType == 4 || payList.payType == 5);
                }
            });

        if (scanPayEntity != null) {
            replaceTextMaps.put("#{payType}", SafeObject.getString(payTypeMaps.get(scanPayEntity.payType)) + "-扫码支付");
        } else {
            // Without a single scan payment, type 0 uses this class's own label, and every other
            // type prints the bill's payName.
            replaceTextMaps.put("#{payType}", consumerBill.consume.payType == 0 ? payTypeMaps.get(consumerBill.consume.payType) : consumerBill.consume.payName);
        }

        if (TextUtils.isEmpty(consumerBill.couponName))
            replaceTextMaps.put("#{platformDiscount}", "无");
        else
            replaceTextMaps.put("#{platformDiscount}", consumerBill.couponName);
        replaceTextMaps.put("#{saleUserName}", consumerBill.consume.salesman);

        // Zero or negative discounts print the default text rather than a formatted zero amount.
        replaceTextMaps.put("#{orderDiscount}", consumerBill.consume.discountMoney <= 0 ? "无" : MathHelper.formatPrice(MathHelper.decimalFormat(consumerBill.consume.discountMoney)));
        replaceTextMaps.put("#{shouldPay}", MathHelper.formatPrice(MathHelper.decimalFormat(consumerBill.consume.shouldPay, true)));

        StringBuilder realStringBuilder = new StringBuilder();
        realStringBuilder.append(MathHelper.formatPrice(MathHelper.decimalFormat(consumerBill.consume.actualPay, true)));
        // Type 3 appends every payment after the total. For example, payments of type 4 (online)
        // and 2 come out in the order 2 then 4, each as label:amount with the 4 suffixed "-扫码支付",
        // joined by ", " inside parentheses.
        if (consumerBill.consume.payType == 3) {
            List<ConsumerBillEntity.PayListEntity> realList = SafeObject.getList(consumerBill.consume.payList);
            realStringBuilder.append(" (");
            // Sorts ascending by payType in place; a null element compares equal to anything.
            Collections.sort(realList, new Comparator<ConsumerBillEntity.PayListEntity>() {
                @Override
                public int compare(ConsumerBillEntity.PayListEntity o1, ConsumerBillEntity.PayListEntity o2) {
                    if (o1 == null || o2 == null) return 0;
                    return o1.payType - o2.payType;
                }
            });
            realStringBuilder.append(CollectionCompat.joinToString(CollectionCompat.map(realList, new MapExpressionAdapter<String, ConsumerBillEntity.PayListEntity>() {
                @Override
                public String map(ConsumerBillEntity.PayListEntity list) {
                    String payAmount = MathHelper.decimalFormat(list.payAmout, true);
                    String payType = SafeObject.getString(payTypeMaps.get(list.payType), "-");
                    if (list.isOnlinePay == 1 && (list.payType == 4 || list.payType == 5)) {
                        payType += "-扫码支付";
                    }
                    return payType + ":" + payAmount;
                }
            }), ", "));
            realStringBuilder.append(")");
        }
        replaceTextMaps.put("#{realPay}", realStringBuilder.toString());
        // The balance shows "--" when there is no member account.
        replaceTextMaps.put("#{balance}", consumerBill.account == null ? "--" : MathHelper.formatPrice(MathHelper.decimalFormat(consumerBill.account.principal)));
        replaceTextMaps.put("#{createTime}", consumerBill.consume.consumeTime);
        // The print time is the device's current time when setParams runs, not a time from the
        // bill.
        replaceTextMaps.put("#{printTime}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        // Values are written before removal. Removal checks the map, not entity.value, so an entry
        // whose key was never set is removed even though it already holds "label: null".
        setEntityValue(escMarketStyle.style.head, replaceTextMaps);
        setEntityValue(escMarketStyle.style.footer, replaceTextMaps);

        // Customer entries are filled by placeholder only and never pass through removeNullValue.
        // Placeholders not listed in the switch keep whatever value they already had.
        for (MarketEscposEntity marketEscposEntity : escMarketStyle.style.customer) {
            switch (marketEscposEntity.placeholder) {
                case "#{scanTip}":
                    marketEscposEntity.value = SafeObject.getString(marketEscposEntity.hint, marketEscposEntity.originName);
                    break;
                case "#{shopQrCode}":
                    marketEscposEntity.value = entity.labelTemplate.shopAccountUrl;
                    break;
                case "#{bdQrCode}":
                    marketEscposEntity.value = entity.labelTemplate.bdAccountUrl;
                    break;
                case "#{field1}":
                    marketEscposEntity.value = SafeObject.getString(marketEscposEntity.hint, marketEscposEntity.originName);
                    break;
            }
        }

        // The list is rebuilt on every call. Each goods or package item becomes its own list
        // holding a single row map keyed by the four goods placeholders.
        escMarketStyle.goodsList = new ArrayList<>();

        if (consumerBill.goodsList != null)
            for (ConsumerBillEntity.GoodsListEntity goodsListEntity : consumerBill.goodsList) {
                List<Map<String, String>> maps = new ArrayList<>();
                Map<String, String> goodsRow = new HashMap<>();
                goodsRow.put("#{goodsName}", goodsListEntity.purchaseName);
                goodsRow.put("#{unitPrice}", MathHelper.formatPrice(MathHelper.decimalFormat(goodsListEntity.unitPrice)));
                goodsRow.put("#{goodsNum}", String.valueOf(goodsListEntity.purchaseNum));
                goodsRow.put("#{goodsAmount}", MathHelper.formatPrice(MathHelper.decimalFormat(goodsListEntity.actualPayment)));
                maps.add(goodsRow);
                escMarketStyle.goodsList.add(maps);
            }

        if (consumerBill.packageList != null) {
            for (ConsumerBillEntity.PackageItemEntity packageItemEntity : consumerBill.packageList) {
                List<Map<String, String>> maps = new ArrayList<>();
                Map<String, String> goodsRow = new HashMap<>();
                goodsRow.put("#{goodsName}", packageItemEntity.packageName);
                // The unit price is derived as original price divided by count, e.g.
                // purchaseOrgPrice 300 with packageNum 3 gives 100 before formatting. The amount
                // column uses purchasePrice instead.
                goodsRow.put("#{unitPrice}", MathHelper.formatPrice(MathHelper.decimalFormat(packageItemEntity.purchaseOrgPrice / packageItemEntity.packageNum)));
                goodsRow.put("#{goodsNum}", String.valueOf(packageItemEntity.packageNum));
                goodsRow.put("#{goodsAmount}", MathHelper.formatPrice(MathHelper.decimalFormat(packageItemEntity.purchasePrice)));
                maps.add(goodsRow);
                escMarketStyle.goodsList.add(maps);
            }
        }
        // The bill and the style now share the same goods list object.
        consumerBill.printGoodsList = escMarketStyle.goodsList;

        // 去除空值
        removeNullValue(replaceTextMaps, escMarketStyle.style.head);
        removeNullValue(replaceTextMaps, escMarketStyle.style.footer);
    }

    /**
     * Only entries of type "text" or "txt" are candidates. They are removed when their placeholder
     * maps to null or an empty string. Other types, such as images, always stay.
     */
    private void removeNullValue(final Map<String, String> valueMaps, List<MarketEscposEntity> entityList) {
        CollectionCompat.removeWithExp(entityList, new ExpressionAdapter<MarketEscposEntity>() {
            @Override
            public boolean removeMatch(MarketEscposEntity p) {
                if (TextUtils.equals("text", p.type) || TextUtils.equals("txt", p.type)) {
                    return TextUtils.isEmpty(valueMaps.get(p.placeholder));
                }
                return false;
            }
        });
    }
}
