/*
 * Builds the HTML for a food-order ticket from a template of modules, rows and components, then
 * fills its #{key} placeholders. convert first gathers order, shop, coupon, payment and total
 * values into a string map. createHtml then walks the template and emits nested div and span
 * elements, and uses that map, through filterStyle and isHidden, to add display:none to components
 * whose data is empty. After the walk, setGoodList repeats the goods-table rows once per goods
 * entry, HALL_MOUTH tickets lose two goods columns, and a dashed divider goes under every module
 * but the last. Finally setFieldValue swaps each #{key} in the serialized HTML for its escaped
 * value.
 */
package com.calratix.smartcitypad.app_print.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.app_print.FoodPrintConfig;
import com.calratix.smartcitypad.app_print.template.data.ComponentsEntity;
import com.calratix.smartcitypad.app_print.template.data.ModulesEntity;
import com.calratix.smartcitypad.app_print.template.data.RowsEntity;
import com.calratix.smartcitypad.app_print.template.data.TableRowSetEntity;
import com.calratix.smartcitypad.app_print.template.data.ValueStyleEntity;
import com.calratix.smartcitypad.cashier.DiningCalculations;
import com.calratix.smartcitypad.cashier.DiningCalculationsProvider;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;

/**
 * Parser state is reused across calls: the blacklist is filled once in the constructor, the font
 * map is filled on first use, and the calculations object is cached on first use.
 */
public class NewFoodTemplateParse implements TemplateParse {
    /**
     * Placeholders listed here are always hidden by isHidden, before any other rule is checked.
     */
    private final List<String> blackList = new ArrayList<>();
    /**
     * Created lazily by getCalculations and then kept for the life of this parser.
     */
    private DiningCalculations calculations;
    /**
     * Template font levels mapped to pixel sizes; filled lazily by getScaleFontSize.
     */
    private final Map<Integer, Integer> fontSizeMap = new HashMap<>();

    /**
     * Returns the cached calculations if they exist. The provider built here reads the config
     * passed on the first call, so later calls with a different config still see the first one's
     * order, coupon, member and spokesperson.
     */
    public DiningCalculations getCalculations(FoodPrintConfig config) {
        if (calculations == null){
            // Only the order detail, coupon, member account, spokesperson, manual discount and
            // deposit come from the config; input price and pay type are null and the combined
            // price is 0.
            calculations = new DiningCalculations(new DiningCalculationsProvider() {
                @Override
                public FoodOrderDetailEntity getOrderDetailEntity() {
                    return config.detailEntity;
                }

                @Override
                public MemberEntity.CouponEntity getCouponEntity() {
                    return config.couponEntity;
                }

                @Override
                public MemberEntity.AccountEntity getMemberAccount() {
                    return config.memberInfo;
                }

                @Override
                public SpokespersonEntity getSpokespersonEntity() {
                    return config.spokesperson;
                }

                @Override
                public String getInputPrice() {
                    return null;
                }

                @Override
                public FoodPayTypeMenu getPayType() {
                    return null;
                }

                @Override
                public String getDiscountedPrice() {
                    // String.valueOf of the double, so a discount of 5 is passed on as "5.0".
                    return String.valueOf(config.discountedPrice);
                }

                @Override
                public double getDepositMoney() {
                    return config.deposit;
                }

                @Override
                public double getCombinedPrice() {
                    return 0;
                }
            });
        }
        return calculations;
    }

    /**
     * Returns the first params key whose #{key} form appears inside the component text, or null
     * when none does. HashMap order decides which key wins when the text holds several.
     */
    private String findKey(Map<String, String> params, String component) {
        // Every key is tried in turn, so the cost grows with the number of params.
        for (String key : params.keySet()) {
            if (component.contains("#{" + key + "}")) {
                return key;
            }
        }
        return null;
    }

    /**
     * The blacklisted label is the one shown for the always-empty noManualPrivilegeNumber value
     * set in createParams.
     */
    public NewFoodTemplateParse() {
        blackList.add("[不参与手动折扣金额]");
    }

    /**
     * Decides whether filterStyle marks a component display:none. The rules run in a fixed order,
     * and the first one that matches decides.
     */
    private boolean isHidden(Map<String, String> params, ComponentsEntity entity) {
        // A null placeholder means static text with nothing to fill, so it stays visible.
        String placeholder = entity.placeholder;
        //这里是为静态文字控制显示隐藏
        if (placeholder == null)
            return false;

        // Blacklisted placeholders are hidden whatever the params hold.
        if (blackList.contains(placeholder))
            return true;

        // When placeholder equals value, the component is a fixed label, not a field. Only the
        // packing-fee label ("打包费") follows data: it hides when orderPackPrice is "", which
        // createParams sets when the pack price is 0 or less.
        if (TextUtils.equals(entity.placeholder, entity.value)) {
            if (TextUtils.equals("打包费", entity.placeholder))
                return TextUtils.isEmpty(params.get("orderPackPrice"));

            return false;
        }
        // Only text, title and head components carry fillable values; any other type that reaches
        // this point is hidden.
        List<String> htmlTags = new ArrayList<>();
        htmlTags.add("text");
        htmlTags.add("title");
        htmlTags.add("head");

        //过滤，如果标签不是我们需要替换的标签
        if (!htmlTags.contains(entity.type))
            return true;

        // The placeholder must contain a #{key} known to params. For example "#{taxNumber}"
        // matches key taxNumber.
        String key = findKey(params, placeholder);

        // A placeholder that names no known key has nothing to show, so it is hidden.
        if (TextUtils.isEmpty(key)){
            return true;
        }
        // Hidden when the value is null or "". For example taxNumber, serialNum and taxGSTRegNo
        // are always "", so their components never show, and a null value (coupon type "09"
        // amount) hides the field too.
        return TextUtils.isEmpty(params.get(key));
    }

    /**
     * Returns the serialized document with #{key} placeholders still in place. params is used here
     * only to decide visibility through filterStyle; substitution happens later in setFieldValue.
     */
    private String createHtml(FoodPrintConfig printConfig, DocumentType paperType, Map<String, String> params) {
        // The template container is created by this parse string, so the lookup below finds it.
        Document doc = Jsoup.parse("<div id='template' class='template-container'></div>");
        Element head = doc.head();
        head.append("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"/>");
        Element templateDOM = doc.getElementById("template");
        if (templateDOM == null) {
            return null;
        }
        // Modules are emitted in list order. A module with null or empty rows is skipped before it
        // is attached, so it gets no divider either.
        for (ModulesEntity moduleItem : printConfig.modules) {
            Element moduleDOM = doc.createElement("div");
            moduleDOM.attributes()
                    .add("class", "template-module")
                    .add("style", "overflow: hidden; width: 100%;display: block;");
            List<RowsEntity> rows = moduleItem.rows;
            if (rows == null || rows.isEmpty()) {
                continue;
            }
            for (int i = 0; i < rows.size(); i++) {
                RowsEntity rowItem = rows.get(i);
                // Rows typed "hidden" are left out entirely rather than styled as hidden.
                if ("hidden".equals(rowItem.type))
                    continue;
                Element rowDOM = doc.createElement("div");
                rowDOM.attributes().add("class", "template-row clearfix");
                rowDOM.attributes().add("style", "display: block;");
                // Each component becomes one floated full-width div. A row is attached to its
                // module only inside this loop, so a row with no components never appears.
                for (ComponentsEntity componentItem : rowItem.components) {
                    Element componentDOM = doc.createElement("div");
                    Attributes componentAttributes = componentDOM.attributes();
                    // A component without a nested component object gets the "template-component
                    // wai" classes; otherwise the nested object is used and the div is marked
                    // individuation.
                    if (componentItem.component == null) {
                        componentAttributes.add("class", "template-component wai");
                    } else {
                        componentAttributes.add("class", "template-component-individuation");
                    }
                    String componentStr = "width:100%; float: left;";
                    componentDOM.attributes().add("style", filterStyle(componentStr, componentItem, paperType, params));
                    // The enable flag is read from the nested component when there is one, else
                    // from the item itself. A disabled component still leaves its styled but empty
                    // div in the row.
                    boolean selfEnable = componentItem.component == null ? componentItem.enable == 1 : componentItem.component.enable == 1;
                    if (selfEnable) {
                        Element spanParentDOM = doc.createElement("div");
                        // The placeholder text is written into the span as is; its #{key} parts
                        // are replaced only after serialization.
                        if (componentItem.placeholder != null) {
                            Element spanDOM = doc.createElement("span");
                            // On HALL_MOUTH tickets a table-number label keeps only the text after
                            // the first ASCII colon. For example "桌台号:#{tableNum}" becomes
                            // "#{tableNum}". With no ASCII colon, indexOf gives -1 and the whole
                            // text is kept.
                            if (paperType == DocumentType.HALL_MOUTH&&componentItem.placeholder.contains("桌台号")){
                                int colon = componentItem.placeholder.indexOf(':');
                                spanDOM.text(colon >= 0 ? componentItem.placeholder.substring(colon + 1) : componentItem.placeholder);
                            }else {
                                spanDOM.text(componentItem.placeholder);
                            }
                            spanParentDOM.appendChild(spanDOM);
                        }
                        // The table title gets its own styled div, so the hide rules apply to it
                        // as well.
                        if (componentItem.tableTitle != null) {
                            Element titleDOM = doc.createElement("div");
                            titleDOM.attributes().add("class", "template-component-table-title template-component");
                            titleDOM.attributes().add("style", filterStyle(null, componentItem.tableTitle, paperType, params));

                            Element spanTitle = doc.createElement("span");
                            // For the member-account title the text is "会员账户" in each branch;
                            // other titles use their placeholder.
                            if (TextUtils.equals("会员账户", componentItem.tableTitle.placeholder)&&(componentItem.tableTitle.memberAccount==null||componentItem.tableTitle.memberAccount.principal==null)) {
                                spanTitle.text(SafeObject.getString(componentItem.tableTitle.placeholder));
                            } else if (TextUtils.equals("会员账户", componentItem.tableTitle.placeholder)) {
                                spanTitle.text("会员账户");

                            } else {
                                spanTitle.text(SafeObject.getString(componentItem.tableTitle.placeholder));
                            }
                            titleDOM.appendChild(spanTitle);
                            spanParentDOM.appendChild(titleDOM);
                        }
                        // A table is emitted when either a header or a body exists, and the two
                        // parts are built independently.
                        if (componentItem.thead != null||componentItem.tbody!=null) {
                            Element tableDOM = doc.createElement("div");
                            tableDOM.attributes().add("class", "template-component-table").add("style", "width:100%");
                            if (componentItem.thead!=null) {
                                Element theadDOM = doc.createElement("div");
                                theadDOM.attributes().add("class", "template-component-thead");
                                Element trDOM = doc.createElement("div");
                                trDOM.attributes().add("class", "template-component-tr");
                                trDOM.attributes().add("style", "width: 100%; display: flex; justify-content: space-between;");
                                // Header cells come from the column set of the header's single row
                                // set.
                                List<ComponentsEntity> theadList = componentItem.thead.tableRowSet.columnSet;
                                for (int j = 0; j < theadList.size(); j++) {
                                    // HALL_MOUTH headers keep only columns 0 and 2. This matches
                                    // removeGoodsItem, which drops body columns 1 and 3.
                                    if (paperType == DocumentType.HALL_MOUTH&&!(j==0||j==2)){
                                        continue;
                                    }
                                    ComponentsEntity td = theadList.get(j);
                                    Element tdDOM = doc.createElement("div");
                                    tdDOM.attributes().add("class", "template-component-td template-component");
                                    tdDOM.attributes().add("style", filterStyle(null, td, paperType, params));
                                    Element span = doc.createElement("span");
                                    span.text(td.placeholder);
                                    tdDOM.appendChild(span);
                                    trDOM.appendChild(tdDOM);
                                }
                                theadDOM.appendChild(trDOM);
                                tableDOM.appendChild(theadDOM);
                            }
                            if (componentItem.tbody!=null) {
                                Element tbodyDOM = doc.createElement("div");
                                tbodyDOM.attributes().add("class", "template-component-tbody");
                                Element tableContentDOM = doc.createElement("div");
                                tableContentDOM.attributes().add("style", "width:100%;letter-spacing: -1px;");
                                // Only the body in module sort 3, row sort 1 gets the goodsInfo
                                // class. setGoodList and removeGoodsItem find the goods table
                                // through that class.
                                if (moduleItem.sort==3&&rowItem.sort==1){
                                    tableContentDOM.attributes().add("class", "tbody goodsInfo");
                                }else {
                                    tableContentDOM.attributes().add("class", "tbody");
                                }
                                // Each template body row becomes a flex row of cells. For the
                                // goods table these rows serve as the per-goods pattern that
                                // setGoodList later copies.
                                for (TableRowSetEntity tr : componentItem.tbody.tableRowSet) {
                                    Element trDOM = doc.createElement("div");
                                    trDOM.attributes().add("style", "width: 100%; display: flex; justify-content: space-between;");
                                    trDOM.attributes().add("class", "template-component-tr");
                                    List<ComponentsEntity> trList = tr.columnSet;
                                    for (int j = 0; j< trList.size(); j++) {
                                        ComponentsEntity td = trList.get(j);
                                        Element tdDOM = doc.createElement("div");
                                        tdDOM.attributes().add("class", "template-component-td template-component");
                                        tdDOM.attributes().add("style", filterStyle(null, td, paperType, params));
                                        Element span = doc.createElement("span");
                                        span.text(td.placeholder);
                                        tdDOM.appendChild(span);
                                        trDOM.appendChild(tdDOM);
                                    }
                                    tableContentDOM.appendChild(trDOM);
                                }
                                tbodyDOM.appendChild(tableContentDOM);
                                tableDOM.appendChild(tbodyDOM);
                            }

                            spanParentDOM.appendChild(tableDOM);
                        }
                        componentDOM.appendChild(spanParentDOM);
                    }
                    rowDOM.appendChild(componentDOM);
                    // Appending the same row again after each component keeps a single copy in the
                    // module, since an attached element is moved rather than duplicated.
                    moduleDOM.appendChild(rowDOM);
                }
            }

            templateDOM.appendChild(moduleDOM);
        }
        // Runs on the finished DOM and before substitution, so the goods cells get their values
        // from goodsList rather than from params.
        setGoodList(printConfig, doc);
        // removeGoodsItem calls get(0) on the goodsInfo lookup, which throws when the template has
        // no goods table; the catch lets the ticket print without the column change.
        if (printConfig.documentType == DocumentType.HALL_MOUTH){
            try {
                removeGoodsItem(doc);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Divider loop: with n modules the first n-1 each get a dashed line. With zero modules the
        // bound is -1 and nothing is added.
        Elements elements = doc.getElementsByClass("template-module");
        int length = elements.size()-1;
        for (int i = 0; i <length; i++) {
            Element moduleDOM = elements.get(i);
            Element dividerDOM = doc.createElement("div");
            dividerDOM.attr("style", "overflow: hidden; width: 100%;display: block;");
            Element divider = doc.createElement("span");
            divider.attr("style", "width: 200%; display: block;overflow: hidden;");
            // The span is 200% wide with overflow hidden, so the dash run is clipped to the module
            // width.
            divider.text("------------------------------------------------------------------------------------------------------------------------");
            dividerDOM.appendChild(divider);
            moduleDOM.appendChild(dividerDOM);
        }
        return doc.toString();
    }
    /**
     * 移除第一个商品列表中每行的第2、4列，并把第1列的宽度由40%改为80%
     * @param doc
     */
    private void removeGoodsItem(Document doc) {
        // Only the first goodsInfo block is changed. Its children are the expanded goods rows,
        // each made of cell divs.
        Elements elements = doc.getElementsByClass("goodsInfo").get(0).children();
        for (Element element : elements) {
            Elements trs = element.children();
            for (int i = 0; i <trs.size(); i++) {
                Element column = trs.get(i);
                // Columns 1 and 3 of each row are removed, leaving two cells to match the two
                // HALL_MOUTH header columns.
                if (i==1 || i==3){
                    column.remove();
                }
                // The first cell's style swaps every "40%" for "80%". For example "width:40%;"
                // becomes "width:80%;", filling the space of the removed columns.
                if (i == 0){
                    String style =  column.attributes().get("style").replace("40%","80%");
                    column.attributes().remove("style");
                    column.attributes().add("style",style);
                }
            }
        }
    }
    /**
     * Expands each goods table so that its template rows repeat once per entry in goodsList, in
     * goodsList order.
     */
    private void setGoodList(FoodPrintConfig printConfig, Document doc) {
        Elements elements = doc.getElementsByClass("goodsInfo");
        for (Element element : elements) {
            // The template rows are copied and then the originals are removed, so the table ends
            // up holding only the generated rows.
            Elements goodsElement = element.getElementsByClass("template-component-tr");
            Elements goodElements = goodsElement.clone();
            goodsElement.remove();
            // Nesting order: for every goods map every template row is cloned once. Two goods and
            // one template row give two rows; an empty goodsList leaves the table empty.
            for (Map<String, String> goods : printConfig.goodsList) {
                for (Element good : goodElements) {
                    Element goodElement = good.clone();
                    Elements spans = goodElement.getElementsByTag("span");
                    // Tracks whether any cell of this copy got a goods value.
                    boolean isSet = false;
                    for (Element span : spans) {
                        // Each span's text is still its raw placeholder, such as "#{good}", and is
                        // looked up as a key in the goods map. Only non-empty values replace it.
                        String value = goods.get(span.text());
                        if (!TextUtils.isEmpty(value)) {
                            span.text(value);
                            isSet = true;
                        }
                    }
                    // When at least one value was filled, each cell's style has "none" replaced by
                    // "visible". This rewrites the display:none that isHidden added for keys
                    // absent from params.
                    if (isSet){
                        Elements tdElements = goodElement.getElementsByClass("template-component-td template-component");
                        for (Element tdElement : tdElements) {
                            String style = tdElement.attributes().get("style");
                            tdElement.attributes().remove("style");
                            tdElement.attributes().add("style",style.replace("none","visible"));
                        }
                    }
                    element.appendChild(goodElement);
                }
            }
        }
    }

    /**
     * Maps font levels 1 to 5 to 12, 16, 18, 24 and 30 px. Any other level, including 0, gives 36
     * px.
     */
    private int getScaleFontSize(int fontSize) {
        if (fontSizeMap.isEmpty()) {
            fontSizeMap.put(1, 12);
            fontSizeMap.put(2, 16);
            fontSizeMap.put(3, 18);
            fontSizeMap.put(4, 24);
            fontSizeMap.put(5, 30);
        }
        Integer tempFontSize = fontSizeMap.get(fontSize);
        if (tempFontSize == null) {
            return 36;
        }
        return tempFontSize;
    }

    /**
     * Builds the inline style in a fixed order: the given prefix, then display:none when hidden,
     * then text-align and font-size from the JSON valueStyle, then a width when one is set.
     */
    private String filterStyle(String temp, ComponentsEntity componentEntity, DocumentType paperType, Map<String, String> params) {
        StringBuilder tempStyle = new StringBuilder();
        if (temp != null) {
            tempStyle.append(temp);
        }
        if (isHidden(params, componentEntity)) {
            tempStyle.append("display:none;");
        }

        // valueStyle is a JSON string parsed on each call; with no parsed object, alignment and
        // font size are left out.
        ValueStyleEntity valueStyleEntity = new Gson().fromJson(componentEntity.valueStyle, ValueStyleEntity.class);
        if (valueStyleEntity != null) {
            tempStyle.append("text-align:").append(valueStyleEntity.textAlign).append(";");
            tempStyle.append("font-size:").append(getScaleFontSize(valueStyleEntity.fontSize)).append("px;");
        }

        // A width of 0 or less adds no width rule, so the cell keeps its default width.
        int width = componentEntity.width;
        if (width <= 0) {
            return tempStyle.toString();
        }
        // On HALL_MOUTH tickets, goods-table head cells are forced to 80% for goods and 20% for
        // quantity. They are matched by value ("商品", "数量") or by placeholder ("#{good}",
        // "#{number}"); other cells keep their own percent.
        if (paperType == DocumentType.HALL_MOUTH) {
            if ("head".equals(componentEntity.type)) {
                if ("商品".equals(componentEntity.value)) {
                    tempStyle.append("width: 80%;");
                } else if ("数量".equals(componentEntity.value)) {
                    tempStyle.append("width: 20%;");
                } else if ("#{good}".equals(componentEntity.placeholder)){
                    tempStyle.append("width: 80%;");
                }else if ("#{number}".equals(componentEntity.placeholder)){
                    tempStyle.append("width: 20%;");
                }else {
                    tempStyle.append("width:").append(width).append("%;");
                }
            } else {
                tempStyle.append("width:").append(width).append("%;");
            }
        } else {
            tempStyle.append("width:").append(width).append("%;");
        }

        return tempStyle.toString();
    }

    @Override
    public String convert(FoodPrintConfig printConfig) {
        // params must exist before createHtml, because isHidden reads it to decide which
        // components are hidden.
        Map<String, String> params = createParams(printConfig);
        String html = createHtml(printConfig, printConfig.documentType, params);
        return setHtmlValue(html, params);
    }

    /**
     * Single delegate kept as the last step of convert.
     */
    private String setHtmlValue(String html, Map<String, String> params) {
        return setFieldValue(params, html);
    }

    /**
     * Collects every #{key} value for the ticket. Later puts overwrite earlier ones, so the order
     * of the blocks below decides which value wins.
     */
    private Map<String, String> createParams(FoodPrintConfig printConfig) {
        DiningCalculations calculations = getCalculations(printConfig);

        // Shop name, address and phone come from the shared shop info in Constant.
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();

        FoodOrderDetailEntity detailEntity = printConfig.detailEntity;
        Map<String, String> params = new HashMap<>();
        params.put("shopName", shopInfoBean.getShopName());
        params.put("ticketType", printConfig.ticketType);
        params.put("tableNum", detailEntity.facilityName);
        //发票相关
        params.put("orderNum", String.valueOf(detailEntity.id));
        // These invoice fields are always "", so isHidden hides any component that shows them.
        params.put("taxNumber", "");//纳税人识别号
        params.put("noManualPrivilegeNumber", "");//不参与手动折扣金额
        params.put("serialNum", "");//流水号
        params.put("taxGSTRegNo", "");//GST税号

        params.put("mealPeopleDetail", "");
        params.put("memberAccountName", "");
        // Only HALL_MOUTH tickets get a cashier value, taken from the first order-detail line's
        // cookBackUserName.
        if (printConfig.documentType == DocumentType.HALL_MOUTH){
            List<OrderDetailDOSEntity> orderDetailVOList = printConfig.detailEntity.orderDetailDOS;
            if (orderDetailVOList!=null&&orderDetailVOList.size()>0)
                params.put("cashier", orderDetailVOList.get(0).cookBackUserName);
        }
        params.put("peopleNum", String.valueOf(detailEntity.peopleNum));

        // memberNum is first built from the table contact and phone, and a member entity below
        // overwrites it.
        if (detailEntity.tableInfo != null) {
            params.put("memberNum", SafeObject.getString(detailEntity.tableInfo.contact) + SafeObject.getString(detailEntity.tableInfo.phone));
            params.put("memberAddress", SafeObject.getString(detailEntity.tableInfo.detailAddress) + "  " + SafeObject.getString(detailEntity.tableInfo.address));
        }

        if (printConfig.memberEntity != null) {
            params.put("memberNum", printConfig.memberEntity.memberName + "  " + printConfig.memberEntity.mobile);
        }
        if (printConfig.memberInfo != null) {
            params.put("memberAccount", printConfig.memberInfo.accountName);
        }
        params.put("orderMemo", SafeObject.getString(detailEntity.orderRemarks));

        // goodNumber counts the goods entries, not their quantities.
        params.put("goodNumber", String.valueOf(printConfig.goodsList.size()));
        MemberEntity.CouponEntity couponEntity = printConfig.couponEntity;
        // Coupon values fill the privilege fields; a spokesperson discount below overwrites all
        // four when both are present.
        if (couponEntity != null) {
            params.put("privilegeType", couponEntity.name);
            params.put("privilegeTypeDetailNumber", "1");
            // With forceActualPay the shown deduction is the coupon's own balance; otherwise it is
            // the member deduction computed by DiningCalculations.
            if (printConfig.forceActualPay) {
                params.put("privilegeTypeDetailNameAmount", "-" + MathHelper.formatPrice(MathHelper.decimalFormat(couponEntity.availablBalance)));
            } else {
                params.put("privilegeTypeDetailNameAmount", "-" + MathHelper.formatPrice(MathHelper.decimalFormat(calculations.getMemberDeductionPrice())));
            }

            // Coupon type "02" is labelled with its balance as a no-threshold voucher.
            if (TextUtils.equals("02", couponEntity.couponType)) {
                params.put("privilegeTypeDetailName", MathHelper.formatPrice(MathHelper.decimalFormat(couponEntity.availablBalance)) + "无门槛代金券");
            } else if (TextUtils.equals("09", couponEntity.couponType)) {
                params.put("privilegeTypeDetailNameAmount", null);
                params.put("privilegeTypeDetailName", "折扣券" + MathHelper.decimalFormat(couponEntity.discount / 10d, "0.0") + "折");
            } else {
                // Any other type is labelled "满" + amountMin + "-" + amount, for example
                // "满100-20".
                String privilegeTypeDetailName = "满" + couponEntity.amountMin + "-" + couponEntity.amount;
                params.put("privilegeTypeDetailName", privilegeTypeDetailName);
            }
        }


        SpokespersonEntity spokesperson = printConfig.spokesperson;
        if (spokesperson != null) {
            params.put("privilegeType", spokesperson.businessName);
            params.put("privilegeTypeDetailName", "整单折扣" + spokesperson.beneficiary / 100);
            params.put("privilegeTypeDetailNumber", "1");

            // Amount is shouldPay × (1 − beneficiary/100). For example shouldPay "100" with
            // beneficiary 80 gives 100 × 0.2 = 20.
            params.put("privilegeTypeDetailNameAmount", MathHelper.formatPrice(MathHelper.decimalFormat(
                    SafeObject.parseDouble(detailEntity.shouldPay) * (1 - (spokesperson.beneficiary / 100d)))));
        }

        List<PaymentTypeEntity> paymentTypeEntityList = printConfig.payments;
        if (paymentTypeEntityList != null && !paymentTypeEntityList.isEmpty()) {
            // A single payment shows its name plus "支付" and its amount. Several payments show
            // "组合支付" followed by one name:amount line each, and their summed total.
            if (paymentTypeEntityList.size() == 1) {
                PaymentTypeEntity paymentTypeEntity = paymentTypeEntityList.get(0);
                params.put("paymentName", paymentTypeEntity.paymentName + "支付");
                params.put("paymentAmount", MathHelper.formatPrice(MathHelper.decimalFormat(paymentTypeEntity.amount)));
            } else {
                StringBuilder paymentName = new StringBuilder("组合支付\n");
                double totalAmount = 0;
                for (PaymentTypeEntity typeEntity : paymentTypeEntityList) {
                    paymentName.append(typeEntity.paymentName).append(":").append(MathHelper.formatPrice(MathHelper.decimalFormat(typeEntity.amount))).append("\n");
                    // Amounts are summed as doubles. For example 30 and 20 give a total of 50.
                    totalAmount += SafeObject.parseDouble(String.valueOf(typeEntity.amount));
                }
                params.put("paymentName", paymentName.toString());
                params.put("paymentAmount", MathHelper.formatPrice(MathHelper.decimalFormat(totalAmount)));
            }
        }

        // Manual discount fields are set only for a positive discount, so a zero or negative
        // discount leaves them absent and hidden.
        double discountedPrice = printConfig.discountedPrice;
        if (discountedPrice > 0) {
            params.put("manualPrivilegeName", "手动折扣");
            params.put("manualPrivilegeNumber", "-" + MathHelper.formatPrice(MathHelper.decimalFormat(discountedPrice)));
        }

        // goodPrice priority: a non-empty selfTotalPrice first, then actualPay under
        // forceActualPay, then the computed total. CUSTOMER_ORDER tickets later replace it with
        // shouldPay.
        if (!TextUtils.isEmpty(detailEntity.selfTotalPrice)) {
            params.put("goodPrice", detailEntity.selfTotalPrice);
        } else {
            if (printConfig.forceActualPay) {
                params.put("goodPrice", detailEntity.actualPay);
            } else {
                params.put("goodPrice", MathHelper.formatPrice(MathHelper.decimalFormat(calculations.getTotalAmount())));
            }
        }
        // The computed payable is formatted once and reused for the totals below and for
        // CUSTOMER_ORDER goodPrice.
        String shouldPay = MathHelper.formatPrice(MathHelper.decimalFormat(calculations.getShouldPrice()));

        // The three totals always match. They use actualPay under forceActualPay or for document
        // types other than PRE_STATEMENT and CHECKOUT, and the computed payable for those two
        // types.
        if (printConfig.forceActualPay) {
            params.put("goodTotalAmountPay", detailEntity.actualPay);
            params.put("goodTotalAmountActual", detailEntity.actualPay);
            params.put("payTotalAmount", detailEntity.actualPay);
        } else {
            if (printConfig.documentType == DocumentType.PRE_STATEMENT || printConfig.documentType == DocumentType.CHECKOUT) {
                params.put("goodTotalAmountPay", shouldPay);
                params.put("goodTotalAmountActual", shouldPay);
                params.put("payTotalAmount", shouldPay);
            } else {
                params.put("goodTotalAmountPay", detailEntity.actualPay);
                params.put("goodTotalAmountActual", detailEntity.actualPay);
                params.put("payTotalAmount", detailEntity.actualPay);
            }
        }
        if (printConfig.documentType == DocumentType.CUSTOMER_ORDER) {
            params.put("goodPrice", shouldPay);
        }
        // A pack price of 0 or less becomes "", which hides the packing-fee label through
        // isHidden.
        params.put("orderPackPrice", detailEntity.allPackPrice <= 0 ? "" : MathHelper.decimalFormat(detailEntity.allPackPrice));
        // Surcharge and consumption-tax fields are fixed text, the same for every order.
        params.put("surchargeName", "包间费");
        params.put("surchargeAmount", "200.00");
        params.put("consumptionTaxName", "消费税5%");
        params.put("consumptionTaxAmount", "6.00");
        params.put("waiter", detailEntity.saleUserName);
        // Opening time takes orderTime, or createTime as the fallback.
        params.put("openBillingTime", SafeObject.getString(detailEntity.orderTime, detailEntity.createTime));
        // Operation and print time are both the moment of conversion, in the device's default
        // locale.
        String currTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        params.put("operationTime", currTime);
        params.put("printTime", currTime);
        params.put("shopAddress", shopInfoBean.getAddress());
        params.put("shopPhone", "电话: " + SafeObject.getString(shopInfoBean.getPhoneService(), shopInfoBean.getPhone()));
        return params;
    }


    /**
     * Replaces every #{key} in the whole HTML text, including spans and any attribute that holds
     * one.
     */
    private String setFieldValue(Map<String, String> params, String html) {
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Null values are skipped, so their placeholders stay as literal #{key} text; isHidden
            // has already hidden those components.
            if (value == null)
                continue;
            // 值按纯文本转义后原样替换，避免 $ 和 \ 被当作分组引用
            html = html.replaceAll("#\\{" + key + "\\}", Matcher.quoteReplacement(Entities.escape(value)));
        }
        return html;
    }

}
