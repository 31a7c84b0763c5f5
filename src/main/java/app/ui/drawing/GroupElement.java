/*
 * Builds a drawable group from an XML element and keeps it in a tree of groups. readElement reads
 * the group's own attributes into Coordinate properties, then hands each child start tag to a
 * reader chosen by tag name; that reader builds the child, attaches it to this group and registers
 * named children with the host engine. Absolute position, rotation, alpha and visibility walk up
 * the parent chain, combining each level's parsed property with runtime values set through the
 * listener callbacks. Change notices go by property name to the listeners list, which holds child
 * groups added in setParent, so a notice cascades down the tree. readElement must run before any
 * getter, because the property coordinates are created there.
 */
package app.ui.drawing;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.ui.animation.AnimationEngine;
import app.ui.engine.drawing.AdSession;
import app.theme.engine.widget.XmlButtonWidget;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.AnimatedItem;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.Converter;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.NodeListener;
import app.ui.skin.slider.Slider;
import app.ui.skin.animation.Animation;
import app.ui.skin.animation.AlphaAnimation;
import app.ui.skin.animation.PositionAnimation;
import app.ui.skin.animation.RotationAnimation;

/**
 * Acts both as a node in the group tree and as the receiver of property, command and animation
 * callbacks from the engine.
 */
public class GroupElement implements AnimatedItem, NodeListener, Coordinate.WidgetListener {
    public Coordinate alphaProp;
    /**
     * Runtime alpha factor on the 0–255 scale. It starts at 255 so it leaves the parsed alpha
     * unchanged until a callback replaces it.
     */
    public float alpha;
    public Coordinate layeredProp;
    /**
     * Animations parsed from this group's child tags. They are also handed to the host engine, and
     * reset, hide and show act on this list.
     */
    public ArrayList<Animation> animations;
    public float rotationX;
    public float rotationY;
    public Coordinate rotationXProp;
    public Coordinate rotationYProp;
    /**
     * Set by translateBy and added, together with offsetX and offsetY, to the parsed x and y in
     * the absolute position.
     */
    public float pivotX;
    public float pivotY;
    public float rotation;
    /**
     * Set by moveTo; kept separate from the pivot pair so one call does not undo the other.
     */
    public float offsetX;
    public float offsetY;
    public Coordinate xProp;
    public Coordinate yProp;
    public Coordinate widthProp;
    public Coordinate heightProp;
    public Coordinate clipProp;
    public Coordinate rotationProp;
    /**
     * Sliders whose visibility follows this group's absolute visibility in notifyAttributeChanged.
     */
    public ArrayList<Slider> sliders;
    /**
     * Widgets whose bounds are refreshed whenever this group's x or y changes; filled through
     * addText.
     */
    public ArrayList<XmlButtonWidget> texts;
    /**
     * Copied onto each child built during parsing.
     */
    public Object tag;
    public AnimationEngine host;
    public GroupElement parent;
    public ArrayList<AdSession> images;
    /**
     * Receivers of change notices by property name; child groups add themselves here in setParent.
     */
    public ArrayList<AnimatedItem> listeners;
    public Coordinate visibilityProp;
    /**
     * Maps a child tag name to the reader for that tag.
     */
    public HashMap<String, Converter<XmlPullParser, Void>> elementFactories;
    public String name;

    /**
     * Only the lists, the alpha factor and the factory table are set up here; every property
     * coordinate stays null until readElement runs.
     */
    public GroupElement(AnimationEngine host) {
        this.host = host;
        this.listeners = new ArrayList<>();
        this.alpha = 255.0F;
        this.animations = new ArrayList<>();
        this.sliders = new ArrayList<>();
        this.texts = new ArrayList<>();
        this.images = new ArrayList<>();
        initElementFactories();
    }

    /**
     * Only an exact value of 1 counts as clipped. A missing clip attribute defaults to 0.
     */
    public boolean isClipped() {
        return clipProp != null && clipProp.evaluate() == 1.0F;
    }

    /**
     * readElement ignores any child tag that has no entry in this table.
     */
    public void initElementFactories() {
        this.elementFactories = new HashMap<>();
        elementFactories.put("Image", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readImage(parser);
                return null;
            }
        });
        elementFactories.put("Frame", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readFrame(parser);
                return null;
            }
        });
        elementFactories.put("Text", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readText(parser);
                return null;
            }
        });
        elementFactories.put("ImageNumber", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readImageNumber(parser);
                return null;
            }
        });
        elementFactories.put("Slider", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readSlider(parser);
                return null;
            }
        });
        elementFactories.put("Button", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readButton(parser);
                return null;
            }
        });
        elementFactories.put("Group", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readGroup(parser);
                return null;
            }
        });
        elementFactories.put("PositionAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readPositionAnimation(parser);
                return null;
            }
        });
        elementFactories.put("AlphaAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readAlphaAnimation(parser);
                return null;
            }
        });
        elementFactories.put("RotationAnimation", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                readRotationAnimation(parser);
                return null;
            }
        });
    }

    @Override
    public void notifyAttributeChanged(String name, float newValue) {
        for (AnimatedItem item : listeners) {
            item.setText(name);
        }
        if (name.equals("x") || name.equals("y")) {
            for (XmlButtonWidget text : texts) {
                text.updateBounds();
            }
        }
        if (name.equals("visibility")) {
            if (getAbsoluteVisibility() != 0) {
                reset();
                for (Slider slider : sliders) {
                    slider.setVisibility("true");
                }
            } else {
                hide();
                for (Slider slider : sliders) {
                    slider.setVisibility("false");
                }
            }
            if (this.name != null) {
                host.setVariable(this.name + ".visibility", "" + getAbsoluteVisibility());
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void setScaleX(float scaleX) {
        this.active = scaleX;
        notifyAttributeChanged("visibility", 0);
    }

    @Override
    public void setScaleY(float scaleY) {
        visibilityProp.setValue(scaleY);
    }

    @Override
    public void onAttach(String arg) {
        if (arg.equals("play")) {
            reset();
        } else if (arg.equals("stop")) {
            hide();
        }
    }

    @Override
    public void onRename(String value) {
        for (AnimatedItem listener : listeners) {
            if (listener instanceof NodeListener) {
                NodeListener nodeListener = (NodeListener) listener;
                nodeListener.onRename(value);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gives the image this group's tag and parent, and makes it findable by name through the host.
     * Unnamed images are attached but not registered.
     */
    public final void registerImage(AdSession image) {
        image.setTag(tag);
        image.setParent(this);
        if (image.getName() != null) {
            host.namedItems.put(image.getName(), image);
        }
    }

    public void addListener(AnimatedItem listener) {
        listeners.add(listener);
    }

    /**
     * The animation is kept only if it parses. It is then registered with the host and added to
     * this group's list, so reset, hide and show reach it.
     */
    public final void readPositionAnimation(XmlPullParser parser) {
        PositionAnimation positionAnimation = new PositionAnimation(this);
        if (positionAnimation.parseXml(parser)) {
            host.addAnimation(positionAnimation);
            animations.add(positionAnimation);
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.alpha = rotation;
        for (AnimatedItem item : listeners) {
            item.setText("alpha");
        }
    }

    @Override
    public void setOpacity(float opacity) {
        this.rotation = opacity;
        for (AnimatedItem item : listeners) {
            item.setText("rotation");
        }
    }

    @Override
    public void setSize(float size) {
        this.rotationY = size;
        for (AnimatedItem item : listeners) {
            item.setText("rotationY");
        }
    }

    @Override
    public void setPosition(float x, float y) {
    }

    public final void readAlphaAnimation(XmlPullParser parser) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(this);
        if (alphaAnimation.parseXml(parser)) {
            host.addAnimation(alphaAnimation);
            animations.add(alphaAnimation);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        offsetX = x;
        offsetY = y;
        for (AnimatedItem item : listeners) {
            item.setText("x");
            item.setText("y");
        }
        for (XmlButtonWidget text : texts) {
            text.updateBounds();
        }
    }

    @Override
    public void setAngle(float angle) {
        rotationX = angle;
        for (AnimatedItem item : listeners) {
            item.setText("rotationX");
        }
    }

    @Override
    public void setText(String name) {
        for (AnimatedItem item : listeners) {
            item.setText(name);
        }
    }

    @Override
    public void translateBy(float x, float y) {
        pivotX = x;
        pivotY = y;
        for (AnimatedItem item : listeners) {
            item.setText("x");
            item.setText("y");
        }
        for (XmlButtonWidget text : texts) {
            text.updateBounds();
        }
    }

    public final void readRotationAnimation(XmlPullParser parser) {
        RotationAnimation rotationAnimation = new RotationAnimation(this);
        if (rotationAnimation.parseXml(parser)) {
            host.addAnimation(rotationAnimation);
            animations.add(rotationAnimation);
        }
    }

    @Override
    public AnimationEngine getConverter() {
        return host;
    }

    @Override
    public void reset() {
        for (Animation animation : animations) {
            animation.reset();
        }
    }

    public final void readImage(XmlPullParser parser) {
        // layeredProp is read here, so readElement must create it before its child loop runs,
        // which it does.
        AdSession image = new AdSession(host);
        if (image.parseAttributes(parser, "Image")) {
            // Layered groups collect images without a source into their own list
            if (layeredProp.evaluate() != 1.0F || !TextUtils.isEmpty(image.src)) {
                registerImage(image);
            } else {
                addImage(image);
            }
        }
    }

    /**
     * Passes this group to bindTo on the nine transform and visibility coordinates; layered and
     * clip are not bound. It runs only after a successful parse, because the coordinates are null
     * before that.
     */
    public void updateProperties() {
        xProp.bindTo(this);
        yProp.bindTo(this);
        widthProp.bindTo(this);
        heightProp.bindTo(this);
        alphaProp.bindTo(this);
        rotationProp.bindTo(this);
        rotationXProp.bindTo(this);
        rotationYProp.bindTo(this);
        visibilityProp.bindTo(this);
    }

    public final void readFrame(XmlPullParser parser) {
        // Here the tag is applied after parsing, unlike readGroup.
        InteractiveView frame = new InteractiveView(host);
        if (frame.inflateAttributes(parser, "Frame")) {
            frame.setTag(tag);
            frame.setParent(this);
            if (frame.getName() != null) {
                host.namedItems.put(frame.getName(), frame);
            }
        }
    }

    public final void readText(XmlPullParser parser) {
        BindableView text = new BindableView(host);
        if (text.parseXml(parser, "Text")) {
            text.setTag(tag);
            text.setParent(this);
            if (text.getName() != null) {
                host.namedItems.put(text.getName(), text);
            }
        }
    }

    public final void readImageNumber(XmlPullParser parser) {
        NumberView number = new NumberView(host);
        if (number.inflateDigits(parser, "ImageNumber")) {
            number.setTag(tag);
            number.setParent(this);
            if (number.getName() != null) {
                host.namedItems.put(number.getName(), number);
            }
        }
    }

    public final void readSlider(XmlPullParser parser) {
        // A parsed slider goes into the host's widget list and into this group's sliders, so later
        // visibility changes reach it.
        Slider slider = new Slider(host);
        if (slider.parseXml(parser, "Slider")) {
            host.widgets.add(slider);
            if (slider.getName() != null) {
                host.namedItems.put(slider.getName(), slider);
            }
            sliders.add(slider);
        }
    }

    public final void readButton(XmlPullParser parser) {
        // The container is set before parseXml, so the button already has it while parsing.
        XmlButtonWidget button = new XmlButtonWidget(host);
        button.setContainer(this);
        if (button.parseXml(parser, "Button")) {
            host.widgets.add(button);
            if (button.getName() != null) {
                host.namedItems.put(button.getName(), button);
            }
        }
    }

    /**
     * Registers a widget for bounds refresh on position changes.
     */
    public void addText(XmlButtonWidget text) {
        texts.add(text);
    }

    public final void readGroup(XmlPullParser parser) {
        // The tag is set before readElement so images parsed inside the nested group already
        // receive it through registerImage. The parent link and name registration happen only when
        // parsing succeeds.
        GroupElement group = new GroupElement(host);
        group.setTag(tag);
        if (group.readElement(parser, "Group")) {
            group.setParent(this);
            if (group.getName() != null) {
                host.namedItems.put(group.getName(), group);
            }
        }
    }

    public void setParent(GroupElement parent) {
        // Also adds this group to the parent's listeners, which is how notices from the parent
        // reach it.
        this.parent = parent;
        parent.addListener(this);
    }

    /**
     * Sums the parent's absolute x with the parsed x, the moveTo offset and the translateBy pivot;
     * a root uses 0. Example: parent 10, x 5, offset 2, pivot 1 gives 18.
     */
    public float getAbsoluteX() {
        float parentX = (parent != null ? parent.getAbsoluteX() : 0);
        return parentX + xProp.evaluate() + offsetX + pivotX;
    }

    public float getAbsoluteY() {
        float parentY = (parent != null ? parent.getAbsoluteY() : 0);
        return parentY + yProp.evaluate() + offsetY + pivotY;
    }

    /**
     * Rotations add down the chain: parent 30, parsed 10, runtime 5 gives 45.
     */
    public float getAbsoluteRotation() {
        float parentRot = (parent != null ? parent.getAbsoluteRotation() : 0);
        return parentRot + rotationProp.evaluate() + rotation;
    }

    public float getAbsoluteRotationX() {
        float parentRotX = (parent != null ? parent.getAbsoluteRotationX() : 0);
        return parentRotX + rotationXProp.evaluate() + rotationX;
    }

    public float getAbsoluteRotationY() {
        float parentRotY = (parent != null ? parent.getAbsoluteRotationY() : 0);
        return parentRotY + rotationYProp.evaluate() + rotationY;
    }

    /**
     * Multiplier read once from the active attribute at parse time (default 1) and replaceable by
     * setScaleX. A value of 0 makes this group and all its descendants report zero visibility.
     */
    public float active;

    /**
     * Scales the parsed alpha by the parent's result as a fraction and by the runtime factor, then
     * rounds. Example: parent 128, parsed 255, factor 255 gives 255 × (128/255) × 255 / 255 + 0.5
     * = 128.5, truncated to 128. A root uses fraction 1.
     */
    public float getAlpha() {
        float alpha2 = (parent != null ? (parent.getAlpha() / 255.0F) : 1);
        return (int) (alphaProp.evaluate() * alpha2 * alpha / 255.0F + 0.5F);
    }

    /**
     * Product of the parent's result (1 at the root), the visibility coordinate and active, so a
     * zero at any level gives 0.
     */
    public float getAbsoluteVisibility() {
        float parentVis = (parent != null ? parent.getAbsoluteVisibility() : 1);
        return parentVis * visibilityProp.evaluate() * active;
    }

    public float getWidth() {
        return widthProp.evaluate();
    }

    public float getHeight() {
        return heightProp.evaluate();
    }

    @Override
    public void onDetach(String arg) {
        if (arg.equals("true")) {
            visibilityProp.setValue(1.0F);
        } else if (arg.equals("false")) {
            visibilityProp.setValue(0.0F);
        } else if (arg.equals("toggle")) {
            if (visibilityProp.evaluate() == 1.0F) {
                visibilityProp.setValue(0.0F);
            } else {
                visibilityProp.setValue(1.0F);
            }
        }
    }

    @Override
    public void hide() {
        for (Animation animation : animations) {
            animation.stop();
        }
    }

    public ArrayList<AnimatedItem> getListeners() {
        return listeners;
    }

    /**
     * Reads the attributes, falling back from w to width, from h to height and from rotation to
     * angle. Alpha defaults to 255, visibility and active to 1, the rest to 0. It returns true
     * only when the matching closing tag is seen. Reaching the end of the document or any thrown
     * error gives false, and in that case updateProperties has not run.
     */
    public boolean readElement(XmlPullParser parser, String name) {
        try {
            this.name = parser.getAttributeValue(null, "name");
            this.xProp = new Coordinate(host, "x", parser.getAttributeValue(null, "x"), 0f, null, true);
            this.yProp = new Coordinate(host, "y", parser.getAttributeValue(null, "y"), 0f, null, true);
            String width = parser.getAttributeValue(null, "w");
            if (width == null) {
                width = parser.getAttributeValue(null, "width");
            }
            this.widthProp = new Coordinate(host, "width", width, 0f, null, true);
            String height = parser.getAttributeValue(null, "h");
            if (height == null) {
                height = parser.getAttributeValue(null, "height");
            }
            this.heightProp = new Coordinate(host, "height", height, 0f, null, true);
            this.alphaProp = new Coordinate(host, "alpha", parser.getAttributeValue(null, "alpha"), 255.0F, null, false);
            String rot = parser.getAttributeValue(null, "rotation");
            if (rot == null) {
                rot = parser.getAttributeValue(null, "angle");
            }
            this.rotationProp = new Coordinate(host, "rotation", rot, 0f, null, false);
            this.rotationXProp = new Coordinate(host, "rotationX", parser.getAttributeValue(null, "rotationX"), 0f, null, false);
            this.rotationYProp = new Coordinate(host, "rotationY", parser.getAttributeValue(null, "rotationY"), 0f, null, false);
            String act = parser.getAttributeValue(null, "active");
            this.active = new Coordinate(host, "active", act, 1f, null, false).evaluate();
            this.visibilityProp = new Coordinate(host, "visibility", parser.getAttributeValue(null, "visibility"), 1f, null, false);
            this.layeredProp = new Coordinate(host, "layered", parser.getAttributeValue(null, "layered"), 0f, null, false);
            this.clipProp = new Coordinate(host, "clip", parser.getAttributeValue(null, "clip"), 0f, null, false);
            // Dispatch child tags until the closing tag of this element
            while (true) {
                int next = parser.next();
                if (next == XmlPullParser.START_TAG) {
                    // An unknown tag is not skipped as a whole, so the start tags nested inside it
                    // are still looked up in the table.
                    Converter<XmlPullParser, Void> factory = elementFactories.get(parser.getName());
                    if (factory != null) {
                        factory.apply(parser);
                    }
                } else if (next == XmlPullParser.END_TAG) {
                    String val = parser.getName();
                    // Nested Group elements consume their own closing tag in their own
                    // readElement, so an end tag with the name passed in here closes this element.
                    if (val.equals(name)) {
                        updateProperties();
                        return  true;
                    }
                } else if (next == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return  false;
    }

    @Override
    public void show() {
        for (Animation animation : animations) {
            animation.play();
        }
    }

    /**
     * Holds only the images without a source that a layered group collects in readImage.
     */
    public ArrayList<AdSession> getImages() {
        return images;
    }

    public final void addImage(AdSession image) {
        images.add(image);
    }
}
