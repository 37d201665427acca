package com.calratix.smartcitypad.market_print.module;

import java.util.List;

/**
 * A goods category of item_goodsCategory/selectMerchantAllCategoryList, with its second-level
 * categories in children. selected is the pickers' own mark. Two entries are equal when their ids
 * are, which the pickers use to find the "全部" entry (id -1) and the chosen one.
 */
public class CategoryEntity {

    public int id;
    public String categoryName;
    public List<CategoryEntity> children;
    public boolean selected;

    public CategoryEntity() {
    }

    public CategoryEntity(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryEntity)) return false;
        return id == ((CategoryEntity) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
