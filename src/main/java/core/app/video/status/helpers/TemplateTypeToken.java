package core.app.video.status.helpers;

import com.google.gson.reflect.TypeToken;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.promo.PreferenceHelper;

/**
 * The Gson type of the saved template list (key "alex" of the PreferenceHelper's preferences).
 */
public class TemplateTypeToken extends TypeToken<ArrayList<AETemplateInfo>> {
    public final PreferenceHelper helper;
    public final Type type = getType();

    public TemplateTypeToken(PreferenceHelper helper) {
        this.helper = helper;
    }
}
