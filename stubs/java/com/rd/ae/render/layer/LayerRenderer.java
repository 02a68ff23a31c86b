// Stand-in for the video SDK's com.rd.ae.render.layer.LayerRenderer (the engine's GL layer
// renderer, which can't be had): keeps the progress; it draws nothing.
package com.rd.ae.render.layer;

import com.rd.ae.AEController;
import com.rd.animation.AEComposition;
import com.rd.animation.model.layer.AELayer;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;

import java.util.List;

public class LayerRenderer {
    private float progress;

    public LayerRenderer(AEController controller, AELayer root, List<AELayer> layers, AEComposition composition) {
    }

    public static void prepare() {
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void draw(Canvas canvas, Matrix matrix, int alpha) {
    }
}
