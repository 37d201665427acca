/*
 * Subclasses turn one print task into a list of byte arrays through convert.
 */
package com.calratix.smartcitypad.app_print;

import com.calratix.common.entity.PrintTaskEntity;

import java.util.List;

public abstract class PrintContentProvider {

    public abstract List<byte[]> convert(PrintTaskEntity task);

}
