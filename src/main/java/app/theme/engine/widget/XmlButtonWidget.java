/*
 * Builds a button from XML. parseXml reads the name, position, size and visibility attributes,
 * then child Trigger, Normal and Pressed elements, and finally adds the button to the container.
 * Bounds are kept in absolute coordinates and are recomputed when a coordinate reports a change.
 * Input callbacks fire the triggers whose action matches and swap the Normal and Pressed
 * timelines. setContainer must come before parseXml, because parsing uses the container for the
 * bounds offset, the timeline listeners and the final addText.
 */
package app.theme.engine.widget;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.GestureListener;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.NodeListener;
import app.ui.drawing.GroupElement;
import app.formula.tree.Coordinate;
import ooOo0o.o0OO0o.O0OOO0o0.animation.TimelineParser;

public class XmlButtonWidget implements Coordinate.WidgetListener, GestureListener, NodeListener {
   public String name;
   public Coordinate x, y, width, height, visibility;
   public RectF bounds;
   public GroupElement container;
   
   public ArrayList<TriggerNode> triggers;
   public TimelineParser normalState, pressedState;
   
   public AnimationEngine owner;
   public boolean hidden;
   
   public XmlButtonWidget(AnimationEngine owner) {
      this.owner = owner;
      bounds = new RectF();
      triggers = new ArrayList<TriggerNode>();
   }

   @Override
   public void notifyAttributeChanged(String path, float value) {
      // A visibility change shows the button when the value is above 0 and hides it otherwise, NaN
      // included. Any other attribute change recomputes the bounds.
      if (path != null && path.equals(stringOrDefault(visibility, "visibility")))
         hidden = !(value > 0);
      else
         updateBounds();
   }

   @Override
   public void dragBy(float x, float y) {}

   @Override
   public void scrollBy(float x, float y) {
      // Fires "up" triggers and returns to the normal state.
      for (TriggerNode t : triggers) {
         String action = t.action;
         if (action != null && action.equals("up"))
            t.fire();
      }
      if (pressedState != null)
         pressedState.stop(true);
      if (normalState != null)
         normalState.start();
   }

   @Override
   public void pressAt(float x, float y) {}

   @Override
   public void flingBy(float x, float y) {
      // Fires "down" triggers and switches to the pressed state.
      for (TriggerNode t : triggers) {
         String action = t.action;
         if (action != null && action.equals("down"))
            t.fire();
      }
      if (pressedState != null)
         pressedState.start();
      if (normalState != null)
         normalState.stop(true);
   }

   /*
    * Utility functions.
    */

   public String stringOrDefault(Coordinate c, String def) {
      // Returns the coordinate's property name, or def when there is no coordinate.
      return c != null ? c.property : def;
   }
   
   public void updateBounds() {
      // Bounds stay unchanged until all four coordinates exist. For example, x 10, y 20, w 100 and
      // h 40 in a container at (5, 5) give the rectangle (15, 25) to (115, 65).
      if (x == null || y == null || width == null || height == null)
         return;
      
      bounds.set(x.getValue(), y.getValue(), x.getValue() + width.getValue(), y.getValue() + height.getValue());
      
      if (container != null) {
         bounds.offset(container.getAbsoluteX(), container.getAbsoluteY());
      }
   }

   @Override
   public boolean onStop() {
      if (hidden)
         // The element is not visible.
         return true;
      
      // The button also counts as stopped when the container's absolute visibility is anything but
      // exactly 1.0, e.g. 0.5. With no container, it does not.
      return container != null ? container.getAbsoluteVisibility() != 1.0f : false;
   }

   @Override
   public void onAttach(String event) {}

   @Override
   public void onRefresh() {
      // Fires "click" triggers and returns to the normal state.
      for (TriggerNode t : triggers) {
         String action = t.action;
         if (action != null && action.equals("click"))
            t.fire();
      }
      if (pressedState != null)
         pressedState.stop(true);
      if (normalState != null)
         normalState.start();
   }

   @Override
   public void onDetach(String event) {
      // The strings "true", "false" and "toggle" show, hide or flip the button. Any other string
      // changes nothing, and a null event throws.
      if (event.equals("true"))
         hidden = false;
      else if (event.equals("false"))
         hidden = true;
      else if (event.equals("toggle"))
         hidden = ! hidden;
   }

   @Override
   public void onRename(String event) {
      onDetach(event);
   }

   @Override
   public void reset() {
      // Fires "double" triggers without changing state.
      for (TriggerNode t : triggers) {
         String action = t.action;
         if (action != null && action.equals("double"))
            t.fire();
      }
   }

   @Override
   public boolean isHit(float x, float y) {
      return bounds.contains(x, y);
   }

   @Override
   public String getName() {
      return name;
   }

   public boolean parseXml(XmlPullParser parser, String asset) {
      try {
         // Read the basic information
         name = parser.getAttributeValue(null, "name");
         
         x = new Coordinate(owner, null, parser.getAttributeValue(null, "x"), 0, this, true);
         y = new Coordinate(owner, null, parser.getAttributeValue(null, "y"), 0, this, true);
         width = new Coordinate(owner, null, parser.getAttributeValue(null, "w"), 0, this, true);
         height = new Coordinate(owner, null, parser.getAttributeValue(null, "h"), 0, this, true);
         // Only visibility is given a property name, which is what notifyAttributeChanged matches
         // against.
         visibility = new Coordinate(owner, "visibility", parser.getAttributeValue(null, "visibility"), 1, this, false);
         
         // Initial bounds include the container offset, as in updateBounds.
         updateBounds();
         
         // Reads events until the end tag named asset. End tags with other names are skipped, and
         // reaching the end of the document returns false.
         while (true) {
            switch (parser.next()) {
            case XmlPullParser.END_DOCUMENT:
               return false;
            case XmlPullParser.START_TAG:
               parseChild(parser);
               break;
            case XmlPullParser.END_TAG:
               if (! parser.getName().equals(asset))
                  break;
               
               if (normalState != null)
                  normalState.start();
               if (pressedState != null)
                  pressedState.stop(true);
               if (container != null)
                  container.addText(this);
               
               return true;
            }
         }
      } catch (Throwable t) {
         // Any error is printed and reported as false, and fields set so far are kept.
         t.printStackTrace();
      }
      return false;
   }
   
   public final void parseChild(XmlPullParser parser) {
      // Other element names set nothing here. A Trigger or state that fails to parse is dropped,
      // so a failed Normal or Pressed leaves that state null.
      if ("Trigger".equals(parser.getName())) {
         TriggerNode t = new TriggerNode(owner);
         if (t.parse(parser, "Trigger"))
            triggers.add(t);
      } else if (parser.getName().equals("Normal")) {
         normalState = new TimelineParser(owner);
         normalState.setListener(container);
         if (! normalState.parseUntilEnd(parser, "Normal"))
            normalState = null;
      } else if (parser.getName().equals("Pressed")) {
         pressedState = new TimelineParser(owner);
         pressedState.setListener(container);
         if (! pressedState.parseUntilEnd(parser, "Pressed"))
            pressedState = null;
      }
   }

   public void setContainer(GroupElement container) {
      this.container = container;
   }

}
