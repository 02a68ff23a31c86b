/*
 * Handles the first category response. It fills the activity's page counters and its templates and
 * items lists the same way the paging listener does. Then it starts native ad loading, closes the
 * loading dialog and attaches the adapter to the recycler view. A success and a JSON failure both
 * dismiss the dialog.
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

public class CategoryTemplateListener implements Response.Listener<String> {
    public final AECategoryListActivity activity;

    public CategoryTemplateListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.activity.page = Integer.parseInt(jsonObject.getString("page"));
            this.activity.total = Integer.parseInt(jsonObject.getString("total"));
            this.activity.limit = Integer.parseInt(jsonObject.getString("limit"));
            // The value is unused; the call makes a missing or non-array data field fail as
            // JSONException.
            jsonObject.getJSONArray("data");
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
                        // Same width-to-height ratio as the paging path: 1080 by 1920 gives
                        // 0.5625, and a zero height gives Infinity or NaN.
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
            // Ads are requested before the list is shown; on later pages CategoryPageLoadListener
            // reads nativeLoaded to decide whether insertAdsIntoList runs.
            AECategoryListActivity.loadNativeAds(this.activity);
            this.activity.loadingDialog.dismiss();
            // The adapter is filled before setAdapter, so the first layout pass already sees the
            // templates.
            this.activity.adapter.addAll(this.activity.templates, this.activity.items);
            this.activity.recyclerView.setAdapter(this.activity.adapter);
        } catch (JSONException e) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity, "load data failed", Toast.LENGTH_SHORT).show();
        }
    }
}
