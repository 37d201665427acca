/*
 * Plain record; StatusLayout shows serviceName as the title and value as the message.
 */
package com.galdara.cosmetology.projectdetail.data;

public class ProjectType {
    public Integer type;
    public String serviceName;
    public String nameEn;
    public String value;
}
