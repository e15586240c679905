/*
 * Result listener for PictureSelector that passes the picked media to putIntentResult and ignores
 * a cancel.
 */
package com.ixvador.client.activity.mine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class PutResultCallback implements OnResultCallbackListener<LocalMedia> {

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        PictureSelector.putIntentResult(result);
    }

    @Override
    public void onCancel() {
    }
}
