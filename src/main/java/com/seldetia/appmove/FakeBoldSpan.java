package com.seldetia.appmove;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

class FakeBoldSpan extends StyleSpan {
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

    protected FakeBoldSpan() {
        super(Typeface.NORMAL);
    }
}
