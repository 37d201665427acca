/*
 * Holds one menu entry. The constructors chain, so the path and name form leaves suffix and params
 * null. The name and function form sets only name and function, leaving path, suffix and params
 * null.
 */
package com.calratix.smartcitypad.newfoodact;

import com.calratix.common.interfaces.Function;

public class OrderHomeMenu {
    public String path;
    public String name;
    public String suffix;
    public String params;
    public Function<Object> function;

    public OrderHomeMenu(String path, String name) {
        this(path,name,null);
    }

    public OrderHomeMenu(String path, String name, String suffix) {
        this(path,name,suffix,null);
    }
    public OrderHomeMenu(String path, String name, String suffix,String params) {
        this.path = path;
        this.name = name;
        this.suffix = suffix;
        this.params=params;
    }
    public OrderHomeMenu(String name,Function<Object> iFunction){
        this.name=name;
        this.function=iFunction;
    }
}
