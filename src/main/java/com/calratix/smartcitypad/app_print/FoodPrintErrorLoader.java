/*
 * Builds a text summary of today's print tasks for the current shop that have status 2 and are not
 * flagged IgnoreQuery, newest first. The matching rows are tallied per documentType into the
 * counter field. The message is then a header holding the total count, followed by one "count +
 * display name" line per document type, with blank lines between entries.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.PrintTaskEntityDao;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.constant.Constant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodPrintErrorLoader {

    /**
     * Reused across calls and cleared at the start of each load, so it only ever holds the tallies
     * from the most recent call.
     */
    private final Map<Integer, Integer> counter = new HashMap<>();

    public String loadTodayErrorMsg() {

        Map<Integer,String> typeToName = new HashMap<>();
        typeToName.put(DocumentType.CHECKOUT.type,"结账单");
        typeToName.put(DocumentType.CUSTOMER_ORDER.type,"客看单");
        typeToName.put(DocumentType.PRE_STATEMENT.type,"预结单");
        typeToName.put(DocumentType.CHEF_LIST.type,"厨总单");
        typeToName.put(DocumentType.HALL_MOUTH.type,"堂口单");
        typeToName.put(DocumentType.PRINTER_CALL_STATION.type,"排号");
        typeToName.put(DocumentType.PRINTER_CALL_STATION_QR_CODE.type,"排号二维码");

        int shopId = Constant.getShopInfo().getId();
        PrintTaskEntityDao printTaskDao = BaseApplication.getInstance().getPrintTaskDao();
        long[] todayDate = AppPrintUtils.toDayDate();
        // between() needs the lower bound first, and the order of the two values from toDayDate is
        // not relied on.
        Arrays.sort(todayDate);//保证小的值在前面
        List<PrintTaskEntity> list = printTaskDao.queryBuilder()
                .where(PrintTaskEntityDao.Properties.IgnoreQuery.eq(false))
                .where(PrintTaskEntityDao.Properties.ShopId.eq(shopId))
                .where(PrintTaskEntityDao.Properties.Timestamp.between(todayDate[0], todayDate[1]))
                .where(PrintTaskEntityDao.Properties.Status.eq(2))
                .orderDesc(PrintTaskEntityDao.Properties.Timestamp).list();

        counter.clear();
        for (PrintTaskEntity item : list){
            Integer count = counter.get(item.documentType);
            // The first task of a type finds no entry, so it starts from 0; e.g. types A, A, B
            // give {A:2, B:1}, and the header shows 3.
            count = count == null ? 0 : count;
            counter.put(item.documentType,count + 1);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("以下").append(list.size()).append("个小票打印失败，请前往小票管理列表手动重打！：").append("\n").append("\n");

        // HashMap iteration order is unspecified, so the per-type lines come out in no fixed
        // order.
        for (Integer key : counter.keySet()){
            String name = typeToName.get(key);
            builder.append(counter.get(key)).append("个").append(name).append("\n").append("\n");
        }

        return builder.toString();
    }
}
