/*
 * Template tap handler: it fetches the AETemplateInfo at the tapped position from the activity's
 * adapter and opens its detail screen through AEDetailActivity.gotoAEDetail, passing the activity
 * and the value 700.
 */
package app.promo;

import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.adapter.AEModeAdapter;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import status.video.videostatus.jojo.Utils.AECategoryListActivity;

public class TemplateItemClickListener implements AEModeAdapter.OnItemClickListener {

    public final AECategoryListActivity activity;

    public TemplateItemClickListener(AECategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        AETemplateInfo item = this.activity.adapter.getItem(position);
        AEDetailActivity.gotoAEDetail(this.activity, item, 700);
    }
}
