package com.seldetia.appmove;

import android.text.TextPaint;
import android.text.style.StyleSpan;

class MainActivity$16 extends StyleSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setFakeBoldText(true);
        super.updateDrawState(ds);
    }
    
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setFakeBoldText(true);
        super.updateMeasureState(paint);
    }

    protected MainActivity$16() {
        super((int)0);
    }
}
