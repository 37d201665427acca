/*
 * Builds six fake print tasks that share the same fixed HTML receipt and printer address, and
 * offers a shortcut that runs the print manager's task check. mockData calls createEntity once for
 * each index from 0 to 5. createEntity stamps each task with either the current time or one fixed
 * epoch value, chosen by the index, so a single list mixes both kinds of task. The constant HTML
 * string is the only thing the calls share.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.entity.PrintTaskEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members, so mockData can be called any number of times and each call returns a
 * new list of new entities.
 */
public class MockPrintTest {

    /**
     * Receipt markup copied into every mock task. It has four template-module blocks, each ending
     * in a dashed rule span. They hold a centred 18px title, a 16px left-aligned line, and a table
     * whose header and single data row split the width 80% to 20%. The table block also has a data
     * row and a remark row, both hidden with display:none. The last block is a 12px line whose
     * rule is hidden.
     */
    private static final String html = "<div data-v-384e68ec=\"\" class=\"template-module\"\n" +
            "     style=\"overflow: hidden; width: 100%; display: block;\">\n" +
            "    <div data-v-384e68ec=\"\" class=\"template-row clearfix\" style=\"display: block;\">\n" +
            "        <div data-v-384e68ec=\"\" class=\"template-component wai\"\n" +
            "             style=\"width: 100%; float: left; font-size: 18px; text-align: center;\">\n" +
            "            <div data-v-384e68ec=\"\"><span data-v-384e68ec=\"\">堂口单(1/1)</span> <!----> <!----></div>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div data-v-384e68ec=\"\" class=\"hr\" style=\"width: 100%; overflow: hidden; display: block;\"><span\n" +
            "            data-v-384e68ec=\"\" style=\"width: 200%; display: block;\">----------------------------------------------------------</span>\n" +
            "    </div>\n" +
            "</div>\n" +
            "<div data-v-384e68ec=\"\" class=\"template-module\"\n" +
            "     style=\"overflow: hidden; width: 100%; display: block;\">\n" +
            "    <div data-v-384e68ec=\"\" class=\"template-row clearfix\" style=\"display: block;\">\n" +
            "        <div data-v-384e68ec=\"\" class=\"template-component wai\"\n" +
            "             style=\"width: 100%; float: left; font-size: 16px; text-align: left;\">\n" +
            "            <div data-v-384e68ec=\"\"><span data-v-384e68ec=\"\">4号桌</span> <!----> <!----></div>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div data-v-384e68ec=\"\" class=\"hr\" style=\"width: 100%; overflow: hidden; display: block;\"><span\n" +
            "            data-v-384e68ec=\"\" style=\"width: 200%; display: block;\">----------------------------------------------------------</span>\n" +
            "    </div>\n" +
            "</div>\n" +
            "<div data-v-384e68ec=\"\" class=\"template-module\"\n" +
            "     style=\"overflow: hidden; width: 100%; display: block;\">\n" +
            "    <div data-v-384e68ec=\"\" class=\"template-row clearfix\" style=\"display: block;\">\n" +
            "        <div data-v-384e68ec=\"\" class=\"template-component-individuation\"\n" +
            "             style=\"width: 100%; float: left;\">\n" +
            "            <div data-v-384e68ec=\"\"><!----> <!---->\n" +
            "                <div data-v-384e68ec=\"\" class=\"template-component-table\" style=\"width: 100%;\">\n" +
            "                    <div data-v-384e68ec=\"\" class=\"template-component-thead\">\n" +
            "                        <div data-v-384e68ec=\"\" class=\"template-component-tr\"\n" +
            "                             style=\"width: 100%; display: flex; justify-content: space-between;\">\n" +
            "                            <div data-v-384e68ec=\"\" class=\"table-component-td template-component\"\n" +
            "                                 style=\"font-size: 16px; text-align: left; width: 80%;\"><span\n" +
            "                                    data-v-384e68ec=\"\">商品</span></div><!---->\n" +
            "                            <div data-v-384e68ec=\"\" class=\"table-component-td template-component\"\n" +
            "                                 style=\"font-size: 16px; text-align: center; width: 20%;\"><span\n" +
            "                                    data-v-384e68ec=\"\">数量</span></div><!----></div>\n" +
            "                    </div>\n" +
            "                    <div data-v-384e68ec=\"\" class=\"template-component-tbody\">\n" +
            "                        <div data-v-384e68ec=\"\" class=\"tbody goodsInfo\"\n" +
            "                             style=\"width: 100%; letter-spacing: -1px;\">\n" +
            "                            <div data-v-384e68ec=\"\" class=\"template-component-tr\"\n" +
            "                                 style=\"width: 100%; display: flex; justify-content: space-between;\">\n" +
            "                                <div data-v-384e68ec=\"\"\n" +
            "                                     class=\"template-component-td template-component\"\n" +
            "                                     style=\"font-size: 16px; text-align: left; width: 80%;\"><span\n" +
            "                                        data-v-384e68ec=\"\">满汉全席</span></div><!---->\n" +
            "                                <div data-v-384e68ec=\"\"\n" +
            "                                     class=\"template-component-td template-component\"\n" +
            "                                     style=\"font-size: 16px; text-align: center; width: 20%;\"><span\n" +
            "                                        data-v-384e68ec=\"\">1</span></div><!----></div>\n" +
            "                            <div data-v-384e68ec=\"\" class=\"template-component-tr\"\n" +
            "                                 style=\"width: 100%; display: none; justify-content: space-between;\">\n" +
            "                                <div data-v-384e68ec=\"\"\n" +
            "                                     class=\"template-component-td template-component\"\n" +
            "                                     style=\"font-size: 16px; text-align: left; width: 100%; display: none;\">\n" +
            "                                    <span data-v-384e68ec=\"\"></span></div>\n" +
            "                            </div>\n" +
            "                        </div>\n" +
            "                    </div>\n" +
            "                </div>\n" +
            "            </div>\n" +
            "        </div>\n" +
            "    </div><!---->\n" +
            "    <div data-v-384e68ec=\"\" class=\"template-row clearfix\" style=\"display: none;\">\n" +
            "        <div data-v-384e68ec=\"\" class=\"template-component wai\"\n" +
            "             style=\"width: 100%; float: left; font-size: 16px; text-align: left; display: none;\">\n" +
            "            <div data-v-384e68ec=\"\"><span data-v-384e68ec=\"\">整单备注:</span> <!----> <!----></div>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div data-v-384e68ec=\"\" class=\"hr\" style=\"width: 100%; overflow: hidden; display: block;\"><span\n" +
            "            data-v-384e68ec=\"\" style=\"width: 200%; display: block;\">----------------------------------------------------------</span>\n" +
            "    </div>\n" +
            "</div>\n" +
            "<div data-v-384e68ec=\"\" class=\"template-module\"\n" +
            "     style=\"overflow: hidden; width: 100%; display: block;\">\n" +
            "    <div data-v-384e68ec=\"\" class=\"template-row clearfix\" style=\"display: block;\">\n" +
            "        <div data-v-384e68ec=\"\" class=\"template-component wai\"\n" +
            "             style=\"width: 100%; float: left; font-size: 12px; text-align: left;\">\n" +
            "            <div data-v-384e68ec=\"\"><span data-v-384e68ec=\"\">开单:2022-07-11 16:15:11</span> <!---->\n" +
            "                <!----></div>\n" +
            "        </div>\n" +
            "    </div>\n" +
            "    <div data-v-384e68ec=\"\" class=\"hr\" style=\"width: 100%; overflow: hidden; display: none;\"><span\n" +
            "            data-v-384e68ec=\"\" style=\"width: 200%; display: block;\">----------------------------------------------------------</span>\n" +
            "    </div>\n" +
            "</div>";

    /**
     * Builds the task for index i; the index only sets the task name and chooses the timestamp
     * branch.
     */
    private static PrintTaskEntity createEntity(int i) {


        // Captured once so that createTime, orderCreateTime and timestamp in the else branch agree
        // to the millisecond; separate new Date() calls could fall on either side of a second
        // boundary.
        Date createDate = new Date();
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and a shared
        // instance could corrupt output across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        PrintTaskEntity entity = new PrintTaskEntity();
        // Every mock task targets this same printer address and holds the same HTML string
        // reference.
        entity.ip = "192.168.12.250";
        entity.html = (html);
        // Names run from test_0 to test_5 when built through mockData, which keeps the six tasks
        // apart.
        entity.taskName = "test_" + i;
        entity.shopId = 1169;
        entity.printType = "测试打印";
        // With mockData's indices, 4 and 5 take the fixed epoch value below and 0 to 3 take the
        // current time, so two of the six tasks carry an identical timestamp.
        if (i > 3) {
            // The formatted strings show the fixed millisecond value in the device's default time
            // zone, so their text can differ between devices while timestamp stays the same.
            entity.createTime = (format.format(new Date(1664181859814L)));
            entity.orderCreateTime = (format.format(new Date(1664181859814L)));
            entity.timestamp = (1664181859814L);
        } else {
            // Both strings come from the same captured date, so they are identical.
            entity.createTime = (format.format(createDate));
            entity.orderCreateTime = (format.format(createDate));
            entity.timestamp = (createDate.getTime());
        }
        return entity;
    }


    /**
     * Returns a new mutable list of six tasks in index order; nothing is cached.
     */
    public static List<PrintTaskEntity> mockData() {
        List<PrintTaskEntity> result = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            PrintTaskEntity t = createEntity(i);
            result.add(t);
        }
        return result;
    }

    /**
     * Runs the same check that PrintConnectionManager's timer runs, but on the caller's thread, so
     * it can be triggered by hand without waiting for a tick.
     */
    public static void checkPrintTask() {
        PrintManager.getInstance().checkPrintTask();
    }

}
