/*
 * Handles each later page of the category feed. It copies page, total and limit into the activity,
 * turns each entry of the data array into an AETemplateInfo, and appends it to both the templates
 * and items lists. Then either insertAdsIntoList runs or the grown lists go to the adapter, which
 * is refreshed. A malformed response only shows a toast.
 */
package app.promo;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.model.bean.AEData;

import org.json.JSONException;
import org.json.JSONObject;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

public class CategoryPageLoadListener implements Response.Listener<String> {
    public final AECategoryListActivity activity;

    public CategoryPageLoadListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The three counters arrive as JSON strings and are parsed to int; a missing key
            // throws JSONException, caught below.
            this.activity.page = Integer.parseInt(jsonObject.getString("page"));
            this.activity.total = Integer.parseInt(jsonObject.getString("total"));
            this.activity.limit = Integer.parseInt(jsonObject.getString("limit"));
            // The result is discarded; the call only makes a response whose data is absent or not
            // an array fail with JSONException.
            jsonObject.getJSONArray("data");
            // The whole object is re-serialized so fastjson can map it onto AEData.
            String result = String.valueOf(jsonObject);
            if (!TextUtils.isEmpty(result)) {
                AEData aeData = JSON.parseObject(result, AEData.class);
                if (!(aeData == null || aeData.getData() == null)) {
                    int count = aeData.getData().size();
                    for (int i = 0; i < count; i++) {
                        AEData.DataBean bean = aeData.getData().get(i);
                        AETemplateInfo info = new AETemplateInfo();
                        info.setUrl(bean.getFile());
                        info.setIconPath(bean.getCover());
                        info.setName(bean.getName());
                        info.setUpdatetime(Long.toString(bean.getUpdatetime()));
                        // Float division: a 720 by 1280 cover gives 0.5625; a height of 0 yields
                        // Infinity or NaN instead of throwing.
                        info.setCoverAsp(((float) bean.getWidth()) / ((float) bean.getHeight()));
                        info.setVideoUrl(bean.getVideo());
                        info.setMediaNum(bean.getPicture_need(), bean.getText_need(), bean.getVideo_need());
                        info.setView_data(bean.getView_data());
                        info.setShare(bean.getShare());
                        info.setDownload(bean.getDownload());
                        this.activity.templates.add(info);
                        this.activity.items.add(info);
                    }
                }
            }
            // When nativeLoaded is 1, insertAdsIntoList takes over and the adapter update below is
            // skipped.
            if (this.activity.nativeLoaded == 1) {
                AECategoryListActivity.insertAdsIntoList(this.activity);
                return;
            }
            // The full accumulated lists, earlier pages included, go to addAll, not just this
            // page's entries.
            this.activity.adapter.addAll(this.activity.templates, this.activity.items);
            this.activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Toast.makeText(this.activity, "load data failed", Toast.LENGTH_SHORT).show();
        }
    }
}
