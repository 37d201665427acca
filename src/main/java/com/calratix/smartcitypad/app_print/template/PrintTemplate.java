/*
 * Loads the print template modules and printer outlet configs for a document type, caches both per
 * type, and fills them into a FoodPrintConfig. On a cache miss, loadTemplate fetches data for five
 * document types in one batch POST. Templates are loaded first, then printer configs. Each stage
 * stops with an error result on a failed request or missing data: code 1 for templates, 2 for
 * printers.
 */
package com.calratix.smartcitypad.app_print.template;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.collection.SparseArrayCompat;

import com.galdara.cosmetology.http.HttpAsync;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.ParameterizedTypeImpl;
import com.galdara.cosmetology.http.Result;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.app_print.EscposPrintResult;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.data.NewFoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.data.PrinterKitchenGroupEntity;
import com.calratix.smartcitypad.app_print.template.data.TemplateEntity;
import com.calratix.smartcitypad.app_print.template.data.TemplateGroupEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class PrintTemplate {
    /**
     * Printer outlet configs keyed by DocumentType.type, filled from the batch kitchen-printer
     * response.
     */
    private final SparseArrayCompat<List<NewFoodPrintConfig>> configMaps = new SparseArrayCompat<>();
    /**
     * Templates keyed by DocumentType.type, filled from the batch template response.
     */
    private final SparseArrayCompat<TemplateEntity> templateMaps = new SparseArrayCompat<>();

    /**
     * Empties both caches so the next loadTemplate call fetches again from the server.
     */
    public void cleanInfo() {
        configMaps.clear();
        templateMaps.clear();
    }

    /**
     * Blocks on up to two HTTP requests, so it must run off the main thread; synchronized so
     * concurrent calls do not fill the caches at once. On success it returns printConfig inside an
     * ok result.
     */
    @WorkerThread
    synchronized public EscposPrintResult loadTemplate(@NonNull final FoodPrintConfig printConfig) {
        // All five types are requested together, so one fetch can fill the cache for each of them,
        // not only the type asked for.
        final List<DocumentType> types = new ArrayList<>();
        types.add(DocumentType.CHECKOUT);
        types.add(DocumentType.CUSTOMER_ORDER);
        types.add(DocumentType.PRE_STATEMENT);
        types.add(DocumentType.CHEF_LIST);
        types.add(DocumentType.HALL_MOUTH);

        String typeStr = CollectionCompat.joinToString(CollectionCompat.map(types, new MapExpressionAdapter<String, DocumentType>() {
            @Override
            public String map(DocumentType p) {
                return String.valueOf(p.type);
            }
        }));

        // A cached entry with no modules counts as a miss and leads to a refetch.
        TemplateEntity templateEntity = templateMaps.get(printConfig.documentType.type);
        if (templateEntity == null || SafeObject.isEmpty(templateEntity.modules)) {
            Result<List<TemplateGroupEntity>> result = HttpAsync.sendHttpArray(
                    HttpManager.buildPostRequest("miniappOrder/printerTicket/queryEnableTemplate/batch",
                            "miniappOrder/printerTicket/queryEnableTemplate/batch",
                            new ApiParameter()
                                    .add("shopId", Constant.getShopInfo().getId())
                                    .add("documentTypes", typeStr)
                    ),
                    new ParameterizedTypeImpl(List.class, new Class[]{TemplateGroupEntity.class})
            );
            // A null Result is reported as a network or request failure with code 1.
            if (result == null)
                return EscposPrintResult.error(null, "网络不可用或打印模板接口请求失败!", 1);
            // An empty list means no template was returned for any of the five types.
            if (SafeObject.isEmpty(result.data)) {
                return EscposPrintResult.error(null, "请先设置打印模板!", 1);
            }
            // A later entry with the same documentType overwrites an earlier one.
            for (TemplateGroupEntity item : result.data) {
                templateMaps.put(item.documentType, item.templateVO);
            }
            // The response may lack the requested type, so it is looked up again after caching.
            TemplateEntity data = templateMaps.get(printConfig.documentType.type);
            if (data == null || SafeObject.isEmpty(data.modules)) {
                return EscposPrintResult.error(null, "请先设置打印模板!", 1);
            }
            // A new list, so changes to printConfig.modules leave the cached list's membership
            // alone.
            printConfig.modules = new ArrayList<>(data.modules);
        } else {
            printConfig.modules = new ArrayList<>(templateEntity.modules);
        }

        // Only null leads to a fetch; any cached list is reused as it is.
        List<NewFoodPrintConfig> configs = configMaps.get(printConfig.documentType.type);
        if (configs == null) {
            Result<List<PrinterKitchenGroupEntity>> result = HttpAsync.sendHttpArray(
                    HttpManager.buildPostRequest("miniappOrder/printerKitchen/queryPrinterKitchen/batch",
                            "miniappOrder/printerKitchen/queryPrinterKitchen/batch",
                            new ApiParameter()
                                    .add("documentTypes", typeStr)
                                    .add("shopId", Constant.getShopInfo().getId())
                    ),
                    new ParameterizedTypeImpl(List.class, new Class[]{PrinterKitchenGroupEntity.class})
            );
            // Same failure handling as the template request, but with code 2.
            if (result == null)
                return EscposPrintResult.error(null, "网络不可用或打印机出票口接口请求失败!", 2);
            if (SafeObject.isEmpty(result.data)) {
                return EscposPrintResult.error(null, "请配置打印机出票口!", 2);
            }
            // The predicate matches a group that is null, has an empty ktList, or whose ktList
            // gives an empty inner removeWithExp result. The inner predicate matches entries that
            // are null, have no printerDevice, or have printerDeviceType 2. The groups returned
            // here are the ones cached below.
            List<PrinterKitchenGroupEntity> removeGroup = CollectionCompat.removeWithExp(result.data, new ExpressionAdapter<PrinterKitchenGroupEntity>() {
                @Override
                public boolean removeMatch(PrinterKitchenGroupEntity p) {
                    return p == null || SafeObject.isEmpty(p.ktList) || SafeObject.isEmpty(CollectionCompat.removeWithExp(p.ktList, new ExpressionAdapter<NewFoodPrintConfig>() {
                        @Override
                        public boolean removeMatch(NewFoodPrintConfig p) {
                            return p == null || p.printerDevice == null || p.printerDevice.printerDeviceType == 2;
                        }
                    }));
                }
            });
            for (PrinterKitchenGroupEntity item : removeGroup) {
                configMaps.put(item.documentType, item.ktList);
            }
            // The filtered groups may not include the requested type, so a missing or empty list
            // is reported with code 2.
            configs = configMaps.get(printConfig.documentType.type);
            if (configs == null || configs.isEmpty()) {
                return EscposPrintResult.error(null, "请配置打印机出票口!", 2);
            }
            printConfig.tableConfig = new ArrayList<>(configs);
        } else {
            printConfig.tableConfig = new ArrayList<>(configs);
        }

        final EscposPrintResult result = EscposPrintResult.ok(null);
        result.printConfig = printConfig;
        return result;
    }
}
