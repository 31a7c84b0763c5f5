/*
 * Draws a single line of text in the element's own view and sizes the view to the text when no
 * width or height was given. A formula's results reach setContent through onResult, so each new
 * result redraws the view and may resize it.
 */
package app.ui.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.ExpressionNode;
import app.ui.animation.AnimationEngine;

/**
 * A Text element: its text is the "text" attribute, or the value of the "textExp" formula, which
 * follows the variables it reads. Colour and size come from "color" and "size".
 */
public class BindableView extends BaseLayerView implements ExpressionNode.ResultListener {

    public String text = "";
    public ExpressionNode textNode;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BindableView(AnimationEngine engine) {
        super(engine);
        paint.setColor(Color.BLACK);
        // Default pen: black, at 24 units times the engine's scale.
        paint.setTextSize(24 * engine.scale);
    }

    public boolean parseXml(XmlPullParser xpp, String endTag) {
        try {
            parseCommonAttributes(xpp);
            String color = xpp.getAttributeValue(null, "color");
            // An unparseable colour or size throws, and the catch below turns that into a false
            // result.
            if (color != null) paint.setColor(Color.parseColor(color));
            String size = xpp.getAttributeValue(null, "size");
            if (size != null) paint.setTextSize(Float.parseFloat(size) * engine.scale);
            String value = xpp.getAttributeValue(null, "text");
            String formula = xpp.getAttributeValue(null, "textExp");
            // A formula takes precedence over a literal text when both are present.
            if (formula != null) {
                textNode = new ExpressionNode(engine, formula, this);
            } else if (value != null) {
                setContent(value);
            }
            return parseChildren(xpp, endTag);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onResult(String result) {
        setContent(result);
    }

    /**
     * Sets the shown text; without an explicit width or height the view takes the text's size.
     */
    public void setContent(String value) {
        text = value == null ? "" : value;
        if (width.getValue() == 0 || height.getValue() == 0) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Example: a measured width of 57.2 and a line height of 26.4 give a size of 58 by 27.
            setSize((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.descent - metrics.ascent));
        }
        invalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        // The baseline sits at minus the ascent, so the top of the text touches y 0; overriding
        // draw itself means only the text is painted.
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
