/*
 * Wraps the list of UserInfoEntity records held in its data field.
 */
package com.galdara.cosmetology.projectdetail.data;

import java.util.List;

public class ProjectDetailEntity {

    public List<UserInfoEntity> data;

}
