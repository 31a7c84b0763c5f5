/*
 * Holds one trigger of a skin. parse reads its commands from XML into string triples, and fire
 * replays them against the animation engine: it writes variables, tells named elements and passes
 * intents to the host. The commands list is filled by parse and read by fire, so parse must run
 * first.
 */
package app.theme.engine.widget;

import android.content.Intent;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.ui.animation.AnimationEngine;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.NodeListener;

/**
 * A Trigger element: on fire it runs its commands in order. VariableCommand sets a variable to
 * the value of a formula, Command tells a named element "true", "false" or "toggle", and
 * IntentCommand hands an intent with the given action to the host. "action" names the input it
 * answers to (down, up, click, double).
 */
public class TriggerNode {

    public AnimationEngine engine;
    public String action;
    /**
     * Each entry is {tag, name or target or action, expression or value or null}, and fire
     * switches on the first slot.
     */
    public ArrayList<String[]> commands = new ArrayList<>();

    public TriggerNode(AnimationEngine engine) {
        this.engine = engine;
    }

    /**
     * Reads the commands up to the closing endTag; false when the document ends first or the XML
     * is malformed.
     */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            // This attribute is read before the parser advances, so the parser must stand on the
            // trigger's start tag.
            action = parser.getAttributeValue(null, "action");
            while (true) {
                int event = parser.next();
                // Unknown tags are ignored but not skipped, so commands nested inside them are
                // collected too.
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("VariableCommand")) {
                        commands.add(new String[]{tag, parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "expression")});
                    } else if (tag.equals("Command")) {
                        commands.add(new String[]{tag, parser.getAttributeValue(null, "target"),
                                parser.getAttributeValue(null, "value")});
                    } else if (tag.equals("IntentCommand")) {
                        commands.add(new String[]{tag, parser.getAttributeValue(null, "action"), null});
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void fire() {
        // Commands run in document order; calling parse a second time appends to the same list, so
        // its commands would run as well.
        for (String[] command : commands) {
            if (command[0].equals("VariableCommand")) {
                // The formula is evaluated against the engine on each fire, and whole numbers drop
                // the fraction: 3.0 gives "3", 2.5 gives "2.5".
                float value = new Coordinate(engine, null, command[2], 0, null, false).getValue();
                engine.setVariable(command[1], value == (int) value ? "" + (int) value : "" + value);
            } else if (command[0].equals("Command")) {
                Object target = engine.namedItems.get(command[1]);
                // Targets that are not NodeListeners, unknown names and commands without a value
                // are skipped without notice.
                if (target instanceof NodeListener && command[2] != null) {
                    ((NodeListener) target).onDetach(command[2]);
                }
            } else if (command[0].equals("IntentCommand") && command[1] != null) {
                engine.host.onIntent(new Intent(command[1]));
            }
        }
    }
}
