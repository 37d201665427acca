/*
 * Turns a UserInfoEntity into a list of labelled ProjectType rows for the detail page. The
 * constructor fills four tables in a fixed order: English field names, Chinese labels matched to
 * those names by index, a map from name to label, and a map from field name to the MessageProvider
 * that formats each row's value. assembleData walks the field names and reads the matching public
 * field of the entity by reflection. It skips null values and, for any gender other than "0", the
 * pregnancy and menstrual rows, then drops the effect row when loseWeight is empty.
 */
package com.galdara.cosmetology.projectdetail;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.galdara.cosmetology.projectdetail.data.ProjectType;
import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;
import com.galdara.cosmetology.projectdetail.message.AllergyMessageBuild;
import com.galdara.cosmetology.projectdetail.message.ContactLensesMessageBuild;
import com.galdara.cosmetology.projectdetail.message.CosmeticEnvironmentMessageBuild;
import com.galdara.cosmetology.projectdetail.message.EffectMessageBuild;
import com.galdara.cosmetology.projectdetail.message.GeneralDrugsMessageBuild;
import com.galdara.cosmetology.projectdetail.message.HealthyStateMessageBuild;
import com.galdara.cosmetology.projectdetail.message.LastPeriodMessageBuild;
import com.galdara.cosmetology.projectdetail.message.LoseWeightMessageBuild;
import com.galdara.cosmetology.projectdetail.message.MakeupMessageBuild;
import com.galdara.cosmetology.projectdetail.message.MenstrualCycleMessageBuild;
import com.galdara.cosmetology.projectdetail.message.MessageProvider;
import com.galdara.cosmetology.projectdetail.message.PathologicalMessageBuild;
import com.galdara.cosmetology.projectdetail.message.PersonalCharacterMessageBuild;
import com.galdara.cosmetology.projectdetail.message.PregnancyMessageBuild;
import com.galdara.cosmetology.projectdetail.message.ReasonMessageBuild;
import com.galdara.cosmetology.projectdetail.message.SkinMessageBuild;
import com.galdara.cosmetology.projectdetail.message.TemperatureMessageBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectTypeHelper {

    private static final String TAG = "ProjectTypeHelper";
    /**
     * Field names in display order; each must equal a public field name on UserInfoEntity to
     * produce a row.
     */
    private ArrayList<String> mFields = new ArrayList<>();
    /**
     * Labels paired with mFields by position, so both lists must keep the same order and length.
     */
    private ArrayList<String> projectKey = new ArrayList<>();
    private ArrayMap<String, String> projectNames = new ArrayMap<>();
    /**
     * Formatter per field name; the entries for lastPeriod, reason and cosmeticEnvironment have no
     * name in mFields, so assembleData never looks them up.
     */
    private ArrayMap<String, MessageProvider> messageBuild = new ArrayMap<>();

    public ProjectTypeHelper() {
        // Order matters: appendProjectName indexes both lists, so they must be filled first; for
        // example, index 8 pairs effect with 减肥效果.
        appendFields();
        appendKeys();
        appendProjectName();
        appendMessageBuild();
    }


    private void appendMessageBuild() {
        messageBuild.put("temperature", new TemperatureMessageBuild());
        messageBuild.put("contactLenses", new ContactLensesMessageBuild());
        messageBuild.put("personalCharacter", new PersonalCharacterMessageBuild());
        messageBuild.put("makeup", new MakeupMessageBuild());
        messageBuild.put("skin", new SkinMessageBuild());
        messageBuild.put("healthyState", new HealthyStateMessageBuild());
        messageBuild.put("pregnancy", new PregnancyMessageBuild());
        messageBuild.put("menstrualPhysiology", new MenstrualCycleMessageBuild());
        messageBuild.put("pathological", new PathologicalMessageBuild());
        messageBuild.put("generalDrugs", new GeneralDrugsMessageBuild());
        messageBuild.put("historical", new AllergyMessageBuild());
        messageBuild.put("lastPeriod", new LastPeriodMessageBuild());
        messageBuild.put("loseWeight", new LoseWeightMessageBuild());
        messageBuild.put("reason", new ReasonMessageBuild());
        messageBuild.put("effect", new EffectMessageBuild());
        messageBuild.put("cosmeticEnvironment", new CosmeticEnvironmentMessageBuild());

    }

    private void appendKeys() {
        projectKey.add("平常体温");
        projectKey.add("使用隐形眼镜");
        projectKey.add("个人性格");
        projectKey.add("是否化妆");
        projectKey.add("皮肤状态");
        projectKey.add("目前健康状态");
        projectKey.add("是否怀孕");
        projectKey.add("月经生理");
        projectKey.add("减肥效果");
        projectKey.add("过往病史");
        projectKey.add("减肥经历");
        projectKey.add("病态");
        projectKey.add("常服药物");
    }

    private void appendFields() {
        mFields.add("temperature");
        mFields.add("contactLenses");
        mFields.add("personalCharacter");
        mFields.add("makeup");
        mFields.add("skin");
        mFields.add("healthyState");
        mFields.add("pregnancy");
        mFields.add("menstrualPhysiology");
        mFields.add("effect");
        mFields.add("historical");
        mFields.add("loseWeight");
        mFields.add("pathological");
        mFields.add("generalDrugs");
    }

    private void appendProjectName() {
        // The loop runs to the size of mFields, so projectKey needs at least as many entries or
        // get(i) throws; both lists hold 13.
        for (int i = 0; i < mFields.size(); i++) {
            projectNames.put(mFields.get(i), projectKey.get(i));
        }
    }


    public List<ProjectType> assembleData(UserInfoEntity entity) {
        // Returns null for a null entity; otherwise it returns a list, possibly empty, in mFields
        // order.
        if (entity == null) {
            return null;
        }
        List<ProjectType> userList = new ArrayList<>();
        for (String field : mFields) {
            fillValue(field, userList, entity);
        }

        // The effect row is kept only when loseWeight has text: with loseWeight "" the effect row
        // is removed, while the loseWeight row itself stays because an empty string is not null.
        Iterator<ProjectType> it = userList.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals("effect", it.next().nameEn)) {
                if (TextUtils.isEmpty(entity.loseWeight)) {
                    it.remove();
                }
            }
        }
        return userList;
    }


    private void fillValue(String field, List<ProjectType> userList, UserInfoEntity userInfoEntity) {
        //获得属性
        Field[] fields = userInfoEntity.getClass().getFields();
        for (Field f : fields) {
            if (f != null) {
                String name = f.getName();
                if (TextUtils.equals(field, name)) {
                    try {
                        // The matched field is read as a String, and a null value adds no row for
                        // this field.
                        String value = (String) f.get(userInfoEntity);
                        if (value != null) {
                            ProjectType user = new ProjectType();
                            user.nameEn = field;
                            user.serviceName = projectNames.get(name);
                            /**
                             * 女性过滤
                             */
                            if (!userInfoEntity.gender.equals("0")) {
                                if (user.serviceName.equals("是否怀孕")) {
                                    return;
                                } else if (user.serviceName.equals("月经生理")) {
                                    return;
                                }
                            }
                            // A field with no provider still gets a row, with its value left at
                            // whatever ProjectType starts with.
                            MessageProvider provider = messageBuild.get(name);
                            if (provider != null) {
                                user.value = provider.buildMessage(userInfoEntity);
                            }
                            userList.add(user);

                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
