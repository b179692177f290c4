package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One opt-in entry: each given field is sent under its lowercased name, e.g. OPTIN_ID as
 * "optin_id", with the value set on the constant.
 */
public class ModifyUserOptinParameterInfo {

    private Map<String, String> optin = new LinkedHashMap<>();

    public ModifyUserOptinParameterInfo(OptInEntity.Modify[] fields) {
        for (OptInEntity.Modify field : fields) {
            optin.put(field.name().toLowerCase(Locale.ROOT), field.getValue());
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
