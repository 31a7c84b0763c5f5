/*
 * Builds animated elements from XML and then drives them as one set. parseUntilEnd walks the
 * parser to the end tag named finishTag and hands each start tag to the handler registered under
 * its name. Each handler creates an element and lets it read its own XML. If that succeeds, the
 * element is attached to the listener group, or to the host when there is none, and recorded in
 * nodes. A Trigger tag stores a TriggerNode instead. start, stop and update then act on every
 * recorded node.
 */
package ooOo0o.o0OO0o.O0OOO0o0.animation;

import java.util.ArrayList;
import java.util.HashMap;

import app.theme.engine.widget.TriggerNode;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.AnimatedItem;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.Converter;

import app.ui.animation.AnimationEngine;
import app.ui.drawing.BindableView;
import app.ui.drawing.GroupElement;
import app.ui.engine.drawing.AdSession;
import app.ui.drawing.InteractiveView;
import app.ui.drawing.NodeHost;
import app.ui.drawing.NumberView;

import org.xmlpull.v1.XmlPullParser;

public class TimelineParser {

    /**
     * Maps tag names to handlers, filled by registerTagParsers in the constructor; parseUntilEnd
     * skips tags that have no entry.
     */
    public HashMap<String,Converter<XmlPullParser,Void>> tagParsers;
    public AnimationEngine converter;
    /**
     * Copied from converter.host once, at construction; receives new elements whenever listener is
     * null.
     */
    public NodeHost host;
    public boolean playing;

    /**
     * Holds only elements whose own parsing succeeded, in document order; start, stop and update
     * act on exactly these.
     */
    public ArrayList<AnimatedItem> nodes;
    public TriggerNode triggerNode;

    /**
     * Parent group for newly parsed elements; it must be set before parseUntilEnd, since elements
     * already parsed stay on the host.
     */
    public GroupElement listener;

    public TimelineParser(AnimationEngine converter) {
        this.converter = converter;
        host =converter.host;
        nodes =new ArrayList<>();
        registerTagParsers();
    }

    /**
     * Builds a new map, so any entries put in before this call are dropped.
     */
    public final void registerTagParsers(){
        tagParsers = new HashMap<>();
        tagParsers.put("Image", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseImageTag(TimelineParser.this,t);return null;
            }
        });
        tagParsers.put("Frame", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseFrameTag(TimelineParser.this,t);return null;
            }
        });
        tagParsers.put("Text", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseTextTag(TimelineParser.this,t);return null;
            }
        });
        tagParsers.put("ImageNumber", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseImageNumberTag(TimelineParser.this,t);return null;
            }
        });
        tagParsers.put("Group", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseGroupTag(TimelineParser.this,t);return null;
            }
        });
        tagParsers.put("Trigger", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser t) {
                parseTriggerTag(TimelineParser.this,t);return null;
            }
        });
    }

    /**
     * Each static wrapper forwards to the matching instance method; the registered handlers call
     * these.
     */
    public static void parseImageTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseImage(parser);
    }
    public static void parseFrameTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseFrame(parser);
    }
    public static void parseTextTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseText(parser);
    }
    public static void parseImageNumberTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseImageNumber(parser);
    }
    public static void parseGroupTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseGroup(parser);
    }
    public static void parseTriggerTag(TimelineParser timelineParser,XmlPullParser parser){
        timelineParser.parseTrigger(parser);
    }

    public final void parseText(XmlPullParser parser){
        BindableView text_element = new BindableView(this.converter);
        // A failed parse drops the element: it is neither attached nor added to nodes.
        if (text_element.parseXml(parser, "Text")) {
            if(listener!=null)
            text_element.setParent(listener);
            else
            this.host.addElement(text_element);
            nodes.add(text_element);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public final void parseImage(XmlPullParser parser){
        AdSession image_element = new AdSession(this.converter);
        if (image_element.parseAttributes(parser, "Image")) {
            if(listener!=null)
                image_element.setParent(listener);
            else
            this.host.addElement(image_element);
            nodes.add(image_element);
        }

    }

    public void setListener(GroupElement listener) {
        this.listener = listener;
    }

    /**
     * Scales go back to 1, undoing stop, and each node is reset before the trigger, if any, fires;
     * playing is set last.
     */
    public void start(){
        for(AnimatedItem node:nodes){
            node.setScaleX(1f);node.setScaleY(1f);
            node.reset();
        }
        if(triggerNode!=null)
            triggerNode.fire();
        playing=true;
    }
    public final void parseFrame(XmlPullParser parser){
        InteractiveView interactiveView = new InteractiveView(this.converter);
        if (interactiveView.inflateAttributes(parser, "Frame")) {
            if(listener!=null)
                interactiveView.setParent(listener);
            else
            this.host.addElement(interactiveView);
            nodes.add(interactiveView);
        }
    }

    /**
     * Each Trigger tag replaces the previous trigger, and one that fails to parse leaves none,
     * even when an earlier one succeeded.
     */
    public final void parseTrigger(XmlPullParser parser){
        triggerNode = new TriggerNode(converter);
        if(!triggerNode.parse(parser,"Trigger"))
            triggerNode =null;
    }

    /**
     * Stops the animation
     *
     * @param showOnStop true - shows the nodes
     *                   false - hides the nodes
     */
    public void stop(boolean showOnStop) {
        // Visibility follows showOnStop, but every node is scaled to 0 in both cases; start
        // restores scale 1.
        for(AnimatedItem node:nodes) {
            if(showOnStop)node.show();
            else node.hide();
            node.setScaleX(0);node.setScaleY(0);
        }
        playing=false;
    }

    public final void parseGroup(XmlPullParser parser){
        GroupElement group = new GroupElement(this.converter);
        if (group.readElement(parser, "Group")) {
            if(listener!=null)
                group.setParent(listener);
            else this.host.addElement(group);
            nodes.add(group);
        }
    }

    public final void parseImageNumber(XmlPullParser parser){
        NumberView numberView = new NumberView(this.converter);
        if(numberView.inflateDigits(parser,"ImageNumber")) {
            if(listener!=null)
                numberView.setParent(listener);
            else this.host.addElement(numberView);
            nodes.add(numberView);
        }
    }

    /**
     * Returns true at the end tag named finishTag and false at end of document. Any Throwable from
     * a handler or the parser is printed and yields false. Elements added before it stay in nodes
     * and on the host or group.
     */
    public boolean parseUntilEnd(XmlPullParser parser,String finishTag){
        try {
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        Converter<XmlPullParser,Void> tagParser=tagParsers.get(parser.getName());
                        // The handler receives the parser still positioned on this start tag.
                        if(tagParser!=null)
                            tagParser.apply(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        if(parser.getName().equals(finishTag)) {
                            return true;
                        }
                }
            }
        }catch (Throwable throwable){throwable.printStackTrace();}
        return false;
    }

    /**
     * Moves every node by the same offset; playing is neither checked nor changed.
     */
    public void update(float dx, float dy) {
        for(AnimatedItem item:nodes)
            item.translateBy(dx,dy);
    }
}
