/*
 * Reads a VarArray element from an XML pull parser and keeps a list of item values that named
 * variables select from by index. Each Var tag names a variable, reused from or added to the
 * scope's property cache, along with an index formula. Each Item tag adds a value, held as a live
 * ExpressionNode when it contains '@'. At the closing VarArray tag, each index formula becomes a
 * Coordinate that reports back here. From then on, each index or item change copies the selected
 * item into the matching variable.
 */
package app.formula.xml;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.formula.tree.Coordinate;
import app.formula.tree.ExpressionNode;
import app.ui.animation.AnimationEngine;

public class XmlArrayVariable implements
        Coordinate.WidgetListener,
        ExpressionNode.ResultListener {
    public AnimationEngine scope;
    public String type;
    public ArrayList<Variable> variables;
    /**
     * Index formulas, each kept at the same position as its variable in variables.
     */
    public ArrayList<String>  varIndexes;
    public ArrayList<String> itemValues;
    public ArrayList<ExpressionNode> itemNodes;
    public ArrayList<Coordinate> elementNodes;

    public XmlArrayVariable(AnimationEngine scope) {
        this.scope = scope;
        variables = new ArrayList<>();
        varIndexes = new ArrayList<>();
        itemValues = new ArrayList<>(); // stores result (item value)
        itemNodes = new ArrayList<>(); // stores nodes (item ExpressionNode or null if no formula)
        elementNodes = new ArrayList<>(); // stores nodes (index node for every assigned variable)
    }

    @Override
    public void notifyAttributeChanged(String s, float v) {
        // The reported property name carries a suffix after its last dot, so speed.index gives the
        // variable name speed.
        int pos = s.lastIndexOf('.');
        String name = s.substring(0, pos);
        for (Variable variable : variables) {
            // The index is truncated, so 1.9 picks item 1; negative or too-large indexes leave the
            // variable unchanged, and only the first variable with the name is set.
            if (variable.getName().equals(name) && v >= 0 && v < itemValues.size()) {
                variable.setValue(itemValues.get((int)v));
                break;
            }
        }
    }

    @Override
    public void onResult(String s) {
        // Finds the first item node whose current value equals the reported text and stores that
        // text at the same position in itemValues. Items built during parse report here before
        // they are listed, and elementNodes is still empty then, so those calls change nothing.
        int i = 0;
        for (ExpressionNode node : itemNodes) {
            if (node != null && node.getValue().equals(s)) {
                itemValues.remove(i);
                itemValues.add(i, s);
                break;
            }
            i++;
        }
        // this is going to set every assigned variable
        for (Coordinate coordinate : elementNodes) {
            notifyAttributeChanged(coordinate.property, coordinate.getValue());
        }
    }

    public boolean parse(XmlPullParser parser) {
        // The type attribute is read from the tag the parser is on when called, and every variable
        // in this array is given it.
        type = parser.getAttributeValue(null, "type");
        try {
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG: {
                        if (parser.getName().equals("Var")) {
                            String name = parser.getAttributeValue(null, "name");
                            // An existing cache entry is reused instead of creating a second
                            // variable with the same name.
                            Variable variable = scope.propertyCache.findEntry(name);
                            if(variable == null) {
                                variable = new Variable(scope, name);
                                scope.propertyCache.putEntry(variable);
                            }
                            variable.type = type;
                            variables.add(variable);
                            varIndexes.add(parser.getAttributeValue(null, "index"));
                        } else if (parser.getName().equals("Item")) {
                            String value = parser.getAttributeValue(null, "value");
                            if (value.contains("@")) {
                                ExpressionNode node = new ExpressionNode(scope, value, this);
                                itemValues.add(node.getValue());
                                itemNodes.add(node);
                            } else {
                                itemValues.add(value);
                                // A null placeholder keeps itemNodes aligned with itemValues
                                // position for position.
                                itemNodes.add(null);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if (parser.getName().equals("VarArray")) {
                            // Coordinates are built only once every item has been read, so any
                            // index they report back already finds the full item list.
                            for (int i = 0; i < variables.size(); i++) {
                                Variable variable = variables.get(i);
                                String index = variable.getName() + ".index";
                                elementNodes.add(new Coordinate(
                                        scope, index, varIndexes.get(i), 0f, this, false));
                            }
                            // True only when the closing VarArray tag is found; reaching the end
                            // of the document, or any exception, which is printed, gives false.
                            return true;
                        }
                    }
                }
                event  = parser.next(); // next element
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
