// Stand-in for the video SDK's com.rd.recorder.RecorderIntents (SDK code that can't be had): the
// broadcast that reports how a recording ended.
package com.rd.recorder;

import android.content.Intent;

public class RecorderIntents {
    public static final String ACTION_RECORD_RESULT = "com.rd.recorder.action.RECORD_RESULT";

    public static Intent createResultIntent(int recordId, int recordType) {
        return new Intent(ACTION_RECORD_RESULT).putExtra("record_id", recordId).putExtra("record_type", recordType);
    }

    public static Intent createResultIntent(int recordId, int recordType, int resultCode, String resultInfo) {
        return createResultIntent(recordId, recordType).putExtra("result", resultCode).putExtra("result_info", resultInfo);
    }
}
