package com.calratix.smartcitypad.app_print.template.data;

/**
 * Recursive: tableTitle and component hold nested entities of this same type. toString prints only
 * valueStyle and value, not type or children.
 */
public class ComponentsEntity {
    /*
        type:text 文字
        type:image 图片
        type:barCode 条码
        type:qrCode 二维码
        type: hr 分割线
        type: table 表格
        type:component 单行组合组件
        type: cut 字符切割
        type:memberId会员卡
     */

    public String valueStyle; //文字样式
    public String value;    //内容文字
    public ComponentsEntity tableTitle; //表格标题样式
    public int enable;      //是否启用
    public String type;
    public TheadEntity thead;
    public TBodyEntity tbody;
    public int width;
    public ComponentsEntity component;
    public String placeholder;
    public MemberInfoEntity memberAccount;

    @Override
    public String toString() {
        return "ComponentsEntity{" +
                "valueStyle='" + valueStyle + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
